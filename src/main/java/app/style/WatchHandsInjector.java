/*
 * Dagger members injector for WatchHandsRenderer: after rejecting a null target, it fills the
 * renderer's six public shader-program fields, each from its own provider, so the renderer can
 * draw once injection returns.
 */
package app.style;

import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WatchHandsInjector implements MembersInjector<WatchHandsRenderer> {
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<TexturedTintProgram> tintedProgramProvider;
  public final Provider<UbermenschProgram> blendProgramProvider;
  public final Provider<UbermenschProgram> overlayProgramProvider;
  public final Provider<UbermenschProgram> lightProgramProvider;
  public final Provider<UbermenschProgram> popProgramProvider;

  /**
   * Calls each provider once per injection, in field order, and writes each result straight into
   * the matching public field of the renderer.
   */
  @Override public void injectMembers(WatchHandsRenderer instance) {
    if (instance == null) {
      // Thrown before any provider is called, so a null target leads to no provider call at all.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedProgram = texturedProgramProvider.get();
    instance.tintedProgram = tintedProgramProvider.get();
    instance.blendProgram = blendProgramProvider.get();
    instance.overlayProgram = overlayProgramProvider.get();
    instance.lightProgram = lightProgramProvider.get();
    instance.popProgram = popProgramProvider.get();
  }

  /**
   * Arguments are matched to fields by position, and the four UbermenschProgram providers share
   * one type. Swapping two of them still compiles but routes a different program to a different
   * blend mode.
   */
  public WatchHandsInjector(
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<TexturedTintProgram> tintedProgramProvider,
      Provider<UbermenschProgram> blendProgramProvider,
      Provider<UbermenschProgram> overlayProgramProvider,
      Provider<UbermenschProgram> lightProgramProvider,
      Provider<UbermenschProgram> popProgramProvider) {
    this.texturedProgramProvider = texturedProgramProvider;
    this.tintedProgramProvider = tintedProgramProvider;
    this.blendProgramProvider = blendProgramProvider;
    this.overlayProgramProvider = overlayProgramProvider;
    this.lightProgramProvider = lightProgramProvider;
    this.popProgramProvider = popProgramProvider;
  }

}
