/*
 * Fills an AnimatedSprite's injected TexturedTintProgram field from a provider, either through
 * injectMembers or through the static single-field helper.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class AnimatedSprite_MembersInjector implements MembersInjector<AnimatedSprite> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public AnimatedSprite_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {  
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<AnimatedSprite> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {  
    return new AnimatedSprite_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(AnimatedSprite instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((Sprite) instance).texturedTintProgram = texturedTintProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      AnimatedSprite instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {  
    // Sets only the subclass field and leaves the Sprite field untouched.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
