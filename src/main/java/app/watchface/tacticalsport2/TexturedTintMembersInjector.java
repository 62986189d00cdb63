/*
 * Dagger members injector for TacticalSportFace. injectMembers first lets
 * GLWatchFace_MembersInjector inject from the provider, then sets the face's own
 * texturedTintProgram from a separate provider.get() call.
 */
package app.watchface.tacticalsport2;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TexturedTintMembersInjector implements MembersInjector<TacticalSportFace> {
    public final Provider<TexturedTintProgram> provider;

    public TexturedTintMembersInjector(Provider<TexturedTintProgram> provider) {
        this.provider = provider;
    }

    @Override
    public void injectMembers(TacticalSportFace face) {
        // A null face throws NullPointerException before the provider is used.
        if (face != null) {
            GLWatchFace_MembersInjector.injectTexturedTintProgram(face, this.provider);
            face.texturedTintProgram = this.provider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
