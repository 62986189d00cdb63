package app.braveria.style;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import c.b_2;
import d.a.a_2;

/**
 * Fills the GL program fields of a MechanicalWatchFace from the supplied providers.
 */
public final class MechanicalWatchFaceInjector implements b_2 {
  public final a_2<TexturedTintProgram> texturedTintProgramProvider;
  public final a_2<TexturedProgram> texturedProgramProvider;
  public final a_2<UbermenschProgram> ubermenschProvider;
  public final a_2<UbermenschProgram> ubermenschTintProvider;
  public final a_2<EnvironmentNormalAlphaMapProgram> environmentProgramProvider;

  public MechanicalWatchFaceInjector(
      a_2<TexturedTintProgram> texturedTintProgramProvider,
      a_2<TexturedProgram> texturedProgramProvider,
      a_2<UbermenschProgram> ubermenschProvider,
      a_2<UbermenschProgram> ubermenschTintProvider,
      a_2<EnvironmentNormalAlphaMapProgram> environmentProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschProvider = ubermenschProvider;
    this.ubermenschTintProvider = ubermenschTintProvider;
    this.environmentProgramProvider = environmentProgramProvider;
  }

  @Override
  public void injectMembers(Object object) {
    MechanicalWatchFace instance = (MechanicalWatchFace) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The tint program belongs to the base class and is set through its own injector; the rest
      // are this class's fields, each taken with one get call per injection.
      GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
      instance.texturedProgram = texturedProgramProvider.get();
      instance.ubermenschProgram = ubermenschProvider.get();
      instance.ubermenschTintProgram = ubermenschTintProvider.get();
      instance.environmentProgram = environmentProgramProvider.get();
    }
  }
}
