/*
 * Dagger members injector that fills a DigitalDial's textured-tint program from one provider:
 * first through the shared GLWatchFace injector, then by a second get() stored in texturedProgram.
 */
package app.watchface.dial.digital;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TexturedTintInjector implements MembersInjector<DigitalDial> {
    public final Provider<TexturedTintProgram> texturedTintProvider;

    @Override
    public void injectMembers(DigitalDial digitalDial) {
        if (digitalDial != null) {
            GLWatchFace_MembersInjector.injectTexturedTintProgram(digitalDial, this.texturedTintProvider);
            digitalDial.texturedProgram = this.texturedTintProvider.get();
            return;
        }
        // A null dial is rejected with NullPointerException before any field is touched.
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public TexturedTintInjector(Provider<TexturedTintProgram> provider) {
        this.texturedTintProvider = provider;
    }
}
