/*
 * Fills the shader-program fields of a ClassicDialWatchFace from Dagger providers. The constructor
 * only stores the ten providers, so nothing is fetched when the injector is created. injectMembers
 * rejects a null target, passes the tinted program to the GLWatchFace injector helper, then calls
 * get() once on each remaining provider and assigns the result to the matching public field. The
 * watch face runs this from surfaceCreated, so its program fields are set before draw uses them.
 */
package app.style.classic;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.OverlayBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClassicDialMembersInjector implements MembersInjector<ClassicDialWatchFace> {
  public final Provider<TexturedTintProgram> tintedProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<NormalBlendTextureAndMultiplyBlendTextureProgram>
      normalBlendProgramProvider;
  public final Provider<OverlayBlendTextureAndMultiplyBlendTextureProgram>
      overlayBlendProgramProvider;
  /**
   * Six providers share the UbermenschProgram type and differ only in the field each one fills.
   * Whether they yield distinct program objects depends on how they are bound.
   */
  public final Provider<UbermenschProgram> ubermenschProgram1ColorProvider;
  public final Provider<UbermenschProgram> ubermenschProgram3ColorProvider;
  public final Provider<UbermenschProgram> ubermenschProgram1ColorBProvider;
  public final Provider<UbermenschProgram> ubermenschProgram1ColorCProvider;
  public final Provider<UbermenschProgram> ubermenschProgram2ColorAProvider;
  public final Provider<UbermenschProgram> ubermenschProgram2ColorBProvider;

  /**
   * Keeps references only; no get() runs here, so building the injector does not build any
   * program.
   */
  public ClassicDialMembersInjector(
      Provider<TexturedTintProgram> tintedProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<NormalBlendTextureAndMultiplyBlendTextureProgram> normalBlendProgramProvider,
      Provider<OverlayBlendTextureAndMultiplyBlendTextureProgram> overlayBlendProgramProvider,
      Provider<UbermenschProgram> ubermenschProgram1ColorProvider,
      Provider<UbermenschProgram> ubermenschProgram3ColorProvider,
      Provider<UbermenschProgram> ubermenschProgram1ColorBProvider,
      Provider<UbermenschProgram> ubermenschProgram1ColorCProvider,
      Provider<UbermenschProgram> ubermenschProgram2ColorAProvider,
      Provider<UbermenschProgram> ubermenschProgram2ColorBProvider) {
    this.tintedProgramProvider = tintedProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.normalBlendProgramProvider = normalBlendProgramProvider;
    this.overlayBlendProgramProvider = overlayBlendProgramProvider;
    this.ubermenschProgram1ColorProvider = ubermenschProgram1ColorProvider;
    this.ubermenschProgram3ColorProvider = ubermenschProgram3ColorProvider;
    this.ubermenschProgram1ColorBProvider = ubermenschProgram1ColorBProvider;
    this.ubermenschProgram1ColorCProvider = ubermenschProgram1ColorCProvider;
    this.ubermenschProgram2ColorAProvider = ubermenschProgram2ColorAProvider;
    this.ubermenschProgram2ColorBProvider = ubermenschProgram2ColorBProvider;
  }

  @Override
  public void injectMembers(ClassicDialWatchFace instance) {
    // Fails fast with a message instead of a later NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tinted program field sits on the GLWatchFace side. Its assignment goes through that
    // class's injector helper, which receives the provider itself rather than a fetched value.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintedProgramProvider);
    // Each get() runs on every injection, so injecting the same face twice fetches again and
    // overwrites these fields.
    instance.texturedProgram = texturedProgramProvider.get();
    instance.normalBlendProgram = normalBlendProgramProvider.get();
    instance.overlayBlendProgram = overlayBlendProgramProvider.get();
    instance.ubermenschProgram1Color = ubermenschProgram1ColorProvider.get();
    instance.ubermenschProgram3Color = ubermenschProgram3ColorProvider.get();
    instance.ubermenschProgram1ColorB = ubermenschProgram1ColorBProvider.get();
    instance.ubermenschProgram1ColorC = ubermenschProgram1ColorCProvider.get();
    instance.ubermenschProgram2ColorA = ubermenschProgram2ColorAProvider.get();
    instance.ubermenschProgram2ColorB = ubermenschProgram2ColorBProvider.get();
  }
}
