/*
 * Creates ColorOverlayWithMultiplyBlendTextureProgram objects for Dagger by calling the
 * constructor directly, so each get or proxy call returns a fresh instance rather than a shared
 * one. The factory itself keeps no state and is reused through INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;

public final class EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory implements Factory<ColorOverlayWithMultiplyBlendTextureProgram> {
    public static final EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory();

    @Override
    public ColorOverlayWithMultiplyBlendTextureProgram get() {
        // The proxy method below builds the program the same way but without the null check.
        ColorOverlayWithMultiplyBlendTextureProgram provided = new ColorOverlayWithMultiplyBlendTextureProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<ColorOverlayWithMultiplyBlendTextureProgram> create() {
        return INSTANCE;
    }

    public static ColorOverlayWithMultiplyBlendTextureProgram proxyProvideColorOverlayWithMultiplyBlendTextureProgram() {
        return new ColorOverlayWithMultiplyBlendTextureProgram();
    }
}
