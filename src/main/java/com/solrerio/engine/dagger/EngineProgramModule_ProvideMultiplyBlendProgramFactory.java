/*
 * Exposes EngineProgramModule.provideMultiplyBlendProgram as a Factory of UbermenschProgram held
 * in one shared instance.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // The module method runs on each get(); this class keeps no copy of its result.
        UbermenschProgram program = EngineProgramModule.provideMultiplyBlendProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Direct call to the module method, bypassing the null check done in get().
     */
    public static UbermenschProgram proxyProvideMultiplyBlendProgram() {
        return EngineProgramModule.provideMultiplyBlendProgram();
    }
}
