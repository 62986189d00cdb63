/*
 * Makes MultiplyBlendTextureProgram objects through a shared stateless Factory, constructing one
 * per request.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendTextureProgram;

public final class EngineProgramModule_ProvideMultiplyBlendTextureProgramFactory implements Factory<MultiplyBlendTextureProgram> {
    /**
     * Single shared instance; create() always returns this one.
     */
    public static final EngineProgramModule_ProvideMultiplyBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendTextureProgramFactory();

    @Override
    public MultiplyBlendTextureProgram get() {
        // Each get() returns a different object from the last; no caching happens in this class.
        MultiplyBlendTextureProgram program = new MultiplyBlendTextureProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<MultiplyBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Builds a program directly, outside the factory and its null check.
     */
    public static MultiplyBlendTextureProgram proxyProvideMultiplyBlendTextureProgram() {
        return new MultiplyBlendTextureProgram();
    }
}
