/*
 * Exposes EngineProgramModule.provideColorBurnBlendProgram as a Factory of UbermenschProgram;
 * every get call invokes the module method again and null-checks what it returns.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBurnBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideColorBurnBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideColorBurnBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideColorBurnBlendProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Returns the shared INSTANCE rather than a new factory; it can be shared because the class
     * holds no fields, so repeated create calls yield the same object.
     */
    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideColorBurnBlendProgram() {
        return EngineProgramModule.provideColorBurnBlendProgram();
    }
}
