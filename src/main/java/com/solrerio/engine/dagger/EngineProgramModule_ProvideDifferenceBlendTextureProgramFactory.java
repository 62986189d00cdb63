package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.DifferenceBlendTextureProgram;

/**
 * Factory that constructs the program itself. It has no fields, so INSTANCE is shared.
 */
public final class EngineProgramModule_ProvideDifferenceBlendTextureProgramFactory implements SettingsStore<DifferenceBlendTextureProgram> {
    public static final EngineProgramModule_ProvideDifferenceBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideDifferenceBlendTextureProgramFactory();

    @Override
    public DifferenceBlendTextureProgram get() {
        // A fresh program is built on every get().
        DifferenceBlendTextureProgram provided = new DifferenceBlendTextureProgram();
        // new never returns null, so this check always passes.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<DifferenceBlendTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Builds a separate new instance per call.
     */
    public static DifferenceBlendTextureProgram proxyProvideDifferenceBlendTextureProgram() {
        return new DifferenceBlendTextureProgram();
    }
}
