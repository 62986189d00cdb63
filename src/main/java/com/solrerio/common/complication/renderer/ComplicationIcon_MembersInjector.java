/*
 * Supplies a ComplicationIcon with its TexturedTintProgram. injectMembers rejects a null instance
 * and then takes a program from the provider given at construction, while the static method
 * assigns from a passed provider without that check.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class ComplicationIcon_MembersInjector implements MembersInjector<ComplicationIcon> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public ComplicationIcon_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<ComplicationIcon> create(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new ComplicationIcon_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(ComplicationIcon instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether icons share one program depends on that
    // provider.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(ComplicationIcon instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
