package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Stateless factory for the hard light blend program from the module, shared via INSTANCE.
 */
public final class EngineProgramModule_ProvideHardLightBlendProgramFactory implements SettingsStore<UbermenschProgram> {
    public static final EngineProgramModule_ProvideHardLightBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideHardLightBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // The module is called on every get(); nothing is kept here.
        UbermenschProgram provided = EngineProgramModule.provideHardLightBlendProgram();
        // Makes sure the non-null provider contract held.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Skips the null check applied in get().
     */
    public static UbermenschProgram proxyProvideHardLightBlendProgram() {
        return EngineProgramModule.provideHardLightBlendProgram();
    }
}
