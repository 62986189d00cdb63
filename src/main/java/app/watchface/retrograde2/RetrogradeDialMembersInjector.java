/*
 * Dagger members injector for RetrogradeDialWatchFace that fills its public GL program fields from
 * nine providers. The constructor only stores the providers, and nothing is resolved until
 * injectMembers runs. Then the texturedTintProgram provider first goes to the base-class injector,
 * and each field is set from one get() call on its own provider. Several providers share the
 * UbermenschProgram type, so whether those fields end up holding distinct objects depends on the
 * bindings behind each provider.
 */
package app.watchface.retrograde2;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Each field is assigned in injectMembers, and those GL programs stay null on the watch face until
 * that call.
 */
public final class RetrogradeDialMembersInjector implements MembersInjector<RetrogradeDialWatchFace> {
    public final Provider<TexturedTintProgram> texturedTintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<UbermenschProgram> singleLayerProgramProvider;
    public final Provider<UbermenschProgram> twoLayerProgramProvider;
    public final Provider<UbermenschProgram> faceProgramProvider;
    public final Provider<UbermenschProgram> dualToneProgramProvider;
    public final Provider<UbermenschProgram> firstLayerProgramProvider;
    public final Provider<UbermenschProgram> tripleLayerProgramProvider;
    public final Provider<ColorOverlayWithMultiplyBlendTextureProgram> colorOverlayProgramProvider;

    public RetrogradeDialMembersInjector(
            Provider<TexturedTintProgram> texturedTintProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<UbermenschProgram> singleLayerProgramProvider,
            Provider<UbermenschProgram> twoLayerProgramProvider,
            Provider<UbermenschProgram> faceProgramProvider,
            Provider<UbermenschProgram> dualToneProgramProvider,
            Provider<UbermenschProgram> firstLayerProgramProvider,
            Provider<UbermenschProgram> tripleLayerProgramProvider,
            Provider<ColorOverlayWithMultiplyBlendTextureProgram> colorOverlayProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.singleLayerProgramProvider = singleLayerProgramProvider;
        this.twoLayerProgramProvider = twoLayerProgramProvider;
        this.faceProgramProvider = faceProgramProvider;
        this.dualToneProgramProvider = dualToneProgramProvider;
        this.firstLayerProgramProvider = firstLayerProgramProvider;
        this.tripleLayerProgramProvider = tripleLayerProgramProvider;
        this.colorOverlayProgramProvider = colorOverlayProgramProvider;
    }

    @Override
    public void injectMembers(RetrogradeDialWatchFace instance) {
        // A null target fails at once, before any provider is touched, so no provider's get() runs
        // for a bad call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base GLWatchFace members are injected through their own generated helper, using the
        // same tint provider that feeds this class's field below.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
        instance.texturedProgram = texturedProgramProvider.get();
        instance.texturedTintProgram = texturedTintProgramProvider.get();
        // These five UbermenschProgram fields come from separate providers. drawElement chooses
        // among them by shader type, so each provider must supply the program variant that its
        // field name stands for.
        instance.singleLayerProgram = singleLayerProgramProvider.get();
        instance.twoLayerProgram = twoLayerProgramProvider.get();
        instance.faceProgram = faceProgramProvider.get();
        instance.dualToneProgram = dualToneProgramProvider.get();
        instance.firstLayerProgram = firstLayerProgramProvider.get();
        instance.tripleLayerProgram = tripleLayerProgramProvider.get();
        instance.colorOverlayProgram = colorOverlayProgramProvider.get();
    }

}
