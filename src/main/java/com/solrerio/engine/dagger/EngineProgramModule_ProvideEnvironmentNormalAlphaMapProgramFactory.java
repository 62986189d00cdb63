/*
 * Constructs EnvironmentNormalAlphaMapProgram instances for Dagger; every get call makes a new one
 * with the no-argument constructor, and nothing is cached between calls, while the factory itself
 * is shared through INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;

public final class EngineProgramModule_ProvideEnvironmentNormalAlphaMapProgramFactory implements Factory<EnvironmentNormalAlphaMapProgram> {
    public static final EngineProgramModule_ProvideEnvironmentNormalAlphaMapProgramFactory INSTANCE = new EngineProgramModule_ProvideEnvironmentNormalAlphaMapProgramFactory();

    @Override
    public EnvironmentNormalAlphaMapProgram get() {
        EnvironmentNormalAlphaMapProgram provided = new EnvironmentNormalAlphaMapProgram();
        // Since the value was just made with new, this null check always passes.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<EnvironmentNormalAlphaMapProgram> create() {
        return INSTANCE;
    }

    /**
     * Same construction as get, minus the null check.
     */
    public static EnvironmentNormalAlphaMapProgram proxyProvideEnvironmentNormalAlphaMapProgram() {
        return new EnvironmentNormalAlphaMapProgram();
    }
}
