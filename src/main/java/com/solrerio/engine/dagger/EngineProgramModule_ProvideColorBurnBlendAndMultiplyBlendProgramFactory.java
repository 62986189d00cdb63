/*
 * Wraps EngineProgramModule.provideColorBurnBlendAndMultiplyBlendProgram as a Dagger Factory of
 * UbermenschProgram, with a shared stateless INSTANCE returned by create.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideColorBurnBlendAndMultiplyBlendProgram();
        // Throws NullPointerException with this message if the module method returns null, so get
        // never returns null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Calls the module method directly, skipping the null check that get performs.
     */
    public static UbermenschProgram proxyProvideColorBurnBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideColorBurnBlendAndMultiplyBlendProgram();
    }
}
