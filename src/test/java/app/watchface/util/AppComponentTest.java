/*
 * Robolectric test of AppComponent's lookups by face id. For each FACES row with a screen class,
 * it builds that config screen by reflection under the watchfaces package and checks that
 * getWatchFace gives the very object the screen returns. For every row, screen or not, it checks
 * that the style configs report the id as CONFIG_ID. A second test checks that both lookups refuse
 * an unknown id with the same message.
 */
package app.watchface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.solrerio.common.ui.activity.WearableConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AppComponent's per-face tables: each face id gives the face that the id's config screen styles,
 * and the style settings saved under that id.
 */
@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {
    /** Face id and the config screen that saves its looks under that id. */
    static final String[][] FACES = {
            {"EA_Amber", "amber.EAAmberWearableConfigActivity"},
            {"EA_Amber2", "amber2.EAAmber2WearableConfigActivity"},
            {"EA_Bear", "bear.EABearWearableConfigActivity"},
            {"EA_Braveria", "braveria.EABraveriaWearableConfigActivity"},
            {"EA_Briderio", "briderio.EABriderioWearableConfigActivity"},
            {"EA_Briderio2", "briderio2.EABriderio2WearableConfigActivity"},
            {"EA_Classic_3", "classic3.EAClassic3WearableConfigActivity"},
            {"EA_Classic4", "classic4.EAClassic4WearableConfigActivity"},
            {"EA_Classic5", "classic5.EAClassic5WearableConfigActivity"},
            {"EA_Classic6", "classic6.EAClassic6WearableConfigActivity"},
            {"EA_CNY", "cny.EACNYWearableConfigActivity"},
            {"EA_Digital", "digital.EADigitalWearableConfigActivity"},
            {"EA_Digital2", "digital2.EADigital2WearableConfigActivity"},
            {"EA_Digital3", "digital3.EADigital3WearableConfigActivity"},
            {"EA_Digital4", "digital4.EADigital4WearableConfigActivity"},
            {"EA_Digital5", "digital5.EADigital5WearableConfigActivity"},
            {"EA_Digital6", "digital6.EADigital6WearableConfigActivity"},
            {"EA_Digital7", "digital7.EADigital7WearableConfigActivity"},
            {"EA_Digital8", "digital8.EADigital8WearableConfigActivity"},
            {"EA_Digital9", "digital9.EADigital9WearableConfigActivity"},
            {"EADigital10", "digital10.EADigital10WearableConfigActivity"},
            {"EADigital11", "digital11.EADigital11WearableConfigActivity"},
            {"EADigital12", "digital12.EADigital12WearableConfigActivity"},
            {"EA_Emoticon", "emoticon.EAEmoticonWearableConfigActivity"},
            {"EAModernSport1", "modernsport1.EAModernSport1WearableConfigActivity"},
            {"EA_Pilot", "pilot.EAPilotWearableConfigActivity"},
            {"EA_Retrograde", "retrograde.EARetrogradeWearableConfigActivity"},
            {"EA_Retrograde2", "retrograde2.EARetrograde2WearableConfigActivity"},
            {"EA_TacticalSport1", "tacticalsport1.EATacticalSport1WearableConfigActivity"},
            {"EATacticalSport2", "tacticalsport2.EATacticalSport2WearableConfigActivity"},
            // the two racer faces have no config screen
            {"EA_Racer", null},
            {"EA_SportRacer2", null},
    };

    /**
     * Supplies the Context that getStyleConfigs needs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFaceIdGivesItsConfigScreensFaceAndSettingsSavedUnderThatId() throws Exception {
        // The loop stops at the first face that fails, and the assertion message names its id.
        for (String[] face : FACES) {
            String id = face[0];
            if (face[1] != null) {
                // Needs the class on the test classpath with a public no-argument constructor;
                // otherwise reflection throws and the test errors instead of failing.
                WearableConfigActivity config = (WearableConfigActivity)
                        Class.forName("com.ea.wearables.watchfaces." + face[1]).getConstructor().newInstance();
                // assertSame compares identity, so the table must return the same instance the
                // screen holds, not an equal copy.
                assertSame(id, config.getWatchFace(), AppComponent.getWatchFace(id));
            }
            // Also runs for the racer ids, which have no screen.
            assertEquals(id, AppComponent.getStyleConfigs(id, app).CONFIG_ID);
        }
    }

    @Test
    public void anUnknownFaceIdIsRefused() {
        // fail() throws an AssertionError, which is not a RuntimeException, so it escapes the
        // catch and fails the test when no exception is thrown.
        try {
            AppComponent.getWatchFace("EA_Unknown");
            fail();
        } catch (RuntimeException e) {
            // The message must match exactly, including the id after the colon.
            assertEquals("Unsupported watch face: EA_Unknown", e.getMessage());
        }
        // Each lookup gets its own try block, so both must refuse the id on their own.
        try {
            AppComponent.getStyleConfigs("EA_Unknown", app);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unsupported watch face: EA_Unknown", e.getMessage());
        }
    }
}
