/*
 * Turns EngineProgramModule.provideNormalBlendProgram into a Factory of UbermenschProgram with a
 * single shared instance.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideNormalBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideNormalBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Called on every get(); this class caches nothing, so reuse depends on the module method.
        UbermenschProgram program = EngineProgramModule.provideNormalBlendProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Direct module call that skips the null check made in get().
     */
    public static UbermenschProgram proxyProvideNormalBlendProgram() {
        return EngineProgramModule.provideNormalBlendProgram();
    }
}
