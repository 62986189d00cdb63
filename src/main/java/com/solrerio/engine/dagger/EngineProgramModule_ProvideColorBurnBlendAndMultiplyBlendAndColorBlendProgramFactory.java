/*
 * Hands out the UbermenschProgram built by
 * EngineProgramModule.provideColorBurnBlendAndMultiplyBlendAndColorBlendProgram through Dagger's
 * Factory interface. get adds a null check on the module's result; the static proxy calls the same
 * module method without it.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendAndColorBlendProgramFactory implements Factory<UbermenschProgram> {
    /**
     * The class has no fields, so this single instance can be shared by all callers; create
     * returns it.
     */
    public static final EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendAndColorBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendAndColorBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideColorBurnBlendAndMultiplyBlendAndColorBlendProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideColorBurnBlendAndMultiplyBlendAndColorBlendProgram() {
        return EngineProgramModule.provideColorBurnBlendAndMultiplyBlendAndColorBlendProgram();
    }
}
