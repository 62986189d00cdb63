/*
 * Builds ProgressBarTintProgram objects for Dagger through one fieldless factory, calling the
 * no-argument constructor on every get().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.ProgressBarTintProgram;

public final class EngineProgramModule_ProvideProgressBarTintProgramFactory implements Factory<ProgressBarTintProgram> {

    public static final EngineProgramModule_ProvideProgressBarTintProgramFactory INSTANCE = new EngineProgramModule_ProvideProgressBarTintProgramFactory();

    public static Factory<ProgressBarTintProgram> create() {
        return INSTANCE;
    }

    /**
     * Constructs directly, for callers that need a program without the factory.
     */
    public static ProgressBarTintProgram proxyProvideProgressBarTintProgram() {
        return new ProgressBarTintProgram();
    }

    @Override
    public ProgressBarTintProgram get() {
        ProgressBarTintProgram provided = new ProgressBarTintProgram();
        // Never throws, because the value comes straight from new.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
