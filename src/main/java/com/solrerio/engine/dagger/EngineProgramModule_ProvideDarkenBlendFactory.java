/*
 * Exposes the UbermenschProgram from EngineProgramModule.provideDarkenBlend as a Dagger Factory,
 * with one shared stateless INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideDarkenBlendFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideDarkenBlendFactory INSTANCE = new EngineProgramModule_ProvideDarkenBlendFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideDarkenBlend();
        // Stops a null from the module method with a NullPointerException carrying this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Unlike get, passes the module's result through without a null check.
     */
    public static UbermenschProgram proxyProvideDarkenBlend() {
        return EngineProgramModule.provideDarkenBlend();
    }
}
