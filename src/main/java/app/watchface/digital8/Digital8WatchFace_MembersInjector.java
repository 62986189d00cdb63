/*
 * Dagger members injector for Digital8WatchFace: injectMembers refuses a null face, then hands the
 * stored tint-program provider to the base GL face's injector.
 */
package app.watchface.digital8;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Digital8WatchFace needs only the base tint program; the wave program is built by the face itself.
 */
public final class Digital8WatchFace_MembersInjector implements MembersInjector<Digital8WatchFace> {
    public final Provider<TexturedTintProgram> tintProgramProvider;

    public Digital8WatchFace_MembersInjector(Provider<TexturedTintProgram> tintProgramProvider) {
        this.tintProgramProvider = tintProgramProvider;
    }

    @Override
    public void injectMembers(Digital8WatchFace instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is passed, so the base injector decides when an instance is taken
        // from it.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
    }
}
