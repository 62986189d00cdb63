/*
 * Passes Dagger requests for this UbermenschProgram to
 * EngineProgramModule.provideOverlayBlendAndMultiplyBlendProgram(), checking the result for null
 * before returning it.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendProgramFactory();

    /**
     * Returns the shared INSTANCE rather than a new factory; nothing in the factory varies between
     * calls.
     */
    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideOverlayBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndMultiplyBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndMultiplyBlendProgram();
        // Fails fast with this message when the module yields null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
