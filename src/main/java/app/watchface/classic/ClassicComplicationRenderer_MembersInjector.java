/*
 * Fills in the shader programs that a ClassicComplicationRenderer needs, under Dagger's
 * MembersInjector contract. It holds six javax.inject providers. injectMembers passes the first
 * three to the base class's injector, then sets this class's texturedTintProgram and
 * ubermenschProgram from their providers.
 */
package app.watchface.classic;

import com.solrerio.common.complication.renderer.BaseRangedValueRenderer_MembersInjector;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Implements the raw MembersInjector type, so injectMembers takes Object and casts it.
 */
public final class ClassicComplicationRenderer_MembersInjector implements MembersInjector {

    public final Provider<TexturedTintProgram> texturedTintProgramProvider;
    public final Provider<ProgressBarTintProgram> progressBarTintProgramProvider;
    public final Provider<RangedValueProgram> rangedValueProgramProvider;
    public final Provider<UbermenschProgram> ubermenschProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<UbermenschProgram> ubermenschProgramProvider2;

    /**
     * Callers must pass providers in this parameter order, where the TexturedProgram provider
     * comes before the first UbermenschProgram one; this differs from the field order.
     */
    public ClassicComplicationRenderer_MembersInjector(
            Provider<TexturedTintProgram> texturedTintProgramProvider,
            Provider<ProgressBarTintProgram> progressBarTintProgramProvider,
            Provider<RangedValueProgram> rangedValueProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<UbermenschProgram> ubermenschProgramProvider,
            Provider<UbermenschProgram> ubermenschProgramProvider2) {

        this.texturedTintProgramProvider = texturedTintProgramProvider;

        this.progressBarTintProgramProvider = progressBarTintProgramProvider;

        this.rangedValueProgramProvider = rangedValueProgramProvider;

        this.ubermenschProgramProvider = ubermenschProgramProvider;

        this.texturedProgramProvider = texturedProgramProvider;

        this.ubermenschProgramProvider2 = ubermenschProgramProvider2;
    }

    @Override
    public void injectMembers(Object obj) {
        // A non-renderer argument fails here with ClassCastException; a null passes the cast and
        // reaches the check below.
        ClassicComplicationRenderer instance = (ClassicComplicationRenderer) obj;

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The base-class fields come first; texturedTintProgramProvider is read again for the
        // subclass field, and whether both get calls return the same object depends on how that
        // provider is scoped.
        BaseRangedValueRenderer_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
        BaseRangedValueRenderer_MembersInjector.injectProgressBarTintProgram(instance, progressBarTintProgramProvider);
        BaseRangedValueRenderer_MembersInjector.injectRangedValueProgram(instance, rangedValueProgramProvider);
        instance.texturedTintProgram = texturedTintProgramProvider.get();
        TexturedProgram texturedProgram = texturedProgramProvider.get();
        instance.ubermenschProgram = ubermenschProgramProvider.get();
        UbermenschProgram ubermenschProgram2 = ubermenschProgramProvider2.get();
    }
}
