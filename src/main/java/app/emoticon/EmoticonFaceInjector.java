/*
 * Fills an EmoticonWatchFace's program fields from the two providers passed to the constructor:
 * the textured-tint program goes through GLWatchFace_MembersInjector, and texturedProgram is
 * assigned directly from its provider.
 */
package app.emoticon;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class EmoticonFaceInjector implements MembersInjector<EmoticonWatchFace> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;

  public EmoticonFaceInjector(Provider<TexturedTintProgram> texturedTintProgramProvider,
                              Provider<TexturedProgram> texturedProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
  }

  @Override
  public void injectMembers(EmoticonWatchFace instance) {
    // A null instance is rejected before any provider is asked for a program, so no program is
    // created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    // Each injection calls get() once, so the face receives whatever instance the provider hands
    // out at that moment.
    instance.texturedProgram = texturedProgramProvider.get();
  }
}
