/*
 * Returns UbermenschProgram from EngineProgramModule.provideOverlayBlendProgram() for Dagger, via
 * one shared factory with no fields.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Direct static call to the module method; no null check is applied on this path.
     */
    public static UbermenschProgram proxyProvideOverlayBlendProgram() {
        return EngineProgramModule.provideOverlayBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendProgram();
        // Turns a null from the module into NullPointerException with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
