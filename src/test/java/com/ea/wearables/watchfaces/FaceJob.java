package com.ea.wearables.watchfaces;

import static org.junit.Assert.assertEquals;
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

/**
 * The steps of a face's job as the watch takes them, for the face tests: the face service started
 * on a 454x454 surface as WatchHost starts it, and a style picked on the face's config screen.
 */
public final class FaceJob {

    private FaceJob() {
    }

    /** Starts the service's engine, makes it visible and checks that it drew frames. */
    public static GLWatchFaceService.Engine startFace(Class<? extends GLWatchFaceService> serviceClass) {
        GLWatchFaceService service = Robolectric.buildService(serviceClass).create().get();
        GLWatchFaceService.Engine engine = (GLWatchFaceService.Engine) service.onCreateEngine();
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        engine.dispatchVisibilityChanged(true);
        int before = GLWatchFace.frames;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(serviceClass.getSimpleName() + " drew no frame", GLWatchFace.frames > before);
        return engine;
    }

    /** How many broadcasts the app has sent to HeartRateToggleReceiver (a face's heart-rate tap). */
    public static int heartRateToggles() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getComponent() != null
                    && HeartRateToggleReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    public static <T extends WearableConfigActivity> T openConfig(Class<T> configClass) {
        return Robolectric.buildActivity(configClass).setup().get();
    }

    /**
     * Taps the config screen's row at the position, checks that it opens the item picker for the
     * type, and there picks the option with the id, which applies it to the face and saves it; the
     * picker then closes. The picker previews the running face: start the face first.
     */
    public static EAItemPickerActivity pick(WearableConfigActivity config, int position, String type, String optionId) {
        config.onItemClicked(position);
        Intent intent = shadowOf(config).getNextStartedActivity();
        assertEquals(EAItemPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        ActivityController<EAItemPickerActivity> controller =
                Robolectric.buildActivity(EAItemPickerActivity.class, intent).setup();
        EAItemPickerActivity picker = controller.get();
        int option = ids(picker.settingElements).indexOf(optionId);
        assertTrue(optionId + " is not offered for " + type, option >= 0);
        picker.onItemClicked(option);
        assertTrue(picker.isFinishing());
        // closed as the finished screen is, so that its list's pending choice doesn't apply later
        controller.pause().stop().destroy();
        return picker;
    }

    public static List<String> ids(List<StyleElement> elements) {
        List<String> ids = new ArrayList<>();
        for (StyleElement element : elements) {
            ids.add(element.getId());
        }
        return ids;
    }
}
