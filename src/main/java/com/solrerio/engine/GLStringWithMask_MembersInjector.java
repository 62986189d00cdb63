/*
 * Fills the two shader-program fields of a GLStringWithMask from providers, either both in one
 * injectMembers call or one at a time through the static helpers. Each provider's get is called on
 * every injection. Both fields must be set before GLStringWithMask draws: draw() uses the mask
 * program and draw(color) the tint program.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLStringWithMask_MembersInjector implements MembersInjector<GLStringWithMask> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TexturedMaskProgram> texturedMaskProgramProvider;

  public GLStringWithMask_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedMaskProgram> texturedMaskProgramProvider) {  
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedMaskProgramProvider = texturedMaskProgramProvider;
  }

  public static MembersInjector<GLStringWithMask> create(Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedMaskProgram> texturedMaskProgramProvider) {  
      return new GLStringWithMask_MembersInjector(texturedTintProgramProvider, texturedMaskProgramProvider);
  }

  @Override
  public void injectMembers(GLStringWithMask instance) {  
    // A null target fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.texturedMaskProgram = texturedMaskProgramProvider.get();
  }

  /**
   * The static helpers set one field each and have no null check, so a null instance fails with a
   * NullPointerException when the field is assigned.
   */
  public static void injectTexturedTintProgram(GLStringWithMask instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {  
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedMaskProgram(GLStringWithMask instance,
      Provider<TexturedMaskProgram> texturedMaskProgramProvider) {  
    instance.texturedMaskProgram = texturedMaskProgramProvider.get();
  }
}
