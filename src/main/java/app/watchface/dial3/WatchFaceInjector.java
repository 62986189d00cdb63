/*
 * Dagger members injector that fills a DialWatchFace with shader programs from three providers:
 * the tint provider goes to GLWatchFace_MembersInjector, then each of the three program fields
 * gets one get() from its provider.
 */
package app.watchface.dial3;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchFaceInjector implements MembersInjector<DialWatchFace> {
    public final Provider<TexturedTintProgram> texturedTintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<UbermenschProgram> ubermenschProgramProvider;

    public WatchFaceInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TexturedProgram> texturedProgramProvider, Provider<UbermenschProgram> ubermenschProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.ubermenschProgramProvider = ubermenschProgramProvider;
    }

    @Override
    public void injectMembers(DialWatchFace instance) {
        // Throws before any provider is called, so no get() runs for a null instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
            instance.texturedProgram = texturedProgramProvider.get();
            // Whether this get() yields the same object that GLWatchFace_MembersInjector obtained
            // from the same provider depends on the provider's scope.
            instance.textureTintProgram = texturedTintProgramProvider.get();
            instance.normalBlendProgram = ubermenschProgramProvider.get();
        }
    }
}
