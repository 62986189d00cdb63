/*
 * Dagger members injector that fills a HeartRateWatchFace with its drawing programs, each taken
 * from a provider. The tint program goes through the base-class injector, while the textured and
 * ubermensch programs are assigned to the face's public fields.
 */
package app.watchface.digital7;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HeartRateWatchFaceInjector implements MembersInjector<HeartRateWatchFace> {
  public final Provider<TexturedTintProgram> tintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> ubermenschProgramProvider;
  public HeartRateWatchFaceInjector(
      Provider<TexturedTintProgram> tintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> ubermenschProgramProvider) {
    this.tintProgramProvider = tintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschProgramProvider = ubermenschProgramProvider;
  }
  @Override
  public void injectMembers(HeartRateWatchFace instance) {
    // Rejects null before any provider is read, so a failed call assigns nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
    // get() is called on each injection, so what the face receives depends on the provider's
    // scope.
    instance.texturedProgram = texturedProgramProvider.get();
    instance.ubermenschProgram = ubermenschProgramProvider.get();
  }
}
