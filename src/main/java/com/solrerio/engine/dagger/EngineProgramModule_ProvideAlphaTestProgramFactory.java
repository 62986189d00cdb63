/*
 * Supplies AlphaTestProgram objects for injection: get() and proxyProvideAlphaTestProgram() each
 * construct a new program on every call, and create() returns the single INSTANCE, which holds no
 * fields. The null check in get() cannot trip, since a new expression never yields null.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.AlphaTestProgram;

public final class EngineProgramModule_ProvideAlphaTestProgramFactory implements Factory<AlphaTestProgram> {
  public static final EngineProgramModule_ProvideAlphaTestProgramFactory INSTANCE =
      new EngineProgramModule_ProvideAlphaTestProgramFactory();

  @Override
  public AlphaTestProgram get() {
    return Preconditions.checkNotNull(
        new AlphaTestProgram(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlphaTestProgram> create() {
    return INSTANCE;
  }

  public static AlphaTestProgram proxyProvideAlphaTestProgram() {
    return new AlphaTestProgram();
  }
}
