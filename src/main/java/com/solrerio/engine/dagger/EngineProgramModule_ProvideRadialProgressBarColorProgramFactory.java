/*
 * Calls the module's static provider on every get() and caches nothing itself, so each call yields
 * whatever that provider returns; the class holds no fields, so one object serves all callers.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.RadialProgressBarColorProgram;

/**
 * Dagger factory for EngineProgramModule.provideRadialProgressBarColorProgram(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideRadialProgressBarColorProgramFactory implements Factory<RadialProgressBarColorProgram> {
    public static final EngineProgramModule_ProvideRadialProgressBarColorProgramFactory INSTANCE = new EngineProgramModule_ProvideRadialProgressBarColorProgramFactory();

    @Override
    public RadialProgressBarColorProgram get() {
        // A null from the provider becomes a NullPointerException with this message, so consumers
        // never receive null.
        return Preconditions.checkNotNull(EngineProgramModule.provideRadialProgressBarColorProgram(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RadialProgressBarColorProgram> create() {
        // Returns the shared instance instead of building a new factory.
        return INSTANCE;
    }
}
