/*
 * Implements dagger.MembersInjector for RacerWatchFace: it keeps three program providers and, when
 * asked to inject, fills the face's program fields from them.
 */
package app.watchface.config;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class RacerWatchFace_MembersInjector implements dagger.MembersInjector {
    public final javax.inject.Provider<TexturedTintProgram> tintProgramProvider;
    public final javax.inject.Provider<UbermenschProgram>   ubermenschProgramProvider;
    public final javax.inject.Provider<TexturedProgram>     texturedProgramProvider;

    public RacerWatchFace_MembersInjector(
            javax.inject.Provider<TexturedTintProgram> tintProgramProvider,
            javax.inject.Provider<UbermenschProgram> ubermenschProgramProvider,
            javax.inject.Provider<TexturedProgram> texturedProgramProvider
    ) {
        this.tintProgramProvider = tintProgramProvider;
        this.ubermenschProgramProvider = ubermenschProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
    }

    @Override
    public void injectMembers(Object object) {
        // Casting null succeeds in Java, so a null argument reaches the explicit check and is
        // rejected there.
        RacerWatchFace instance = (RacerWatchFace) object;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The tint provider is used twice, once through the base-class injector and once for this
        // class's texturedTintProgram field, each with its own get() call.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
        instance.ubermenschProgram = ubermenschProgramProvider.get();
        instance.texturedTintProgram = tintProgramProvider.get();
        instance.texturedProgram = texturedProgramProvider.get();
    }
}
