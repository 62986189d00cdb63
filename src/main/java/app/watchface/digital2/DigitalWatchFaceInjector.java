/*
 * A Dagger members injector fills the shader program fields of DigitalWatchFace from providers
 * given to its constructor. injectMembers calls get on every provider. It hands the tint provider
 * itself to the base class's injector helper and assigns six resolved programs to the face's
 * public fields, which draw then uses.
 */
package app.watchface.digital2;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.ColorOverlayBlendAndColorBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DigitalWatchFaceInjector implements MembersInjector<DigitalWatchFace> {
  /**
   * The providers are kept so that each injectMembers call asks them again rather than reusing
   * earlier results.
   */
  public final Provider<TexturedTintProgram> tintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> glowProgramProvider;
  public final Provider<UbermenschProgram> shadowProgramProvider;
  public final Provider<UbermenschProgram> blendProgramProvider;
  public final Provider<UbermenschProgram> twoLayerProgramProvider;
  public final Provider<UbermenschProgram> threeLayerProgramProvider;
  public final Provider<UbermenschProgram> overlayProgramProvider;
  public final Provider<ColorOverlayBlendAndColorBlendTextureProgram> colorOverlayProgramProvider;

  public DigitalWatchFaceInjector(
      Provider<TexturedTintProgram> tintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> glowProgramProvider,
      Provider<UbermenschProgram> shadowProgramProvider,
      Provider<UbermenschProgram> blendProgramProvider,
      Provider<UbermenschProgram> twoLayerProgramProvider,
      Provider<UbermenschProgram> threeLayerProgramProvider,
      Provider<UbermenschProgram> overlayProgramProvider,
      Provider<ColorOverlayBlendAndColorBlendTextureProgram> colorOverlayProgramProvider) {
    this.tintProgramProvider = tintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.glowProgramProvider = glowProgramProvider;
    this.shadowProgramProvider = shadowProgramProvider;
    this.blendProgramProvider = blendProgramProvider;
    this.twoLayerProgramProvider = twoLayerProgramProvider;
    this.threeLayerProgramProvider = threeLayerProgramProvider;
    this.overlayProgramProvider = overlayProgramProvider;
    this.colorOverlayProgramProvider = colorOverlayProgramProvider;
  }

  @Override
  public void injectMembers(DigitalWatchFace instance) {
    // A null instance fails with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is set by the GLWatchFace injector helper, which receives the provider
    // rather than a resolved program.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    // these provided instances are requested but not stored
    tintProgramProvider.get();
    glowProgramProvider.get();
    // draw needs shadowProgram, the two-layer, three-layer and overlay programs and
    // colorOverlayProgram, so each must be assigned here.
    instance.shadowProgram = shadowProgramProvider.get();
    blendProgramProvider.get();
    instance.twoLayerProgram = twoLayerProgramProvider.get();
    instance.threeLayerProgram = threeLayerProgramProvider.get();
    instance.overlayProgram = overlayProgramProvider.get();
    instance.colorOverlayProgram = colorOverlayProgramProvider.get();
  }
}
