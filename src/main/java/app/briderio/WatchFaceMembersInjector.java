/*
 * Supplies the four GL programs that BriderioWatchFace draws with. It holds one provider per field
 * and asks each provider for a value only when injectMembers runs, so this must happen before draw
 * or drawScene use those fields.
 */
package app.briderio;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

//injects the GL programs into the watch face
public final class WatchFaceMembersInjector implements MembersInjector<BriderioWatchFace> {
    public final Provider<TexturedTintProgram> texturedTintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    /**
     * Dial and hand programs share a type but come from separate providers: drawScene tints the
     * plate, index and seconds track through dialProgram, and the second hand through handProgram.
     */
    public final Provider<UbermenschProgram> dialUbermenschProvider;
    public final Provider<UbermenschProgram> handUbermenschProvider;

    @Override
    public void injectMembers(BriderioWatchFace instance) {
        // Fails before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
        instance. texturedProgram = texturedProgramProvider.get();
        instance.texturedTintProgram = texturedTintProgramProvider.get();
        instance.dialProgram = dialUbermenschProvider.get();
        instance.handProgram = handUbermenschProvider.get();
    }

    /**
     * Only stores the providers, so each injectMembers call queries them again.
     */
    public WatchFaceMembersInjector (
            Provider<TexturedTintProgram> texturedTintProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<UbermenschProgram> dialUbermenschProvider,
            Provider<UbermenschProgram> handUbermenschProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.dialUbermenschProvider = dialUbermenschProvider;
        this.handUbermenschProvider = handUbermenschProvider;
    }
}
