/*
 * Holds five providers passed to the constructor. On injectMembers it rejects a null target, then
 * runs the GLWatchFace injector with the tint provider. After that it assigns each program field
 * from its provider's get(). Three separate UbermenschProgram providers supply the index, hand and
 * background programs. Those fields stay null until injectMembers runs.
 */
package app.watchface.briderio;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the shader program fields of BriderioWatchFace from their providers, after the base class
 * injection.
 */
public final class BriderioWatchFace_MembersInjector implements MembersInjector<BriderioWatchFace> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> ubermenschIndexProvider;
  public final Provider<UbermenschProgram> ubermenschHandProvider;
  public final Provider<UbermenschProgram> ubermenschBackgroundProvider;

  public BriderioWatchFace_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> ubermenschIndexProvider,
      Provider<UbermenschProgram> ubermenschHandProvider,
      Provider<UbermenschProgram> ubermenschBackgroundProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschIndexProvider = ubermenschIndexProvider;
    this.ubermenschHandProvider = ubermenschHandProvider;
    this.ubermenschBackgroundProvider = ubermenschBackgroundProvider;
  }

  @Override
  public void injectMembers(BriderioWatchFace instance) {
    // A null target fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tint provider feeds the base injector and the texturedTintProgram field, with a separate
    // get() for each.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(
        instance, texturedTintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.ubermenschIndexProgram = ubermenschIndexProvider.get();
    instance.ubermenschHandProgram = ubermenschHandProvider.get();
    instance.ubermenschBackgroundProgram = ubermenschBackgroundProvider.get();
  }
}
