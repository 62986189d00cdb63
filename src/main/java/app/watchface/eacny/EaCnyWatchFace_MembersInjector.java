/*
 * Assigns the shader program fields of an EaCnyWatchFace from five providers; surfaceCreated calls
 * it through the environmentRenderer component. It sets both the inherited program fields and this
 * face's own second set, each from a separate get() call. Whether the two sets share objects
 * therefore depends on how the providers are scoped. The instance must be non-null, and injection
 * has to happen before the face draws.
 */
package app.watchface.eacny;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EaCnyWatchFace_MembersInjector implements MembersInjector<EaCnyWatchFace> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<TexturedProgram> texturedProgramProvider;
  public final Provider<UbermenschProgram> ubermenschProgramProvider;
  /**
   * The two UbermenschProgram providers differ in what they feed: the first goes to
   * ubermenschProgram, the second to ubermenschTintProgram and ubermenschProgram2.
   */
  public final Provider<UbermenschProgram> ubermenschProgram2Provider;
  public final Provider<EnvironmentNormalAlphaMapProgram> environmentProgramProvider;

  public EaCnyWatchFace_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> ubermenschProgramProvider,
      Provider<UbermenschProgram> ubermenschProgram2Provider,
      Provider<EnvironmentNormalAlphaMapProgram> environmentProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.ubermenschProgramProvider = ubermenschProgramProvider;
    this.ubermenschProgram2Provider = ubermenschProgram2Provider;
    this.environmentProgramProvider = environmentProgramProvider;
  }

  @Override
  public void injectMembers(EaCnyWatchFace instance) {
    // A null face fails at once with a NullPointerException instead of partway through assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited tint program is handed off to the base class's injector helper with the
    // provider itself rather than a fetched value.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    instance.ubermenschProgram = ubermenschProgramProvider.get();
    instance.ubermenschTintProgram = ubermenschProgram2Provider.get();
    instance.environmentProgram = environmentProgramProvider.get();
    // This face's own fields are filled after the inherited ones, from fresh get() calls on the
    // same providers.
    instance.texturedProgram2 = texturedProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.ubermenschProgram2 = ubermenschProgram2Provider.get();
    // the provided instance is requested but not stored
    ubermenschProgramProvider.get();
    instance.environmentProgram2 = environmentProgramProvider.get();

  }
}
