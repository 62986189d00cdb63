/*
 * Dagger members injector that fills the rendering programs of a MechanicalWatchFace. The tint
 * program goes through the base-class injector, and the other four are assigned directly to public
 * fields from their own providers.
 */
package app.braveria.style;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MechanicalWatchFaceInjector implements MembersInjector {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> ubermenschProvider;
  /**
   * This has the same type as ubermenschProvider but stays separate, so the tint field is filled
   * from a different provider.
   */
  public final Provider<UbermenschProgram> ubermenschTintProvider;
  public final Provider<EnvironmentNormalAlphaMapProgram> environmentProgramProvider;

  public MechanicalWatchFaceInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> ubermenschProvider,
      Provider<UbermenschProgram> ubermenschTintProvider,
      Provider<EnvironmentNormalAlphaMapProgram> environmentProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschProvider = ubermenschProvider;
    this.ubermenschTintProvider = ubermenschTintProvider;
    this.environmentProgramProvider = environmentProgramProvider;
  }

  @Override
  public void injectMembers(Object object) {
    MechanicalWatchFace instance = (MechanicalWatchFace) object;
    // A null passes the cast, so this check catches it. An object of another class fails earlier,
    // at the cast, with ClassCastException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
      // Each call fetches fresh values from the providers and replaces whatever the fields held
      // before.
      instance.texturedProgram = texturedProgramProvider.get();
      instance.ubermenschProgram = ubermenschProvider.get();
      instance.ubermenschTintProgram = ubermenschTintProvider.get();
      instance.environmentProgram = environmentProgramProvider.get();
    }
  }
}
