/*
 * Dagger members injector that fills a RacerProgressRenderer with its shader programs. It holds
 * four providers given at construction. The base renderer's injector sets the three programs the
 * base class uses, and then the two programs declared on the racer renderer are assigned directly.
 */
package app.watchface.racer;

import dagger.MembersInjector;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer_MembersInjector;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RadialProgressBarColorProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import javax.inject.Provider;

public final class RacerRendererInjector implements MembersInjector<RacerProgressRenderer> {
    public final Provider<TexturedTintProgram> texturedTintProgramProvider;
    public final Provider<ProgressBarTintProgram> progressBarTintProgramProvider;
    public final Provider<RangedValueProgram> rangedValueProgramProvider;
    public final Provider<RadialProgressBarColorProgram> radialProgramProvider;

    @Override
    public void injectMembers(RacerProgressRenderer instance) {
        // A null instance fails at once with an explicit message instead of at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseRangedValueRenderer_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);
            BaseRangedValueRenderer_MembersInjector.injectProgressBarTintProgram(instance, this.progressBarTintProgramProvider);
            BaseRangedValueRenderer_MembersInjector.injectRangedValueProgram(instance, this.rangedValueProgramProvider);
            // The subclass's textured-tint field gets its own provider.get() call, separate from
            // the base-class injection. Whether the two fields share one instance depends on the
            // provider's scope.
            instance.texturedTintProgram = this.texturedTintProgramProvider.get();
            // radialProgram is set only here, and the renderer's progress bar draws through it.
            instance.radialProgram = this.radialProgramProvider.get();
        }
    }

    public RacerRendererInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<ProgressBarTintProgram> progressBarTintProgramProvider, Provider<RangedValueProgram> rangedValueProgramProvider, Provider<RadialProgressBarColorProgram> radialProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.progressBarTintProgramProvider = progressBarTintProgramProvider;
        this.rangedValueProgramProvider = rangedValueProgramProvider;
        this.radialProgramProvider = radialProgramProvider;
    }
}
