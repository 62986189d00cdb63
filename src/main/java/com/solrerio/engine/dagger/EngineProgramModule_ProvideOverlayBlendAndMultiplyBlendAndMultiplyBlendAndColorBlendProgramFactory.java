/*
 * Exposes
 * EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgram() as
 * a Factory of UbermenschProgram, so Dagger can request that program set-up through the shared
 * INSTANCE from create().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Plain pass-through to the module method, returning whatever it returns, null included.
     */
    public static UbermenschProgram proxyProvideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgram();
        // Throws NullPointerException with this text if the module method returns null, so
        // consumers never receive null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
