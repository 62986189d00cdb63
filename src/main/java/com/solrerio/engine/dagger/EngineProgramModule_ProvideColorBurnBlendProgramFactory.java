package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Stateless factory for the color burn blend program, shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideColorBurnBlendProgramFactory implements SettingsStore<UbermenschProgram> {
    public static final EngineProgramModule_ProvideColorBurnBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideColorBurnBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Each get() asks the module again; no result is kept here.
        UbermenschProgram provided = EngineProgramModule.provideColorBurnBlendProgram();
        // Makes sure the non-null provider contract held.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Direct module call; unlike get(), no null check.
     */
    public static UbermenschProgram proxyProvideColorBurnBlendProgram() {
        return EngineProgramModule.provideColorBurnBlendProgram();
    }
}
