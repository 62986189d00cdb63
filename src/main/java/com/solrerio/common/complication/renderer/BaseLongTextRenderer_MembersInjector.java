/*
 * Dagger members injector that sets BaseLongTextRenderer's texturedTintProgram from its provider.
 * The provider's get() is called once per injectMembers call. A null target is rejected with
 * NullPointerException.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class BaseLongTextRenderer_MembersInjector
    implements MembersInjector<BaseLongTextRenderer> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public BaseLongTextRenderer_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<BaseLongTextRenderer> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new BaseLongTextRenderer_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(BaseLongTextRenderer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the static method, which can also be called directly.
    injectTexturedTintProgram(instance, texturedTintProgramProvider);
  }

  public static void injectTexturedTintProgram(
      BaseLongTextRenderer instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
