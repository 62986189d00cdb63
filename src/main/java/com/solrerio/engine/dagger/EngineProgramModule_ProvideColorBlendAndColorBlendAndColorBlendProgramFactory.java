/*
 * Supplies an UbermenschProgram by calling the static
 * EngineProgramModule.provideColorBlendAndColorBlendAndColorBlendProgram() on every request; the
 * module method decides whether each call creates a new object. create() returns the single
 * INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideColorBlendAndColorBlendAndColorBlendProgramFactory implements Factory<UbermenschProgram> {
  public static final EngineProgramModule_ProvideColorBlendAndColorBlendAndColorBlendProgramFactory INSTANCE =
      new EngineProgramModule_ProvideColorBlendAndColorBlendAndColorBlendProgramFactory();

  public static Factory<UbermenschProgram> create() {
    return INSTANCE;
  }

  public static UbermenschProgram proxyProvideColorBlendAndColorBlendAndColorBlendProgram() {
    return EngineProgramModule.provideColorBlendAndColorBlendAndColorBlendProgram();
  }

  @Override
  public UbermenschProgram get() {
    // A null from the module method becomes a NullPointerException with this message, whereas the
    // proxy method above returns it unchecked.
    return Preconditions.checkNotNull(
        EngineProgramModule.provideColorBlendAndColorBlendAndColorBlendProgram(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
