/*
 * Serves UbermenschProgram through the static module method
 * EngineProgramModule.provideOverlayBlendAndColorBlendAndMultiplyBlendProgram(); which program
 * set-up a caller receives depends only on that method, because several factories here return the
 * same type.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideOverlayBlendAndColorBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {

    public static final EngineProgramModule_ProvideOverlayBlendAndColorBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideOverlayBlendAndColorBlendAndMultiplyBlendProgramFactory();

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Returns the module result directly, skipping the null check that get() adds.
     */
    public static UbermenschProgram proxyProvideOverlayBlendAndColorBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideOverlayBlendAndColorBlendAndMultiplyBlendProgram();
    }

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideOverlayBlendAndColorBlendAndMultiplyBlendProgram();
        // The module method, unlike a constructor, could return null; this turns that into a
        // NullPointerException with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
