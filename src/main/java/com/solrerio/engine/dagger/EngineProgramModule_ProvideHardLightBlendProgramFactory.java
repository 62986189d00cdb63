/*
 * Exposes the UbermenschProgram from EngineProgramModule.provideHardLightBlendProgram as a Dagger
 * Factory; get re-invokes the module method per call and null-checks it, the proxy does not.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideHardLightBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideHardLightBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideHardLightBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideHardLightBlendProgram();
        // Throws NullPointerException with this message rather than let a null module result
        // escape get.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideHardLightBlendProgram() {
        return EngineProgramModule.provideHardLightBlendProgram();
    }
}
