/*
 * Provides the UbermenschProgram from EngineProgramModule.provideColorDodgeBlend through Dagger's
 * Factory; get null-checks the result, the proxy does not.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorDodgeBlendFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideColorDodgeBlendFactory INSTANCE = new EngineProgramModule_ProvideColorDodgeBlendFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideColorDodgeBlend();
        // If provideColorDodgeBlend returns null, this throws NullPointerException with the given
        // message rather than returning null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Direct call to the module method; a null result passes straight through to the caller.
     */
    public static UbermenschProgram proxyProvideColorDodgeBlend() {
        return EngineProgramModule.provideColorDodgeBlend();
    }
}
