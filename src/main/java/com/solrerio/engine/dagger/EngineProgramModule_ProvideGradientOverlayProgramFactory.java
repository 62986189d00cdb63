/*
 * Makes a new GradientOverlayProgram on every get or proxy call, exposed to Dagger as a Factory;
 * the factory holds no state and is shared through INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.GradientOverlayProgram;

public final class EngineProgramModule_ProvideGradientOverlayProgramFactory implements Factory<GradientOverlayProgram> {
    public static final EngineProgramModule_ProvideGradientOverlayProgramFactory INSTANCE = new EngineProgramModule_ProvideGradientOverlayProgramFactory();

    @Override
    public GradientOverlayProgram get() {
        GradientOverlayProgram provided = new GradientOverlayProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Repeated create calls return the same factory object, but each get from it still builds a
     * new program.
     */
    public static Factory<GradientOverlayProgram> create() {
        return INSTANCE;
    }

    public static GradientOverlayProgram proxyProvideGradientOverlayProgram() {
        return new GradientOverlayProgram();
    }
}
