/*
 * A Dagger MembersInjector that fills a Classic3RangedRenderer with shader programs from five
 * Providers. The three programs the base class declares are handed to
 * BaseRangedValueRenderer_MembersInjector. The renderer's own texturedTintProgram,
 * ubermenschProgram and secondUbermenschProgram fields are then set directly from get() calls. The
 * two UbermenschProgram providers are separate, so the two renderer fields get whatever each
 * provider supplies, whether one shared object or two distinct ones.
 */
package app.watchface.classic3;

import com.solrerio.common.complication.renderer.BaseRangedValueRenderer_MembersInjector;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class Classic3RendererInjector implements MembersInjector<Classic3RangedRenderer> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public final Provider<ProgressBarTintProgram> progressBarTintProgramProvider;

  public final Provider<RangedValueProgram> rangedValueProgramProvider;

  public final Provider<UbermenschProgram> ubermenschProgramProvider;

  public final Provider<UbermenschProgram> secondUbermenschProgramProvider;

  public Classic3RendererInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider,
      Provider<UbermenschProgram> ubermenschProgramProvider,
      Provider<UbermenschProgram> secondUbermenschProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.progressBarTintProgramProvider = progressBarTintProgramProvider;
    this.rangedValueProgramProvider = rangedValueProgramProvider;
    this.ubermenschProgramProvider = ubermenschProgramProvider;
    this.secondUbermenschProgramProvider = secondUbermenschProgramProvider;
  }

  @Override
  public void injectMembers(Classic3RangedRenderer instance) {
    // Rejects null before any provider is called, so nothing is partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseRangedValueRenderer_MembersInjector.injectTexturedTintProgram(
        instance, texturedTintProgramProvider);
    BaseRangedValueRenderer_MembersInjector.injectProgressBarTintProgram(
        instance, progressBarTintProgramProvider);
    BaseRangedValueRenderer_MembersInjector.injectRangedValueProgram(
        instance, rangedValueProgramProvider);
    // The texturedTint provider serves both the base-class injection and this field. Whether both
    // end up holding the same object depends on the provider's scoping.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.ubermenschProgram = ubermenschProgramProvider.get();
    instance.secondUbermenschProgram = secondUbermenschProgramProvider.get();
  }

}
