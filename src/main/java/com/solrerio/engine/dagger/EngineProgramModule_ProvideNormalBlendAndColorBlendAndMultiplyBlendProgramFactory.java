/*
 * Wraps EngineProgramModule.provideNormalBlendAndColorBlendAndMultiplyBlendProgram as a Factory of
 * UbermenschProgram; other factories in this package return the same type, so which module method
 * runs is what sets this one apart.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideNormalBlendAndColorBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideNormalBlendAndColorBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendAndColorBlendAndMultiplyBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Delegates to the static module method on each call; no caching here.
        UbermenschProgram program = EngineProgramModule.provideNormalBlendAndColorBlendAndMultiplyBlendProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Returns the module's result without get()'s null check.
     */
    public static UbermenschProgram proxyProvideNormalBlendAndColorBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideNormalBlendAndColorBlendAndMultiplyBlendProgram();
    }
}
