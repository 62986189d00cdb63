/*
 * Builds NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram objects on demand for Dagger; the
 * single INSTANCE handed out by create() carries no state, and every get() or proxy call returns a
 * separate program rather than a cached one.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;

public final class EngineProgramModule_ProvideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgramFactory implements Factory<NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram> {

    public static final EngineProgramModule_ProvideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgramFactory();

    public static Factory<NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram> create() {
        return INSTANCE;
    }

    public static NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram proxyProvideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram() {
        return new NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram();
    }

    /**
     * Callers that need to share one program across users must keep the returned reference, since
     * a second call constructs another object.
     */
    @Override
    public NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram get() {
        NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram provided = new NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
