/*
 * Robolectric tests that start the Classic 3 to 6, CNY and Emoticon watch-face services and open
 * their config activities through the FaceJob helpers. They check that a style picked on a config
 * screen reaches the running face, and that config rows appear or move as other choices change.
 * They also check the frame rates of taps and intros, and when the CNY face listens to the gravity
 * sensor. The face objects and their configs are process-wide singletons shared by every test, so
 * the @Before method resets them before each test runs.
 */
package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ea.wearables.watchfaces.classic3.EAClassic3WatchFaceService;
import com.ea.wearables.watchfaces.classic3.EAClassic3WearableConfigActivity;
import com.ea.wearables.watchfaces.classic4.EAClassic4WatchFaceService;
import com.ea.wearables.watchfaces.classic4.EAClassic4WearableConfigActivity;
import com.ea.wearables.watchfaces.classic5.EAClassic5WatchFaceService;
import com.ea.wearables.watchfaces.classic5.EAClassic5WearableConfigActivity;
import com.ea.wearables.watchfaces.classic6.EAClassic6WatchFaceService;
import com.ea.wearables.watchfaces.classic6.EAClassic6WearableConfigActivity;
import com.ea.wearables.watchfaces.cny.EACNYWatchFaceService;
import com.ea.wearables.watchfaces.cny.EACNYWearableConfigActivity;
import com.ea.wearables.watchfaces.emoticon.EAEmoticonWatchFaceService;
import com.ea.wearables.watchfaces.emoticon.EAEmoticonWearableConfigActivity;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.engine.Model;
import com.solrerio.engine.programs.TexturedTintProgram;

import app.emoticon.EmoticonStyleConfig;
import app.emoticon.EmoticonStyleOptions;
import app.emoticon.EmoticonWatchFace;
import app.style.WatchHandsRenderer;
import app.style.classic.ClassicDialWatchFace;
import app.style.classic.ClassicStyleConfigs;
import app.watchface.classic.Classic4StyleConfigs;
import app.watchface.classic.ClassicComplicationRenderer;
import app.watchface.classic.ClassicStyleCatalog;
import app.watchface.classic.ClassicWatchFace;
import app.watchface.classic3.Classic3Config;
import app.watchface.classic3.Classic3WatchFace;
import app.watchface.classic3.DorroVoCatalog;
import app.watchface.classic5.Classic5Config;
import app.watchface.classic5.Classic5Styles;
import app.watchface.classic5.Classic5WatchFace;
import app.watchface.eacny.EaCnyConfigs;
import app.watchface.eacny.EaCnyStyleLists;
import app.watchface.eacny.EaCnyWatchFace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Classic 3 to 6, CNY and Emoticon faces: each drawn through its watch-face engine and styled
 * from its config screen through the item picker, and the rules some of them add.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicCnyEmoticonFacesTest {
    /**
     * Robolectric hands out a new application for each test, so this field is bound to the current
     * test's context.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so that no test depends on the order the tests run in. Face fields
     * changed by an earlier pick or toggle would otherwise carry over and break the assertions
     * that count rows or read the current style.
     */
    @Before
    public void freshFacesAndConfigs() {
        // The faces and their configs are process-wide singletons that outlive each test's
        // application: the styles the tests start from are put back.
        Classic3WatchFace.getInstance().dorroVo = DorroVoCatalog.sunrayStyle;
        ClassicWatchFace.getInstance().dorroVo = ClassicStyleCatalog.MATTE_STYLE;
        ClassicWatchFace.getInstance().handStyle = ClassicStyleCatalog.HANDS_1_STYLE;
        ClassicWatchFace.getInstance().accentColor = ClassicStyleCatalog.BLACK_POP_COLOR;
        ClassicWatchFace.getInstance().popColor = ClassicStyleCatalog.WHITE_POP_COLOR;
        Classic5WatchFace.getInstance().dorroVo = Classic5Styles.textureDorroVo;
        ClassicDialWatchFace.getInstance().dorroVo = app.style.classic.ClassicStyleCatalog.sunRay;
        EaCnyWatchFace.getInstance().metalStyleElement = EaCnyStyleLists.PERLAGE_METAL_STYLE;
        EmoticonWatchFace.getInstance().colorable = EmoticonStyleOptions.navyColorStyle;
        EmoticonWatchFace.getInstance().fullscreen = false;
        EmoticonWatchFace.getInstance().needsGifStart = false;
        // Nulling each config singleton makes the next lookup build a new config against this
        // test's application instead of reusing one bound to an earlier application.
        Classic3Config.instance = null;
        Classic4StyleConfigs.instance = null;
        Classic5Config.instance = null;
        ClassicStyleConfigs.instance = null;
        EaCnyConfigs.instance = null;
        EmoticonStyleConfig.sharedInstance = null;
        // The factory keeps built configs in a map held by its holder, so that map is emptied as
        // well.
        StyleConfigsFactory.Holder.INSTANCE.configs.clear();
    }

    /**
     * One call runs every face. Each Face gives a service and its config activity, the row to
     * click (1, or 2 for CNY), the style list and item id to pick, a getter for the style the
     * running face now uses, and the key expected in the saved settings.
     */
    @Test
    public void eachServiceDrawsItsFaceAndAStylePickedOnItsConfigScreenReachesItAndIsSaved() {
        // row positions count the list's header as 0
        FaceJob.styleEach(
                new FaceJob.Face("EA_Classic_3", EAClassic3WatchFaceService.class, EAClassic3WearableConfigActivity.class, 1,
                        "dial_styleable", "flat", Classic3WatchFace.getInstance()::getDorroVo, "dorroVoId"),
                new FaceJob.Face("EA_Classic4", EAClassic4WatchFaceService.class, EAClassic4WearableConfigActivity.class, 1,
                        "dial_styleable", "enamel", ClassicWatchFace.getInstance()::getDorroVo, "dorroVoId"),
                new FaceJob.Face("EA_Classic5", EAClassic5WatchFaceService.class, EAClassic5WearableConfigActivity.class, 1,
                        "dial_styleable", "2", Classic5WatchFace.getInstance()::getDorroVo, "dorroVoId"),
                new FaceJob.Face("EA_Classic6", EAClassic6WatchFaceService.class, EAClassic6WearableConfigActivity.class, 1,
                        "dial_styleable", "matte", ClassicDialWatchFace.getInstance()::getDorroVo, "dorroVo"),
                new FaceJob.Face("EA_CNY", EACNYWatchFaceService.class, EACNYWearableConfigActivity.class, 2,
                        "metal_styleable", "sand_blasted", EaCnyWatchFace.getInstance()::getStyleElement, "metalStyleId"),
                new FaceJob.Face("EA_Emoticon", EAEmoticonWatchFaceService.class, EAEmoticonWearableConfigActivity.class, 1,
                        "emoticon_colorable", "burgundy", () -> EmoticonWatchFace.getInstance().colorable, "colorableId"));
    }

    @Test
    public void classic4ShowsThePopColourRowOnlyForHandStyle3AndGivesAccentThePopColours() {
        // the item picker draws its preview with the running face
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAClassic4WatchFaceService.class);
        // The engine is started first, so the config's picker can preview with a face that is
        // already running.
        EAClassic4WearableConfigActivity config = FaceJob.openConfig(EAClassic4WearableConfigActivity.class);
        // hands 1: the pop colour row (id 4) is hidden, so position 5 is id 5 and accent is last
        // but save
        assertEquals(8, config.getItemCount());
        assertEquals(5, config.getItemId(5));
        assertEquals("Hand color 1", config.getLabel(5));
        // Picking chocolate on row 7 also returns the picker activity, so the test can inspect
        // what that picker offered.
        EAItemPickerActivity accent = FaceJob.pick(config, 7, "accent_colorable", "chocolate");
        // the accent picker offers the pop colours
        assertEquals(FaceJob.ids(new ClassicStyleCatalog(application).getStyleList("pop_colorable")),
                FaceJob.ids(accent.settingElements));
        assertEquals("chocolate", ClassicWatchFace.getInstance().getAccentColor().getId());

        // Picking hand style 3 on row 4 inserts the pop colour row. The count goes from 8 to 9,
        // position 5 now holds id 4 labelled "Pop color", and the accent row, id 7, moves down to
        // position 8.
        FaceJob.pick(config, 4, "hand_styleable", "3");
        assertEquals(9, config.getItemCount());
        assertEquals(4, config.getItemId(5));
        assertEquals("Pop color", config.getLabel(5));
        assertEquals(7, config.getItemId(8));
        FaceJob.pick(config, 5, "pop_colorable", "beige");
        assertEquals("beige", ClassicWatchFace.getInstance().getPopColor().getId());
        engine.onDestroy();
    }

    @Test
    public void classic4GaugeDrawsItsLayersOnceBeneathItsTextAndNoneWithoutItsBar() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAClassic4WatchFaceService.class);
        // The gauge under test is the ranged-value renderer of complication 0 on the running
        // Classic 4 face.
        ClassicComplicationRenderer gauge = (ClassicComplicationRenderer) ClassicWatchFace.getInstance()
                .getComplicationList().getComplication(0).getRangedValueRenderer();
        List<Model> drawn = new ArrayList<>();
        // The program is swapped for one that only records models. All three draw overloads are
        // recorded, so the list shows the draw order whichever overload the gauge calls.
        gauge.texturedTintProgram = new TexturedTintProgram() {
            @Override public void draw(Model model, float[] mvpMatrix) { drawn.add(model); }
            @Override public void draw(Model model, float[] mvpMatrix, float alpha) { drawn.add(model); }
            @Override public void draw(Model model, float[] mvpMatrix, float[] tintColor) { drawn.add(model); }
        };
        float[] white = {1, 1, 1, 1};
        // as ComplicationRenderer draws a ranged value
        gauge.draw(false, white, white, white);
        // Each layer is drawn exactly once, in this order: light, markings, hand shadow and then
        // cap.
        assertEquals(Arrays.asList(gauge.lightModel, gauge.markingsModel, gauge.handShadowModel, gauge.capModel), drawn);

        drawn.clear();
        // With the progress bar turned off, the same call draws nothing at all.
        gauge.setDrawProgressBar(false);
        gauge.draw(false, white, white, white);
        assertEquals(0, drawn.size());
        engine.onDestroy();
    }

    @Test
    public void classic3CounterweightIsOffsetAlongItsTurnedHand() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAClassic3WatchFaceService.class);
        WatchHandsRenderer hands = Classic3WatchFace.getInstance().handModels;
        // Elements 12 and 13 of a column-major OpenGL 4x4 matrix hold the x and y translation.
        float tailX = hands.minuteTailMatrix[12];
        float tailY = hands.minuteTailMatrix[13];
        // a quarter turn takes the tail and its offset of 10 units (10 * 4/454) along the hand
        // from y to -x
        hands.drawMinuteCounterweight(90, 10, 1);
        // Offsetting the tail (tx, ty) by d = 10 * 4/454 = 0.0881057 along y gives (tx, ty + d). A
        // 90 degree turn maps (x, y) to (-y, x), so the counterweight lands at (-(ty + d), tx).
        assertEquals(-(tailY + 0.0881057f), hands.matrixManager.mMatrix[12], 1e-5f);
        assertEquals(tailX, hands.matrixManager.mMatrix[13], 1e-5f);
        engine.onDestroy();
    }

    @Test
    public void emoticonAnimationRowTogglesFullscreenSavesItAndHidesThePlacementRow() {
        EAEmoticonWearableConfigActivity config = FaceJob.openConfig(EAEmoticonWearableConfigActivity.class);
        // colour, placement, animation, save
        assertEquals(4, config.getItemCount());
        assertEquals("Emoticon placement", config.getLabel(2));
        // Row 3 is the animation toggle, and it starts off because @Before set fullscreen to
        // false.
        assertEquals(Boolean.FALSE, config.isOptionToggled(3));

        // One click sets the face's fullscreen flag and writes it to the JSON the config keeps in
        // shared preferences.
        config.onItemClicked(3);
        assertTrue(EmoticonWatchFace.getInstance().fullscreen);
        assertTrue(EmoticonStyleConfig.obtain(application).getJsonFromSharedPrefs().contains("\"fullscreen\":true"));
        // the placement row is gone: colour, animation, save
        assertEquals(3, config.getItemCount());
        // The toggle moves up to position 2 and save moves to position 3, so the next click has to
        // use position 2.
        assertEquals(EAEmoticonWearableConfigActivity.ITEM_ID_FULLSCREEN, config.getItemId(2));
        assertEquals("Animation", config.getLabel(2));
        assertEquals(Boolean.TRUE, config.isOptionToggled(2));
        assertEquals(EAEmoticonWearableConfigActivity.ITEM_ID_SAVE, config.getItemId(3));

        // Clicking position 2, now the animation toggle, turns fullscreen off and brings the
        // placement row back at position 2.
        config.onItemClicked(2);
        assertFalse(EmoticonWatchFace.getInstance().fullscreen);
        assertEquals(4, config.getItemCount());
        assertEquals("Emoticon placement", config.getLabel(2));
    }

    @Test
    public void emoticonTapPlaysItsGifOnceAt20FramesASecond() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAEmoticonWatchFaceService.class);
        EmoticonWatchFace face = EmoticonWatchFace.getInstance();
        assertFalse(face.gifRunning);
        // At rest the face runs at 1 frame a second.
        assertEquals(1, engine.getFramesPerSecond());

        engine.dispatchTapCommand(GLWatchFaceService.TAP_TYPE_TAP, 227, 227, 0);
        // Running the main looper's queued tasks lets the tap's work start the GIF.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(face.gifRunning);
        assertEquals(20, engine.getFramesPerSecond());

        // the placeholder GIF has three frames of 100 ms; on its last frame the face stops it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(face.gifRunning);
        // Once stopped, the GIF is back on its first frame and the rate returns to 1.
        assertEquals(0, face.gifDrawable.getCurrentFrameIndex());
        assertEquals(1, engine.getFramesPerSecond());
        engine.onDestroy();
    }

    @Test
    public void classic3PlaysItsIntroAt20FramesASecondWhenShownThenDropsTo1() throws InterruptedException {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAClassic3WatchFaceService.class);
        Classic3WatchFace face = Classic3WatchFace.getInstance();
        // the engine tells the face it is shown 300 ms after the host does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(face.introRunning);
        assertEquals(20, engine.getFramesPerSecond());

        // the intro's sprites step by the wall-clock time between frames (its background has 35
        // frames of 40 ms)
        for (int i = 0; i < 500 && face.introRunning; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(face.introRunning);
        // the sunrays then fade in over 1000 ms at the intro's rate
        assertTrue(face.sunrayFadeActive);
        assertEquals(20, engine.getFramesPerSecond());
        for (int i = 0; i < 500 && face.sunrayFadeActive; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, engine.getFramesPerSecond());

        // shown again it replays; ambient stops it at once
        engine.dispatchVisibilityChanged(false);
        engine.dispatchVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(face.introRunning);
        // Ambient mode stops the intro inside this call, with no looper idling, and the rate falls
        // to 1.
        engine.dispatchAmbientModeChanged(true);
        assertFalse(face.introRunning);
        assertEquals(1, engine.getFramesPerSecond());
        engine.onDestroy();
    }

    @Test
    public void cnyListensToTheGravitySensorOnlyWhileShownAndInteractive() {
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager lists no gravity sensor unless one is added, so the face
        // would have nothing to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        GLWatchFaceService.Engine engine = FaceJob.startFace(EACNYWatchFaceService.class);
        // After the 300 ms visibility delay the face is shown and interactive, and it registers
        // face.gravityData as its listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EaCnyWatchFace face = EaCnyWatchFace.getInstance();
        assertTrue(shadowOf(sensors).hasListener(face.gravityData));

        // Entering ambient drops the listener at once, and leaving ambient registers it again.
        engine.dispatchAmbientModeChanged(true);
        assertFalse(shadowOf(sensors).hasListener(face.gravityData));
        engine.dispatchAmbientModeChanged(false);
        assertTrue(shadowOf(sensors).hasListener(face.gravityData));
        engine.dispatchVisibilityChanged(false);
        // Hiding takes effect only after the delayed visibility call runs, so the looper is
        // advanced 300 ms before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(shadowOf(sensors).hasListener(face.gravityData));
        engine.onDestroy();
    }
}
