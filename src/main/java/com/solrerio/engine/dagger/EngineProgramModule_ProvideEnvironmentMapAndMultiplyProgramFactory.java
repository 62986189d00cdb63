package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.EnvironmentMapAndMultiplyProgram;

/**
 * Factory that creates the program by constructor instead of through the module. It is stateless
 * and shared.
 */
public final class EngineProgramModule_ProvideEnvironmentMapAndMultiplyProgramFactory implements SettingsStore<EnvironmentMapAndMultiplyProgram> {
    public static final EngineProgramModule_ProvideEnvironmentMapAndMultiplyProgramFactory INSTANCE = new EngineProgramModule_ProvideEnvironmentMapAndMultiplyProgramFactory();

    @Override
    public EnvironmentMapAndMultiplyProgram get() {
        // Each get() yields a new, unshared instance.
        EnvironmentMapAndMultiplyProgram provided = new EnvironmentMapAndMultiplyProgram();
        // Always passes, since a constructor cannot return null.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<EnvironmentMapAndMultiplyProgram> create() {
        return INSTANCE;
    }

    /**
     * Also constructs a new program on each call.
     */
    public static EnvironmentMapAndMultiplyProgram proxyProvideEnvironmentMapAndMultiplyProgram() {
        return new EnvironmentMapAndMultiplyProgram();
    }
}
