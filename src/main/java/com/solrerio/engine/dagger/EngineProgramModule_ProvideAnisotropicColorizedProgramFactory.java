/*
 * Builds an AnisotropicColorizedProgram on each get() call, so a caller that wants one shared
 * object has to wrap this factory in a caching provider. create() hands out the single INSTANCE,
 * which holds no fields and so can serve every caller.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.AnisotropicColorizedProgram;

public final class EngineProgramModule_ProvideAnisotropicColorizedProgramFactory implements Factory<AnisotropicColorizedProgram> {
  public static final EngineProgramModule_ProvideAnisotropicColorizedProgramFactory INSTANCE =
      new EngineProgramModule_ProvideAnisotropicColorizedProgramFactory();

  @Override
  public AnisotropicColorizedProgram get() {
    return Preconditions.checkNotNull(
        new AnisotropicColorizedProgram(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnisotropicColorizedProgram> create() {
    return INSTANCE;
  }

  /**
   * Same construction as get() without the null check, which a new expression could never fail
   * anyway.
   */
  public static AnisotropicColorizedProgram proxyProvideAnisotropicColorizedProgram() {
    return new AnisotropicColorizedProgram();
  }
}
