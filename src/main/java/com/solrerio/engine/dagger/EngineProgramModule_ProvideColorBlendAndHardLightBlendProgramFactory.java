/*
 * Wraps EngineProgramModule.provideColorBlendAndHardLightBlendProgram() as an injection factory:
 * each get() calls the module method again and throws NullPointerException if it yields null. The
 * shared INSTANCE from create() holds no state of its own.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBlendAndHardLightBlendProgramFactory implements Factory<UbermenschProgram> {
  public static final EngineProgramModule_ProvideColorBlendAndHardLightBlendProgramFactory INSTANCE =
      new EngineProgramModule_ProvideColorBlendAndHardLightBlendProgramFactory();

  public static Factory<UbermenschProgram> create() {
    return INSTANCE;
  }

  public static UbermenschProgram proxyProvideColorBlendAndHardLightBlendProgram() {
    return EngineProgramModule.provideColorBlendAndHardLightBlendProgram();
  }

  @Override
  public UbermenschProgram get() {
    return Preconditions.checkNotNull(
        EngineProgramModule.provideColorBlendAndHardLightBlendProgram(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
