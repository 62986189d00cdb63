package com.solrerio.common.complication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;

import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.dagger.DaggerEngineProgramComponent;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Where a face's complications sit and which one a tap lands on: the list of slots plus the
 * background, and hit-testing taps in pixels against bounds in fractions of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplicationLayoutTest {

    /**
     * Both slots accept the same two types. The tests also send placeholder, empty and
     * not-configured data to them.
     */
    private static final int[] TYPES = {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_RANGED_VALUE};
    /**
     * One fixed time for every update, so no result depends on the clock.
     */
    private static final long NOW = 1_000L;

    private ComplicationList list;

    @Before
    public void setUp() {
        // as GLWatchFaceService.Engine.onGlSurfaceCreated does for a 454 px face
        GLSystemProperties.setScreenSizePx(454, 454);
        // The shared components are static. Each test builds fresh ones before creating the list.
        SharedEngineProgramComponent.engineProgramComponent = DaggerEngineProgramComponent.builder().build();
        SharedCommonProgramComponent.commonProgramComponent = DaggerCommonProgramComponent.builder().build();

        // two 0.2 x 0.2 slots: left one spans x 0.15..0.35, right one 0.65..0.85, both y 0.4..0.6
        list = new ComplicationList(RuntimeEnvironment.getApplication(), null)
                .addComplication(ComplicationUtil.COMPLICATION_LEFT, TYPES,
                        ComplicationUtil.createRectFWithCenterPoint(0.25f, 0.5f, 0.2f, 0.2f))
                .addComplication(ComplicationUtil.COMPLICATION_RIGHT, TYPES,
                        ComplicationUtil.createRectFWithCenterPoint(0.75f, 0.5f, 0.2f, 0.2f))
                .addBackgroundImageComplication(ComplicationUtil.COMPLICATION_BACKGROUND);
    }

    private static ComplicationData shortText(String text) {
        return new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText(text)).build();
    }

    private static ComplicationData ofType(int type) {
        return new ComplicationData.Builder(type).build();
    }

    private void update(int id, ComplicationData data) {
        list.updateSingleComplication(id, data, NOW);
    }

    @Test
    public void backgroundIsKeptApartFromSlotsButReachedById() {
        // The slot map keeps the order the slots were added in, left then right, and holds no
        // background.
        assertEquals(Arrays.asList(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.COMPLICATION_RIGHT),
                Arrays.asList(list.getComplicationsMap().keySet().toArray()));
        // The count includes the background: two slots plus one.
        assertEquals(3, list.getNumOfComplications());
        assertEquals(new RectF(0.15f, 0.4f, 0.35f, 0.6f),
                list.getComplication(ComplicationUtil.COMPLICATION_LEFT).getBounds());

        // the background covers the whole face and is found by its id, not in the slot map
        ComplicationData image = new ComplicationData.Builder(ComplicationData.TYPE_LARGE_IMAGE)
                .setLargeImage(Icon.createWithBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
                .build();
        update(ComplicationUtil.COMPLICATION_BACKGROUND, image);
        // Looking up by id gives the same object as the dedicated getter.
        assertSame(list.getBackgroundImageComplication(), list.getComplication(ComplicationUtil.COMPLICATION_BACKGROUND));
        assertSame(image, list.getComplication(ComplicationUtil.COMPLICATION_BACKGROUND).getComplicationData());
        assertEquals(new RectF(0f, 0f, 1f, 1f), list.getBackgroundImageComplication().getBounds());
        // Enabled because it now holds image data.
        assertTrue(list.isComplicationEnabled(ComplicationUtil.COMPLICATION_BACKGROUND));

        // data goes only to the slot it is for; an id the face never added is dropped
        ComplicationData steps = shortText("42");
        update(ComplicationUtil.COMPLICATION_RIGHT, steps);
        // TOP was never added, so this update is dropped without error and adds no slot.
        update(ComplicationUtil.COMPLICATION_TOP, shortText("lost"));
        assertSame(steps, list.getComplication(ComplicationUtil.COMPLICATION_RIGHT).getComplicationData());
        // The right slot's data never spills into the left one.
        assertNull(list.getComplication(ComplicationUtil.COMPLICATION_LEFT).getComplicationData());
        assertNull(list.getComplication(ComplicationUtil.COMPLICATION_TOP));
    }

    @Test
    public void enabledAndTrackEnabledFollowTheDataType() {
        int left = ComplicationUtil.COMPLICATION_LEFT;
        // no data yet
        assertFalse(list.isComplicationEnabled(left));
        assertFalse(list.isTrackComplicationEnabled(left));

        update(left, shortText("42"));
        assertTrue(list.isComplicationEnabled(left));
        assertTrue(list.isTrackComplicationEnabled(left));

        // placeholders are shown but get no track
        for (int placeholder : new int[]{ComplicationData.TYPE_NO_DATA, ComplicationData.TYPE_NO_PERMISSION}) {
            update(left, ofType(placeholder));
            assertTrue("type " + placeholder, list.isComplicationEnabled(left));
            assertFalse("type " + placeholder, list.isTrackComplicationEnabled(left));
        }

        // Empty and not-configured count as no complication at all: neither shown nor tracked.
        for (int nothing : new int[]{ComplicationData.TYPE_EMPTY, ComplicationData.TYPE_NOT_CONFIGURED}) {
            update(left, ofType(nothing));
            assertFalse("type " + nothing, list.isComplicationEnabled(left));
            assertFalse("type " + nothing, list.isTrackComplicationEnabled(left));
        }
    }

    @Test
    public void tapLandsOnTheComplicationUnderIt() {
        update(ComplicationUtil.COMPLICATION_LEFT, shortText("42"));
        update(ComplicationUtil.COMPLICATION_RIGHT, shortText("7"));

        // 113 px / 454 = 0.249, 340 px / 454 = 0.749, 227 px = 0.5
        assertEquals(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.getTappedComplicationId(113, 227, list));
        assertEquals(ComplicationUtil.COMPLICATION_RIGHT, ComplicationUtil.getTappedComplicationId(340, 227, list));
        // edges: 0.15 * 454 = 68.1, so 69 px is inside and 68 px outside
        assertEquals(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.getTappedComplicationId(69, 227, list));
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(68, 227, list));
        // between the slots, and above the left one
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(227, 227, list));
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(113, 150, list));
    }

    @Test
    public void tapBoundsGrowByScalePercent() {
        update(ComplicationUtil.COMPLICATION_LEFT, shortText("42"));
        // 50 px = 0.110 left of the slot's 0.15; 170 px = 0.374 above its 0.4
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(50, 227, list));
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(113, 170, list));

        // 1.5 adds half the size split over both sides: 0.05 each, so x from 0.10 and y from 0.35
        list.getComplication(ComplicationUtil.COMPLICATION_LEFT).setTapBoundsScalePercent(1.5f);
        // The grown bounds are x 0.10..0.40 and y 0.35..0.65. This covers 50 px = 0.110 and 170 px
        // = 0.374.
        assertEquals(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.getTappedComplicationId(50, 227, list));
        assertEquals(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.getTappedComplicationId(113, 170, list));
        // 40 px = 0.088 is still outside
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(40, 227, list));

        // a scale of zero or below is refused and the grown bounds stay
        list.getComplication(ComplicationUtil.COMPLICATION_LEFT).setTapBoundsScalePercent(0f);
        assertEquals(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.getTappedComplicationId(50, 227, list));
    }

    @Test
    public void emptyOrUnconfiguredComplicationNeverTakesTap() {
        // a centre slot under the same point as the left one, added after it
        list.addComplication(ComplicationUtil.COMPLICATION_CENTER, TYPES,
                ComplicationUtil.createRectFWithCenterPoint(0.25f, 0.5f, 0.4f, 0.4f));
        // The centre slot spans x 0.05..0.45 and y 0.3..0.7, covering all of the left one. NO_DATA
        // still takes taps; only empty and not-configured slots are passed over.
        update(ComplicationUtil.COMPLICATION_CENTER, ofType(ComplicationData.TYPE_NO_DATA));

        // left has no data, then empty, then not configured: the tap falls through to the centre slot
        assertEquals(ComplicationUtil.COMPLICATION_CENTER, ComplicationUtil.getTappedComplicationId(113, 227, list));
        update(ComplicationUtil.COMPLICATION_LEFT, ofType(ComplicationData.TYPE_EMPTY));
        assertEquals(ComplicationUtil.COMPLICATION_CENTER, ComplicationUtil.getTappedComplicationId(113, 227, list));
        update(ComplicationUtil.COMPLICATION_LEFT, ofType(ComplicationData.TYPE_NOT_CONFIGURED));
        assertEquals(ComplicationUtil.COMPLICATION_CENTER, ComplicationUtil.getTappedComplicationId(113, 227, list));

        // once the left slot has content, it is first in the list and takes the tap
        update(ComplicationUtil.COMPLICATION_LEFT, shortText("42"));
        assertEquals(ComplicationUtil.COMPLICATION_LEFT, ComplicationUtil.getTappedComplicationId(113, 227, list));

        // 30 px = 0.066 is only in the centre slot, which stops taking taps once it is empty
        assertEquals(ComplicationUtil.COMPLICATION_CENTER, ComplicationUtil.getTappedComplicationId(30, 227, list));
        update(ComplicationUtil.COMPLICATION_CENTER, ofType(ComplicationData.TYPE_EMPTY));
        // Empty is passed over even where no other slot lies beneath.
        assertEquals(ComplicationUtil.COMPLICATION_NONE, ComplicationUtil.getTappedComplicationId(30, 227, list));
    }
}
