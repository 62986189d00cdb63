/*
 * Robolectric tests that start the six digital face services through FaceJob, then drive their
 * config screens and faces directly. Before each test, the shared face and config singletons are
 * reset, so results don't depend on test order. The first test runs every engine, then picks one
 * option on each config screen and checks that it reaches the face and its saved JSON. The later
 * tests each check one face's own rule, such as row visibility, wheel angles, frame rates or
 * heart-rate taps. Heart-rate readings are fed in by writing an "average" value into the
 * preferences named by R.string.heartrate_values.
 */
package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.wearable.watchface.WatchFaceService;

import com.ea.wearables.watchfaces.digital2.EADigital2WatchFaceService;
import com.ea.wearables.watchfaces.digital2.EADigital2WearableConfigActivity;
import com.ea.wearables.watchfaces.digital3.EADigital3WatchFaceService;
import com.ea.wearables.watchfaces.digital3.EADigital3WearableConfigActivity;
import com.ea.wearables.watchfaces.digital4.EADigital4WatchFaceService;
import com.ea.wearables.watchfaces.digital4.EADigital4WearableConfigActivity;
import com.ea.wearables.watchfaces.digital5.EADigital5WatchFaceService;
import com.ea.wearables.watchfaces.digital5.EADigital5WearableConfigActivity;
import com.ea.wearables.watchfaces.digital7.EADigital7WatchFaceService;
import com.ea.wearables.watchfaces.digital7.EADigital7WearableConfigActivity;
import com.ea.wearables.watchfaces.digital9.EADigital9WatchFaceService;
import com.ea.wearables.watchfaces.digital9.EADigital9WearableConfigActivity;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.MsgCoalesceHandler;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.engine.GLColor;
import com.solrerio.wearables.hrm.engine.R;

import app.dorrovo.DorroVoCatalog;
import app.dorrovo.EaDigital2Config;
import app.dorrovo.EaDigitalDialFace;
import app.watchface.dial.DialWatchFace;
import app.watchface.dial.DigitalStyleCatalog;
import app.watchface.dial2.Digital4StyleCatalog;
import app.watchface.dial2.Digital4StyleConfigs;
import app.watchface.dial2.DigitalDialFace;
import app.watchface.digital2.DigitalWatchFace;
import app.watchface.digital2.StyleCatalog;
import app.watchface.digital7.Digital7Config;
import app.watchface.digital7.Digital7StyleConfigs;
import app.watchface.digital7.HeartRateWatchFace;
import app.watchface.util.AppComponent;
import digital9.Digital9Config;
import digital9.Digital9Styles;
import digital9.Digital9WatchFace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * The EA_Digital2, 3, 4, 5, 7 and 9 faces: each drawn through the watch-face engine and styled
 * from its config screen, then the rules each adds (Digital2's glass filter and wheels, Digital3's
 * intro, Digital7's glow toggle, the heart-rate taps of Digital7 and 9, Digital9's heart-rate zones).
 */
@RunWith(RobolectricTestRunner.class)
public class EADigital2to9FacesTest {
    /**
     * The Robolectric application; store() reaches the heart-rate preferences through it.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void freshFacesAndConfigs() {
        // The faces and their configs are process-wide singletons that outlive each test's application.
        EaDigital2Config.instance = null;
        // Dropping the cached config instances and clearing the factory's map means no config
        // object holding an earlier test's picks is reused.
        app.watchface.dial.DigitalStyleConfigs.instance = null;
        Digital4StyleConfigs.instance = null;
        app.watchface.digital2.DigitalStyleConfigs.instance = null;
        Digital7Config.instance = null;
        Digital9Config.instance = null;
        StyleConfigsFactory.Holder.INSTANCE.configs.clear();
        // Each face keeps the last style applied to it, so it is set back to a known style here.
        // Otherwise a pick that matched a leftover value would pass without changing anything.
        EaDigitalDialFace.getInstance().setDorroVo(DorroVoCatalog.grainyStyle);
        EaDigitalDialFace.getInstance().setIndex(DorroVoCatalog.offStyle);
        DialWatchFace.getInstance().setHandColor(DigitalStyleCatalog.whiteStyle);
        // The Digital3 test expects no intro to be running until the engine turns visible.
        DialWatchFace.getInstance().introRunning = false;
        DigitalDialFace.getInstance().setElement(Digital4StyleCatalog.whiteStyle);
        DigitalWatchFace.getInstance().setDorroVo(StyleCatalog.flatStyle);
        HeartRateWatchFace.getInstance().setAccent(Digital7StyleConfigs.blueStyle);
        // The Digital7 toggle test expects the glow on, and the tap test expects heart rate off,
        // before their first actions.
        HeartRateWatchFace.getInstance().heartGlowEnabled = true;
        HeartRateWatchFace.getInstance().heartRateActive = false;
        Digital9WatchFace.getInstance().setDorroVo(Digital9Styles.DIAL_ONE);
    }

    @Test
    public void eachFaceDrawsAndTakesAStyleFromItsConfigScreen() {
        // The engines run before any config screen opens: an open screen of a face without
        // complications fails on another face's complication broadcast.
        draws("EA_Digital2", EADigital2WatchFaceService.class);
        draws("EA_Digital3", EADigital3WatchFaceService.class);
        draws("EA_Digital4", EADigital4WatchFaceService.class);
        draws("EA_Digital5", EADigital5WatchFaceService.class);
        draws("EA_Digital7", EADigital7WatchFaceService.class);
        draws("EA_Digital9", EADigital9WatchFaceService.class);

        // config screen, row, picker type, an option other than the default, the face's field for
        // it, and the key its saved JSON keeps the id under
        picks("EA_Digital2", EADigital2WearableConfigActivity.class, 1, "dial_styleable", "sunray",
                () -> EaDigitalDialFace.getInstance().getDorroVo(), "dorroVoId");
        // Digital3's hand colours are its accent list
        EADigital3WearableConfigActivity config3 = picks("EA_Digital3", EADigital3WearableConfigActivity.class,
                3, "hand_colorable", "red", () -> DialWatchFace.getInstance().getHandColor(), "handColorId");
        // Comparing the lists of ids rather than the lists themselves keeps the check true whether
        // or not the two rows share one list object.
        assertEquals(FaceJob.ids(config3.styleProvider.getStyleList("accent_colorable")),
                FaceJob.ids(config3.styleProvider.getStyleList("hand_colorable")));
        // Digital4's second accent row (item 7) sets the face's element, from its hand list
        EADigital4WearableConfigActivity config4 = picks("EA_Digital4", EADigital4WearableConfigActivity.class,
                8, "accent_colorable_2", "red", () -> DigitalDialFace.getInstance().getElement(), "accentColorId2");
        assertEquals(FaceJob.ids(config4.styleProvider.getStyleList("hand_colorable")),
                FaceJob.ids(config4.styleProvider.getStyleList("accent_colorable_2")));
        picks("EA_Digital5", EADigital5WearableConfigActivity.class, 1, "dial_styleable", "gradient",
                () -> DigitalWatchFace.getInstance().getDorroVo(), "dorroVoId");
        // Digital7's logo row writes the face's accent element, so the field read back is
        // getAccent while the saved key is logoColor.
        picks("EA_Digital7", EADigital7WearableConfigActivity.class, 1, "logo_colorable", "orange",
                () -> HeartRateWatchFace.getInstance().getAccent(), "logoColor");
        picks("EA_Digital9", EADigital9WearableConfigActivity.class, 1, "dial_styleable", "2",
                () -> Digital9WatchFace.getInstance().getDorroVo(), "dorroVo");
    }

    /**
     * startFace already fails if no frame was drawn. This also checks that the face registered
     * under the id is the engine's own object, then destroys the engine before the next face
     * starts.
     */
    private void draws(String id, Class<? extends GLWatchFaceService> service) {
        GLWatchFaceService.Engine engine = FaceJob.startFace(service);
        assertSame(id, AppComponent.getWatchFace(id), engine.watchFace);
        engine.onDestroy();
    }

    /**
     * Returns the open config screen so the caller can compare its style lists; the screen is not
     * closed here.
     */
    private <T extends WearableConfigActivity> T picks(String id, Class<T> configClass, int row, String type,
            String option, Supplier<StyleElement> field, String key) {
        T config = FaceJob.openConfig(configClass);
        FaceJob.picksAndSaves(id, config, row, type, option, field, key);
        return config;
    }

    @Test
    public void digital2GlassFilterHidesTheColourRowsAndTurnsTheWheelsBlackWithWhiteText() {
        // the picker's preview draws the running face
        FaceJob.startFace(EADigital2WatchFaceService.class).onDestroy();
        EADigital2WearableConfigActivity config = FaceJob.openConfig(EADigital2WearableConfigActivity.class);
        // style, dial colour, accent, glass filter and save rows, after the list's header
        assertEquals(5, config.getItemCount());
        // Position 4 is the glass filter row, item 3 after the header. Any colour other than "off"
        // turns the filter on, which forces black hand tint and white text.
        FaceJob.pick(config, 4, "glass_filter_colorable", "red");
        EaDigitalDialFace face = EaDigitalDialFace.getInstance();
        assertTrue(face.glassFilterOn);
        assertSame(DorroVoCatalog.blackStyle, face.handTintElement);
        assertSame(GLColor.WHITE_RGBA, face.tintRgba);

        // only the glass filter (item 3) and save (item 4) rows are left
        assertEquals(2, config.getItemCount());
        // Positions now map to different items: position 1 is item 3 and position 2 is item 4, so
        // later picks must use the new positions.
        assertEquals(3, config.getItemId(1));
        assertEquals("Glass filter color", config.getLabel(1));
        assertEquals(4, config.getItemId(2));

        // The glass filter row is now at position 1. Picking "off" puts the hand tint back to the
        // dial colour and restores all five rows.
        FaceJob.pick(config, 1, "glass_filter_colorable", "off");
        assertFalse(face.glassFilterOn);
        assertSame(face.dialColor, face.handTintElement);
        assertEquals(5, config.getItemCount());
    }

    @Test
    public void digital2WheelsTurnTo30DegreesAnHourAnd6AMinuteOnA12HourScale() {
        EaDigitalDialFace face = EaDigitalDialFace.getInstance();
        face.use24HourTime = true;
        // Even in 24-hour mode the hour wheel uses a 12-hour scale. Hour 15 folds to 3, so 3 × 30
        // = 90 degrees, and 45 minutes × 6 = 270 degrees. Both targets are stored as negative
        // angles.
        face.onTimeChanged(15, 45);
        // 15:45 puts the hour wheel at 3 (-90 degrees) and the minute wheel at -270 degrees
        assertEquals(-90f, face.hourTarget, 0.001f);
        assertEquals(-270f, face.minuteTarget, 0.001f);
    }

    @Test
    public void digital3PlaysItsIntroAt20FramesASecondThenDropsTo1() throws InterruptedException {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital3WatchFaceService.class);
        DialWatchFace face = DialWatchFace.getInstance();
        // visibility reaches the face after a short coalescing delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MsgCoalesceHandler.VISIBILITY_DELAY_MS));
        assertTrue(face.introRunning);
        assertEquals(20, engine.getFramesPerSecond());

        // the face times its 1.5 s intro by the wall clock
        for (int i = 0; i < 100 && !face.introDone; i++) {
            // The real sleep moves the wall clock the intro is timed by, and idleFor runs the
            // looper's queued frames. At 100 rounds of 50 ms, the loop gives up after about 5 s.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(face.introDone);
        assertFalse(face.introRunning);
        assertEquals(1, engine.getFramesPerSecond());
        engine.onDestroy();
    }

    @Test
    public void digital7AnimationRowTogglesTheHeartGlow() {
        EADigital7WearableConfigActivity config = FaceJob.openConfig(EADigital7WearableConfigActivity.class);
        // isOptionToggled returns null for a row without a switch (position 1) and a Boolean for a
        // toggle row.
        assertEquals("Animation", config.getLabel(2));
        assertNull(config.isOptionToggled(1));
        assertEquals(Boolean.TRUE, config.isOptionToggled(2));

        config.onItemClicked(2);
        assertFalse(HeartRateWatchFace.getInstance().heartGlowEnabled);
        assertEquals(Boolean.FALSE, config.isOptionToggled(2));
    }

    @Test
    public void heartRateFacesAskForAReadingFromATapInTheirMiddleOnly() {
        int tap = WatchFaceService.TAP_TYPE_TAP;
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital7WatchFaceService.class);
        // Digital7 asks as its engine starts
        assertEquals(1, FaceJob.heartRateToggles());
        // A tap at the left edge of the 454 px face falls outside the middle, so heart rate stays
        // off and no broadcast is sent.
        engine.onTapCommand(tap, 40, 227, 0);
        assertFalse(HeartRateWatchFace.getInstance().heartRateActive);
        assertEquals(1, FaceJob.heartRateToggles());
        engine.onTapCommand(tap, 227, 227, 0);
        assertTrue(HeartRateWatchFace.getInstance().heartRateActive);
        assertEquals(2, FaceJob.heartRateToggles());
        engine.onDestroy();

        // Digital9's region is x 120..340, y 110..290 on a 454 px face
        engine = FaceJob.startFace(EADigital9WatchFaceService.class);
        // The broadcast count carries over from the Digital7 part, because the shadow keeps every
        // broadcast the application sent. Digital9's start adds none, and y 60 is above its
        // region, so the count stays at 2.
        engine.onTapCommand(tap, 227, 60, 0);
        assertEquals(2, FaceJob.heartRateToggles());
        engine.onTapCommand(tap, 227, 200, 0);
        assertEquals(3, FaceJob.heartRateToggles());
        assertTrue(Digital9WatchFace.getInstance().tapped);
        engine.onDestroy();
    }

    @Test
    public void digital9AnimatesFasterTheHigherTheHeartRate() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital9WatchFaceService.class);
        Digital9WatchFace face = Digital9WatchFace.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MsgCoalesceHandler.VISIBILITY_DELAY_MS));
        assertTrue(face.animating);
        // bpm up to 65 is the low zone (1 frame a second), up to 135 the middle (3), above the high
        // (7, which the engine keeps as a 143 ms interval and reads back as 6)
        int[][] bpmAndFramesPerSecond = {{60, 1}, {100, 3}, {140, 6}};
        for (int[] reading : bpmAndFramesPerSecond) {
            // The face reads this stored average when updateHeartRate runs, and shows it as
            // bpmString.
            store(reading[0]);
            face.updateHeartRate();
            assertEquals(Integer.toString(reading[0]), face.bpmString);
            // For the high zone, 7 frames a second becomes a 1000 / 7 ≈ 143 ms interval. Reading
            // it back gives 1000 / 143 ≈ 6.99, which truncates to 6.
            assertEquals(reading[1], engine.getFramesPerSecond());
        }
        // no reading stops the pattern
        store(-1);
        face.updateHeartRate();
        assertEquals(Digital9WatchFace.HeartRateZone.NONE, face.heartRateZone);
        assertEquals("--", face.bpmString);
        assertEquals(1, engine.getFramesPerSecond());
        engine.onDestroy();
    }

    /**
     * commit() writes synchronously, so the value is already stored when updateHeartRate reads it
     * straight after.
     */
    private void store(int bpm) {
        application.getSharedPreferences(application.getString(R.string.heartrate_values), Context.MODE_PRIVATE)
                .edit().putInt("average", bpm).commit();
    }
}
