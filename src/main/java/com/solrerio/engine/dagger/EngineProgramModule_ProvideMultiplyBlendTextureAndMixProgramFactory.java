/*
 * Creates MultiplyBlendTextureAndMixTextureProgram objects by calling its no-argument constructor,
 * offered through a shared stateless Factory and a static method that builds one the same way.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendTextureAndMixTextureProgram;

public final class EngineProgramModule_ProvideMultiplyBlendTextureAndMixProgramFactory implements Factory<MultiplyBlendTextureAndMixTextureProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendTextureAndMixProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendTextureAndMixProgramFactory();

    @Override
    public MultiplyBlendTextureAndMixTextureProgram get() {
        // A new program is built on every get(), so two calls return two distinct objects.
        MultiplyBlendTextureAndMixTextureProgram program = new MultiplyBlendTextureAndMixTextureProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<MultiplyBlendTextureAndMixTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Builds its own instance directly; it does not go through INSTANCE or get().
     */
    public static MultiplyBlendTextureAndMixTextureProgram proxyProvideMultiplyBlendTextureAndMixProgram() {
        return new MultiplyBlendTextureAndMixTextureProgram();
    }
}
