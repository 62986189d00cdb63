/*
 * A Dagger MembersInjector for WatchFaceBase. It keeps a TexturedTintProgram provider and, when
 * injectMembers is called, passes the instance and that provider to GLWatchFace_MembersInjector.
 */
package app.watchface;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchFaceMembersInjector implements
        MembersInjector<WatchFaceBase> {
  public final Provider<TexturedTintProgram> tintProgramProvider;

  public WatchFaceMembersInjector(Provider<TexturedTintProgram> tintProgramProvider) {  

    this.tintProgramProvider = tintProgramProvider;
  }

  @Override
  public void injectMembers(WatchFaceBase instance) {

    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
  }
}
