/*
 * Dagger members injector for DialShadowSetup: it rejects a null target with a
 * NullPointerException, then requests one TexturedTintProgram from its provider on each call.
 */
package app.style;

import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TintProgramInjector implements MembersInjector<DialShadowSetup> {
  public final Provider<TexturedTintProgram> tintProgramProvider;

  @Override public void injectMembers(DialShadowSetup instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    tintProgramProvider.get();
  }

  public TintProgramInjector(
      Provider<TexturedTintProgram> tintProgramProvider) {
    this.tintProgramProvider = tintProgramProvider;
  }

}
