/*
 * Supplies MultiplyProgressBarProgram objects through a Factory even though the methods use the
 * shorter ProvideMultiplyProgress naming; each request constructs a new one.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyProgressBarProgram;

public final class EngineProgramModule_ProvideMultiplyProgressProgramFactory implements Factory<MultiplyProgressBarProgram> {
    public static final EngineProgramModule_ProvideMultiplyProgressProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyProgressProgramFactory();

    @Override
    public MultiplyProgressBarProgram get() {
        // Constructed per call, so separate get() calls never share a program.
        MultiplyProgressBarProgram program = new MultiplyProgressBarProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<MultiplyProgressBarProgram> create() {
        return INSTANCE;
    }

    /**
     * Builds a program the same way as get(), outside the factory.
     */
    public static MultiplyProgressBarProgram proxyProvideMultiplyProgressProgram() {
        return new MultiplyProgressBarProgram();
    }
}
