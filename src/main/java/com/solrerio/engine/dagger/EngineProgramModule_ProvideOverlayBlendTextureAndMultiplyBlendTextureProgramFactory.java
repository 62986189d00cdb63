/*
 * Makes OverlayBlendTextureAndMultiplyBlendTextureProgram objects for Dagger by calling the
 * no-argument constructor directly rather than going through EngineProgramModule, unlike the
 * UbermenschProgram factories; create() returns the stateless shared INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.OverlayBlendTextureAndMultiplyBlendTextureProgram;

public final class EngineProgramModule_ProvideOverlayBlendTextureAndMultiplyBlendTextureProgramFactory implements Factory<OverlayBlendTextureAndMultiplyBlendTextureProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendTextureAndMultiplyBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendTextureAndMultiplyBlendTextureProgramFactory();

    public static Factory<OverlayBlendTextureAndMultiplyBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Gives the same new-instance result as get() without needing the factory object.
     */
    public static OverlayBlendTextureAndMultiplyBlendTextureProgram proxyProvideOverlayBlendTextureAndMultiplyBlendTextureProgram() {
        return new OverlayBlendTextureAndMultiplyBlendTextureProgram();
    }

    /**
     * Every call constructs a fresh program; no instance is cached.
     */
    @Override
    public OverlayBlendTextureAndMultiplyBlendTextureProgram get() {
        OverlayBlendTextureAndMultiplyBlendTextureProgram provided = new OverlayBlendTextureAndMultiplyBlendTextureProgram();
        // Cannot fail, because new never produces null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
