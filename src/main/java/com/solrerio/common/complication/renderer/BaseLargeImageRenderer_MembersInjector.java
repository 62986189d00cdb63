/*
 * Dagger members injector for BaseLargeImageRenderer. It sets the renderer's texturedProgram and
 * colorBlendProgram fields from the two providers given at creation. Each injection calls get() on
 * its provider once. The static inject methods can also be used on their own for a single field.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class BaseLargeImageRenderer_MembersInjector
    implements MembersInjector<BaseLargeImageRenderer> {
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> colorBlendProgramProvider;

  public BaseLargeImageRenderer_MembersInjector(
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    this.texturedProgramProvider = texturedProgramProvider;
    this.colorBlendProgramProvider = colorBlendProgramProvider;
  }

  /**
   * Factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<BaseLargeImageRenderer> create(
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    return new BaseLargeImageRenderer_MembersInjector(
        texturedProgramProvider, colorBlendProgramProvider);
  }

  @Override
  public void injectMembers(BaseLargeImageRenderer instance) {
    // A null target fails fast with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injectTexturedProgram(instance, texturedProgramProvider);
    injectColorBlendProgram(instance, colorBlendProgramProvider);
  }

  public static void injectTexturedProgram(
      BaseLargeImageRenderer instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectColorBlendProgram(
      BaseLargeImageRenderer instance,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }
}
