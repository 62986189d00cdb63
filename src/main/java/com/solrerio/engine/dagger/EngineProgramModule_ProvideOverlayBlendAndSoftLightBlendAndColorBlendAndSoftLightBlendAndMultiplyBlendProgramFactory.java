/*
 * Adapts
 * EngineProgramModule.provideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgram()
 * into a Dagger Factory of UbermenschProgram, shared through a single INSTANCE that keeps no
 * state.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Separate from the factory with OverlayBlendAndOverlayBlend in its name: the blend lists differ,
 * and each factory reaches its own module method.
 */
public final class EngineProgramModule_ProvideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgram();
        // Raises NullPointerException with this message if the module returns null, instead of
        // handing null to the consumer.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
