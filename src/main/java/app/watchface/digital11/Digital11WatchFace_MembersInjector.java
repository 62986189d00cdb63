/*
 * Keeps three program providers fixed at construction; each injectMembers call takes a program
 * from each one and stores it on the given face, so the face's program fields stay null until this
 * runs.
 */
package app.watchface.digital11;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies the GL programs to Digital11WatchFace when injectMembers is called from surfaceCreated.
 */
public final class Digital11WatchFace_MembersInjector implements MembersInjector<Digital11WatchFace> {
    public final Provider<TexturedTintProgram> tintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<UbermenschProgram> normalBlendProgramProvider;

    /**
     * Providers are stored unchecked; a null textured or blend provider fails with a
     * NullPointerException only when injectMembers calls get().
     */
    public Digital11WatchFace_MembersInjector(Provider<TexturedTintProgram> tintProgramProvider,
                                              Provider<TexturedProgram> texturedProgramProvider,
                                              Provider<UbermenschProgram> normalBlendProgramProvider) {
        this.tintProgramProvider = tintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.normalBlendProgramProvider = normalBlendProgramProvider;
    }

    @Override
    public void injectMembers(Digital11WatchFace instance) {
        // Rejecting null first means no provider is asked for a program when no face can receive
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The tint program goes through the base-class injector; the other two are this face's
        // own fields.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
        // Both fields must be set before Digital11WatchFace.draw runs, since it draws with them
        // without a null check.
        instance.texturedProgram = texturedProgramProvider.get();
        instance.normalBlendProgram = normalBlendProgramProvider.get();
    }
}
