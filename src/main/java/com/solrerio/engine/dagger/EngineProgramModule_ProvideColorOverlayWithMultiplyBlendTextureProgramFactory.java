package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;

/**
 * Factory that constructs the program directly, with no module call. It is stateless and shared
 * through INSTANCE.
 */
public final class EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory implements SettingsStore<ColorOverlayWithMultiplyBlendTextureProgram> {
    public static final EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory();

    @Override
    public ColorOverlayWithMultiplyBlendTextureProgram get() {
        // A new program is created per call; instances are not reused.
        ColorOverlayWithMultiplyBlendTextureProgram provided = new ColorOverlayWithMultiplyBlendTextureProgram();
        // Cannot fail, because new never yields null. It is kept for the same shape as the other
        // factories.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<ColorOverlayWithMultiplyBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Returns its own fresh instance on each call.
     */
    public static ColorOverlayWithMultiplyBlendTextureProgram proxyProvideColorOverlayWithMultiplyBlendTextureProgram() {
        return new ColorOverlayWithMultiplyBlendTextureProgram();
    }
}
