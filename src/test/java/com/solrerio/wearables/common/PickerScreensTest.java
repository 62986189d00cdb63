/*
 * Opens the choose-your-look item and colour pickers and the date picker through Robolectric with
 * the intents their callers build. It drives them with clicks, a touch on the colour disc and
 * picker values, then reads the result code and extras each screen leaves when it finishes. The
 * extra keys checked here are the ones the callers read, so a renamed key shows up as a failed
 * assertion. The button helper at the end finds a dialog button by its label by walking the view
 * tree.
 */
package com.solrerio.wearables.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.icu.util.Calendar;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrerio.common.ui.activity.DatePickerActivity;
import com.solrerio.wearables.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The picker screens as their callers open them: choose-your-look's item and colour pickers (with
 * the intents CommonCYLMainActivity builds, answering under the keys it reads) and the date picker;
 * then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {
    /**
     * One colour per item, matched by position, so choosing item 2 must answer BLUE.
     */
    public static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the item screen with three identical 40 by 40 icons, the colours above and the preset
     * index. A preset of -1 opens with nothing chosen, and confirm then does nothing.
     */
    public CommonCYLItemSelectionActivity itemSelection(int preset) {
        int[] icons = {R.drawable.circle_white, R.drawable.circle_white, R.drawable.circle_white};
        Intent intent = CommonCYLItemSelectionActivity.generateIntent(app, icons,
                new int[][] {{40, 40}, {40, 40}, {40, 40}}, COLOURS, preset);
        return Robolectric.buildActivity(CommonCYLItemSelectionActivity.class, intent).setup().get();
    }

    public CommonCYLColorPickerActivity colourPicker() {
        // Starts from dark grey with the same drawable for icon and background. The two sizes are
        // the icon's 40 by 40 and the background's 48 by 48, as asserted below.
        Intent intent = CommonCYLColorPickerActivity.generateIntent(app, Color.DKGRAY, R.drawable.circle_white,
                R.drawable.circle_white, new int[][] {{40, 40}, {48, 48}});
        return Robolectric.buildActivity(CommonCYLColorPickerActivity.class, intent).setup().get();
    }

    @Test
    public void itemSelectionOpensOnThePresetItemAndAnswersTheTappedOneWithItsColour() {
        CommonCYLItemSelectionActivity screen = itemSelection(1);
        // The chosen item shows at full opacity and every other item at half, so alpha reveals the
        // selection.
        assertEquals(1f, screen.imageViews[1].getAlpha(), 0f);
        assertEquals(0.5f, screen.imageViews[0].getAlpha(), 0f);

        screen.imageViews[2].performClick();
        assertEquals(1f, screen.imageViews[2].getAlpha(), 0f);
        assertEquals(0.5f, screen.imageViews[1].getAlpha(), 0f);
        screen.confirmButton.performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Position Selected and RGB Selected carry the index and its colour from COLOURS.
        assertEquals(2, shadow.getResultIntent().getIntExtra("Position Selected", -1));
        assertEquals(Color.BLUE, shadow.getResultIntent().getIntExtra("RGB Selected", 0));
    }

    @Test
    public void itemSelectionConfirmsNothingUntilAnItemIsChosen() {
        CommonCYLItemSelectionActivity screen = itemSelection(-1);
        // With no selection, the confirm click is ignored and the screen stays open.
        screen.confirmButton.performClick();
        assertFalse(screen.isFinishing());

        screen.imageViews[0].performClick();
        screen.confirmButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Color.RED, shadowOf(screen).getResultIntent().getIntExtra("RGB Selected", 0));
    }

    @Test
    public void colourPickerTintsTheIconWithTheTouchedColourAndAnswersItWithTheStrokesAlpha() {
        CommonCYLColorPickerActivity screen = colourPicker();
        assertEquals(40, screen.colorPreviewIcon.getLayoutParams().width);
        assertEquals(48, screen.colorPreviewIconBG.getLayoutParams().height);

        // a touch on the disc's right edge: hue 0, full saturation
        View disc = screen.colorPicker;
        // Layout has already run in setup, so the disc has a size and the touch point below can be
        // derived from it.
        assertTrue(disc.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // x is the centre plus half the shorter side, the right edge of the inscribed disc, at the
        // centre's height. That point has angle 0 and full radius, which the screen must turn into
        // pure red.
        disc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                disc.getWidth() / 2f + Math.min(disc.getWidth(), disc.getHeight()) / 2f, disc.getHeight() / 2f, 0));
        // The preview is tinted with SRC_ATOP, which keeps the icon's own alpha. The stroke's
        // alpha is checked through the same strokeAlpha function rather than a fixed number.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), screen.colorPreviewIcon.getColorFilter());
        assertEquals(CommonCYLColorPickerActivity.strokeAlpha(Color.RED), screen.colorPreviewIconBG.getAlpha(), 0f);

        screen.confirmButton.performClick();
        Intent answer = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Color.RED, answer.getIntExtra("Color RGB", 0));
        // Color BG A answers that same stroke alpha as a float.
        assertEquals(CommonCYLColorPickerActivity.strokeAlpha(Color.RED), answer.getFloatExtra("Color BG A", 0), 0f);
    }

    @Test
    public void colourPickerConfirmedUntouchedAnswersTheColourItWasGiven() {
        CommonCYLColorPickerActivity screen = colourPicker();
        screen.confirmButton.performClick();
        // Without a touch, the answer is the starting colour from the intent.
        assertEquals(Color.DKGRAY, shadowOf(screen).getResultIntent().getIntExtra("Color RGB", 0));
    }

    @Test
    public void datePickerOpensOnTheGivenDayAndAnswersTheDayPickedOnOk() {
        Calendar given = Calendar.getInstance();
        // Only month and day are checked below, so the year does not affect the test.
        given.set(2024, Calendar.MARCH, 15);
        Intent intent = new Intent(app, DatePickerActivity.class)
                .putExtra(DatePickerActivity.EXTRA_DAY, given.getTimeInMillis());
        DatePickerActivity screen = Robolectric.buildActivity(DatePickerActivity.class, intent).setup().get();
        // The month value uses Calendar's zero-based month constants.
        assertEquals(Calendar.MARCH, screen.month.getValue());
        assertEquals(15, screen.day.getValue());

        screen.month.setValue(Calendar.JULY);
        screen.day.setValue(4);
        // The OK button is found by its label in the window's view tree, since the test holds no
        // reference to it.
        button(screen.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Calendar picked = Calendar.getInstance();
        // EXTRA_DAY travels both ways as epoch milliseconds; the answer is turned back into a
        // Calendar to read month and day.
        picked.setTimeInMillis(shadowOf(screen).getResultIntent().getLongExtra(DatePickerActivity.EXTRA_DAY, 0));
        assertEquals(Calendar.JULY, picked.get(Calendar.MONTH));
        assertEquals(4, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void datePickersCancelAnswersNoDay() {
        DatePickerActivity screen = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        button(screen.getWindow().getDecorView(), app.getString(android.R.string.cancel)).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Cancel sets RESULT_CANCELED and leaves no result intent at all.
        assertNull(shadowOf(screen).getResultIntent());
    }

    public static Button button(View view, String text) {
        // contentEquals compares the label's characters whatever CharSequence type the Button
        // holds.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Depth-first search. The loop condition also guards the cast, so a view that is not a
        // group has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // No match anywhere below view; a caller then fails on the null when it clicks.
        return null;
    }
}
