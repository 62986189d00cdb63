package app.watchface.config;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Copies the shader programs from their providers into a RacerWatchFace; it is called from
 * surfaceCreated() before any draw.
 */
public final class RacerWatchFace_MembersInjector implements c.b_2 {
    public final d.a.a_2<TexturedTintProgram> tintProgramProvider;
    public final d.a.a_2<UbermenschProgram>   ubermenschProgramProvider;
    public final d.a.a_2<TexturedProgram>     texturedProgramProvider;

    public RacerWatchFace_MembersInjector(
            d.a.a_2<TexturedTintProgram> tintProgramProvider,
            d.a.a_2<UbermenschProgram> ubermenschProgramProvider,
            d.a.a_2<TexturedProgram> texturedProgramProvider
    ) {
        this.tintProgramProvider = tintProgramProvider;
        this.ubermenschProgramProvider = ubermenschProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
    }

    @Override
    public void injectMembers(Object object) {
        RacerWatchFace instance = (RacerWatchFace) object;
        // The cast happens before this check, so any non-null object of the wrong type throws
        // ClassCastException instead.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The tint program is injected through the base class injector and then also assigned to
        // this class's own field, so the tint provider is called twice.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
        instance.ubermenschProgram = ubermenschProgramProvider.get();
        instance.texturedTintProgram = tintProgramProvider.get();
        instance.texturedProgram = texturedProgramProvider.get();
    }
}
