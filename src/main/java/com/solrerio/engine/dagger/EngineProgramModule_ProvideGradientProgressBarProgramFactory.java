/*
 * Provides GradientProgressBarProgram to Dagger by direct construction, so each get call yields an
 * independent instance, while the factory itself is a single shared object with no fields.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.GradientProgressBarProgram;

public final class EngineProgramModule_ProvideGradientProgressBarProgramFactory implements Factory<GradientProgressBarProgram> {
    public static final EngineProgramModule_ProvideGradientProgressBarProgramFactory INSTANCE = new EngineProgramModule_ProvideGradientProgressBarProgramFactory();

    @Override
    public GradientProgressBarProgram get() {
        GradientProgressBarProgram provided = new GradientProgressBarProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<GradientProgressBarProgram> create() {
        return INSTANCE;
    }

    /**
     * Builds the program the same way as get but returns it without the null check.
     */
    public static GradientProgressBarProgram proxyProvideGradientProgressBarProgram() {
        return new GradientProgressBarProgram();
    }
}
