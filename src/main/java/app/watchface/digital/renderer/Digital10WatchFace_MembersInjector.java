/*
 * Dagger members injector that fills the three shader programs a Digital10WatchFace draws with.
 * injectMembers rejects a null target, hands the tint program to the base class's injector, and
 * then sets normalBlendProgram from the Ubermensch provider and texturedProgram from the textured
 * provider.
 */
package app.watchface.digital.renderer;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Digital10WatchFace_MembersInjector implements MembersInjector<Digital10WatchFace> {
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<TexturedTintProgram> tintProgramProvider;
    public final Provider<UbermenschProgram> ubermenschProgramProvider;

    /**
     * Parameters arrive in the order tint, ubermensch, textured, which differs from the field
     * order, so callers must pass the providers in this order.
     */
    public Digital10WatchFace_MembersInjector(Provider<TexturedTintProgram> tintProgramProvider2,
                                             Provider<UbermenschProgram> ubermenschProgramProvider2,
                                             Provider<TexturedProgram> texturedProgramProvider2) {
        this.tintProgramProvider = tintProgramProvider2;
        this.ubermenschProgramProvider = ubermenschProgramProvider2;
        this.texturedProgramProvider = texturedProgramProvider2;
    }

    @Override
    public void injectMembers(Digital10WatchFace instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.tintProgramProvider);
        // Each injection calls get() again, so whether the instance is shared depends on the
        // provider's scope.
        instance.normalBlendProgram = this.ubermenschProgramProvider.get();
        instance.texturedProgram = this.texturedProgramProvider.get();
    }
}
