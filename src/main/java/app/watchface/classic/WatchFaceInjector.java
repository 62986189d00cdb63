/*
 * Fills a ClassicWatchFace's GL shader-program fields from the five providers given to the
 * constructor. injectMembers first hands the tint provider to the shared
 * GLWatchFace_MembersInjector, then assigns each program field with one get() call on its
 * provider.
 */
package app.watchface.classic;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class WatchFaceInjector
  implements dagger.MembersInjector
{
  public final javax.inject.Provider<UbermenschProgram> secondUbermenschProvider;
  public final javax.inject.Provider<TexturedProgram> texturedProvider;
  public final javax.inject.Provider<TexturedTintProgram> texturedTintProvider;
  public final javax.inject.Provider<UbermenschProgram> thirdUbermenschProvider;
  public final javax.inject.Provider<UbermenschProgram> ubermenschProvider;
  
  public WatchFaceInjector(javax.inject.Provider<TexturedTintProgram> texturedTintProvider, javax.inject.Provider<TexturedProgram> texturedProvider, javax.inject.Provider<UbermenschProgram> ubermenschProvider, javax.inject.Provider<UbermenschProgram> secondUbermenschProvider, javax.inject.Provider<UbermenschProgram> thirdUbermenschProvider)
  {
    this.texturedTintProvider = texturedTintProvider;
    this.texturedProvider = texturedProvider;
    this.ubermenschProvider = ubermenschProvider;
    this.secondUbermenschProvider = secondUbermenschProvider;
    this.thirdUbermenschProvider = thirdUbermenschProvider;
  }
  
  @Override
  public void injectMembers(Object instance)
  {
    // The cast runs before the null check, and casting a null reference succeeds, so the check
    // below still catches null; an instance that is not a ClassicWatchFace fails here with
    // ClassCastException.
    ClassicWatchFace watchFace = (ClassicWatchFace) instance;
    if (watchFace == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tint provider is used twice: once through this shared injector and once in the
    // texturedTintProgram assignment below.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(watchFace, texturedTintProvider);
    watchFace.texturedProgram = texturedProvider.get();
    watchFace.texturedTintProgram = texturedTintProvider.get();
    // The three UbermenschProgram providers are separate objects, and each of these fields takes
    // its instance from its own provider.
    watchFace.ubermenschBlendProgram = ubermenschProvider.get();
    watchFace.ubermenschMultiplyProgram = secondUbermenschProvider.get();
    watchFace.ubermenschColorProgram = thirdUbermenschProvider.get();
  }
}
