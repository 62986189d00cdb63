/*
 * Delegates to EngineProgramModule.provideOverlayBlendAndDifferenceBlendProgram() to hand out an
 * UbermenschProgram, through one stateless INSTANCE shared by every caller of create().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendAndDifferenceBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndDifferenceBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndDifferenceBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Bypasses Preconditions, so a null from the module method reaches the caller unchanged.
     */
    public static UbermenschProgram proxyProvideOverlayBlendAndDifferenceBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndDifferenceBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndDifferenceBlendProgram();
        // Stops a null result here rather than letting it reach the injected consumer.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
