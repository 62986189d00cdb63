/*
 * Copies a TexturedTintProgram and a TextEnvironmentalProgram, each obtained from its own
 * Provider, into the matching fields of a GLUnicodeString. injectMembers sets both fields at once,
 * while each static helper sets one field from a Provider passed in with the call.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLUnicodeString_MembersInjector implements MembersInjector<GLUnicodeString> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider;

  public GLUnicodeString_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.textEnvironmentalProgramProvider = textEnvironmentalProgramProvider;
  }

  /**
   * Static factory equivalent to the constructor; it stores the two providers and asks neither for
   * a value until an instance is injected.
   */
  public static MembersInjector<GLUnicodeString> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider) {
    return new GLUnicodeString_MembersInjector(texturedTintProgramProvider, textEnvironmentalProgramProvider);
  }

  @Override
  public void injectMembers(GLUnicodeString instance) {
    // A null target fails with a NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.textEnvironmentalProgram = textEnvironmentalProgramProvider.get();
  }

  /**
   * Calls provider.get() on every invocation, so what the field receives depends on how that
   * provider supplies its program.
   */
  public static void injectTexturedTintProgram(GLUnicodeString instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTextEnvironmentalProgram(GLUnicodeString instance, Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider) {
    instance.textEnvironmentalProgram = textEnvironmentalProgramProvider.get();
  }
}
