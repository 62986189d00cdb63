/*
 * Dagger members injector that fills GLWatchFace's texturedTintProgram field from a Provider.
 * injectMembers and injectTexturedTintProgram both assign the field the same way; only
 * injectMembers checks for a null instance and throws.
 */
package com.solrerio.common;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLWatchFace_MembersInjector implements MembersInjector<GLWatchFace> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public GLWatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<GLWatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new GLWatchFace_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(GLWatchFace instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so the provider's scope decides whether faces share one
    // program.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      GLWatchFace instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
