package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Factory exposing the module's color, overlay and multiply blend program through Factory.
 * It holds no state, so one shared instance serves every caller.
 */
public final class EngineProgramModule_ProvideColorBlendAndOverlayBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideColorBlendAndOverlayBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideColorBlendAndOverlayBlendAndMultiplyBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Each call goes back to the module, so this factory keeps no result of its own between
        // calls.
        UbermenschProgram provided = EngineProgramModule.provideColorBlendAndOverlayBlendAndMultiplyBlendProgram();
        // Keeps the non-null promise of the provider method before the value reaches callers.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Calls the module directly and skips the null check made in get().
     */
    public static UbermenschProgram proxyProvideColorBlendAndOverlayBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideColorBlendAndOverlayBlendAndMultiplyBlendProgram();
    }
}
