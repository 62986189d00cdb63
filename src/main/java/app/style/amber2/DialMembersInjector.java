/*
 * Fills the shader-program fields of a DialWatchFace from five providers when injectMembers is
 * called. The tinted textured program goes through the GLWatchFace_MembersInjector helper, which
 * receives the provider itself. The other four fields each get the result of a single get() on
 * their provider at injection time. DialWatchFace.surfaceCreated calls this after its superclass
 * setup and before draw uses the programs.
 */
package app.style.amber2;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DialMembersInjector implements MembersInjector {
  public final Provider<TexturedTintProgram> tintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> ubermenschProgramProvider;
  public final Provider<UbermenschProgram> ubermenschIndexProvider;
  public final Provider<UbermenschProgram> ubermenschTextureProvider;

  public DialMembersInjector(Provider<TexturedTintProgram> tintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider, Provider<UbermenschProgram> ubermenschProgramProvider,
      Provider<UbermenschProgram> ubermenschIndexProvider, Provider<UbermenschProgram> ubermenschTextureProvider) {
    this.tintProgramProvider = tintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschProgramProvider = ubermenschProgramProvider;
    this.ubermenschIndexProvider = ubermenschIndexProvider;
    this.ubermenschTextureProvider = ubermenschTextureProvider;
  }

  @Override
  public void injectMembers(Object target) {
    // A null target passes the cast, so the explicit check below is what reports it; any object
    // that is not a DialWatchFace fails here with ClassCastException.
    DialWatchFace instance = (DialWatchFace) target;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
    // Each provider is queried once per injection, and the watch face keeps that instance until it
    // is injected again.
    instance.texturedProgram = texturedProgramProvider.get();
    instance.ubermenschProgram = ubermenschProgramProvider.get();
    instance.ubermenschIndexProgram = ubermenschIndexProvider.get();
    instance.ubermenschTextureProgram = ubermenschTextureProvider.get();
  }
}
