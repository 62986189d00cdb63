/*
 * Robolectric tests for six digital and sport faces. The FACES table goes to FaceJob.styleEach for
 * the checks every face shares. Each other test starts the service engine, opens its config
 * activity with FaceJob.openConfig, picks styles through FaceJob.pick or a picker activity, then
 * checks the face singleton, the config rows and the JSON saved through AppComponent. The @Before
 * method resets the face fields and drops cached configs, four of them through private static
 * fields cleared by reflection. Each test destroys its engine at the end.
 */
package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.wearable.watchface.WatchFaceService;

import com.ea.wearables.watchfaces.digital10.EADigital10WatchFaceService;
import com.ea.wearables.watchfaces.digital10.EADigital10WearableConfigActivity;
import com.ea.wearables.watchfaces.digital11.EADigital11WatchFaceService;
import com.ea.wearables.watchfaces.digital11.EADigital11WearableConfigActivity;
import com.ea.wearables.watchfaces.digital12.EADigital12WatchFaceService;
import com.ea.wearables.watchfaces.digital12.EADigital12WearableConfigActivity;
import com.ea.wearables.watchfaces.digital6.EADigital6WatchFaceService;
import com.ea.wearables.watchfaces.digital6.EADigital6WearableConfigActivity;
import com.ea.wearables.watchfaces.digital8.EADigital8WatchFaceService;
import com.ea.wearables.watchfaces.digital8.EADigital8WearableConfigActivity;
import com.ea.wearables.watchfaces.modernsport1.EAModernSport1WatchFaceService;
import com.ea.wearables.watchfaces.modernsport1.EAModernSport1WearableConfigActivity;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.data.TimeZoneHelper;
import com.solrerio.common.util.StyleConfigsFactory;

import app.watchface.dial.digital.DigitalDial;
import app.watchface.dial.digital.Digital12Config;
import app.watchface.dial3.DialWatchFace;
import app.watchface.dial3.ModernSport1Config;
import app.watchface.dial3.WatchStyles;
import app.watchface.digital.renderer.Digital10Config;
import app.watchface.digital.renderer.Digital10WatchFace;
import app.watchface.digital.renderer.HighlightColorStyles;
import app.watchface.digital11.Digital11Config;
import app.watchface.digital11.Digital11Options;
import app.watchface.digital11.Digital11WatchFace;
import app.watchface.digital6.DialStyles;
import app.watchface.digital6.Digital6StyleConfigs;
import app.watchface.digital6.Digital6WatchFace;
import app.watchface.digital8.Digital8StyleConfigs;
import app.watchface.digital8.Digital8WatchFace;
import app.watchface.digital8.StyleCatalog;
import app.watchface.util.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The EA_Digital6, EA_Digital8, EADigital10, EADigital11, EADigital12 and EAModernSport1 faces:
 * drawn through the watch-face engine, styled from their config screens, and the rules each adds.
 * A face's config screen is opened while the face runs, as on the watch: its pickers draw a
 * preview of the live face.
 */
@RunWith(RobolectricTestRunner.class)
public class Digital6To12AndModernSport1FacesTest {
    /**
     * The current test's application, passed to AppComponent so saved JSON is read through this
     * test's context.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    // Row 0 is the list's header. Digital12's logo row and ModernSport1's second-hand row go
    // through the picker's holder casts rather than a Styleable interface.
    private static final FaceJob.Face[] FACES = {
            new FaceJob.Face("EA_Digital6", EADigital6WatchFaceService.class, EADigital6WearableConfigActivity.class,
                    3, "accent_colorable", "orange", () -> Digital6WatchFace.getInstance().getAccentColor(), "accentColor"),
            new FaceJob.Face("EA_Digital8", EADigital8WatchFaceService.class, EADigital8WearableConfigActivity.class,
                    1, "accent_colorable", "green", () -> Digital8WatchFace.getInstance().getAccentColor(), "accentColor"),
            new FaceJob.Face("EADigital10", EADigital10WatchFaceService.class, EADigital10WearableConfigActivity.class,
                    1, "highlight_colorable", "blue", () -> Digital10WatchFace.getInstance().highlightStyleElement, "highlightColor"),
            new FaceJob.Face("EADigital11", EADigital11WatchFaceService.class, EADigital11WearableConfigActivity.class,
                    2, "embroidery_colorable", "gold", () -> Digital11WatchFace.getInstance().getEmbroideryElement(), "embroideryColor"),
            new FaceJob.Face("EADigital12", EADigital12WatchFaceService.class, EADigital12WearableConfigActivity.class,
                    3, "logo_colorable", "gun", () -> DigitalDial.getInstance().getAccent(), "logoColor"),
            new FaceJob.Face("EAModernSport1", EAModernSport1WatchFaceService.class, EAModernSport1WearableConfigActivity.class,
                    3, "second_hand_colorable", "orange", () -> DialWatchFace.getInstance().getConfiguredStyleElement(), "secondHandColor"),
    };

    /**
     * Digital6 is reset through its setters; the other faces have their fields assigned directly.
     */
    @Before
    public void defaultFacesAndFreshConfigs() throws Exception {
        // The faces and their configs are process-wide singletons that outlive each test's application.
        Digital6WatchFace digital6 = Digital6WatchFace.getInstance();
        digital6.setDorroVo(DialStyles.lineStyle);
        digital6.setDialColor(DialStyles.navyColor);
        digital6.setAccentColor(DialStyles.whiteAccent);
        Digital8WatchFace.getInstance().setAccentColor(StyleCatalog.BLUE);
        Digital10WatchFace.getInstance().highlightStyleElement = HighlightColorStyles.accentColor;
        Digital11WatchFace digital11 = Digital11WatchFace.getInstance();
        digital11.dorroVo = Digital11Options.lightDial;
        digital11.embroideryStyleElement = Digital11Options.navyEmbroidery;
        digital11.accentStyle = Digital11Options.darkComplicationColor;
        // London is the default zone, so the time-zone test sees a real change when it picks
        // Tokyo.
        digital11.timeZoneName = TimeZoneHelper.LDN.name();
        DigitalDial digital12 = DigitalDial.getInstance();
        digital12.dorroVo = app.watchface.dial.digital.WatchStyles.defaultSilver;
        digital12.accentColor = app.watchface.dial.digital.WatchStyles.defaultBlueDark;
        digital12.logoColor = app.watchface.dial.digital.WatchStyles.defaultBlueDim;
        DialWatchFace modernSport1 = DialWatchFace.getInstance();
        modernSport1.dorroVo = WatchStyles.lightGrey;
        modernSport1.handsBaseColor = WatchStyles.black3;
        modernSport1.handColor = WatchStyles.handColor;
        modernSport1.secondHandColor = WatchStyles.secondHandColor;
        modernSport1.accentColor = WatchStyles.accentColor;

        // Digital6 and Digital8 expose their config instance as a field; the other four are
        // cleared with forget.
        Digital6StyleConfigs.instance = null;
        Digital8StyleConfigs.instance = null;
        // Field names differ between classes, sInstance for Digital10 and Digital11, instance for
        // Digital12 and ModernSport1, and each must match its class exactly.
        forget(Digital10Config.class, "sInstance");
        forget(Digital11Config.class, "sInstance");
        forget(Digital12Config.class, "instance");
        forget(ModernSport1Config.class, "instance");
        StyleConfigsFactory.Holder.INSTANCE.configs.clear();
    }

    /** Clears a Kotlin config's private companion instance. */
    private static void forget(Class<?> configClass, String field) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the name does not match, which fails
        // every test's setup.
        Field instance = configClass.getDeclaredField(field);
        // Needed because the field is private; without it set throws IllegalAccessException.
        instance.setAccessible(true);
        // The first argument is null because the field is static; the second clears the held
        // instance.
        instance.set(null, null);
    }

    private String savedJson(String faceId) {
        // Returns the whole stored JSON for the face. Tests search it for a "key":"value"
        // fragment, so field order and other entries do not matter.
        return AppComponent.getStyleConfigs(faceId, application).getJsonFromSharedPrefs();
    }

    @Test
    public void eachServiceDrawsItsFaceAndAStylePickedOnItsConfigScreenReachesTheFaceAndIsSaved() {
        // Each entry names the row item id, the styleable key and style id to pick there, a
        // supplier for the face's current element and the JSON key to look for.
        FaceJob.styleEach(FACES);
    }

    @Test
    public void digital6sUntintedDialHidesTheDialColourRowAndATintedDialHidesItsOwnColourFromTheAccents() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital6WatchFaceService.class);
        // Opened after the engine has started, so the pickers preview a face that is already
        // drawing.
        EADigital6WearableConfigActivity config = FaceJob.openConfig(EADigital6WearableConfigActivity.class);
        // style 1 is tinted: style, dial colour, accent, save
        assertEquals(4, config.getItemCount());
        // The accent row sits at position 3 with item id 2, so positions and ids differ by one
        // here.
        assertEquals("Dial color", config.getLabel(2));
        assertEquals(2, config.getItemId(3));

        // Green dial first, so the accent picker opened next is built against a green dial.
        FaceJob.pick(config, 2, "dial_colorable", "green");
        // pick returns the picker it opened; its settingElements are the accents offered.
        EAItemPickerActivity accents = FaceJob.pick(config, 3, "accent_colorable", "white");
        // green lines and digits would vanish into the green dial
        assertFalse(FaceJob.ids(accents.settingElements).contains("green"));

        // Choosing the untinted style removes the dial-colour row: the count drops from 4 to 3 and
        // the accent row moves up to position 2, keeping item id 2.
        FaceJob.pick(config, 1, "dial_styleable", DialStyles.UNTINTED_DIAL_STYLE_ID);
        assertEquals(3, config.getItemCount());
        assertEquals(2, config.getItemId(2));
        assertEquals("Accent color", config.getLabel(2));
        assertEquals(3, config.getItemId(3));
        // the untinted dial shows its own colours, so every accent is offered again
        FaceJob.pick(config, 2, "accent_colorable", "green");
        assertEquals("green", Digital6WatchFace.getInstance().getAccentColor().getId());
        engine.onDestroy();
    }

    @Test
    public void aTapOnDigital8sHeartRateAreaTogglesTheMeasurementAndATapElsewhereDoesNot() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital8WatchFaceService.class);
        // the engine itself sends one toggle when it is created
        int toggles = FaceJob.heartRateToggles();

        // A touch event inside the area and a tap at y 380, outside 110..290, must both leave the
        // count unchanged; only a TAP_TYPE_TAP inside the area toggles.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 227, 200, 0);
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 227, 380, 0);
        assertEquals(toggles, FaceJob.heartRateToggles());

        // the heart rate sits inside x 120..340, y 110..290 of the 454 px face
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 227, 200, 0);
        // The tap at (227, 200) falls inside the area and adds exactly one toggle.
        assertEquals(toggles + 1, FaceJob.heartRateToggles());
        engine.onDestroy();
    }

    @Test
    public void aZonePickedOnDigital11sTimeZoneRowIsShownByTheFaceAndSaved() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital11WatchFaceService.class);
        EADigital11WearableConfigActivity config = FaceJob.openConfig(EADigital11WearableConfigActivity.class);
        // The row at position 3 starts the time-zone picker activity instead of a style picker.
        config.onItemClicked(3);
        // The intent the config started is replayed into the picker, so the picker gets whatever
        // extras the config put in it.
        Intent intent = shadowOf(config).getNextStartedActivity();
        assertEquals(EATimeZonePickerActivity.class.getName(), intent.getComponent().getClassName());
        EATimeZonePickerActivity picker = Robolectric.buildActivity(EATimeZonePickerActivity.class, intent).setup().get();
        // Rows are clicked by enum ordinal, so the picker's row order must follow TimeZoneHelper's
        // declaration order.
        picker.onItemClicked(TimeZoneHelper.TYO.ordinal());
        assertTrue(picker.isFinishing());

        Digital11WatchFace face = Digital11WatchFace.getInstance();
        // The picked zone is read back from the face at index 1 and from the saved JSON.
        assertEquals("TYO", face.getTimeZoneName(1));
        assertTrue(savedJson("EADigital11").contains("\"timeZoneName\":\"TYO\""));
        // A frame is drawn so the zone text is rebuilt from the new zone before it is read.
        engine.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        String zoneTime = face.zoneTimeText.getText();
        // The full text is passed as the assert message so a failure shows what was drawn.
        assertTrue(zoneTime, zoneTime.startsWith("TYO "));
        engine.onDestroy();
    }

    @Test
    public void digital11sDialPicksItsTextColourAndSwapsAnEmbroideryThatWouldVanishIntoIt() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EADigital11WatchFaceService.class);
        EADigital11WearableConfigActivity config = FaceJob.openConfig(EADigital11WearableConfigActivity.class);
        Digital11WatchFace face = Digital11WatchFace.getInstance();

        // The dark dial switches the text to light_text and replaces the navy embroidery with
        // white; the new embroidery is also saved.
        FaceJob.pick(config, 1, "dial_styleable", "dark");
        assertEquals("light_text", face.getComplicationColorElement().getId());
        assertEquals("white", face.getEmbroideryElement().getId());
        assertTrue(savedJson("EADigital11").contains("\"embroideryColor\":\"white\""));

        // Back on the light dial the text returns to dark_text and the embroidery to navy.
        FaceJob.pick(config, 1, "dial_styleable", "light");
        assertEquals("dark_text", face.getComplicationColorElement().getId());
        assertEquals("navy", face.getEmbroideryElement().getId());
        engine.onDestroy();
    }

    @Test
    public void modernSport1sDarkDialDarkensTheGreyAccentAndHandBaseAndItsHandPickerOffersWhiteForBlack() {
        GLWatchFaceService.Engine engine = FaceJob.startFace(EAModernSport1WatchFaceService.class);
        EAModernSport1WearableConfigActivity config = FaceJob.openConfig(EAModernSport1WearableConfigActivity.class);
        DialWatchFace face = DialWatchFace.getInstance();

        // The dark grey dial moves the accent to accent_dark_grey, which is saved, and turns the
        // hand base from the setup's black to white.
        FaceJob.pick(config, 1, "dial_styleable", "dark_grey");
        assertEquals("accent_dark_grey", face.getAccentColor().getId());
        assertEquals("white", face.handsBaseColor.getId());
        assertTrue(savedJson("EAModernSport1").contains("\"accentColor\":\"accent_dark_grey\""));

        // After the dark dial, the hand picker lists exactly these five ids in this order, with
        // white among them.
        EAItemPickerActivity hands = FaceJob.pick(config, 2, "hand_colorable", "white");
        assertEquals(Arrays.asList("blue", "rose", "orange", "green", "white"), FaceJob.ids(hands.settingElements));
        engine.onDestroy();
    }
}
