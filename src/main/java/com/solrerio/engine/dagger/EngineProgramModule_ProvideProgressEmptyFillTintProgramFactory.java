/*
 * Delivers ProgressEmptyFillTintProgram objects for injection; the shared INSTANCE from create()
 * holds no state, and each get() call builds a new program with the no-argument constructor.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.ProgressEmptyFillTintProgram;

public final class EngineProgramModule_ProvideProgressEmptyFillTintProgramFactory implements Factory<ProgressEmptyFillTintProgram> {

    /**
     * Initialised once when the class loads, so create() returns the same object every time.
     */
    public static final EngineProgramModule_ProvideProgressEmptyFillTintProgramFactory INSTANCE = new EngineProgramModule_ProvideProgressEmptyFillTintProgramFactory();

    public static Factory<ProgressEmptyFillTintProgram> create() {
        return INSTANCE;
    }

    public static ProgressEmptyFillTintProgram proxyProvideProgressEmptyFillTintProgram() {
        return new ProgressEmptyFillTintProgram();
    }

    @Override
    public ProgressEmptyFillTintProgram get() {
        // Each request gets its own program; nothing here reuses an earlier one.
        ProgressEmptyFillTintProgram provided = new ProgressEmptyFillTintProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
