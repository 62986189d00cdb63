/*
 * Implements Dagger's MembersInjector for DialWatchFace. The constructor stores eleven program
 * providers. injectMembers first hands the tint provider to GLWatchFace_MembersInjector, then sets
 * each public program field on the face from one provider's get(). Injection has to finish before
 * the face draws, because its drawing code calls these program fields without null checks.
 */
package app.watchface.dial;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DialFaceInjector implements MembersInjector<DialWatchFace> {
    /**
     * Eight of these fields share the type Provider<UbermenschProgram>, so the compiler cannot
     * catch two of them being swapped. Only the field name ties each provider to the matching
     * program field on the face.
     */
    public final Provider<TexturedTintProgram> tintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<UbermenschProgram> ubermenschTextureProvider;
    public final Provider<UbermenschProgram> ubermenschOutlineProvider;
    public final Provider<UbermenschProgram> ubermenschColorProvider;
    public final Provider<UbermenschProgram> ubermenschTripleColorProvider;
    public final Provider<UbermenschProgram> ubermenschReversePairProvider;
    public final Provider<UbermenschProgram> ubermenschDualColorProvider;
    public final Provider<UbermenschProgram> ubermenschSwapColorProvider;
    public final Provider<UbermenschProgram> ubermenschTriColorAltProvider;
    public final Provider<MultiplyBlendTextureAndOverlayBlendTextureProgram> multiplyBlendProvider;

    /**
     * Parameters arrive in a different order than the fields are declared: dual color comes fourth
     * and outline seventh. Callers must pass providers in this parameter order, because a mismatch
     * among the UbermenschProgram providers still compiles.
     */
    public DialFaceInjector(Provider<TexturedTintProgram> texturedTintProgram, Provider<TexturedProgram> texturedProgram, Provider<UbermenschProgram> ubermenschTexture, Provider<UbermenschProgram> ubermenschDualColor, Provider<UbermenschProgram> ubermenschColor, Provider<UbermenschProgram> ubermenschReversePair, Provider<UbermenschProgram> ubermenschOutline, Provider<UbermenschProgram> ubermenschTripleColor, Provider<UbermenschProgram> ubermenschSwapColor, Provider<UbermenschProgram> ubermenschTriColorAlt, Provider<MultiplyBlendTextureAndOverlayBlendTextureProgram> multiplyBlend) {
        this.tintProgramProvider = texturedTintProgram;
        this.texturedProgramProvider = texturedProgram;
        this.ubermenschTextureProvider = ubermenschTexture;
        this.ubermenschDualColorProvider = ubermenschDualColor;
        this.ubermenschColorProvider = ubermenschColor;
        this.ubermenschReversePairProvider = ubermenschReversePair;
        this.ubermenschOutlineProvider = ubermenschOutline;
        this.ubermenschTripleColorProvider = ubermenschTripleColor;
        this.ubermenschSwapColorProvider = ubermenschSwapColor;
        this.ubermenschTriColorAltProvider = ubermenschTriColorAlt;
        this.multiplyBlendProvider = multiplyBlend;
    }

    @Override
    public void injectMembers(DialWatchFace member) {
        // Fails fast with a NullPointerException rather than leaving the face with unset programs.
        if (member == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        GLWatchFace_MembersInjector.injectTexturedTintProgram(member, this.tintProgramProvider);
        // Each get() result is assigned as returned, so whether two faces share a program instance
        // depends on how each provider is scoped.
        member.texturedProgram = this.texturedProgramProvider.get();
        member.texturedTintProgram = this.tintProgramProvider.get();
        member.ubermenschTextureProgram = this.ubermenschTextureProvider.get();
        member.ubermenschDualColorProgram = this.ubermenschDualColorProvider.get();
        member.ubermenschColorProgram = this.ubermenschColorProvider.get();
        member.ubermenschReversePairProgram = this.ubermenschReversePairProvider.get();
        member.ubermenschOutlineProgram = this.ubermenschOutlineProvider.get();
        member.ubermenschTripleColorProgram = this.ubermenschTripleColorProvider.get();
        member.ubermenschSwapColorProgram = this.ubermenschSwapColorProvider.get();
        member.ubermenschTriColorAltProgram = this.ubermenschTriColorAltProvider.get();
        member.multiplyBlendProgram = this.multiplyBlendProvider.get();
    }
}
