/*
 * Sets GLShape's texturedTintProgram from a Dagger Provider, calling get() once for each
 * injection.
 */
package com.solrerio.common;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLShape_MembersInjector implements MembersInjector<GLShape> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public GLShape_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<GLShape> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new GLShape_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(GLShape instance) {
    // Rejects a null target before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Same assignment without the null check, so a null instance fails only when the field is
   * written.
   */
  public static void injectTexturedTintProgram(
      GLShape instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
