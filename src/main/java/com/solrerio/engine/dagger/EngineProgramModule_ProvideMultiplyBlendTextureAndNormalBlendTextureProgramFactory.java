/*
 * Supplies MultiplyBlendTextureAndNormalBlendTextureProgram by constructing it directly, not
 * through an EngineProgramModule method, behind a single shared Factory instance.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendTextureAndNormalBlendTextureProgram;

public final class EngineProgramModule_ProvideMultiplyBlendTextureAndNormalBlendTextureProgramFactory implements Factory<MultiplyBlendTextureAndNormalBlendTextureProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendTextureAndNormalBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendTextureAndNormalBlendTextureProgramFactory();

    @Override
    public MultiplyBlendTextureAndNormalBlendTextureProgram get() {
        // Every get() allocates another program; nothing is pooled or reused between calls.
        MultiplyBlendTextureAndNormalBlendTextureProgram program = new MultiplyBlendTextureAndNormalBlendTextureProgram();
        // Throws NullPointerException with this message if the value is null.
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<MultiplyBlendTextureAndNormalBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Same construction as get(), callable without a factory; returns a separate object per call.
     */
    public static MultiplyBlendTextureAndNormalBlendTextureProgram proxyProvideMultiplyBlendTextureAndNormalBlendTextureProgram() {
        return new MultiplyBlendTextureAndNormalBlendTextureProgram();
    }
}
