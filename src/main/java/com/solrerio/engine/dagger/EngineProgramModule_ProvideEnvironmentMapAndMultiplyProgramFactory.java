/*
 * Supplies EnvironmentMapAndMultiplyProgram through Dagger's Factory by calling its no-argument
 * constructor; get and the proxy both create a fresh program per call, and the stateless factory
 * is reused through INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.EnvironmentMapAndMultiplyProgram;

public final class EngineProgramModule_ProvideEnvironmentMapAndMultiplyProgramFactory implements Factory<EnvironmentMapAndMultiplyProgram> {
    public static final EngineProgramModule_ProvideEnvironmentMapAndMultiplyProgramFactory INSTANCE = new EngineProgramModule_ProvideEnvironmentMapAndMultiplyProgramFactory();

    @Override
    public EnvironmentMapAndMultiplyProgram get() {
        // Two get calls give two distinct objects, so any setup done on one is not seen by the
        // other.
        EnvironmentMapAndMultiplyProgram provided = new EnvironmentMapAndMultiplyProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<EnvironmentMapAndMultiplyProgram> create() {
        return INSTANCE;
    }

    public static EnvironmentMapAndMultiplyProgram proxyProvideEnvironmentMapAndMultiplyProgram() {
        return new EnvironmentMapAndMultiplyProgram();
    }
}
