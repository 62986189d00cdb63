/*
 * Builds, in one constructor, a set of lazily created, cached shader-program providers and a set
 * of Dagger members injectors for watch face and renderer classes, each injector built from some
 * of those providers. Each program provider is a factory's shared INSTANCE wrapped by
 * DoubleCheck.provider, so the first get() runs the factory and every later get() on that provider
 * returns the same program object. Injectors receive the provider objects themselves, so injectors
 * given the same provider draw on one program instance. Field assignment order matters: each
 * provider is stored before the first injector that takes it is constructed.
 */
package engine.program.component;

import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBlendAndMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBlendAndOverlayBlendAndMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorOverlayBlendAndColorBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideEnvironmentNormalAlphaMapProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideHardLightBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideHardLightBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideMultiplyBlendTextureAndNormalBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideMultiplyBlendTextureAndOverlayBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendAndColorBlendAndMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendAndColorBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendAndMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendTextureAndMultiplyBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideOverlayBlendTextureAndMultiplyBlendTextureProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideProgressBarTintProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideRadialProgressBarColorProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideRadialProgressBarProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideRangedValueProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideSoftLightBlendAndMultiplyBlendFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedTintProgramFactory;
import com.solrerio.engine.programs.ColorOverlayBlendAndColorBlendTextureProgram;
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndNormalBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;
import com.solrerio.engine.programs.OverlayBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RadialProgressBarColorProgram;
import com.solrerio.engine.programs.RadialProgressBarProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Holds one cached provider per engine shader program and the members injectors
 * that hand those programs to the watch face renderers.
 */
public final class ProgramComponent implements ProgramProvider
{
    /**
     * Passed to every members injector in this component, and the only provider that some of them
     * receive: baseRenderer, simpleRendererM, tintRendererQ, tintRendererHa and tintRendererMa.
     */
    public Provider<TexturedTintProgram> texturedTintProgram;
    /**
     * Injector fields hold the injector built in the constructor, and that injector keeps the
     * provider references it was given. Reassigning a provider field on this component after
     * construction therefore does not change what an existing injector hands out.
     */
    public MembersInjector<app.watchface.WatchFaceBase> baseRenderer;
    public Provider<TexturedProgram>     texturedProgram;
    /**
     * Many fields share the type Provider<UbermenschProgram> but come from different factories, so
     * each yields its own program object. Injector constructors tell them apart only by argument
     * position, not by type.
     */
    public Provider<UbermenschProgram>   normalBlendProgram;
    public Provider<UbermenschProgram>   multiplyBlendProgram;
    public Provider<UbermenschProgram>   colorBlendAndMultiplyBlendProgram;
    /**
     * Built from the same five providers, in the same order, as blendRendererH and
     * normalMapRenderer, so these three injectors draw on the same cached program instances.
     */
    public MembersInjector<app.watchface.briderio.BriderioWatchFace>
            blendRendererG;
    public MembersInjector<app.style.amber2.DialWatchFace> blendRendererH;
    /**
     * Passed only to radialProgressBarRenderer. Through DoubleCheck, its program is created only
     * when get() is first called on this provider.
     */
    public Provider<RadialProgressBarProgram> radialProgressBarProgram;
    public MembersInjector<bear.watchface.style.BearWatchFace>
            radialProgressBarRenderer;
    /**
     * These three UbermenschProgram providers are first needed by blendRendererN, and the
     * constructor assigns them just before building that injector.
     */
    public Provider<UbermenschProgram> overlayBlendAndMultiplyBlendProgram;
    public Provider<UbermenschProgram> colorBlendProgram;
    public Provider<UbermenschProgram> colorBlendAndOverlayBlendAndMultiplyBlendProgram;
    public MembersInjector<app.watchface.classic3.Classic3WatchFace> blendRendererN;
    public MembersInjector<app.watchface.classic.ClassicWatchFace>  blendRendererO;
    /**
     * Has its own program type, unlike hardLightBlendProgram below. That one is another
     * UbermenschProgram and is also passed to tintRendererIa, so the Classic5 injector and the
     * watch-hands injector share its instance.
     */
    public Provider<HardLightBlendTextureProgram> hardLightBlendTextureProgram;
    public Provider<UbermenschProgram>            hardLightBlendProgram;
    public MembersInjector<app.watchface.classic5.Classic5WatchFace> hardLightRenderer;
    /**
     * Taken by blendRendererV and twoTextureRenderer, so the faces behind both injectors share one
     * instance of this program.
     */
    public Provider<NormalBlendTextureAndMultiplyBlendTextureProgram>
            normalBlendTextureAndMultiplyBlendTextureProgram;
    public Provider<OverlayBlendTextureAndMultiplyBlendTextureProgram>
            overlayBlendTextureAndMultiplyBlendTextureProgram;
    public Provider<UbermenschProgram> normalBlendAndMultiplyBlendProgram;
    public MembersInjector<app.style.classic.ClassicDialWatchFace> blendRendererV;
    /**
     * Shared by environmentRenderer and environmentRendererU. Both injectors receive it as their
     * last argument, after the same four other providers.
     */
    public Provider<EnvironmentNormalAlphaMapProgram>
            environmentNormalAlphaMapProgram;
    public MembersInjector<app.watchface.eacny.EaCnyWatchFace> environmentRenderer;
    public MembersInjector<app.watchface.digital.EagleDigitalDial>
            normalMapRenderer;
    public MembersInjector<app.dorrovo.EaDigitalDialFace> colorBlendRenderer;
    public Provider<UbermenschProgram> normalBlendAndColorBlendAndMultiplyBlendProgram;
    /**
     * Given to multiplyOverlayRenderer alone, as its ninth argument.
     */
    public Provider<UbermenschProgram> normalBlendAndColorBlendProgram;
    public Provider<MultiplyBlendTextureAndOverlayBlendTextureProgram>
            multiplyBlendTextureAndOverlayBlendTextureProgram;
    public MembersInjector<app.watchface.dial.DialWatchFace> multiplyOverlayRenderer;
    /**
     * This provider and normalBlendTextureProgram are passed only to blendRendererH2, the injector
     * with the longest argument list here.
     */
    public Provider<UbermenschProgram> softLightBlendAndMultiplyBlendProgram;
    public Provider<MultiplyBlendTextureAndNormalBlendTextureProgram>
            multiplyBlendTextureAndNormalBlendTextureProgram;
    public Provider<NormalBlendTextureProgram> normalBlendTextureProgram;
    public MembersInjector<app.watchface.dial2.DigitalDialFace>
            blendRendererH2;
    public Provider<ColorOverlayBlendAndColorBlendTextureProgram>
            colorOverlayBlendAndColorBlendTextureProgram;
    public MembersInjector<app.watchface.digital2.DigitalWatchFace>
            colorOverlayRenderer;
    public MembersInjector<app.watchface.digital6.Digital6WatchFace>
            colorBlendRendererK;
    public MembersInjector<app.watchface.digital7.HeartRateWatchFace>
            overlayRendererL;
    public MembersInjector<app.watchface.digital8.Digital8WatchFace>
            simpleRendererM;
    public MembersInjector<digital9.Digital9WatchFace>
            texturedRendererN;
    public MembersInjector<app.watchface.digital.renderer.Digital10WatchFace>
            texturedRendererO;
    public MembersInjector<app.watchface.digital11.Digital11WatchFace>
            texturedRendererP;
    public MembersInjector<app.watchface.dial.digital.DigitalDial>
            tintRendererQ;
    public MembersInjector<app.briderio.BriderioWatchFace>
            briderioRenderer;
    public MembersInjector<app.watchface.briderio2.BriderioWatchFace>
            texturedRendererS;
    public MembersInjector<app.emoticon.EmoticonWatchFace>
            texturedRendererT;
    public MembersInjector<app.braveria.style.MechanicalWatchFace>
            environmentRendererU;
    public MembersInjector<app.watchface.dial3.DialWatchFace>
            texturedRendererV;
    public MembersInjector<app.watchface.eapilot.EaPilotDial>
            texturedRendererW;
    public MembersInjector<app.watchface.config.RacerWatchFace>
            texturedRendererX;
    public MembersInjector<app.watchface.retrograde.RetrogradeWatchFace>
            texturedRendererY;
    /**
     * Passed only to colorOverlayMultiplyRenderer, as its last argument.
     */
    public Provider<ColorOverlayWithMultiplyBlendTextureProgram>
            colorOverlayWithMultiplyBlendTextureProgram;
    public MembersInjector<app.watchface.retrograde2.RetrogradeDialWatchFace>
            colorOverlayMultiplyRenderer;
    public Provider<NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram>
            normalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;
    public MembersInjector<app.watchface.racer.RacerWatchFace>
            twoTextureRenderer;
    /**
     * This provider and rangedValueProgram are passed together, in that order and right after
     * texturedTintProgram, to progressBarRendererFa, progressBarRendererGa and
     * radialColorRendererKa.
     */
    public Provider<ProgressBarTintProgram>
            progressBarTintProgram;
    public Provider<RangedValueProgram>
            rangedValueProgram;
    public MembersInjector<app.watchface.classic3.Classic3RangedRenderer>
            progressBarRendererFa;
    public MembersInjector<app.watchface.classic.ClassicComplicationRenderer>
            progressBarRendererGa;
    public MembersInjector<app.style.DialShadowSetup>
            tintRendererHa;
    public MembersInjector<app.style.WatchHandsRenderer>
            tintRendererIa;
    /**
     * Passed only to radialColorRendererKa, after the progress-bar and ranged-value providers.
     */
    public Provider<RadialProgressBarColorProgram>
            radialProgressBarColorProgram;
    public MembersInjector<app.watchface.racer.RacerProgressRenderer>
            radialColorRendererKa;
    public MembersInjector<app.watchface.tacticalsport.TacticalSportRenderer>
            tintRendererLa;
    public MembersInjector<app.watchface.tacticalsport2.TacticalSportFace>
            tintRendererMa;

    /**
     * Neither builder nor marker is read; the constructor only wires fields. The provider
     * assignments create no program, because DoubleCheck.provider wraps a factory without calling
     * it. Example: if the injectors behind blendRendererG and blendRendererH both call get() on
     * normalBlendProgram, the first call runs the factory and the second returns that same object.
     */
    public ProgramComponent(Builder builder, AccessMarker marker)
    {

        // Assigned first because baseRenderer, on the next statement, and every later injector
        // take this provider. Reading the field before this assignment would pass null into the
        // injector.
        this.texturedTintProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideTexturedTintProgramFactory.INSTANCE);
        // Takes only the textured-tint provider.
        this.baseRenderer = new app.watchface.WatchFaceMembersInjector(
                texturedTintProgram);
        // The four providers assigned from here down complete the set that blendRendererG and
        // blendRendererH consume, so they must be stored before those injectors are constructed.
        this.texturedProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideTexturedProgramFactory.INSTANCE);
        this.normalBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendProgramFactory.INSTANCE);
        this.multiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideMultiplyBlendProgramFactory.INSTANCE);
        this.colorBlendAndMultiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideColorBlendAndMultiplyBlendProgramFactory.INSTANCE);
        // Argument order here is tint, textured, normal blend, multiply blend, then
        // color-and-multiply blend. Later injectors take overlapping providers in different
        // orders.
        this.blendRendererG = new app.watchface.briderio.BriderioWatchFace_MembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram);
        this.blendRendererH = new app.style.amber2.DialMembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram);
        // Assigned immediately before its only consumer, radialProgressBarRenderer.
        this.radialProgressBarProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideRadialProgressBarProgramFactory.INSTANCE);
        this.radialProgressBarRenderer = new bear.watchface.style.BearWatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                radialProgressBarProgram);
        // These three providers are stored before blendRendererN, the first injector that takes
        // them.
        this.overlayBlendAndMultiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideOverlayBlendAndMultiplyBlendProgramFactory.INSTANCE);
        this.colorBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideColorBlendProgramFactory.INSTANCE);
        this.colorBlendAndOverlayBlendAndMultiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideColorBlendAndOverlayBlendAndMultiplyBlendProgramFactory.INSTANCE);
        // The order differs from blendRendererG: multiplyBlendProgram is second and
        // normalBlendProgram fourth. Six of the seven arguments share the type
        // Provider<UbermenschProgram>, so the type does not show which program lands in which
        // position; this order decides it.
        this.blendRendererN = new app.watchface.classic3.Classic3WatchFaceMembersInjector(
                texturedTintProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram,
                normalBlendProgram,
                overlayBlendAndMultiplyBlendProgram,
                colorBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram);
        // Takes five providers, with normalBlendProgram last and no color-and-multiply provider.
        this.blendRendererO = new app.watchface.classic.WatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                multiplyBlendProgram,
                colorBlendProgram,
                normalBlendProgram);
        // Both hard-light providers must exist before hardLightRenderer on the following
        // statements. hardLightBlendProgram is reused later by tintRendererIa.
        this.hardLightBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideHardLightBlendTextureProgramFactory.INSTANCE);
        this.hardLightBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideHardLightBlendProgramFactory.INSTANCE);
        // Mixes the two hard-light providers with the shared tint, textured and multiply
        // providers.
        this.hardLightRenderer = new app.watchface.classic5.Classic5Injector(
                texturedTintProgram,
                texturedProgram,
                hardLightBlendTextureProgram,
                hardLightBlendProgram,
                multiplyBlendProgram);
        // These three providers are stored before blendRendererV, the first injector that takes
        // them.
        this.normalBlendTextureAndMultiplyBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendTextureAndMultiplyBlendTextureProgramFactory.INSTANCE);
        this.overlayBlendTextureAndMultiplyBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideOverlayBlendTextureAndMultiplyBlendTextureProgramFactory.INSTANCE);
        this.normalBlendAndMultiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendAndMultiplyBlendProgramFactory.INSTANCE);
        // Takes ten providers. twoTextureRenderer later takes the same ten in the same order,
        // except that position four there is the two-texture provider instead of
        // overlayBlendTextureAndMultiplyBlendTextureProgram.
        this.blendRendererV = new app.style.classic.ClassicDialMembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendTextureAndMultiplyBlendTextureProgram,
                overlayBlendTextureAndMultiplyBlendTextureProgram,
                colorBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                multiplyBlendProgram,
                normalBlendProgram,
                normalBlendAndMultiplyBlendProgram,
                overlayBlendAndMultiplyBlendProgram);
        // Stored before environmentRenderer and reused unchanged by environmentRendererU, so both
        // injectors share one instance of this program.
        this.environmentNormalAlphaMapProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideEnvironmentNormalAlphaMapProgramFactory.INSTANCE);
        // Uses the same five providers, in the same order, as environmentRendererU.
        this.environmentRenderer = new app.watchface.eacny.EaCnyWatchFace_MembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                environmentNormalAlphaMapProgram);
        // Identical argument list to blendRendererG and blendRendererH.
        this.normalMapRenderer = new app.watchface.digital.EagleDialMembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram);
        // Takes eight providers. The three combined-blend providers it uses are already assigned
        // earlier in the constructor.
        this.colorBlendRenderer = new app.dorrovo.DialFaceMembersInjector(
                texturedTintProgram,
                texturedProgram,
                colorBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                overlayBlendAndMultiplyBlendProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram);
        // These three providers are stored just before multiplyOverlayRenderer.
        // normalBlendAndColorBlendProgram has no other consumer.
        this.normalBlendAndColorBlendAndMultiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendAndColorBlendAndMultiplyBlendProgramFactory.INSTANCE);
        this.normalBlendAndColorBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendAndColorBlendProgramFactory.INSTANCE);
        this.multiplyBlendTextureAndOverlayBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideMultiplyBlendTextureAndOverlayBlendTextureProgramFactory.INSTANCE);
        // Takes eleven providers. Its first seven arguments match the first seven of
        // colorOverlayMultiplyRenderer, and its last, the multiply-texture-and-overlay-texture
        // provider, is also given to blendRendererH2.
        this.multiplyOverlayRenderer = new app.watchface.dial.DialFaceInjector(
                texturedTintProgram,
                texturedProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram,
                normalBlendProgram,
                overlayBlendAndMultiplyBlendProgram,
                colorBlendProgram,
                normalBlendAndColorBlendAndMultiplyBlendProgram,
                normalBlendAndColorBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                multiplyBlendTextureAndOverlayBlendTextureProgram);
        // These three providers are stored immediately before blendRendererH2, their only consumer
        // besides the overlay provider shared with multiplyOverlayRenderer.
        this.softLightBlendAndMultiplyBlendProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideSoftLightBlendAndMultiplyBlendFactory.INSTANCE);
        this.multiplyBlendTextureAndNormalBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideMultiplyBlendTextureAndNormalBlendTextureProgramFactory.INSTANCE);
        this.normalBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendTextureProgramFactory.INSTANCE);
        // Takes twelve providers, the longest argument list in this component. Ten of them are
        // Provider<UbermenschProgram> or multi-texture providers, so their position is the only
        // thing tying each program to its role.
        this.blendRendererH2 = new app.watchface.dial2.DialFaceInjector(
                texturedTintProgram,
                texturedProgram,
                multiplyBlendProgram,
                normalBlendProgram,
                colorBlendProgram,
                overlayBlendAndMultiplyBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram,
                softLightBlendAndMultiplyBlendProgram,
                multiplyBlendTextureAndOverlayBlendTextureProgram,
                multiplyBlendTextureAndNormalBlendTextureProgram,
                normalBlendTextureProgram);
        // Stored just before colorOverlayRenderer, its only consumer.
        this.colorOverlayBlendAndColorBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideColorOverlayBlendAndColorBlendTextureProgramFactory.INSTANCE);
        // Takes nine providers, ending with the color-overlay-and-color-blend texture provider.
        this.colorOverlayRenderer = new app.watchface.digital2.DigitalWatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                colorBlendProgram,
                multiplyBlendProgram,
                normalBlendProgram,
                overlayBlendAndMultiplyBlendProgram,
                normalBlendAndColorBlendAndMultiplyBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                colorOverlayBlendAndColorBlendTextureProgram);
        // Takes eight providers, reusing the normal, color and multiply combination assigned for
        // multiplyOverlayRenderer.
        this.colorBlendRendererK = new app.watchface.digital6.Digital6WatchFace_MembersInjector(
                texturedTintProgram,
                texturedProgram,
                colorBlendProgram,
                colorBlendAndMultiplyBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                normalBlendProgram,
                normalBlendAndColorBlendAndMultiplyBlendProgram,
                overlayBlendAndMultiplyBlendProgram);
        // Tint, textured, then normal blend. The same three in this order go to texturedRendererP,
        // texturedRendererV and texturedRendererW.
        this.overlayRendererL = new app.watchface.digital7.HeartRateWatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram);
        // Receives only the textured-tint provider.
        this.simpleRendererM = new app.watchface.digital8.Digital8WatchFace_MembersInjector(
                texturedTintProgram);
        // Receives the tint and textured providers and no blend program.
        this.texturedRendererN = new digital9.Digital9MembersInjector(
                texturedTintProgram,
                texturedProgram);
        // normalBlendProgram comes before texturedProgram here, the reverse of texturedRendererP,
        // although both injectors take the same three providers.
        this.texturedRendererO = new app.watchface.digital.renderer.Digital10WatchFace_MembersInjector(
                texturedTintProgram,
                normalBlendProgram,
                texturedProgram);
        // Same three providers and order as overlayRendererL.
        this.texturedRendererP = new app.watchface.digital11.Digital11WatchFace_MembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram);
        // Receives only the textured-tint provider.
        this.tintRendererQ = new app.watchface.dial.digital.TexturedTintInjector(
                texturedTintProgram);
        // Tint, textured, normal blend, multiply blend; texturedRendererS takes the same four with
        // texturedProgram moved last.
        this.briderioRenderer = new app.briderio.WatchFaceMembersInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram,
                multiplyBlendProgram);
        // texturedProgram is passed last here, after the normal and multiply providers.
        this.texturedRendererS = new app.watchface.briderio2.EmoticonFullInjector(
                texturedTintProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                texturedProgram);
        // Receives only the tint and textured providers.
        this.texturedRendererT = new app.emoticon.EmoticonFaceInjector(
                texturedTintProgram,
                texturedProgram);
        // Shares all five providers, including the environment program, with environmentRenderer.
        this.environmentRendererU = new app.braveria.style.MechanicalWatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram,
                multiplyBlendProgram,
                environmentNormalAlphaMapProgram);
        // Same three providers and order as texturedRendererW and overlayRendererL.
        this.texturedRendererV = new app.watchface.dial3.WatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram);
        this.texturedRendererW = new app.watchface.eapilot.EaPilotDialInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendProgram);
        // Tint, multiply blend, then textured. texturedRendererY takes the same three in the same
        // order.
        this.texturedRendererX = new app.watchface.config.RacerWatchFace_MembersInjector(
                texturedTintProgram,
                multiplyBlendProgram,
                texturedProgram);
        this.texturedRendererY = new app.watchface.retrograde.RetrogradeWatchFaceMembersInjector(
                texturedTintProgram,
                multiplyBlendProgram,
                texturedProgram);
        // Stored immediately before colorOverlayMultiplyRenderer, its only consumer.
        this.colorOverlayWithMultiplyBlendTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideColorOverlayWithMultiplyBlendTextureProgramFactory.INSTANCE);
        // The first seven arguments match multiplyOverlayRenderer. The eighth is the
        // color-overlay-multiply combination, and the ninth is the provider assigned just above.
        this.colorOverlayMultiplyRenderer = new app.watchface.retrograde2.RetrogradeDialMembersInjector(
                texturedTintProgram,
                texturedProgram,
                multiplyBlendProgram,
                colorBlendAndMultiplyBlendProgram,
                normalBlendProgram,
                overlayBlendAndMultiplyBlendProgram,
                colorBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                colorOverlayWithMultiplyBlendTextureProgram);
        // Stored just before twoTextureRenderer, its only consumer.
        this.normalBlendTwoTextureAndMultiplyBlendTwoTextureProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgramFactory.INSTANCE);
        // Reuses normalBlendTextureAndMultiplyBlendTextureProgram from blendRendererV. Its
        // argument list mirrors that injector's, so the two faces share the same instances for
        // nine of the ten positions.
        this.twoTextureRenderer = new app.watchface.racer.RacerWatchFaceInjector(
                texturedTintProgram,
                texturedProgram,
                normalBlendTextureAndMultiplyBlendTextureProgram,
                normalBlendTwoTextureAndMultiplyBlendTwoTextureProgram,
                colorBlendProgram,
                colorBlendAndOverlayBlendAndMultiplyBlendProgram,
                multiplyBlendProgram,
                normalBlendProgram,
                normalBlendAndMultiplyBlendProgram,
                overlayBlendAndMultiplyBlendProgram);
        // The progress-bar tint and ranged-value providers are assigned together, before the first
        // injector that needs them, progressBarRendererFa.
        this.progressBarTintProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideProgressBarTintProgramFactory.INSTANCE);
        this.rangedValueProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideRangedValueProgramFactory.INSTANCE);
        // Takes the textured-tint, progress-bar and ranged-value providers first, then the
        // multiply and color blend providers.
        this.progressBarRendererFa = new app.watchface.classic3.Classic3RendererInjector(
                texturedTintProgram,
                progressBarTintProgram,
                rangedValueProgram,
                multiplyBlendProgram,
                colorBlendProgram);
        // Same leading three as progressBarRendererFa, then textured, multiply and normal blend.
        this.progressBarRendererGa = new app.watchface.classic.ClassicComplicationRenderer_MembersInjector(
                texturedTintProgram,
                progressBarTintProgram,
                rangedValueProgram,
                texturedProgram,
                multiplyBlendProgram,
                normalBlendProgram);
        // Receives only the textured-tint provider.
        this.tintRendererHa = new app.style.TintProgramInjector(
                texturedTintProgram);
        // The only injector here whose first argument is texturedProgram rather than
        // texturedTintProgram. It also reuses hardLightBlendProgram, which was assigned near the
        // start of the constructor.
        this.tintRendererIa = new app.style.WatchHandsInjector(
                texturedProgram,
                texturedTintProgram,
                colorBlendProgram,
                hardLightBlendProgram,
                multiplyBlendProgram,
                normalBlendProgram);
        // Assigned just before radialColorRendererKa, its only consumer.
        this.radialProgressBarColorProgram = DoubleCheck
                .provider(EngineProgramModule_ProvideRadialProgressBarColorProgramFactory.INSTANCE);
        // Takes the same leading three providers as the progress-bar injectors, then the radial
        // color provider.
        this.radialColorRendererKa = new app.watchface.racer.RacerRendererInjector(
                texturedTintProgram,
                progressBarTintProgram,
                rangedValueProgram,
                radialProgressBarColorProgram);
        // Tint and normal blend only.
        this.tintRendererLa = new app.watchface.tacticalsport.RendererMembersInjector(
                texturedTintProgram,
                normalBlendProgram);
        // Last assignment; receives only the textured-tint provider.
        this.tintRendererMa = new app.watchface.tacticalsport2.TexturedTintMembersInjector(
                texturedTintProgram);
    }

    /**
     * Carries no state. Its constructor ignores its AccessMarker argument, and the
     * ProgramComponent constructor never reads the builder, so passing a Builder changes nothing
     * in how the fields are wired.
     */
    public static final class Builder
    {
        public Builder(AccessMarker marker)
        {
        }
    }
}
