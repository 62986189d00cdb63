/*
 * Dagger members injector that sets StatusBarRenderer.texturedProgram from a provider.
 * injectMembers rejects a null instance, and the static injectTexturedProgram does the same
 * assignment for a single instance without needing an injector object.
 */
package com.solrerio.common.statusbar;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedProgram;

import javax.inject.Provider;

public final class StatusBarRenderer_MembersInjector implements MembersInjector<StatusBarRenderer> {
  public final Provider<TexturedProgram> texturedProgramProvider;

  public StatusBarRenderer_MembersInjector(Provider<TexturedProgram> texturedProgramProvider) {  
    this.texturedProgramProvider = texturedProgramProvider;
  }

  public static MembersInjector<StatusBarRenderer> create(Provider<TexturedProgram> texturedProgramProvider) {  
      return new StatusBarRenderer_MembersInjector(texturedProgramProvider);
  }

  @Override
  public void injectMembers(StatusBarRenderer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // The value comes from the provider's get() at each injection.
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectTexturedProgram(StatusBarRenderer instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }
}
