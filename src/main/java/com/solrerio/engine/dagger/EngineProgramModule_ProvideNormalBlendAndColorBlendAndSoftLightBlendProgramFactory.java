/*
 * Provides the UbermenschProgram that
 * EngineProgramModule.provideNormalBlendAndColorBlendAndSoftLightBlendProgram returns, through a
 * single shared factory object and a static proxy.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideNormalBlendAndColorBlendAndSoftLightBlendProgramFactory implements Factory<UbermenschProgram> {
    /**
     * Shared by all create() callers, which is possible because the factory holds no state.
     */
    public static final EngineProgramModule_ProvideNormalBlendAndColorBlendAndSoftLightBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendAndColorBlendAndSoftLightBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram program = EngineProgramModule.provideNormalBlendAndColorBlendAndSoftLightBlendProgram();
        // Turns a null module result into a NullPointerException here rather than later in the
        // caller.
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Calls the module method directly with no null check.
     */
    public static UbermenschProgram proxyProvideNormalBlendAndColorBlendAndSoftLightBlendProgram() {
        return EngineProgramModule.provideNormalBlendAndColorBlendAndSoftLightBlendProgram();
    }
}
