/*
 * Produces a RadialProgressBarProgram by delegating each get() to the module's static provider;
 * nothing is stored, so the one eagerly built instance can back every binding that asks for it.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.RadialProgressBarProgram;

/**
 * Dagger factory for EngineProgramModule.provideRadialProgressBarProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideRadialProgressBarProgramFactory implements Factory<RadialProgressBarProgram> {
    public static final EngineProgramModule_ProvideRadialProgressBarProgramFactory INSTANCE = new EngineProgramModule_ProvideRadialProgressBarProgramFactory();

    @Override
    public RadialProgressBarProgram get() {
        // Preconditions.checkNotNull throws NullPointerException with this message if the provider
        // yields null.
        return Preconditions.checkNotNull(EngineProgramModule.provideRadialProgressBarProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RadialProgressBarProgram> create() {
        // No new factory is made; every caller shares the stateless INSTANCE.
        return INSTANCE;
    }
}
