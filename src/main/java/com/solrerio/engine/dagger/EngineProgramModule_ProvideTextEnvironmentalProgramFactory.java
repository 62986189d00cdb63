/*
 * Delegates each get() to the module's static TextEnvironmentalProgram provider, storing nothing,
 * so the single eagerly created instance is shared by every caller of create().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TextEnvironmentalProgram;

/**
 * Dagger factory for EngineProgramModule.provideTextEnvironmentalProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideTextEnvironmentalProgramFactory implements Factory<TextEnvironmentalProgram> {
    public static final EngineProgramModule_ProvideTextEnvironmentalProgramFactory INSTANCE = new EngineProgramModule_ProvideTextEnvironmentalProgramFactory();

    @Override
    public TextEnvironmentalProgram get() {
        // If the provider returns null, checkNotNull throws NullPointerException with this message
        // instead of returning it.
        return Preconditions.checkNotNull(EngineProgramModule.provideTextEnvironmentalProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TextEnvironmentalProgram> create() {
        // Hands back the shared factory rather than allocating one.
        return INSTANCE;
    }
}
