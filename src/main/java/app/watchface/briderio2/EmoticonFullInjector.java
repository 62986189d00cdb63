/*
 * Fills a BriderioWatchFace's program fields from four providers. The textured-tint program goes
 * through GLWatchFace_MembersInjector, and the marking, color and textured programs are assigned
 * directly from their providers.
 */
package app.watchface.briderio2;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

/**
 * Member injector for BriderioWatchFace that fills the marking, color, textured and textured-tint
 * programs from their providers.
 */
public final class EmoticonFullInjector implements MembersInjector<BriderioWatchFace> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  /**
   * The marking and color providers have the same type and differ only by constructor position.
   * Swapping them at the call site still compiles but swaps which program each field receives.
   */
  public final Provider<UbermenschProgram> markingProgramProvider;
  public final Provider<UbermenschProgram> colorProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;

  public EmoticonFullInjector(Provider<TexturedTintProgram> texturedTintProgramProvider,
                              Provider<UbermenschProgram> markingProgramProvider,
                              Provider<UbermenschProgram> colorProgramProvider,
                              Provider<TexturedProgram> texturedProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.markingProgramProvider = markingProgramProvider;
    this.colorProgramProvider = colorProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
  }

  @Override
  public void injectMembers(BriderioWatchFace instance) {
    // A null instance is rejected before any provider is asked for a program.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    // Each field gets its own get() call, so the face holds whatever instance its provider returns
    // at that moment.
    instance.markingProgram = markingProgramProvider.get();
    instance.colorProgram = colorProgramProvider.get();
    instance.texturedProgram = texturedProgramProvider.get();
    // texturedTintProgram is assigned directly from a further get() on the same provider that the
    // helper call above was given.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}
