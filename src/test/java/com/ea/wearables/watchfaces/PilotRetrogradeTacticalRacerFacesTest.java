/*
 * Robolectric tests over seven faces: five with config screens, listed in CONFIGURED, and the two
 * racers, which take styles from a saved look via DatastoreUtil. Before each test, the face
 * singletons get fixed styles and every cached config instance is dropped, one of them by
 * reflection. The table-driven test starts each engine, picks the option, checks it through
 * AppComponent, then forces a redraw with the new art. The Retrograde test sets the face's clock
 * to exact times by giving it a time zone whose offset lands on the wanted time. The remaining
 * tests check Retrograde2's eagle toggle row and the Pilot's hand style without a seconds hand.
 */
package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.icu.util.SimpleTimeZone;
import android.icu.util.TimeZone;
import android.os.Looper;

import com.ea.wearables.watchfaces.pilot.EAPilotWatchFaceService;
import com.ea.wearables.watchfaces.pilot.EAPilotWearableConfigActivity;
import com.ea.wearables.watchfaces.racer.EARacerWatchFaceService;
import com.ea.wearables.watchfaces.racer2.EASportRacer2WatchFaceService;
import com.ea.wearables.watchfaces.retrograde.EARetrogradeWatchFaceService;
import com.ea.wearables.watchfaces.retrograde.EARetrogradeWearableConfigActivity;
import com.ea.wearables.watchfaces.retrograde2.EARetrograde2WatchFaceService;
import com.ea.wearables.watchfaces.retrograde2.EARetrograde2WearableConfigActivity;
import com.ea.wearables.watchfaces.tacticalsport1.EATacticalSport1WatchFaceService;
import com.ea.wearables.watchfaces.tacticalsport1.EATacticalSport1WearableConfigActivity;
import com.ea.wearables.watchfaces.tacticalsport2.EATacticalSport2WatchFaceService;
import com.ea.wearables.watchfaces.tacticalsport2.EATacticalSport2WearableConfigActivity;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.wearables.common.util.DatastoreUtil;

import app.watchface.config.EaRacerConfigs;
import app.watchface.config.EaRacerStyles;
import app.watchface.eapilot.EaPilotDial;
import app.watchface.eapilot.PilotStyleConfigs;
import app.watchface.racer.RacerProgressRenderer;
import app.watchface.racer.RacerStyleProvider;
import app.watchface.racer.SportRacer2Config;
import app.watchface.retrograde.RetrogradeStyleConfigs;
import app.watchface.retrograde.RetrogradeWatchFace;
import app.watchface.retrograde2.RetrogradeConfigs;
import app.watchface.retrograde2.RetrogradeDialWatchFace;
import app.watchface.retrograde2.RetrogradeStyleCatalog;
import app.watchface.tacticalsport.TacticalSportConfigs;
import app.watchface.tacticalsport.TacticalSportRenderer;
import app.watchface.tacticalsport.TacticalSportStyles;
import app.watchface.tacticalsport2.AccentColorStyles;
import app.watchface.tacticalsport2.TacticalSport2Config;
import app.watchface.tacticalsport2.TacticalSportFace;
import app.watchface.util.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The Pilot, Retrograde, Retrograde2, TacticalSport1/2 and the two Racer faces: each service draws
 * its face, a style picked on its config screen (or, for the racers, which have none, applied from a
 * saved look) reaches the face and its saved settings, and the rules the faces add.
 */
@RunWith(RobolectricTestRunner.class)
public class PilotRetrogradeTacticalRacerFacesTest {
    /** Face id, service, config screen, row position, picker type, an option other than the default. */
    static final Object[][] CONFIGURED = {
            {"EA_Pilot", EAPilotWatchFaceService.class, EAPilotWearableConfigActivity.class, 3, "dial_styleable", "sunray"},
            {"EA_Retrograde", EARetrogradeWatchFaceService.class, EARetrogradeWearableConfigActivity.class, 1, "dial_styleable", "circular_brushed"},
            {"EA_Retrograde2", EARetrograde2WatchFaceService.class, EARetrograde2WearableConfigActivity.class, 1, "dial_styleable", "sunray"},
            {"EA_TacticalSport1", EATacticalSport1WatchFaceService.class, EATacticalSport1WearableConfigActivity.class, 1, "dial_styleable", "grainy"},
            {"EATacticalSport2", EATacticalSport2WatchFaceService.class, EATacticalSport2WearableConfigActivity.class, 1, "accent_colorable", "blue"},
    };

    /**
     * Used to look up each face's saved style configs and to write the racers' saved looks.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void freshFacesAndConfigs() throws Exception {
        // Faces and configs are process-wide singletons that outlive each test's application.
        EaPilotDial.getInstance().setDorroVo(app.watchface.eapilot.StyleCatalog.grainyStyle);
        // Each face is set to a style that differs from the option the tests later pick or apply,
        // so each check shows a real change.
        RetrogradeWatchFace.getInstance().setDorroVo(app.watchface.retrograde.StyleCatalog.defaultDorroVo);
        RetrogradeDialWatchFace.getInstance().setDorroVo(RetrogradeStyleCatalog.circularBrushedStyle);
        RetrogradeDialWatchFace.getInstance().showEagle = true;
        TacticalSportRenderer.getInstance().setDorroVo(TacticalSportStyles.SUNRAY_STYLE);
        TacticalSportFace.getInstance().accentColor = AccentColorStyles.greenStyle;
        app.watchface.config.RacerWatchFace.getInstance().setDorroVo(EaRacerStyles.DEFAULT_DIAL_STYLE);
        app.watchface.racer.RacerWatchFace.getInstance().setAccentColor(RacerStyleProvider.whiteStyle);
        PilotStyleConfigs.instance = null;
        RetrogradeStyleConfigs.instance = null;
        RetrogradeConfigs.instance = null;
        TacticalSportConfigs.instance = null;
        EaRacerConfigs.instance = null;
        SportRacer2Config.sInstance = null;
        // TacticalSport2Config's sInstance is not assigned directly like the others; it is made
        // accessible and cleared by reflection. Passing null as the target works only because the
        // field is static.
        Field kotlinInstance = TacticalSport2Config.class.getDeclaredField("sInstance");
        kotlinInstance.setAccessible(true);
        kotlinInstance.set(null, null);
        // Clearing the factory's map drops any configs it cached for earlier tests.
        StyleConfigsFactory.Holder.INSTANCE.configs.clear();
    }

    @Test
    public void eachServiceDrawsItsFaceAndAStylePickedOnItsConfigScreenReachesTheFaceAndIsSaved() {
        for (Object[] face : CONFIGURED) {
            String id = (String) face[0];
            String option = (String) face[5];
            // The table holds plain Objects, so the service and config classes need unchecked
            // casts.
            @SuppressWarnings("unchecked")
            GLWatchFaceService.Engine engine = FaceJob.startFace((Class<? extends GLWatchFaceService>) face[1]);
            assertSame(id, AppComponent.getWatchFace(id), engine.watchFace);

            @SuppressWarnings("unchecked")
            WearableConfigActivity config = FaceJob.openConfig((Class<? extends WearableConfigActivity>) face[2]);
            FaceJob.pick(config, (Integer) face[3], (String) face[4], option);
            // The pick is read back through AppComponent by face id and picker type, so one check
            // serves faces whose style fields differ.
            assertEquals(id, option, AppComponent.getStyleElement(id, (String) face[4]).getId());
            // Only the quoted option id is looked for, not the key it is saved under.
            assertTrue(id, AppComponent.getStyleConfigs(id, application).getJsonFromSharedPrefs().contains("\"" + option + "\""));

            // the face draws on with the new style's art
            int before = GLWatchFace.frames;
            // invalidate asks for a new frame and idle runs it; a rising frame counter shows the
            // face still draws after the style change.
            engine.invalidate();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(id, GLWatchFace.frames > before);
            engine.onDestroy();
        }
    }

    @Test
    public void theRacerFacesDrawAndTakeTheStylesOfASavedLook() {
        GLWatchFaceService.Engine racer = FaceJob.startFace(EARacerWatchFaceService.class);
        assertSame(AppComponent.getWatchFace("EA_Racer"), racer.watchFace);
        // applying a saved look hands its style JSON to the face's config, as My faces does
        DatastoreUtil.saveJsonToSavedPref(application, "EA_Racer", "{\"dorroVoId\":\"carbon\",\"dialColorId\":\"navy\"}");
        // The saved JSON's dorroVoId and dialColorId keys reach the face's dial_styleable and
        // dial_colorable elements.
        assertEquals("carbon", AppComponent.getStyleElement("EA_Racer", "dial_styleable").getId());
        assertEquals("navy", AppComponent.getStyleElement("EA_Racer", "dial_colorable").getId());
        assertTrue(AppComponent.getStyleConfigs("EA_Racer", application).getJsonFromSharedPrefs().contains("\"carbon\""));
        racer.onDestroy();

        GLWatchFaceService.Engine racer2 = FaceJob.startFace(EASportRacer2WatchFaceService.class);
        app.watchface.racer.RacerWatchFace face = app.watchface.racer.RacerWatchFace.getInstance();
        assertSame(AppComponent.getWatchFace("EA_SportRacer2"), racer2.watchFace);
        DatastoreUtil.saveJsonToSavedPref(application, "EA_SportRacer2", "{\"accentColor\":\"light_grey\"}");
        assertEquals("light_grey", AppComponent.getStyleElement("EA_SportRacer2", "accent_colorable").getId());
        assertTrue(AppComponent.getStyleConfigs("EA_SportRacer2", application).getJsonFromSharedPrefs().contains("\"light_grey\""));
        // the next frame lights the counter complication's progress in the accent colour
        racer2.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        // Complication 3's ranged-value renderer must hold the same colour object as the face's
        // accent, set during the frame just drawn.
        RacerProgressRenderer counter = (RacerProgressRenderer) face.getComplicationList().getComplication(3).getRangedValueRenderer();
        assertSame(face.accentColor, counter.litColor);
        racer2.onDestroy();
    }

    @Test
    public void retrogradeHandsSweepBackToTheStartOfTheirArcsAtTwentyFramesASecond() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EARetrogradeWatchFaceService.class);
        RetrogradeWatchFace face = RetrogradeWatchFace.getInstance();
        try {
            // Resetting elapsedTime makes this frame the start of a sweep.
            face.elapsedTime = 0;
            // the last second of the twelve hours: both hands sweep back
            drawAt(face, 11, 59, 59);
            assertTrue(face.hourSweepStarted);
            assertTrue(face.minuteSweepStarted);
            assertEquals(20, engine.getFramesPerSecond());

            // the sweeps take 2 s; then the hands follow the clock again at 1 frame a second
            face.elapsedTime = 2500;
            drawAt(face, 12, 0, 2);
            assertFalse(face.hourSweepStarted);
            assertFalse(face.minuteSweepStarted);
            // the arcs' starts
            assertEquals(-210.5f, face.hourAngleTween.getValue(), 0.01f);
            assertEquals(-30.5f, face.minuteAngleTween.getValue(), 0.01f);
            assertEquals(1, engine.getFramesPerSecond());

            // the end of any other hour sweeps the minute hand alone
            face.elapsedTime = 0;
            // At 12:59:59 the hour hand is not at the end of its twelve hours, so only the minute
            // sweep starts.
            drawAt(face, 12, 59, 59);
            assertFalse(face.hourSweepStarted);
            assertTrue(face.minuteSweepStarted);
        } finally {
            // The face is a singleton that outlives this test, so its clock is put back on the
            // default zone even if an assertion fails.
            face.time.setTimeZone(TimeZone.getDefault());
            engine.onDestroy();
        }
    }

    /** Draws a frame whose clock reads the time, by giving the face a time zone where it is that time now. */
    private static void drawAt(GLWatchFace face, int hour, int minute, int second) {
        long dayMillis = 24 * 60 * 60 * 1000L;
        // Milliseconds into the day for the wanted time, plus 100 ms so the frame lands inside
        // that second. For 11:59:59 this is 43,199 s, giving 43,199,100 ms.
        long target = ((hour * 60L + minute) * 60 + second) * 1000 + 100;
        // The offset is the gap between the target and the current milliseconds since UTC
        // midnight. If that is 10,000,000 ms, the offset is 33,199,100 ms, and local time reads
        // 43,199,100 ms, which is 11:59:59.1. The draw must follow at once for that reading to
        // hold.
        face.time.setTimeZone(new SimpleTimeZone((int) ((target - System.currentTimeMillis() % dayMillis) % dayMillis), "test"));
        face.draw(false);
    }

    @Test
    public void retrograde2EagleRowTogglesTheEagleInPlaceAndSavesIt() {
        EARetrograde2WearableConfigActivity config = FaceJob.openConfig(EARetrograde2WearableConfigActivity.class);
        RetrogradeDialWatchFace face = RetrogradeDialWatchFace.getInstance();
        // row 4 (item id 3) is the only toggle row
        assertEquals(Boolean.TRUE, config.isOptionToggled(4));
        assertNull(config.isOptionToggled(3));

        // A toggle row flips the face's flag and saves it in place, without opening a picker.
        config.onItemClicked(4);
        assertFalse(face.showEagle);
        assertEquals(Boolean.FALSE, config.isOptionToggled(4));
        assertNull("no picker opens", shadowOf(config).getNextStartedActivity());
        assertTrue(RetrogradeConfigs.getInstance(application).getJsonFromSharedPrefs().contains("\"d\":false"));

        config.onItemClicked(4);
        assertTrue(face.showEagle);
        assertTrue(RetrogradeConfigs.getInstance(application).getJsonFromSharedPrefs().contains("\"d\":true"));
    }

    @Test
    public void pilotThirdHandStyleHasNoSecondsHand() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAPilotWatchFaceService.class);
        EaPilotDial dial = EaPilotDial.getInstance();
        // A freshly built element with the id hand_3 is enough, so the face decides by the
        // element's id; the draw applies it to secondsEnabled.
        dial.setPop(new StyleElement("hand_3"));
        dial.draw(false);
        assertFalse(dial.secondsEnabled);

        // Going back to the catalog's hand style turns the seconds hand on again.
        dial.setPop(app.watchface.eapilot.StyleCatalog.handStyle);
        dial.draw(false);
        assertTrue(dial.secondsEnabled);
        engine.onDestroy();
    }
}
