/*
 * Supplies the UbermenschProgram from EngineProgramModule.provideColorBlendProgram as a Dagger
 * Factory; get checks the result for null, while the proxy method returns it unchecked.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideColorBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideColorBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideColorBlendProgram();
        // A null from the module method makes this throw NullPointerException with the message,
        // instead of passing null on to the caller.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideColorBlendProgram() {
        return EngineProgramModule.provideColorBlendProgram();
    }
}
