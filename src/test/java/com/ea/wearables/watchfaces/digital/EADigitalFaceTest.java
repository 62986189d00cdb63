/*
 * Exercises the EA_Digital face end to end under Robolectric: the watch-face service is started
 * through FaceJob, its config activity is opened, a dial style is chosen through the item picker,
 * and the result is saved as a look in ProviderImpl. Every test depends on freshFaceAndStore
 * running first, so the shared dial starts as black_1 on a black dial with a white accent and the
 * cached config, provider, category and asset singletons are rebuilt for the current application.
 * The config list's row count and row ids depend on the dial style the shared dial holds at the
 * moment they are read.
 */
package com.ea.wearables.watchfaces.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ea.wearables.microapps.myfaces.ConfirmationPromptActivity;
import com.ea.wearables.watchfaces.EAItemPickerActivity;
import com.ea.wearables.watchfaces.FaceJob;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import app.watchface.digital.DigitalStyleConfigs;
import app.watchface.digital.DigitalStyleList;
import app.watchface.digital.EagleDigitalDial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The EA_Digital face: drawn through the watch-face engine, styled from its config screen through
 * the item picker, and saved as a look.
 */
@RunWith(RobolectricTestRunner.class)
public class EADigitalFaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshFaceAndStore() {
        // The face and the stores are process-wide singletons that outlive each test's application.
        EagleDigitalDial dial = EagleDigitalDial.getInstance();
        // Resetting all three elements fixes the config list's starting shape: with black_1 the
        // dial-colour row is hidden, which the later item-count and item-id assertions rely on.
        dial.setDorroVo(DigitalStyleList.DIAL_STYLE_BLACK_1);
        dial.setDialColor(DigitalStyleList.DIAL_COLOR_BLACK);
        dial.setAccentColor(DigitalStyleList.ACCENT_COLOR_WHITE);
        // Nulling these statics makes the next getInstance call build a fresh object bound to this
        // test's application rather than to one from an earlier test.
        DigitalStyleConfigs.instance = null;
        ProviderImpl.dbInstance = null;
        ProviderImpl.initAsyncTask = null;
        ProviderImpl.initCallback = null;
        CategoryKeys.instance = null;
        AssetProvider.instance = null;
        AssetProvider.applicationContext = null;
    }

    @Test
    public void serviceDrawsTheEagleDialFrameAfterFrame() {
        // The engine must report the shared EagleDigitalDial as its face, draw at 4 frames per
        // second, and expose exactly one active complication, whose id is 4.
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigitalWatchFaceService.class);

        assertSame(EagleDigitalDial.getInstance(), engine.watchFace);
        assertEquals(4, engine.getFramesPerSecond());
        assertEquals(1, engine.getActiveComplications().length);
        assertEquals(4, engine.getActiveComplications()[0]);
        // Destroying the engine ends its drawing so it does not carry over into the next test.
        engine.onDestroy();
    }

    @Test
    public void choosingTheBlackDialShowsTheDialColourRowSavesTheStyleAndTheLook() throws Exception {
        FaceJob.startFace(EADigitalWatchFaceService.class);
        EADigitalWearableConfigActivity config = FaceJob.openConfig(EADigitalWearableConfigActivity.class);
        // black_1 hides the dial-colour row: style, accent, save
        assertEquals(3, config.getItemCount());
        assertEquals("Accent color", config.getLabel(2));

        // Position 1 is the dial-style row; the picker must offer exactly the ids of the
        // "dial_styleable" list, and choosing "black" updates both the shared dial and the JSON
        // saved by DigitalStyleConfigs.
        EAItemPickerActivity picker = FaceJob.pick(config, 1, "dial_styleable", "black");
        assertEquals(FaceJob.ids(new DigitalStyleList().getStyleList("dial_styleable")), FaceJob.ids(picker.settingElements));
        assertEquals("black", EagleDigitalDial.getInstance().getDorroVo().getId());
        assertTrue(DigitalStyleConfigs.getInstance(app).getJsonFromSharedPrefs().contains("\"dorroVoId\":\"black\""));

        // the dial-colour row is back, second
        assertEquals(4, config.getItemCount());
        // With a dial of id "black", positions 1 to 4 are style, dial colour, accent and save, so
        // position 2 maps to id 1.
        assertEquals(1, config.getItemId(2));
        assertEquals("Dial color", config.getLabel(2));

        // Position 4 is now the save row.
        config.onItemClicked(4);
        // Saving waits on the provider's asynchronous init. The loop polls for up to 500 × 10 ms =
        // 5 s, idling the main looper each time so callbacks posted there can run, and the final
        // idle runs anything posted after init ends.
        for (int i = 0; i < 500 && ProviderImpl.isInitRunning(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent saved = shadowOf(config).getNextStartedActivity();
        assertEquals(ConfirmationPromptActivity.class.getName(), saved.getComponent().getClassName());
        // One look must be stored for this service class, carrying the face's template id, the
        // black colour category and a preview image.
        List<MyLookData> looks = ProviderImpl.getInstance(app).getMyLookDataByClassName(
                EADigitalWatchFaceService.class.getName());
        assertEquals(1, looks.size());
        assertEquals("EA_Digital", looks.get(0).getTemplateDialId());
        assertEquals(CategoryKeys.getInstance(app).getColorCategoryKey("black"), looks.get(0).categoryKey);
        assertNotNull(looks.get(0).imageBytes);
    }

    @Test
    public void itemIdsSkipTheDialColourRowUnlessTheDialIsBlack() {
        // The face is not started here; only the shared dial's current style decides the row ids.
        EADigitalWearableConfigActivity config = FaceJob.openConfig(EADigitalWearableConfigActivity.class);
        // position 0 is the list's header (id -1)
        assertEquals(-1, config.getItemId(0));
        // With black_1, position 2 skips id 1, the dial-colour row, so positions 1 to 3 map to ids
        // 0, 2 and 3.
        assertEquals(0, config.getItemId(1));
        assertEquals(2, config.getItemId(2));
        assertEquals(3, config.getItemId(3));

        // Switching to a style with id "black" inserts the dial-colour row, so positions 1 to 4
        // map straight to ids 0 to 3.
        EagleDigitalDial.getInstance().setDorroVo(new StyleElement("black"));
        assertEquals(0, config.getItemId(1));
        assertEquals(1, config.getItemId(2));
        assertEquals(2, config.getItemId(3));
        assertEquals(3, config.getItemId(4));
    }
}
