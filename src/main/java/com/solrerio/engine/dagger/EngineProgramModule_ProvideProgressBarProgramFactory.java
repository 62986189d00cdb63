/*
 * Provides ProgressBarProgram instances to Dagger, building a new one with the no-argument
 * constructor at every get() on the shared INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.ProgressBarProgram;

public final class EngineProgramModule_ProvideProgressBarProgramFactory implements Factory<ProgressBarProgram> {

    /**
     * Created once with the class; the factory stores nothing, so all callers of create() share
     * it.
     */
    public static final EngineProgramModule_ProvideProgressBarProgramFactory INSTANCE = new EngineProgramModule_ProvideProgressBarProgramFactory();

    public static Factory<ProgressBarProgram> create() {
        return INSTANCE;
    }

    public static ProgressBarProgram proxyProvideProgressBarProgram() {
        return new ProgressBarProgram();
    }

    @Override
    public ProgressBarProgram get() {
        ProgressBarProgram provided = new ProgressBarProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
