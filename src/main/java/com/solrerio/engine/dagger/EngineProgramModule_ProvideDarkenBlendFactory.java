package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Stateless factory for the darken blend program, shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideDarkenBlendFactory implements SettingsStore<UbermenschProgram> {
    public static final EngineProgramModule_ProvideDarkenBlendFactory INSTANCE = new EngineProgramModule_ProvideDarkenBlendFactory();

    @Override
    public UbermenschProgram get() {
        // The module is consulted on every call; this class keeps no result.
        UbermenschProgram provided = EngineProgramModule.provideDarkenBlend();
        // Makes sure the provider's non-null promise held.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Direct module call without the null check.
     */
    public static UbermenschProgram proxyProvideDarkenBlend() {
        return EngineProgramModule.provideDarkenBlend();
    }
}
