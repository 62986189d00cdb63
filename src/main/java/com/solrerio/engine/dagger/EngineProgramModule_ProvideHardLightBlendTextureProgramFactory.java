package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;

/**
 * Factory that constructs the program itself. It is stateless and reused through INSTANCE.
 */
public final class EngineProgramModule_ProvideHardLightBlendTextureProgramFactory implements SettingsStore<HardLightBlendTextureProgram> {
    public static final EngineProgramModule_ProvideHardLightBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideHardLightBlendTextureProgramFactory();

    @Override
    public HardLightBlendTextureProgram get() {
        // A fresh program is created per call.
        HardLightBlendTextureProgram provided = new HardLightBlendTextureProgram();
        // This check always passes, since new never yields null.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<HardLightBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Builds a separate new instance on every call.
     */
    public static HardLightBlendTextureProgram proxyProvideHardLightBlendTextureProgram() {
        return new HardLightBlendTextureProgram();
    }
}
