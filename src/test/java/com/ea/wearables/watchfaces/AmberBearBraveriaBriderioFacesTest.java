/*
 * Robolectric tests for six faces drawn by the shared GL watch-face engine. The FACES table goes
 * to FaceJob.styleEach for the checks all faces share. Each other test starts one service through
 * FaceJob.startFace, pushes style elements or complication data into the face singleton, draws a
 * frame on the main looper and reads back the asset names on the face's models. The face objects
 * and their cached configs persist across tests, so the @Before method rewrites every style field
 * the tests touch and drops every cached config before each test. Every test destroys the engines
 * it started.
 */
package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;

import com.ea.wearables.watchfaces.amber.EAAmberWatchFaceService;
import com.ea.wearables.watchfaces.amber.EAAmberWearableConfigActivity;
import com.ea.wearables.watchfaces.amber2.EAAmber2WatchFaceService;
import com.ea.wearables.watchfaces.amber2.EAAmber2WearableConfigActivity;
import com.ea.wearables.watchfaces.bear.EABearWatchFaceService;
import com.ea.wearables.watchfaces.bear.EABearWearableConfigActivity;
import com.ea.wearables.watchfaces.braveria.EABraveriaWatchFaceService;
import com.ea.wearables.watchfaces.braveria.EABraveriaWearableConfigActivity;
import com.ea.wearables.watchfaces.briderio.EABriderioWatchFaceService;
import com.ea.wearables.watchfaces.briderio.EABriderioWearableConfigActivity;
import com.ea.wearables.watchfaces.briderio2.EABriderio2WatchFaceService;
import com.ea.wearables.watchfaces.briderio2.EABriderio2WearableConfigActivity;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.engine.Model;
import com.solrerio.engine.Texture;

import app.braveria.style.MecanicccoStyleCatalog;
import app.braveria.style.MecanicccoStyleConfig;
import app.braveria.style.MechanicalWatchFace;
import app.briderio.BriderioConfigs;
import app.briderio.BriderioStyles;
import app.style.amber2.Amber2StyleList;
import app.style.amber2.DialWatchFace;
import app.style.amber2.EaAmber2StyleConfigs;
import app.watchface.briderio.AmberStyleConfigs;
import app.watchface.briderio.RomanIndexStyles;
import app.watchface.briderio2.Briderio2StyleConfig;
import app.watchface.briderio2.BriderioStyleCatalog;
import bear.watchface.style.BearConfig;
import bear.watchface.style.BearStyles;
import bear.watchface.style.BearWatchFace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * The Amber, Amber2, Bear, Braveria, Briderio and Briderio2 faces: each drawn through the
 * watch-face engine and styled from its config screen, and the rules each adds to that job.
 */
@RunWith(RobolectricTestRunner.class)
public class AmberBearBraveriaBriderioFacesTest {

    /**
     * Fetched once when the class loads and kept for the whole run, so tests read and write the
     * same objects the services draw. Three different classes are named BriderioWatchFace, which
     * is why three of these types are written with their package.
     */
    private static final app.watchface.briderio.BriderioWatchFace AMBER = app.watchface.briderio.BriderioWatchFace.getInstance();
    private static final DialWatchFace AMBER2 = DialWatchFace.getInstance();
    private static final BearWatchFace BEAR = BearWatchFace.getInstance();
    private static final MechanicalWatchFace BRAVERIA = MechanicalWatchFace.getInstance();
    private static final app.briderio.BriderioWatchFace BRIDERIO = app.briderio.BriderioWatchFace.getInstance();
    private static final app.watchface.briderio2.BriderioWatchFace BRIDERIO2 = app.watchface.briderio2.BriderioWatchFace.getInstance();

    // Position 0 is the list's header, so the row with item id n sits at position n + 1.
    private static final FaceJob.Face[] FACES = {
            new FaceJob.Face("EA_Amber", EAAmberWatchFaceService.class, EAAmberWearableConfigActivity.class,
                    1, "index_styleable", "index", () -> AMBER.getIndexStyle(), "styleId"),
            new FaceJob.Face("EA_Amber2", EAAmber2WatchFaceService.class, EAAmber2WearableConfigActivity.class,
                    2, "dial_styleable", "sand_blasted", () -> AMBER2.getDorroVo(), "dorroVoId"),
            new FaceJob.Face("EA_Bear", EABearWatchFaceService.class, EABearWearableConfigActivity.class,
                    2, "dial_colorable", "red", () -> BEAR.getDialColor(), "dialColorId"),
            new FaceJob.Face("EA_Braveria", EABraveriaWatchFaceService.class, EABraveriaWearableConfigActivity.class,
                    5, "acetate_styleable", "acetate_grey", () -> BRAVERIA.acetateStyle, "acetateStyleId"),
            new FaceJob.Face("EA_Briderio", EABriderioWatchFaceService.class, EABriderioWearableConfigActivity.class,
                    2, "dial_colorable", "white", () -> BRIDERIO.getDialColor(), "dialColorId"),
            new FaceJob.Face("EA_Briderio2", EABriderio2WatchFaceService.class, EABriderio2WearableConfigActivity.class,
                    3, "dial_styleable", "circular_brushed", () -> BRIDERIO2.getDorroVo(), "dorroVoId"),
    };

    /**
     * Writes the face fields directly instead of calling the setters the tests use. Nulling the
     * six config singletons and clearing the factory's map means no config reached through those
     * fields or that map is carried over from an earlier test.
     */
    @Before
    public void defaultStylesAndFreshConfigs() {
        // The faces and their configs are process-wide singletons that outlive each test's application.
        AMBER.indexStyle = RomanIndexStyles.romanStyle;
        // Defaults the asserts depend on: sunray for Amber2, plain dial in navy for Bear, full
        // dial in the default colour for Braveria, Roman indexes for Amber.
        AMBER2.dorroVo = Amber2StyleList.sunrayStyle;
        BEAR.dorroVo = BearStyles.plainStyle;
        BEAR.dialColor = BearStyles.navyStyle;
        BRAVERIA.acetateStyle = MecanicccoStyleCatalog.acetateOffStyle;
        BRAVERIA.dorroVo = MecanicccoStyleCatalog.fullStyle;
        BRAVERIA.dialColor = MecanicccoStyleCatalog.defaultStyle;
        BRAVERIA.indexColor = MecanicccoStyleCatalog.opaqueColor;
        BRIDERIO.dialColor = BriderioStyles.DEFAULT_DIAL_COLOR;
        BRIDERIO.indexStyle = BriderioStyles.ROMAN_INDEX_STYLE;
        BRIDERIO2.dorroVo = BriderioStyleCatalog.sunrayStyle;
        BRIDERIO2.indexStyle = BriderioStyleCatalog.indexStyle;
        // The configs are dropped after the faces are reset.
        AmberStyleConfigs.instance = null;
        EaAmber2StyleConfigs.instance = null;
        BearConfig.instance = null;
        MecanicccoStyleConfig.sInstance = null;
        BriderioConfigs.instance = null;
        Briderio2StyleConfig.instance = null;
        StyleConfigsFactory.Holder.INSTANCE.configs.clear();
    }

    @Test
    public void eachServiceDrawsItsFaceAndAStylePickedOnItsConfigScreenReachesTheFaceAndIsSaved() {
        // Each table entry pairs a service with its config activity, a row item id, the styleable
        // key and style id to pick on that row, a supplier reading the face's current element, and
        // the JSON key the choice should be saved under.
        FaceJob.styleEach(FACES);
    }

    @Test
    public void bearDialColourRepaintsDialAndBearWhileDialStyleRepaintsTheDialOnly() {
        // Bear art is named dial_<style>_<colour> for the dial and bear_<colour> for the bear, so
        // the style and the colour change different models.
        GLWatchFaceService.Engine engine = FaceJob.startFace(EABearWatchFaceService.class);
        // the default colour, navy, is not on the colour list but has its own art
        assertEquals("dial_plain_navy.png", art(BEAR.dialModel));
        // The bear model is kept so that assertSame can show a dial-style change leaves it
        // untouched, while the colour change below shows in its texture name.
        Model bear = BEAR.bearModel;

        // The element is built from its id alone rather than taken from a catalog; with navy still
        // set, "eagle" gives dial_eagle_navy.png.
        BEAR.setDorroVo(new StyleElement("eagle"));
        // The art is checked only after a drawn frame, because the models are read as the engine
        // leaves them after drawing.
        nextFrame(engine);
        assertEquals("dial_eagle_navy.png", art(BEAR.dialModel));
        assertSame(bear, BEAR.bearModel);

        // Changing the colour with "eagle" still set gives dial_eagle_red.png, and the bear model
        // now carries bear_red.png.
        BEAR.setDialColor(new StyleElement("red"));
        nextFrame(engine);
        assertEquals("dial_eagle_red.png", art(BEAR.dialModel));
        assertEquals("bear_red.png", art(BEAR.bearModel));
        engine.onDestroy();
    }

    @Test
    public void braveriaDialPlateIsNamedByStyleAndColourAndTheAmbientBackgroundByStyle() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EABraveriaWatchFaceService.class);
        // With the setup's full style and default dial colour, the plate is named
        // <style>_<colour>, here full_white.png.
        assertEquals("full_white.png", art(BRAVERIA.dialPlate));

        BRAVERIA.setDorroVo(new StyleElement("half"));
        // The catalog's extra dial colour gives the navy plate below. The ambient background takes
        // only the style, so it reads background_black_half.png whatever the colour.
        BRAVERIA.setDialColor(MecanicccoStyleCatalog.additionalDialColor);
        nextFrame(engine);
        assertEquals("half_navy.png", art(BRAVERIA.dialPlate));
        assertEquals("background_black_half.png", art(BRAVERIA.ambientBackground));
        engine.onDestroy();
    }

    @Test
    public void braveriaIndexColourSwapsTheReflectionMapOfEveryMetalPart() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EABraveriaWatchFaceService.class);
        // One index colour is expected to give the same black_env.png reflection map on all seven
        // metal models listed below.
        BRAVERIA.setIndexColor(MecanicccoStyleCatalog.blackTone(0.8f));
        nextFrame(engine);
        for (Model metal : new Model[]{BRAVERIA.indexModel, BRAVERIA.dialRing, BRAVERIA.hourHandModel1,
                BRAVERIA.hourHandModel2, BRAVERIA.minuteHandModel1, BRAVERIA.minuteHandModel2, BRAVERIA.secondHand}) {
            // Like art(), this reads only the first mesh of the first object; the environment map
            // is read in place of the diffuse texture.
            Texture reflection = metal.getObject(0).getMesh(0).getMaterial().getEnvironmentMap();
            assertEquals("black_env.png", reflection.getName());
        }
        engine.onDestroy();
    }

    @Test
    public void amberAndBriderioIndexAndCentreArtNameTheSideSlotsInUse() {
        // One helper serves both faces because they expect the same asset names for the same slot
        // states.
        checkSideSlotArt(EAAmberWatchFaceService.class, () -> AMBER.indexModel, () -> AMBER.dialCenterModel);
        checkSideSlotArt(EABriderioWatchFaceService.class, () -> BRIDERIO.indexModel, () -> BRIDERIO.dialCenterModel);
    }

    private void checkSideSlotArt(Class<? extends GLWatchFaceService> service,
                                  Supplier<Model> index, Supplier<Model> centre) {
        // Each call starts its own engine and destroys it, so the second face starts with no
        // complication slots in use.
        GLWatchFaceService.Engine engine = FaceJob.startFace(service);
        // no slot in use: the bottom slot's seconds sub-dial layout
        assertEquals("roman_bottom_complication.png", art(index.get()));
        // slot 0 is on the right, slot 2 on the left
        engine.dispatchComplicationData(0, shortText());
        // Dispatching data alone is not enough; the art names are read after the next frame has
        // been drawn.
        nextFrame(engine);
        assertEquals("roman_right_complication.png", art(index.get()));
        assertEquals("dial_center_design_right_complication.png", art(centre.get()));
        // Slot 2 is added while slot 0 is still in use, so both side slots are taken and both
        // models switch to their both_complication art.
        engine.dispatchComplicationData(2, shortText());
        nextFrame(engine);
        assertEquals("roman_both_complication.png", art(index.get()));
        assertEquals("dial_center_design_both_complication.png", art(centre.get()));
        engine.onDestroy();
    }

    @Test
    // instrumented, GLWatchFace reads Robolectric's clock for the time between frames
    @Config(instrumentedPackages = "com.solrerio.common")
    public void amberAndBriderioPlayTheirAnimationAt20FpsWhenShownThenFadeInAndFallBackTo1Fps() {
        // Amber reports its fade through fadingIn, Briderio through ambientAnimationDone; the
        // helper treats each flag as "fading".
        checkAnimation(EAAmberWatchFaceService.class, () -> AMBER.ambientAnimating, () -> AMBER.fadingIn);
        checkAnimation(EABriderioWatchFaceService.class, () -> BRIDERIO.ambientAnimating, () -> BRIDERIO.ambientAnimationDone);
    }

    private void checkAnimation(Class<? extends GLWatchFaceService> service, Supplier<Boolean> animating, Supplier<Boolean> fading) {
        // Robolectric's clock is advanced below with idleFor, so each assert sees the state at a
        // known time from the engine's start.
        GLWatchFaceService.Engine engine = FaceJob.startFace(service);
        // the engine hands visibility on to the face 300 ms later
        idleFor(300);
        // At 300 ms the animation has begun and the engine has raised its rate to 20 frames per
        // second.
        assertEquals(20, engine.getFramesPerSecond());
        assertTrue(animating.get());
        // 32 sprite frames of 40 ms, then a one-second fade in at the same rate
        idleFor(1500);
        // The two waits reach 300 + 1500 = 1800 ms. The sprites end at 300 + 32 × 40 = 1580 ms and
        // the fade at 2580 ms, so the sprites have stopped and the fade is still running.
        assertFalse(animating.get());
        assertTrue(fading.get());
        assertEquals(20, engine.getFramesPerSecond());
        // This brings the clock to 2800 ms, past the 2580 ms end of the fade, so the engine should
        // be back to 1 frame per second.
        idleFor(1000);
        assertFalse(fading.get());
        assertEquals(1, engine.getFramesPerSecond());
        engine.onDestroy();
    }

    @Test
    public void amber2AndBriderio2LightTheIndexOfEachSlotInUseAndMoveTheDateWindowClear() {
        // The same slot layout is run on Amber2 and then Briderio2, and the same art names and
        // offsets are expected from both.
        GLWatchFaceService.Engine amber2 = FaceJob.startFace(EAAmber2WatchFaceService.class);
        // slots 0 (right) and 1 (bottom) in use: the window moves to the free left side
        amber2.dispatchComplicationData(0, shortText());
        amber2.dispatchComplicationData(1, shortText());
        nextFrame(amber2);
        assertEquals("right_index_active.png", art(AMBER2.rightIndex));
        assertEquals("left_index_inactive.png", art(AMBER2.leftIndex));
        assertEquals("dial_effect_left_inactive_index.png", art(AMBER2.dialEffectLeft));
        // A delta of 0 demands this exact float, so any change in how the offset is worked out,
        // even in rounding, fails here.
        assertEquals(-1.1277533f, AMBER2.dialOffsetX, 0f);
        assertEquals(0f, AMBER2.dialOffsetY, 0f);
        amber2.onDestroy();

        GLWatchFaceService.Engine briderio2 = FaceJob.startFace(EABriderio2WatchFaceService.class);
        briderio2.dispatchComplicationData(0, shortText());
        briderio2.dispatchComplicationData(1, shortText());
        nextFrame(briderio2);
        assertEquals("right_index_active.png", art(BRIDERIO2.rightIndex));
        assertEquals("left_index_inactive.png", art(BRIDERIO2.leftIndex));
        // Briderio2 calls its left effect model effectLeftActive, yet with the left slot free it
        // is expected to carry the inactive art.
        assertEquals("dial_effect_left_inactive_index.png", art(BRIDERIO2.effectLeftActive));
        assertEquals(-1.1277533f, BRIDERIO2.centerX, 0f);
        assertEquals(0f, BRIDERIO2.centerY, 0f);
        briderio2.onDestroy();
    }

    /**
     * The tests only need a slot to be filled, so the content is a single fixed short text.
     */
    private static ComplicationData shortText() {
        return new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("7")).build();
    }

    private static void idleFor(long ms) {
        // Advances Robolectric's clock by ms and runs every main-looper task that falls due in
        // that span, including delayed ones such as the 300 ms visibility hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void nextFrame(GLWatchFaceService.Engine engine) {
        // invalidate asks for a redraw and idle runs it, with anything else queued on the main
        // looper, so model state read afterwards reflects that frame.
        engine.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file name of the asset that a model's texture was loaded from. */
    private static String art(Model model) {
        // Only the first object's first mesh is read, so a model made of several objects is judged
        // by that one texture.
        return model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture().getName();
    }
}
