/*
 * Dagger members injector that gives a TacticalSportRenderer its two shader programs. The textured
 * tint program goes through the shared GLWatchFace injector helper, and the renderer's own program
 * field is filled from the second provider.
 */
package app.watchface.tacticalsport;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RendererMembersInjector implements MembersInjector {
    public final Provider<TexturedTintProgram> texturedTintProvider;
    public final Provider<UbermenschProgram> ubermenschProvider;

    public RendererMembersInjector(
            final Provider<TexturedTintProgram> texturedTintProvider,
            final Provider<UbermenschProgram> ubermenschProvider
    ) {
        this.texturedTintProvider = texturedTintProvider;
        this.ubermenschProvider = ubermenschProvider;
    }

    @Override
    public void injectMembers(Object object) {
        // The cast lets null through, so the explicit check below still catches it; an object of
        // another type fails here with ClassCastException.
        TacticalSportRenderer rendererActual = (TacticalSportRenderer)object;
        if (rendererActual == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            GLWatchFace_MembersInjector.injectTexturedTintProgram(rendererActual, this.texturedTintProvider);
            rendererActual.program = this.ubermenschProvider.get();
        }
    }
}
