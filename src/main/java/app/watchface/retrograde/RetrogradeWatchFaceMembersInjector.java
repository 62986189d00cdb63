/*
 * Dagger members injector that fills the shader-program fields of a RetrogradeWatchFace from three
 * providers. The base-class injector receives the tint provider first, and then each field here
 * gets its own provider.get() result. Whether these are shared instances depends on the provider
 * scopes. A null target throws NullPointerException before any field is set.
 */
package app.watchface.retrograde;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetrogradeWatchFaceMembersInjector implements MembersInjector<RetrogradeWatchFace> {
  public final Provider<TexturedTintProgram> tintProgramProvider;
  public final Provider<UbermenschProgram> ubermenschProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;

  public RetrogradeWatchFaceMembersInjector(
      Provider<TexturedTintProgram> tintProgramProvider,
      Provider<UbermenschProgram> ubermenschProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider) {
    this.tintProgramProvider = tintProgramProvider;
    this.ubermenschProgramProvider = ubermenschProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
  }

  @Override
  public void injectMembers(RetrogradeWatchFace instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed, not an instance, so the base-class injector gets its own
    // program from it.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
    instance.ubermenschProgram = ubermenschProgramProvider.get();
    instance.texturedProgram = texturedProgramProvider.get();
    instance.texturedTintProgram = tintProgramProvider.get();
  }

}
