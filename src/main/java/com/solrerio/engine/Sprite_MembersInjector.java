/*
 * Fills a Sprite's texturedTintProgram field from a supplied Provider, either through an injector
 * built by create or through the static injectTexturedTintProgram. Each injection calls get on the
 * provider again.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class Sprite_MembersInjector implements MembersInjector<Sprite> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public Sprite_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<Sprite> create(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new Sprite_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(Sprite instance) {
    // A null Sprite is rejected with an explicit message; the static helper below has no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(Sprite instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
