/*
 * Fills a RacerWatchFace's GL program fields from ten providers as a Dagger MembersInjector. The
 * constructor only stores the providers. Each injectMembers call first lets the base-class
 * injector set its tinted program from the tint provider, then calls get on every provider and
 * assigns each result to the matching public field. A fresh get call runs on every injection.
 */
package app.watchface.racer;

import dagger.MembersInjector;
import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import javax.inject.Provider;

public final class RacerWatchFaceInjector implements MembersInjector<RacerWatchFace> {
    public final Provider<TexturedTintProgram> tintProgramProvider;

    public final Provider<TexturedProgram> texturedProgramProvider;

    public final Provider<NormalBlendTextureAndMultiplyBlendTextureProgram>
            blendProgramProvider;

    public final Provider<NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram>
            twoTextureBlendProvider;

    public final Provider<UbermenschProgram> colorProgramProvider;

    public final Provider<UbermenschProgram> tripleColorProvider;

    public final Provider<UbermenschProgram> singleColorProvider;

    public final Provider<UbermenschProgram> accentProgramProvider;

    public final Provider<UbermenschProgram> pairProgramProvider;

    public final Provider<UbermenschProgram> dualColorProvider;

    /**
     * Argument order alone decides which field each provider feeds, because the six
     * UbermenschProgram providers share one type and the compiler cannot catch a swap.
     */
    public RacerWatchFaceInjector(
            Provider<TexturedTintProgram> tintProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<NormalBlendTextureAndMultiplyBlendTextureProgram> blendProgramProvider,
            Provider<NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram>
                    twoTextureBlendProvider,
            Provider<UbermenschProgram> colorProgramProvider,
            Provider<UbermenschProgram> tripleColorProvider,
            Provider<UbermenschProgram> singleColorProvider,
            Provider<UbermenschProgram> accentProgramProvider,
            Provider<UbermenschProgram> pairProgramProvider,
            Provider<UbermenschProgram> dualColorProvider) {

        this.tintProgramProvider = tintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.blendProgramProvider = blendProgramProvider;
        this.twoTextureBlendProvider = twoTextureBlendProvider;
        this.colorProgramProvider = colorProgramProvider;
        this.tripleColorProvider = tripleColorProvider;
        this.singleColorProvider = singleColorProvider;
        this.accentProgramProvider = accentProgramProvider;
        this.pairProgramProvider = pairProgramProvider;
        this.dualColorProvider = dualColorProvider;
    }

    @Override
    public void injectMembers(RacerWatchFace instance) {
        // A null target fails here before any provider is asked for a program.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The tint provider is read twice, here for the base class and below for
        // texturedTintProgram; whether both receive the same object depends on that provider's
        // scope.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);

        instance.texturedProgram = this.texturedProgramProvider.get();
        instance.texturedTintProgram = this.tintProgramProvider.get();
        instance.blendProgram = this.blendProgramProvider.get();
        instance.twoTextureBlendProgram = this.twoTextureBlendProvider.get();
        // These six fields each back one shader-type case in drawElement, so a provider mix-up
        // shows up as the wrong blend on screen rather than an error.
        instance.colorProgram = this.colorProgramProvider.get();
        instance.tripleColorProgram = this.tripleColorProvider.get();
        instance.singleColorProgram = this.singleColorProvider.get();
        instance.accentProgram = this.accentProgramProvider.get();
        instance.pairProgram = this.pairProgramProvider.get();
        instance.dualColorProgram = this.dualColorProvider.get();
    }
}
