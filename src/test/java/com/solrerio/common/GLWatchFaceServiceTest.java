/*
 * Drives a minimal GLWatchFaceService through the engine lifecycle the system uses: onCreate,
 * onSurfaceChanged at 454 × 454, visibility on, then looper idles so posted frames run.
 * TestFaceService builds one short-text complication slot with id SLOT and installs a
 * CountingFace, whose frame count lets the tests see whether drawing happened. The first test
 * checks the brand gate passes, frames are drawn, complication data triggers a redraw, and a
 * touch-then-tap inside the slot fires the slot's PendingIntent while a tap outside fires nothing.
 * The second test overrides the OEM brand before the engine starts and expects the placeholder
 * face, no frames from the real face and no tap events. SystemProperty.gInstance is nulled after
 * each brand override so the next read sees the new value.
 */
package com.solrerio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.SurfaceHolder;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.system.SystemProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A face service built as the app's faces are (one complication slot, a face), driven through the
 * watch-face engine as Wear OS drives it: surface created, frames drawn, a tap on the slot.
 */
@RunWith(RobolectricTestRunner.class)
public class GLWatchFaceServiceTest {
    /**
     * Slot id shared by the engine's complication list and the data and tap dispatches below.
     */
    public static final int SLOT = 4;

    /**
     * Counts draw calls only after the base draw returns, so a nonzero count means complete frames
     * were rendered.
     */
    public static class CountingFace extends GLWatchFace {
        public int frames;

        @Override
        public void draw(boolean skipToLastFrameOfAnimation) {
            super.draw(skipToLastFrameOfAnimation);
            frames++;
        }
    }

    public static class TestFaceService extends GLWatchFaceService {
        public final CountingFace face = new CountingFace();

        @Override
        public Engine onCreateEngine() {
            // The engine returns true from hasComplications, so createAndBuildComplications is
            // called to build its single-slot list.
            return new Engine() {
                @Override
                public boolean hasComplications() {
                    return true;
                }

                @Override
                public void createAndBuildComplications(Context context) {
                    // the lower middle of the face: x 0.35..0.65, y 0.65..0.85
                    complicationList = new ComplicationList(context, this)
                            .addComplication(SLOT, new int[]{ComplicationData.TYPE_SHORT_TEXT},
                                    ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.75f, 0.3f, 0.2f))
                            .build();
                }

                // super.onCreate runs first, then the face is set and taps are enabled; the
                // placeholder test expects tap acceptance to be false when the brand does not
                // match.
                @Override
                public void onCreate(SurfaceHolder holder) {
                    super.onCreate(holder);
                    setWatchFace(face);
                    setWatchFaceStyle(new WatchFaceStyle.Builder(TestFaceService.this)
                            .setAcceptsTapEvents(true)
                            .build());
                }
            };
        }
    }

    @Before
    public void watchOfThisBrand() {
        // a user build on a watch whose brand matches the package com.solrerio.wearables.ea
        ShadowBuild.setType("user");
        // gInstance is cleared so SystemProperty reads the overridden brand instead of a value
        // cached by an earlier test.
        ShadowSystemProperties.override("ro.oem.brand", "EA");
        SystemProperty.gInstance = null;
    }

    @Test
    public void engineDrawsTheFaceAndRunsTheTappedComplicationsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestFaceService service = Robolectric.buildService(TestFaceService.class).create().get();
        GLWatchFaceService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();

        // Creating the surface, setting its size and turning visibility on lets the engine start
        // drawing; idling the main looper runs the frames that were posted.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        engine.dispatchVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(engine.watchIsCorrectBrand);
        assertTrue(service.face.frames > 0);
        int[] active = engine.getActiveComplications();
        assertEquals(1, active.length);
        assertEquals(SLOT, active[0]);

        Intent action = new Intent("com.solrerio.test.STEPS_TAPPED").setPackage(app.getPackageName());
        ComplicationData steps = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("1234"))
                .setTapAction(PendingIntent.getBroadcast(app, 0, action, PendingIntent.FLAG_IMMUTABLE))
                .build();
        // New data must be accepted and must cause at least one more frame once the looper runs.
        assertTrue(engine.dispatchComplicationData(SLOT, steps));
        int framesBefore = service.face.frames;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.face.frames > framesBefore);

        // a touch, then a tap, at (227, 340): inside the slot
        long now = System.currentTimeMillis();
        // Taps are given in pixels: 227 / 454 = 0.5 falls inside x 0.35..0.65 and 340 / 454 ≈
        // 0.749 inside y 0.65..0.85, so the slot's tap action is sent as a broadcast.
        engine.dispatchTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 227, 340, now);
        assertTrue(engine.dispatchTapCommand(WatchFaceService.TAP_TYPE_TAP, 227, 340, now + 50));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.solrerio.test.STEPS_TAPPED", sent.getAction());

        // a tap outside the slot runs nothing
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        // 30 / 454 ≈ 0.066 lies outside the slot on both axes, so the broadcast count must stay
        // the same.
        engine.dispatchTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 30, 30, now + 100);
        engine.dispatchTapCommand(WatchFaceService.TAP_TYPE_TAP, 30, 30, now + 150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());

        engine.onDestroy();
    }

    @Test
    public void watchOfAnotherBrandShowsThePlaceholder() {
        // The "Other" brand is set before the service is built, so the engine takes the
        // placeholder path.
        ShadowSystemProperties.override("ro.oem.brand", "Other");
        SystemProperty.gInstance = null;
        TestFaceService service = Robolectric.buildService(TestFaceService.class).create().get();
        GLWatchFaceService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();

        engine.onCreate(holder);
        // Visibility is never dispatched here, so the zero frame count also depends on the
        // placeholder being installed instead of the CountingFace.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(engine.watchIsCorrectBrand);
        assertNotNull(engine.placeHolderWatchFace);
        assertEquals(0, service.face.frames);
        // the placeholder takes no taps
        assertFalse(engine.getWatchFaceStyle().getAcceptsTapEvents());
    }
}
