/*
 * Supplies the engine's program objects from com.solrerio.engine.programs, one static,
 * parameterless method per variant, each annotated @WatchFaceScope. Most methods construct a
 * dedicated program class with no constructor arguments. A large group all return
 * UbermenschProgram and differ only in the ordered list of UbermenschProgram.BlendType values
 * passed to its constructor, from one to five entries. The class has no fields, so nothing is
 * shared between methods and they can be called in any order. Each body builds a new object every
 * time it runs, so any reuse of instances within a scope is decided outside these bodies.
 */
package com.solrerio.engine.dagger;

import com.solrerio.engine.programs.AlphaTestProgram;
import com.solrerio.engine.programs.AnisotropicColorizedProgram;
import com.solrerio.engine.programs.AnisotropicWithDirectionTextureProgram;
import com.solrerio.engine.programs.ColorBlendAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.ColorOverlayBlendAndColorBlendTextureProgram;
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.DifferenceBlendTextureProgram;
import com.solrerio.engine.programs.EnvironmentMapAndMultiplyProgram;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.GradientOverlayProgram;
import com.solrerio.engine.programs.GradientProgressBarProgram;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;
import com.solrerio.engine.programs.HueAdjustProgram;
import com.solrerio.engine.programs.KaleidoscopeProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndMixTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndNormalBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTintProgram;
import com.solrerio.engine.programs.MultiplyBlendWithMaskProgram;
import com.solrerio.engine.programs.MultiplyProgressBarProgram;
import com.solrerio.engine.programs.NoTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;
import com.solrerio.engine.programs.OverlayBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.PerPixelLitProgram;
import com.solrerio.engine.programs.PorterDuffOutProgram;
import com.solrerio.engine.programs.ProgressBarProgram;
import com.solrerio.engine.programs.ProgressBarTickMarksProgram;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.ProgressEmptyFillTintProgram;
import com.solrerio.engine.programs.RadialBlurTexturedProgram;
import com.solrerio.engine.programs.RadialProgressBarColorProgram;
import com.solrerio.engine.programs.RadialProgressBarProgram;
import com.solrerio.engine.programs.RadialProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.RefractiveProgram;
import com.solrerio.engine.programs.ScreenBlendProgram;
import com.solrerio.engine.programs.ScreenBlendSpriteSheetProgram;
import com.solrerio.engine.programs.SpheremapProgram;
import com.solrerio.engine.programs.SpinBlurTexturedProgram;
import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturePatchingProgram;
import com.solrerio.engine.programs.TexturedAnisoPerPixelLitProgram;
import com.solrerio.engine.programs.TexturedColorBurnAndMultiplyProgram;
import com.solrerio.engine.programs.TexturedGrayScaleProgram;
import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedPerPixelLitNormalMapProgram;
import com.solrerio.engine.programs.TexturedPerPixelLitProgram;
import com.solrerio.engine.programs.TexturedPerVertexLitProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Every method is static and there are no fields, so no instance of this class is needed to call
 * any of them.
 */
public class EngineProgramModule {

    @WatchFaceScope
    public static AlphaTestProgram provideAlphaTestProgram() {
        return new AlphaTestProgram();
    }

    @WatchFaceScope
    public static AnisotropicColorizedProgram provideAnisotropicColorizedProgram() {
        return new AnisotropicColorizedProgram();
    }

    @WatchFaceScope
    public static AnisotropicWithDirectionTextureProgram provideAnisotropicWithDirectionTextureProgram() {
        return new AnisotropicWithDirectionTextureProgram();
    }

    /**
     * First of the UbermenschProgram providers. COLOR_BLEND is passed three times, and each repeat
     * reaches the constructor as its own argument rather than being collapsed into one entry.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndColorBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Arguments follow the order of the words in the method name: COLOR_BLEND, then
     * HARD_LIGHT_BLEND, then MULTIPLY_BLEND. The next provider keeps the first two and ends with
     * OVERLAY_BLEND instead, so only the final entry tells them apart.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndHardLightBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.HARD_LIGHT_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndHardLightBlendAndOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.HARD_LIGHT_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * Two-entry form of the two providers above: the same COLOR_BLEND, HARD_LIGHT_BLEND pair with
     * no third entry.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndHardLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.HARD_LIGHT_BLEND);
    }

    /**
     * Four entries made of the pair COLOR_BLEND, MULTIPLY_BLEND given twice in a row.
     * provideColorBlendAndMultiplyBlendProgram below passes the same pair only once, so the two
     * calls hand the constructor four and two arguments respectively.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Returns its own class, constructed with no arguments. This is a different type from the
     * UbermenschProgram that provideColorBlendAndMultiplyBlendProgram builds with COLOR_BLEND,
     * MULTIPLY_BLEND, even though the names are close.
     */
    @WatchFaceScope
    public static ColorBlendAndMultiplyBlendTextureProgram provideColorBlendAndMultiplyBlendTextureProgram() {
        return new ColorBlendAndMultiplyBlendTextureProgram();
    }

    @WatchFaceScope
    public static UbermenschProgram provideColorBlendAndOverlayBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Single-entry case: the UbermenschProgram constructor receives exactly one BlendType,
     * COLOR_BLEND.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Start of a prefix chain. This passes COLOR_BURN_BLEND, MULTIPLY_BLEND, COLOR_BLEND; the next
     * provider drops the trailing COLOR_BLEND, and the one after passes COLOR_BURN_BLEND alone.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorBurnBlendAndMultiplyBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BURN_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideColorBurnBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BURN_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideColorBurnBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BURN_BLEND);
    }

    /**
     * The method name has no Program suffix, though it returns an UbermenschProgram like the
     * providers whose names do end in Program. Callers must use the name exactly as written.
     */
    @WatchFaceScope
    public static UbermenschProgram provideColorDodgeBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_DODGE_BLEND);
    }

    /**
     * Both this provider and the next return dedicated classes built with no arguments, not
     * UbermenschProgram instances.
     */
    @WatchFaceScope
    public static ColorOverlayBlendAndColorBlendTextureProgram provideColorOverlayBlendAndColorBlendTextureProgram() {
        return new ColorOverlayBlendAndColorBlendTextureProgram();
    }

    @WatchFaceScope
    public static ColorOverlayWithMultiplyBlendTextureProgram provideColorOverlayWithMultiplyBlendTextureProgram() {
        return new ColorOverlayWithMultiplyBlendTextureProgram();
    }

    /**
     * Like provideColorDodgeBlend, this name omits the Program suffix. It passes the single entry
     * DARKEN_BLEND.
     */
    @WatchFaceScope
    public static UbermenschProgram provideDarkenBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DARKEN_BLEND);
    }

    /**
     * DIFFERENCE_BLEND leads in both this provider and the next. The second entry, MULTIPLY_BLEND
     * here and OVERLAY_BLEND there, is their only difference.
     */
    @WatchFaceScope
    public static UbermenschProgram provideDifferenceBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DIFFERENCE_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideDifferenceBlendAndOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DIFFERENCE_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * Returns UbermenschProgram with DIFFERENCE_BLEND alone. The following method returns the
     * separate DifferenceBlendTextureProgram type, so the two names differ only by Texture but the
     * results are of different classes.
     */
    @WatchFaceScope
    public static UbermenschProgram provideDifferenceBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DIFFERENCE_BLEND);
    }

    @WatchFaceScope
    public static DifferenceBlendTextureProgram provideDifferenceBlendTextureProgram() {
        return new DifferenceBlendTextureProgram();
    }

    /**
     * From here through provideGradientProgressBarProgram, each provider returns a class of its
     * own and passes nothing to its constructor.
     */
    @WatchFaceScope
    public static EnvironmentMapAndMultiplyProgram provideEnvironmentMapAndMultiplyProgram() {
        return new EnvironmentMapAndMultiplyProgram();
    }

    @WatchFaceScope
    public static EnvironmentNormalAlphaMapProgram provideEnvironmentNormalAlphaMapProgram() {
        return new EnvironmentNormalAlphaMapProgram();
    }

    @WatchFaceScope
    public static GradientOverlayProgram provideGradientOverlayProgram() {
        return new GradientOverlayProgram();
    }

    @WatchFaceScope
    public static GradientProgressBarProgram provideGradientProgressBarProgram() {
        return new GradientProgressBarProgram();
    }

    /**
     * HARD_LIGHT_BLEND alone through UbermenschProgram. The next method returns the distinct
     * HardLightBlendTextureProgram class.
     */
    @WatchFaceScope
    public static UbermenschProgram provideHardLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.HARD_LIGHT_BLEND);
    }

    @WatchFaceScope
    public static HardLightBlendTextureProgram provideHardLightBlendTextureProgram() {
        return new HardLightBlendTextureProgram();
    }

    /**
     * The hue-adjust and kaleidoscope providers take the plain form: one dedicated class each, no
     * arguments.
     */
    @WatchFaceScope
    public static HueAdjustProgram provideHueAdjustProgram() {
        return new HueAdjustProgram();
    }

    @WatchFaceScope
    public static KaleidoscopeProgram provideKaleidoscopeProgram() {
        return new KaleidoscopeProgram();
    }

    /**
     * Same two blend types as provideOverlayBlendAndMultiplyBlendProgram but in the opposite
     * order, MULTIPLY_BLEND first. Each provider passes its own order to the constructor, and they
     * return separate objects.
     */
    @WatchFaceScope
    public static UbermenschProgram provideMultiplyBlendAndOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * Five entries, the longest length used here. SOFT_LIGHT_BLEND appears twice, at the second
     * and fourth positions, with OVERLAY_BLEND between them and COLOR_BURN_BLEND last.
     */
    @WatchFaceScope
    public static UbermenschProgram provideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.COLOR_BURN_BLEND);
    }

    /**
     * This is the only provider in this class that passes any _TEXTURE member of BlendType.
     * Positions two to four are SOFT_LIGHT_TEXTURE, OVERLAY_TEXTURE, OVERLAY_TEXTURE, framed by
     * MULTIPLY_BLEND first and SOFT_LIGHT_BLEND last.
     */
    @WatchFaceScope
    public static UbermenschProgram provideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_TEXTURE, UbermenschProgram.BlendType.OVERLAY_TEXTURE, UbermenschProgram.BlendType.OVERLAY_TEXTURE, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND);
    }

    /**
     * MULTIPLY_BLEND alone through UbermenschProgram. This is a different type from
     * MultiplyBlendTextureProgram, which provideMultiplyBlendTextureProgram returns further down.
     */
    @WatchFaceScope
    public static UbermenschProgram provideMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * The method name ends in AndMixProgram while the returned type is
     * MultiplyBlendTextureAndMixTextureProgram. A search by method name and a search by type will
     * use these two different spellings.
     */
    @WatchFaceScope
    public static MultiplyBlendTextureAndMixTextureProgram provideMultiplyBlendTextureAndMixProgram() {
        return new MultiplyBlendTextureAndMixTextureProgram();
    }

    /**
     * From here to provideMultiplyBlendWithMaskProgram, each method returns its own dedicated
     * class built with no arguments.
     */
    @WatchFaceScope
    public static MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram provideMultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram() {
        return new MultiplyBlendTextureAndMixTextureAndOverlayBlendTextureProgram();
    }

    @WatchFaceScope
    public static MultiplyBlendTextureAndNormalBlendTextureProgram provideMultiplyBlendTextureAndNormalBlendTextureProgram() {
        return new MultiplyBlendTextureAndNormalBlendTextureProgram();
    }

    @WatchFaceScope
    public static MultiplyBlendTextureAndOverlayBlendTextureProgram provideMultiplyBlendTextureAndOverlayBlendTextureProgram() {
        return new MultiplyBlendTextureAndOverlayBlendTextureProgram();
    }

    @WatchFaceScope
    public static MultiplyBlendTextureProgram provideMultiplyBlendTextureProgram() {
        return new MultiplyBlendTextureProgram();
    }

    @WatchFaceScope
    public static MultiplyBlendTintProgram provideMultiplyBlendTintProgram() {
        return new MultiplyBlendTintProgram();
    }

    @WatchFaceScope
    public static MultiplyBlendWithMaskProgram provideMultiplyBlendWithMaskProgram() {
        return new MultiplyBlendWithMaskProgram();
    }

    /**
     * Returns MultiplyProgressBarProgram, although the method name leaves out Bar.
     */
    @WatchFaceScope
    public static MultiplyProgressBarProgram provideMultiplyProgressProgram() {
        return new MultiplyProgressBarProgram();
    }

    /**
     * Dedicated class, no arguments, like the other non-Ubermensch providers.
     */
    @WatchFaceScope
    public static NoTextureProgram provideNoTextureProgram() {
        return new NoTextureProgram();
    }

    /**
     * NORMAL_BLEND group. This method and the next share the prefix NORMAL_BLEND, COLOR_BLEND and
     * differ only in the third entry, MULTIPLY_BLEND versus SOFT_LIGHT_BLEND. The provider after
     * those two passes that prefix by itself.
     */
    @WatchFaceScope
    public static UbermenschProgram provideNormalBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideNormalBlendAndColorBlendAndSoftLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideNormalBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Two entries, NORMAL_BLEND then MULTIPLY_BLEND. The provider that follows passes NORMAL_BLEND
     * alone.
     */
    @WatchFaceScope
    public static UbermenschProgram provideNormalBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideNormalBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND);
    }

    /**
     * The three providers from here return dedicated texture-blend classes, not UbermenschProgram.
     * Note that provideNormalBlendTextureProgram and provideNormalBlendProgram above yield
     * different types.
     */
    @WatchFaceScope
    public static NormalBlendTextureAndMultiplyBlendTextureProgram provideNormalBlendTextureAndMultiplyBlendTextureProgram() {
        return new NormalBlendTextureAndMultiplyBlendTextureProgram();
    }

    @WatchFaceScope
    public static NormalBlendTextureProgram provideNormalBlendTextureProgram() {
        return new NormalBlendTextureProgram();
    }

    @WatchFaceScope
    public static NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram provideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram() {
        return new NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram();
    }

    /**
     * Passes OVERLAY_BLEND, COLOR_BLEND, MULTIPLY_BLEND.
     * provideOverlayBlendAndMultiplyBlendAndColorBlendProgram below uses the same three types with
     * the last two swapped.
     */
    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * OVERLAY_BLEND then DIFFERENCE_BLEND. provideDifferenceBlendAndOverlayBlendProgram above
     * passes the same pair in reverse order.
     */
    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndDifferenceBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.DIFFERENCE_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndMultiplyBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Shares OVERLAY_BLEND, MULTIPLY_BLEND with the provider above and ends with COLOR_BURN_BLEND
     * instead of COLOR_BLEND.
     */
    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.COLOR_BURN_BLEND);
    }

    /**
     * Four entries with MULTIPLY_BLEND repeated in positions two and three. Each repeat is a
     * separate argument, followed by COLOR_BLEND.
     */
    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Five entries. This one and the next both start with OVERLAY_BLEND and end with
     * MULTIPLY_BLEND, but their middles differ. Here the middle is OVERLAY_BLEND,
     * SOFT_LIGHT_BLEND, COLOR_BLEND; in the next it is SOFT_LIGHT_BLEND, COLOR_BLEND,
     * SOFT_LIGHT_BLEND.
     */
    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Single-entry OVERLAY_BLEND, the shortest member of the overlay-led group above.
     */
    @WatchFaceScope
    public static UbermenschProgram provideOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * Dedicated class, unlike the overlay-led UbermenschProgram providers just above it.
     */
    @WatchFaceScope
    public static OverlayBlendTextureAndMultiplyBlendTextureProgram provideOverlayBlendTextureAndMultiplyBlendTextureProgram() {
        return new OverlayBlendTextureAndMultiplyBlendTextureProgram();
    }

    /**
     * From here to provideRefractiveProgram, every provider returns its own class with no
     * constructor arguments. The lit, Porter-Duff, progress-bar, radial and ranged-value programs
     * all follow this one pattern.
     */
    @WatchFaceScope
    public static PerPixelLitProgram providePerPixelLitProgram() {
        return new PerPixelLitProgram();
    }

    @WatchFaceScope
    public static PorterDuffOutProgram providePorterDuffOutProgram() {
        return new PorterDuffOutProgram();
    }

    @WatchFaceScope
    public static ProgressBarProgram provideProgressBarProgram() {
        return new ProgressBarProgram();
    }

    @WatchFaceScope
    public static ProgressBarTickMarksProgram provideProgressBarTickMarksProgram() {
        return new ProgressBarTickMarksProgram();
    }

    @WatchFaceScope
    public static ProgressBarTintProgram provideProgressBarTintProgram() {
        return new ProgressBarTintProgram();
    }

    @WatchFaceScope
    public static ProgressEmptyFillTintProgram provideProgressEmptyFillTintProgram() {
        return new ProgressEmptyFillTintProgram();
    }

    /**
     * The method name says RadialBlurProgram, but the returned type is RadialBlurTexturedProgram.
     */
    @WatchFaceScope
    public static RadialBlurTexturedProgram provideRadialBlurProgram() {
        return new RadialBlurTexturedProgram();
    }

    @WatchFaceScope
    public static RadialProgressBarColorProgram provideRadialProgressBarColorProgram() {
        return new RadialProgressBarColorProgram();
    }

    @WatchFaceScope
    public static RadialProgressBarProgram provideRadialProgressBarProgram() {
        return new RadialProgressBarProgram();
    }

    @WatchFaceScope
    public static RadialProgressBarTintProgram provideRadialProgressBarTintProgram() {
        return new RadialProgressBarTintProgram();
    }

    @WatchFaceScope
    public static RangedValueProgram provideRangedValueProgram() {
        return new RangedValueProgram();
    }

    @WatchFaceScope
    public static RefractiveProgram provideRefractiveProgram() {
        return new RefractiveProgram();
    }

    /**
     * Returns UbermenschProgram with SCREEN_BLEND, while provideScreenBlendProgram right after
     * returns the separate ScreenBlendProgram class. The two names differ only by the Program
     * suffix, and the results are of different types.
     */
    @WatchFaceScope
    public static UbermenschProgram provideScreenBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SCREEN_BLEND);
    }

    @WatchFaceScope
    public static ScreenBlendProgram provideScreenBlendProgram() {
        return new ScreenBlendProgram();
    }

    /**
     * Another dedicated class with no arguments, distinct from both screen-blend providers above.
     */
    @WatchFaceScope
    public static ScreenBlendSpriteSheetProgram provideScreenBlendSpriteSheetProgram() {
        return new ScreenBlendSpriteSheetProgram();
    }

    /**
     * SOFT_LIGHT_BLEND group, whose names drop the Program suffix. This one passes
     * SOFT_LIGHT_BLEND, COLOR_BLEND, MULTIPLY_BLEND. The next removes the middle entry, and the
     * one after doubles SOFT_LIGHT_BLEND and inserts OVERLAY_BLEND before MULTIPLY_BLEND.
     */
    @WatchFaceScope
    public static UbermenschProgram provideSoftLightBlendAndColorBlendAndMultiplyBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    @WatchFaceScope
    public static UbermenschProgram provideSoftLightBlendAndMultiplyBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Four entries: SOFT_LIGHT_BLEND twice, then OVERLAY_BLEND, then MULTIPLY_BLEND. This is the
     * last UbermenschProgram provider in the class.
     */
    @WatchFaceScope
    public static UbermenschProgram provideSoftLightBlendAndSoftLightBlendAndOverlayBlendAndMultiplyBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Every remaining provider, through the end of the class, returns a dedicated class
     * constructed with no arguments.
     */
    @WatchFaceScope
    public static SpheremapProgram provideSpheremapProgram() {
        return new SpheremapProgram();
    }

    /**
     * The method name says SpinBlurProgram, but the returned type is SpinBlurTexturedProgram.
     */
    @WatchFaceScope
    public static SpinBlurTexturedProgram provideSpinBlurProgram() {
        return new SpinBlurTexturedProgram();
    }

    @WatchFaceScope
    public static TextEnvironmentalProgram provideTextEnvironmentalProgram() {
        return new TextEnvironmentalProgram();
    }

    @WatchFaceScope
    public static TexturePatchingProgram provideTexturePatchingProgram() {
        return new TexturePatchingProgram();
    }

    /**
     * Textured lighting variants follow: anisotropic per-pixel, per-pixel with normal map,
     * per-pixel, and per-vertex. Each is its own class, so choosing between them means calling a
     * different provider rather than passing a parameter.
     */
    @WatchFaceScope
    public static TexturedAnisoPerPixelLitProgram provideTexturedAnisoPerPixelLitProgram() {
        return new TexturedAnisoPerPixelLitProgram();
    }

    @WatchFaceScope
    public static TexturedColorBurnAndMultiplyProgram provideTexturedColorBurnAndMultiplyProgram() {
        return new TexturedColorBurnAndMultiplyProgram();
    }

    @WatchFaceScope
    public static TexturedGrayScaleProgram provideTexturedGrayScaleProgram() {
        return new TexturedGrayScaleProgram();
    }

    @WatchFaceScope
    public static TexturedMaskProgram provideTexturedMaskProgram() {
        return new TexturedMaskProgram();
    }

    @WatchFaceScope
    public static TexturedPerPixelLitNormalMapProgram provideTexturedPerPixelLitNormalMapProgram() {
        return new TexturedPerPixelLitNormalMapProgram();
    }

    @WatchFaceScope
    public static TexturedPerPixelLitProgram provideTexturedPerPixelLitProgram() {
        return new TexturedPerPixelLitProgram();
    }

    @WatchFaceScope
    public static TexturedPerVertexLitProgram provideTexturedPerVertexLitProgram() {
        return new TexturedPerVertexLitProgram();
    }

    /**
     * The plain TexturedProgram, with the tint variant after it, closes the list.
     */
    @WatchFaceScope
    public static TexturedProgram provideTexturedProgram() {
        return new TexturedProgram();
    }

    @WatchFaceScope
    public static TexturedTintProgram provideTexturedTintProgram() {
        return new TexturedTintProgram();
    }

}
