/*
 * Turns
 * EngineProgramModule.provideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgram() into
 * a factory for UbermenschProgram; create() returns the single INSTANCE, and each get() calls the
 * module method again.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
  public static final EngineProgramModule_ProvideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgramFactory INSTANCE =
      new EngineProgramModule_ProvideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgramFactory();

  public static Factory<UbermenschProgram> create() {
    return INSTANCE;
  }

  public static UbermenschProgram proxyProvideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgram() {
    return EngineProgramModule.provideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgram();
  }

  @Override
  public UbermenschProgram get() {
    // A null from the module is rejected here with a NullPointerException; the proxy method above
    // skips this check and returns whatever the module gives.
    return Preconditions.checkNotNull(
        EngineProgramModule.provideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgram(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
