/*
 * Fills the shader-program fields of a DigitalDialFace from twelve providers handed to the
 * constructor. injectMembers casts the target and throws a NullPointerException for null. It then
 * passes the tinted-texture provider to the shared GLWatchFace injector and assigns every program
 * field from its matching provider's get(). The providers are fixed at construction, and get() is
 * called again on each injection, so how the providers are scoped decides whether faces share
 * program objects.
 */
package app.watchface.dial2;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.MultiplyBlendTextureAndNormalBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialFaceInjector implements MembersInjector {
  /**
   * Providers are stored unresolved, so no program is created until injectMembers runs.
   */
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TexturedProgram> dialProgramProvider;
  /**
   * Seven providers share the UbermenschProgram type, so only their position in the constructor
   * decides which face field each one fills. Reordering the arguments swaps programs without any
   * compile error.
   */
  public final Provider<UbermenschProgram> ubermenschPrimaryProgramProvider;
  public final Provider<UbermenschProgram> ubermenschSecondaryProgramProvider;
  public final Provider<UbermenschProgram> ubermenschSingleProgramProvider;
  public final Provider<UbermenschProgram> ubermenschDualProgramProvider;
  public final Provider<UbermenschProgram> ubermenschTripleProgramProvider;
  public final Provider<UbermenschProgram> ubermenschOverlayProgramProvider;
  public final Provider<UbermenschProgram> ubermenschGradientProgramProvider;
  public final Provider<MultiplyBlendTextureAndOverlayBlendTextureProgram> multiplyOverlayProgramProvider;
  public final Provider<MultiplyBlendTextureAndNormalBlendTextureProgram> multiplyNormalProgramProvider;
  public final Provider<NormalBlendTextureProgram> normalBlendProgramProvider;

  public DialFaceInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TexturedProgram> dialProgramProvider, Provider<UbermenschProgram> ubermenschPrimaryProgramProvider, Provider<UbermenschProgram> ubermenschSecondaryProgramProvider, Provider<UbermenschProgram> ubermenschSingleProgramProvider, Provider<UbermenschProgram> ubermenschDualProgramProvider, Provider<UbermenschProgram> ubermenschTripleProgramProvider, Provider<UbermenschProgram> ubermenschOverlayProgramProvider, Provider<UbermenschProgram> ubermenschGradientProgramProvider, Provider<MultiplyBlendTextureAndOverlayBlendTextureProgram> multiplyOverlayProgramProvider, Provider<MultiplyBlendTextureAndNormalBlendTextureProgram> multiplyNormalProgramProvider, Provider<NormalBlendTextureProgram> normalBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.dialProgramProvider = dialProgramProvider;
    this.ubermenschPrimaryProgramProvider = ubermenschPrimaryProgramProvider;
    this.ubermenschSecondaryProgramProvider = ubermenschSecondaryProgramProvider;
    this.ubermenschSingleProgramProvider = ubermenschSingleProgramProvider;
    this.ubermenschDualProgramProvider = ubermenschDualProgramProvider;
    this.ubermenschTripleProgramProvider = ubermenschTripleProgramProvider;
    this.ubermenschOverlayProgramProvider = ubermenschOverlayProgramProvider;
    this.ubermenschGradientProgramProvider = ubermenschGradientProgramProvider;
    this.multiplyOverlayProgramProvider = multiplyOverlayProgramProvider;
    this.multiplyNormalProgramProvider = multiplyNormalProgramProvider;
    this.normalBlendProgramProvider = normalBlendProgramProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast runs before the null check. A null passes the cast and reaches the explicit throw
    // below, while an object of another type fails here with ClassCastException.
    DigitalDialFace face = (DigitalDialFace) instance;
    if(face != null) {
      // The same provider goes to the shared GLWatchFace injector before the face's own fields are
      // set. texturedTintProgramProvider is then read a second time for the texturedTintProgram
      // field below.
      GLWatchFace_MembersInjector.injectTexturedTintProgram(face, this.texturedTintProgramProvider);
      face.dialProgram = this.dialProgramProvider.get();
      face.texturedTintProgram = this.texturedTintProgramProvider.get();
      face.ubermenschPrimaryProgram = this.ubermenschPrimaryProgramProvider.get();
      face.ubermenschSecondaryProgram = this.ubermenschSecondaryProgramProvider.get();
      face.ubermenschSingleProgram = this.ubermenschSingleProgramProvider.get();
      face.ubermenschDualProgram = this.ubermenschDualProgramProvider.get();
      face.ubermenschTripleProgram = this.ubermenschTripleProgramProvider.get();
      face.ubermenschOverlayProgram = this.ubermenschOverlayProgramProvider.get();
      face.ubermenschGradientProgram = this.ubermenschGradientProgramProvider.get();
      face.multiplyOverlayProgram = this.multiplyOverlayProgramProvider.get();
      face.multiplyNormalProgram = this.multiplyNormalProgramProvider.get();
      face.normalBlendProgram = this.normalBlendProgramProvider.get();
    } else {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
  }
}
