package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.hrm.engine.HeartRateToggleReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.watchface.util.AppComponent;

/**
 * The steps of a face's job as the watch takes them, for the face tests: the face service started
 * on a 454x454 surface as WatchHost starts it, and a style picked on the face's config screen.
 */
public final class FaceJob {

    private FaceJob() {
    }

    /**
     * A face, its config screen's row (position, 0 being the header, and picker type), an option
     * other than the default, the face's current style of that type, and the key its saved JSON
     * keeps the option's id under.
     */
    public static final class Face {
        final String id;
        final Class<? extends GLWatchFaceService> service;
        final Class<? extends WearableConfigActivity> config;
        final int position;
        final String type;
        final String option;
        final Supplier<StyleElement> current;
        final String savedKey;

        public Face(String id, Class<? extends GLWatchFaceService> service, Class<? extends WearableConfigActivity> config,
                int position, String type, String option, Supplier<StyleElement> current, String savedKey) {
            this.id = id;
            this.service = service;
            this.config = config;
            this.position = position;
            this.type = type;
            this.option = option;
            this.current = current;
            this.savedKey = savedKey;
        }
    }

    /**
     * For each face: its service draws it, and the option picked on its config screen, opened
     * while the face runs, reaches the face and is saved.
     */
    public static void styleEach(Face... faces) {
        // Each face's engine is destroyed at the end of its turn, so no two faces draw at once and
        // the shared frame counter only moves for the face under test.
        for (Face face : faces) {
            GLWatchFaceService.Engine engine = startFace(face.service);
            // The engine must draw the same face object that AppComponent hands out for the id, or
            // style changes made through AppComponent would not reach what is on screen.
            assertSame(face.id, AppComponent.getWatchFace(face.id), engine.watchFace);
            // The option must differ from the current style, else the later check would pass even
            // if the pick did nothing.
            assertNotEquals(face.id, face.option, face.current.get().getId());

            // the face is on screen while its config screen is open: the picker's preview draws it
            ActivityController<? extends WearableConfigActivity> config = Robolectric.buildActivity(face.config).setup();
            picksAndSaves(face.id, config.get(), face.position, face.type, face.option, face.current, face.savedKey);
            // a config screen in front hears every face start: close it before the next one
            config.pause().stop().destroy();
            engine.onDestroy();
        }
    }

    /**
     * Picks the option as {@link #pick} does, then checks that it reached the face's current style
     * and that the face's saved JSON keeps it under the key.
     */
    public static void picksAndSaves(String faceId, WearableConfigActivity config, int position, String type,
            String optionId, Supplier<StyleElement> current, String savedKey) {
        pick(config, position, type, optionId);
        assertEquals(faceId, optionId, current.get().getId());
        String json = AppComponent.getStyleConfigs(faceId, RuntimeEnvironment.getApplication()).getJsonFromSharedPrefs();
        // A text check, so the option must be saved as a string value directly after its key with
        // no spaces, e.g. "dorroVoId":"black".
        assertTrue(faceId + " saved " + json, json.contains("\"" + savedKey + "\":\"" + optionId + "\""));
    }

    /** Starts the service's engine, makes it visible and checks that it drew frames. */
    public static GLWatchFaceService.Engine startFace(Class<? extends GLWatchFaceService> serviceClass) {
        GLWatchFaceService service = Robolectric.buildService(serviceClass).create().get();
        GLWatchFaceService.Engine engine = (GLWatchFaceService.Engine) service.onCreateEngine();
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onCreate(holder);
        // 454x454 is the surface size this helper gives every face.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        engine.dispatchVisibilityChanged(true);
        // GLWatchFace.frames is static and shared by all faces, so only its growth from this value
        // shows that this face drew.
        int before = GLWatchFace.frames;
        // Idling the main looper runs the draws the visibility change posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(serviceClass.getSimpleName() + " drew no frame", GLWatchFace.frames > before);
        return engine;
    }

    /** How many broadcasts the app has sent to HeartRateToggleReceiver (a face's heart-rate tap). */
    public static int heartRateToggles() {
        int count = 0;
        // Counts every broadcast the app has sent so far, not just recent ones; implicit intents
        // have a null component and are skipped.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getComponent() != null
                    && HeartRateToggleReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    public static <T extends WearableConfigActivity> T openConfig(Class<T> configClass) {
        // setup() leaves the screen resumed; the caller owns closing it.
        return Robolectric.buildActivity(configClass).setup().get();
    }

    /**
     * Taps the config screen's row at the position, checks that it opens the item picker for the
     * type, and there picks the option with the id, which applies it to the face and saves it; the
     * picker then closes. The picker previews the running face: start the face first.
     */
    public static EAItemPickerActivity pick(WearableConfigActivity config, int position, String type, String optionId) {
        config.onItemClicked(position);
        // getNextStartedActivity consumes the intent, so a second call would not see this one.
        Intent intent = shadowOf(config).getNextStartedActivity();
        assertEquals(EAItemPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        ActivityController<EAItemPickerActivity> controller =
                Robolectric.buildActivity(EAItemPickerActivity.class, intent).setup();
        EAItemPickerActivity picker = controller.get();
        // The picker's click position is the index in settingElements, with no header row as the
        // config screen has; indexOf gives -1 when the id is absent.
        int option = ids(picker.settingElements).indexOf(optionId);
        assertTrue(optionId + " is not offered for " + type, option >= 0);
        // This click both applies and saves the option, and it finishes the picker.
        picker.onItemClicked(option);
        assertTrue(picker.isFinishing());
        // closed as the finished screen is, so that its list's pending choice doesn't apply later
        controller.pause().stop().destroy();
        return picker;
    }

    /**
     * Keeps order and duplicates; an empty list gives an empty list.
     */
    public static List<String> ids(List<StyleElement> elements) {
        List<String> ids = new ArrayList<>();
        for (StyleElement element : elements) {
            ids.add(element.getId());
        }
        return ids;
    }
}
