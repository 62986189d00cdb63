/*
 * Supplies the texturedTintProgram field of a ParticleSystem from a Dagger Provider, either
 * through an injector instance that holds the provider or through the static helper that takes one
 * directly. Each injection calls get on the provider once.
 */
package com.solrerio.engine.particles;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class ParticleSystem_MembersInjector implements MembersInjector<ParticleSystem> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public ParticleSystem_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<ParticleSystem> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new ParticleSystem_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(ParticleSystem instance) {
    // Fails with a descriptive message here rather than a bare null dereference on the field write
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      ParticleSystem instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
