/*
 * Supplies a UbermenschProgram by delegating to
 * EngineProgramModule.provideMultiplyBlendAndOverlayBlendProgram, through a shared stateless
 * factory instance.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideMultiplyBlendAndOverlayBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideMultiplyBlendAndOverlayBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideMultiplyBlendAndOverlayBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        // Each call asks the module method again; nothing is cached here, so reuse depends on what
        // that method returns.
        UbermenschProgram program = EngineProgramModule.provideMultiplyBlendAndOverlayBlendProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Same module call as get(), but its result is returned without the null check.
     */
    public static UbermenschProgram proxyProvideMultiplyBlendAndOverlayBlendProgram() {
        return EngineProgramModule.provideMultiplyBlendAndOverlayBlendProgram();
    }
}
