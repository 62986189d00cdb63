/*
 * Wraps
 * EngineProgramModule.provideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgram
 * in a shared Factory for UbermenschProgram, plus a static shortcut that calls the same method.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Called anew on every get(); whether callers share one program depends on the module
        // method.
        UbermenschProgram program = EngineProgramModule.provideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgram();
        // Fails fast with NullPointerException if the module returns null.
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    /**
     * Returns the same INSTANCE every time rather than building a factory.
     */
    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Unlike get(), applies no null check to the module's result.
     */
    public static UbermenschProgram proxyProvideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgram() {
        return EngineProgramModule.provideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgram();
    }
}
