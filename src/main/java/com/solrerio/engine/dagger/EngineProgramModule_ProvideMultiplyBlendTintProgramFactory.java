/*
 * Creates MultiplyBlendTintProgram instances on demand, one per call, through a Factory shared via
 * its static INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendTintProgram;

public final class EngineProgramModule_ProvideMultiplyBlendTintProgramFactory implements Factory<MultiplyBlendTintProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendTintProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendTintProgramFactory();

    @Override
    public MultiplyBlendTintProgram get() {
        // Calls the constructor every time, so callers that need one shared program must keep it
        // themselves.
        MultiplyBlendTintProgram program = new MultiplyBlendTintProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<MultiplyBlendTintProgram> create() {
        return INSTANCE;
    }

    /**
     * Constructs a separate program with no factory involved.
     */
    public static MultiplyBlendTintProgram proxyProvideMultiplyBlendTintProgram() {
        return new MultiplyBlendTintProgram();
    }
}
