/*
 * Supplies the UbermenschProgram bound by the soft-light-and-multiply provider: each get() calls
 * that static provider afresh, and create() returns the one stateless shared factory.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Dagger factory for EngineProgramModule.provideSoftLightBlendAndMultiplyBlend(), shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideSoftLightBlendAndMultiplyBlendFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideSoftLightBlendAndMultiplyBlendFactory INSTANCE = new EngineProgramModule_ProvideSoftLightBlendAndMultiplyBlendFactory();

    @Override
    public UbermenschProgram get() {
        // A null result is turned into a NullPointerException carrying this message rather than
        // passed on.
        return Preconditions.checkNotNull(EngineProgramModule.provideSoftLightBlendAndMultiplyBlend(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UbermenschProgram> create() {
        // Callers always receive the same instance; no state differs between them.
        return INSTANCE;
    }
}
