/*
 * Builds MultiplyBlendTextureAndOverlayBlendTextureProgram with its no-argument constructor and
 * makes it available as a Factory whose one instance is shared through create().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;

public final class EngineProgramModule_ProvideMultiplyBlendTextureAndOverlayBlendTextureProgramFactory implements Factory<MultiplyBlendTextureAndOverlayBlendTextureProgram> {
    /**
     * The class has no state, which is why a single static instance is enough.
     */
    public static final EngineProgramModule_ProvideMultiplyBlendTextureAndOverlayBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendTextureAndOverlayBlendTextureProgramFactory();

    @Override
    public MultiplyBlendTextureAndOverlayBlendTextureProgram get() {
        // A fresh program per call; holding the result is the only way to reuse it.
        MultiplyBlendTextureAndOverlayBlendTextureProgram program = new MultiplyBlendTextureAndOverlayBlendTextureProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<MultiplyBlendTextureAndOverlayBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Returns a new program too, without touching INSTANCE.
     */
    public static MultiplyBlendTextureAndOverlayBlendTextureProgram proxyProvideMultiplyBlendTextureAndOverlayBlendTextureProgram() {
        return new MultiplyBlendTextureAndOverlayBlendTextureProgram();
    }
}
