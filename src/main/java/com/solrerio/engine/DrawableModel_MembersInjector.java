/*
 * Fills a DrawableModel's two injected program fields, texturedTintProgram and
 * multiplyBlendProgram, from the providers it is created with; injectMembers sets both, and the
 * two static helpers set one field each from a given provider.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class DrawableModel_MembersInjector implements MembersInjector<DrawableModel> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public DrawableModel_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<DrawableModel> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
    return new DrawableModel_MembersInjector(
        texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  @Override
  public void injectMembers(DrawableModel instance) {  
    // A null instance fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call supplies the field's value; whether repeated calls share one instance is up
    // to the provider.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  /**
   * Sets only texturedTintProgram and leaves multiplyBlendProgram unchanged.
   */
  public static void injectTexturedTintProgram(
      DrawableModel instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {  
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Sets only multiplyBlendProgram from the given provider.
   */
  public static void injectMultiplyBlendProgram(
      DrawableModel instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}
