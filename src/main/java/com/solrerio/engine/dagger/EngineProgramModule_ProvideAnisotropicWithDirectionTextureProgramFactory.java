/*
 * Factory for AnisotropicWithDirectionTextureProgram: the INSTANCE returned by create() constructs
 * a fresh program on every get() call, and the proxy method does the same directly. Two get()
 * calls therefore give two distinct objects.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.AnisotropicWithDirectionTextureProgram;

public final class EngineProgramModule_ProvideAnisotropicWithDirectionTextureProgramFactory implements Factory<AnisotropicWithDirectionTextureProgram> {
  public static final EngineProgramModule_ProvideAnisotropicWithDirectionTextureProgramFactory INSTANCE =
      new EngineProgramModule_ProvideAnisotropicWithDirectionTextureProgramFactory();

  @Override
  public AnisotropicWithDirectionTextureProgram get() {
    // checkNotNull would throw a NullPointerException carrying this message, but a constructor
    // call never returns null.
    return Preconditions.checkNotNull(
        new AnisotropicWithDirectionTextureProgram(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnisotropicWithDirectionTextureProgram> create() {
    return INSTANCE;
  }

  public static AnisotropicWithDirectionTextureProgram proxyProvideAnisotropicWithDirectionTextureProgram() {
    return new AnisotropicWithDirectionTextureProgram();
  }
}
