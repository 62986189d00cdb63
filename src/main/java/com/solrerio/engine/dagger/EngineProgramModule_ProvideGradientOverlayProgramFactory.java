package com.solrerio.engine.dagger;

import lib.shared.base.util.checks.common.NullCheck;
import di.internal.SettingsStore;
import com.solrerio.engine.programs.GradientOverlayProgram;

/**
 * Factory that constructs the program itself, shared through INSTANCE.
 */
public final class EngineProgramModule_ProvideGradientOverlayProgramFactory implements SettingsStore<GradientOverlayProgram> {
    public static final EngineProgramModule_ProvideGradientOverlayProgramFactory INSTANCE = new EngineProgramModule_ProvideGradientOverlayProgramFactory();

    @Override
    public GradientOverlayProgram get() {
        // A new program is built per get().
        GradientOverlayProgram provided = new GradientOverlayProgram();
        // This check always passes, since new cannot yield null.
        NullCheck.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static SettingsStore<GradientOverlayProgram> create() {
        return INSTANCE;
    }

    /**
     * Creates a separate instance on every call.
     */
    public static GradientOverlayProgram proxyProvideGradientOverlayProgram() {
        return new GradientOverlayProgram();
    }
}
