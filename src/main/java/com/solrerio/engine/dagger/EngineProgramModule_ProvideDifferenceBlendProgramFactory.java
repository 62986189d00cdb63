/*
 * Provides the UbermenschProgram from EngineProgramModule.provideDifferenceBlendProgram through
 * Dagger's Factory; each get re-invokes the module method, then null-checks the result.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideDifferenceBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideDifferenceBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideDifferenceBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideDifferenceBlendProgram();
        // A null module result throws NullPointerException here instead of reaching the code that
        // asked for the program.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Skips the null check that get applies.
     */
    public static UbermenschProgram proxyProvideDifferenceBlendProgram() {
        return EngineProgramModule.provideDifferenceBlendProgram();
    }
}
