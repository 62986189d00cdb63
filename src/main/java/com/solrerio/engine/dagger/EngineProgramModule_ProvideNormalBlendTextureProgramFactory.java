/*
 * Provides NormalBlendTextureProgram instances for injection, with create() returning a shared
 * stateless factory whose get() constructs a new program on every call.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.NormalBlendTextureProgram;

public final class EngineProgramModule_ProvideNormalBlendTextureProgramFactory implements Factory<NormalBlendTextureProgram> {

    public static final EngineProgramModule_ProvideNormalBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideNormalBlendTextureProgramFactory();

    public static Factory<NormalBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Static route to the same construction that get() performs, usable without holding the
     * factory.
     */
    public static NormalBlendTextureProgram proxyProvideNormalBlendTextureProgram() {
        return new NormalBlendTextureProgram();
    }

    @Override
    public NormalBlendTextureProgram get() {
        NormalBlendTextureProgram provided = new NormalBlendTextureProgram();
        // Always passes, since the object comes straight from new.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
