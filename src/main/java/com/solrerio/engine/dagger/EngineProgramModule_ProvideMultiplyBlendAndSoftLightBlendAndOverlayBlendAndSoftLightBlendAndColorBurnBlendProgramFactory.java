/*
 * Hands out the UbermenschProgram returned by
 * EngineProgramModule.provideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgram,
 * reached through one shared factory object.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgramFactory implements Factory<UbermenschProgram> {
    /**
     * Holds no fields, so this single instance can be shared by every caller of create().
     */
    public static final EngineProgramModule_ProvideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram program = EngineProgramModule.provideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgram();
        // A null from the module method stops here with a NullPointerException carrying this
        // message instead of being handed on.
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Skips get() and its null check; callers get the module result directly.
     */
    public static UbermenschProgram proxyProvideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgram() {
        return EngineProgramModule.provideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgram();
    }
}
