/*
 * Gives access to the UbermenschProgram from
 * EngineProgramModule.provideNormalBlendAndMultiplyBlendProgram through a shared stateless
 * Factory.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideNormalBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideNormalBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendAndMultiplyBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Each call reaches the module method again; nothing is stored in this factory.
        UbermenschProgram program = EngineProgramModule.provideNormalBlendAndMultiplyBlendProgram();
        // Null results fail here with NullPointerException.
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Returns the module result directly, bypassing get().
     */
    public static UbermenschProgram proxyProvideNormalBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideNormalBlendAndMultiplyBlendProgram();
    }
}
