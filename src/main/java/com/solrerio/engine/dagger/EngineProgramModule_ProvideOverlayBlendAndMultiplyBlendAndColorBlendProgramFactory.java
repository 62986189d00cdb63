/*
 * Wraps EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndColorBlendProgram() as a Dagger
 * Factory of UbermenschProgram; get() calls it afresh on each request and rejects a null result.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Distinct from the factory calling provideOverlayBlendAndColorBlendAndMultiplyBlendProgram(): the
 * two name the same blends in a different order and bind through separate module methods.
 */
public final class EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndColorBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndColorBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndColorBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideOverlayBlendAndMultiplyBlendAndColorBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndColorBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndColorBlendProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
