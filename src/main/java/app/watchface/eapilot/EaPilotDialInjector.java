/*
 * Dagger members injector that gives an EaPilotDial its shader programs. The tint program is set
 * through GLWatchFace_MembersInjector, while the textured and ubermensch programs are taken from
 * their providers and stored in the public fields that draw uses.
 */
package app.watchface.eapilot;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EaPilotDialInjector implements MembersInjector<EaPilotDial> {
  public final Provider<TexturedTintProgram> textTintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> ubermenschProgramProvider;

  public EaPilotDialInjector(
      Provider<TexturedTintProgram> textTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> ubermenschProgramProvider) {
    this.textTintProgramProvider = textTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschProgramProvider = ubermenschProgramProvider;
  }

  @Override
  public void injectMembers(EaPilotDial instance) {
    // A null target fails at once with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, textTintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    instance.ubermenschProgram = ubermenschProgramProvider.get();
  }
}
