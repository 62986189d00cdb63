/*
 * Hands out the UbermenschProgram made by
 * EngineProgramModule.provideColorBlendAndHardLightBlendAndOverlayBlendProgram(), calling that
 * static method again on every get().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBlendAndHardLightBlendAndOverlayBlendProgramFactory implements Factory<UbermenschProgram> {
  public static final EngineProgramModule_ProvideColorBlendAndHardLightBlendAndOverlayBlendProgramFactory INSTANCE =
      new EngineProgramModule_ProvideColorBlendAndHardLightBlendAndOverlayBlendProgramFactory();

  public static Factory<UbermenschProgram> create() {
    return INSTANCE;
  }

  public static UbermenschProgram proxyProvideColorBlendAndHardLightBlendAndOverlayBlendProgram() {
    return EngineProgramModule.provideColorBlendAndHardLightBlendAndOverlayBlendProgram();
  }

  @Override
  public UbermenschProgram get() {
    // Only this path checks for null; a null result throws NullPointerException here, and the
    // proxy method would pass the null to its caller instead.
    return Preconditions.checkNotNull(
        EngineProgramModule.provideColorBlendAndHardLightBlendAndOverlayBlendProgram(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
