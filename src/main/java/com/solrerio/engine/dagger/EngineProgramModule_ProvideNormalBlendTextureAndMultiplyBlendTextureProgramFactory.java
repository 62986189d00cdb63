/*
 * Supplies NormalBlendTextureAndMultiplyBlendTextureProgram objects to Dagger through a stateless
 * Factory: callers obtain the shared INSTANCE from create(), then each get() call builds a new
 * program with the no-argument constructor.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;

public final class EngineProgramModule_ProvideNormalBlendTextureAndMultiplyBlendTextureProgramFactory implements Factory<NormalBlendTextureAndMultiplyBlendTextureProgram> {

    /**
     * Built once when the class loads; because the factory has no fields, one object can serve
     * every injection site.
     */
    public static final EngineProgramModule_ProvideNormalBlendTextureAndMultiplyBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendTextureAndMultiplyBlendTextureProgramFactory();

    public static Factory<NormalBlendTextureAndMultiplyBlendTextureProgram> create() {
        return INSTANCE;
    }

    public static NormalBlendTextureAndMultiplyBlendTextureProgram proxyProvideNormalBlendTextureAndMultiplyBlendTextureProgram() {
        return new NormalBlendTextureAndMultiplyBlendTextureProgram();
    }

    @Override
    public NormalBlendTextureAndMultiplyBlendTextureProgram get() {
        NormalBlendTextureAndMultiplyBlendTextureProgram provided = new NormalBlendTextureAndMultiplyBlendTextureProgram();
        // A constructor call never yields null in Java, so this check cannot throw here.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
