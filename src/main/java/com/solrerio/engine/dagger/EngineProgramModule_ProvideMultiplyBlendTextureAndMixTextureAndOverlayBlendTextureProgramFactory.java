/*
 * Produces MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram instances with the
 * no-argument constructor, reachable through the shared INSTANCE returned by create() or through
 * the static proxy method.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram;

public final class EngineProgramModule_ProvideMultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgramFactory implements Factory<MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram> {
    /**
     * Stateless, so one instance serves all callers of create().
     */
    public static final EngineProgramModule_ProvideMultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgramFactory();

    @Override
    public MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram get() {
        // Constructed fresh per call; callers needing a single shared program must hold on to the
        // first result.
        MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram program = new MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    /**
     * Hands back INSTANCE each time; no new factory is allocated.
     */
    public static Factory<MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Each call yields a new, separate program, like get() does.
     */
    public static MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram proxyProvideMultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram() {
        return new MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram();
    }
}
