/*
 * Exposes EngineProgramModule.provideNormalBlendAndColorBlendProgram as a Factory of
 * UbermenschProgram backed by one static instance.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideNormalBlendAndColorBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideNormalBlendAndColorBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendAndColorBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Runs the module method on every get(); any sharing of the program is up to that method.
        UbermenschProgram program = EngineProgramModule.provideNormalBlendAndColorBlendProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    /**
     * Never allocates; always hands back INSTANCE.
     */
    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Same call as get() minus the null check.
     */
    public static UbermenschProgram proxyProvideNormalBlendAndColorBlendProgram() {
        return EngineProgramModule.provideNormalBlendAndColorBlendProgram();
    }
}
