/*
 * Yields a TexturedMaskProgram by calling the module's static provider on each get(); with no
 * fields, one instance serves every binding.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TexturedMaskProgram;

/**
 * Dagger factory for EngineProgramModule.provideTexturedMaskProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideTexturedMaskProgramFactory implements Factory<TexturedMaskProgram> {
    /**
     * Created when the class loads and reused by create().
     */
    public static final EngineProgramModule_ProvideTexturedMaskProgramFactory INSTANCE = new EngineProgramModule_ProvideTexturedMaskProgramFactory();

    @Override
    public TexturedMaskProgram get() {
        // A null from the provider raises NullPointerException with this message, so injected
        // fields never hold null.
        return Preconditions.checkNotNull(EngineProgramModule.provideTexturedMaskProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TexturedMaskProgram> create() {
        // Always the same shared object.
        return INSTANCE;
    }
}
