/*
 * Supplies UbermenschProgram from
 * EngineProgramModule.provideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgram();
 * create() gives the one stateless INSTANCE, and get() calls the module method each time and
 * checks that it did not return null.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Same module call as get(), but without the null check.
     */
    public static UbermenschProgram proxyProvideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        // Each get() reaches the module again, so any sharing of programs between injections
        // depends on that method.
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
