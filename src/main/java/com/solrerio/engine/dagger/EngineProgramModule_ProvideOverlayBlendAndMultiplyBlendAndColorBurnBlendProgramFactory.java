/*
 * Obtains an UbermenschProgram from
 * EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgram() whenever
 * Dagger asks, using one shared stateless factory object.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgramFactory implements Factory<UbermenschProgram> {

    /**
     * Holds no per-request data, so every caller of create() can share it.
     */
    public static final EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        // Whether repeated get() calls share one program or build new ones is decided inside the
        // module method, not here.
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
