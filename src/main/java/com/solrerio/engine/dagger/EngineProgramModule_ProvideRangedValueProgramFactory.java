/*
 * Forwards each get() to the module's static RangedValueProgram provider without caching, and
 * hands out a single stateless instance through create().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.RangedValueProgram;

/**
 * Dagger factory for EngineProgramModule.provideRangedValueProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideRangedValueProgramFactory implements Factory<RangedValueProgram> {
    /**
     * Built once when the class loads; having no fields, it can be shared freely.
     */
    public static final EngineProgramModule_ProvideRangedValueProgramFactory INSTANCE = new EngineProgramModule_ProvideRangedValueProgramFactory();

    @Override
    public RangedValueProgram get() {
        // Throws NullPointerException with this message when the provider returns null.
        return Preconditions.checkNotNull(EngineProgramModule.provideRangedValueProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RangedValueProgram> create() {
        return INSTANCE;
    }
}
