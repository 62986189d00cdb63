/*
 * Fills GLString's texturedTintProgram and multiplyBlendProgram fields from providers, either both
 * in one injectMembers call or one at a time through the static helpers. The multiplyBlendProgram
 * field receives a UbermenschProgram from its provider. Each provider's get is called on every
 * injection.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class GLString_MembersInjector implements MembersInjector<GLString> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public GLString_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<GLString> create(Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
      return new GLString_MembersInjector(texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  @Override
  public void injectMembers(GLString instance) {  
    // A null target fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tint field is filled first, then the multiplyBlendProgram field.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectTexturedTintProgram(GLString instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {  
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Sets only multiplyBlendProgram and has no null check, so a null instance fails with a
   * NullPointerException when the field is assigned.
   */
  public static void injectMultiplyBlendProgram(GLString instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}
