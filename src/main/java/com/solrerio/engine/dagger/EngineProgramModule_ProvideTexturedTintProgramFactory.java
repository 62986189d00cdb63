/*
 * Produces a TexturedTintProgram by forwarding each get() to the module's static provider; nothing
 * is held between calls, so one shared instance suffices.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TexturedTintProgram;

/**
 * Dagger factory for EngineProgramModule.provideTexturedTintProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideTexturedTintProgramFactory implements Factory<TexturedTintProgram> {
    public static final EngineProgramModule_ProvideTexturedTintProgramFactory INSTANCE = new EngineProgramModule_ProvideTexturedTintProgramFactory();

    @Override
    public TexturedTintProgram get() {
        // Throws NullPointerException with this message if the provider yields null, instead of
        // passing null on.
        return Preconditions.checkNotNull(EngineProgramModule.provideTexturedTintProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TexturedTintProgram> create() {
        // Returns the same stateless factory to every caller.
        return INSTANCE;
    }
}
