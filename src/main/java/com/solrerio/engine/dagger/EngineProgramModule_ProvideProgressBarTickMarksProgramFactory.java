/*
 * Supplies ProgressBarTickMarksProgram objects for injection: create() returns one shared
 * stateless factory, and each get() or proxy call constructs a separate program.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.ProgressBarTickMarksProgram;

public final class EngineProgramModule_ProvideProgressBarTickMarksProgramFactory implements Factory<ProgressBarTickMarksProgram> {

    public static final EngineProgramModule_ProvideProgressBarTickMarksProgramFactory INSTANCE = new EngineProgramModule_ProvideProgressBarTickMarksProgramFactory();

    public static Factory<ProgressBarTickMarksProgram> create() {
        return INSTANCE;
    }

    public static ProgressBarTickMarksProgram proxyProvideProgressBarTickMarksProgram() {
        return new ProgressBarTickMarksProgram();
    }

    @Override
    public ProgressBarTickMarksProgram get() {
        // No caching: two get() calls yield two distinct programs, so consumers sharing one must
        // pass the same reference along.
        ProgressBarTickMarksProgram provided = new ProgressBarTickMarksProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
