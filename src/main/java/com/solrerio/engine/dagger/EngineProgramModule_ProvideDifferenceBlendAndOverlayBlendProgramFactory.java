/*
 * Wraps EngineProgramModule.provideDifferenceBlendAndOverlayBlendProgram as a Dagger Factory of
 * UbermenschProgram.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideDifferenceBlendAndOverlayBlendProgramFactory implements Factory<UbermenschProgram> {
    /**
     * Holds the sole shared factory; it has no fields, so sharing it across callers carries no
     * state between them.
     */
    public static final EngineProgramModule_ProvideDifferenceBlendAndOverlayBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideDifferenceBlendAndOverlayBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideDifferenceBlendAndOverlayBlendProgram();
        // Throws NullPointerException with this message when the module method returns null,
        // before anything is returned.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    public static UbermenschProgram proxyProvideDifferenceBlendAndOverlayBlendProgram() {
        return EngineProgramModule.provideDifferenceBlendAndOverlayBlendProgram();
    }
}
