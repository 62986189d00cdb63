/*
 * Provides MultiplyBlendWithMaskProgram objects by calling the no-argument constructor, either
 * through the stateless shared Factory or the static proxy method.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendWithMaskProgram;

public final class EngineProgramModule_ProvideMultiplyBlendWithMaskProgramFactory implements Factory<MultiplyBlendWithMaskProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendWithMaskProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendWithMaskProgramFactory();

    @Override
    public MultiplyBlendWithMaskProgram get() {
        // New object each time get() runs; no field keeps a previous one.
        MultiplyBlendWithMaskProgram program = new MultiplyBlendWithMaskProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    /**
     * Returns the same INSTANCE on every call.
     */
    public static Factory<MultiplyBlendWithMaskProgram> create() {
        return INSTANCE;
    }

    /**
     * Skips the factory; each call constructs its own program.
     */
    public static MultiplyBlendWithMaskProgram proxyProvideMultiplyBlendWithMaskProgram() {
        return new MultiplyBlendWithMaskProgram();
    }
}
