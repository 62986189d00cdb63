/*
 * Constructs a new ColorBlendAndMultiplyBlendTextureProgram on every get() and every proxy call,
 * so any sharing has to come from a caching provider around this factory. create() returns the
 * single INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.ColorBlendAndMultiplyBlendTextureProgram;

public final class EngineProgramModule_ProvideColorBlendAndMultiplyBlendTextureProgramFactory implements Factory<ColorBlendAndMultiplyBlendTextureProgram> {
  public static final EngineProgramModule_ProvideColorBlendAndMultiplyBlendTextureProgramFactory INSTANCE =
      new EngineProgramModule_ProvideColorBlendAndMultiplyBlendTextureProgramFactory();

  @Override
  public ColorBlendAndMultiplyBlendTextureProgram get() {
    // The message would only show if the value were null, and a new expression never is, so this
    // check always passes.
    return Preconditions.checkNotNull(
        new ColorBlendAndMultiplyBlendTextureProgram(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ColorBlendAndMultiplyBlendTextureProgram> create() {
    return INSTANCE;
  }

  public static ColorBlendAndMultiplyBlendTextureProgram proxyProvideColorBlendAndMultiplyBlendTextureProgram() {
    return new ColorBlendAndMultiplyBlendTextureProgram();
  }
}
