/*
 * Calls the module's static TexturedProgram provider on every get(), caching nothing; the
 * stateless single instance is what create() hands out.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TexturedProgram;

/**
 * Dagger factory for EngineProgramModule.provideTexturedProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideTexturedProgramFactory implements Factory<TexturedProgram> {
    public static final EngineProgramModule_ProvideTexturedProgramFactory INSTANCE = new EngineProgramModule_ProvideTexturedProgramFactory();

    @Override
    public TexturedProgram get() {
        // checkNotNull turns a null result into a NullPointerException carrying this message.
        return Preconditions.checkNotNull(EngineProgramModule.provideTexturedProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TexturedProgram> create() {
        // No allocation here; every caller shares INSTANCE.
        return INSTANCE;
    }
}
