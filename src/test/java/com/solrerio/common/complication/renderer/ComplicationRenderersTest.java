package com.solrerio.common.complication.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.dagger.DaggerEngineProgramComponent;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * How a complication's data reaches the short-text and ranged-value renderers, and where they lay
 * out text, title, icon and progress bar inside the complication's bounds (fractions of the screen;
 * world x runs -2..2 left to right, world y 2..-2 top to bottom).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, for sizing text to its box
public class ComplicationRenderersTest {

    /**
     * Asset path read for both the title and the text font of each renderer.
     */
    private static final String FONT = "common/fonts/Roboto-Regular.ttf";
    /**
     * World-unit positions are float products of fractions, so they are compared within this
     * tolerance, not exactly.
     */
    private static final float EPS = 1e-4f;
    /**
     * Plain texts do not vary with time, so any timestamp gives the same strings.
     */
    private static final long NOW = 1_000L;

    private Application app;
    // a slot at the bottom of the face: x 0.25..0.75, y 0.625..0.875
    private final RectF slot = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.75f, 0.5f, 0.25f);
    private ComplicationRenderer complication;

    @Before
    public void setUpAsTheWatchFaceDoes() {
        app = RuntimeEnvironment.getApplication();
        // GLWatchFaceService.Engine.onGlSurfaceCreated, then GLWatchFace.surfaceCreated
        GLSystemProperties.setScreenSizePx(454, 454);
        // Components and loaders are in place before the renderer is constructed below, in the
        // order the watch face uses.
        SharedEngineProgramComponent.engineProgramComponent = DaggerEngineProgramComponent.builder().build();
        SharedCommonProgramComponent.commonProgramComponent = DaggerCommonProgramComponent.builder().build();
        TextureLoader.getInstance().setResources(app.getResources());
        ModelLoader.getInstance().setAssetManager(app.getAssets());

        // The slot is given in screen fractions; every world-unit expectation is derived from it.
        complication = new ComplicationRenderer("untitled", app, slot);
        // EADigitalWatchFaceService.attachComplicationRenderers
        complication.getShortTextRenderer()
                .setFavor(Favor.FAVOR_ICON)
                .setIconPosYPercent(0.75f)
                .setTopTextYPercent(0.85f)
                .setBottomTextYPercent(0.15f)
                .setSoloTextMaxWidthPercent(0.75f)
                .setSoloTextMaxHeightPercent(0.25f)
                .setBottomTextMaxWidthPercent(0.75f)
                .setBottomTextMaxHeightPercent(0.25f)
                .setTopTextMaxWidthPercent(0.75f)
                .setTopTextMaxHeightPercent(0.25f)
                .setIconMaxWidthPercent(0.25f)
                .setIconMaxHeightPercent(0.25f)
                .setTitleFont(app, FONT)
                .setTextFont(app, FONT)
                .build();
        // AppComponent.applyRangedStyleFull for a slot with no edge bar image (the shader draws it)
        complication.getRangedValueRenderer()
                .setFavor(Favor.FAVOR_ICON).setProgressBarSize(180.0f).setProgressBarThickness(0.0165f)
                .setProgressBarRadius(0.425f).setIconPosYPercent(0.7f).setTopTextYPercent(0.8f)
                .setBottomTextYPercent(0.15f).setSoloTextMaxWidthPercent(0.6f)
                .setBottomTextMaxWidthPercent(0.6f).setBottomTextMaxHeightPercent(0.25f)
                .setTopTextMaxWidthPercent(0.5f).setTopTextMaxHeightPercent(0.25f)
                .setIconMaxHeightPercent(0.35f).setIconMaxWidthPercent(0.35f)
                .setTextFont(app, FONT).setTitleFont(app, FONT).build();
    }

    /**
     * A blank bitmap; only its pixel size matters to the assertions.
     */
    private static Icon icon(int width, int height) {
        return Icon.createWithBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Compares edge by edge with EPS, since RectF.equals needs exact floats.
     */
    private static void assertRect(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, EPS);
        assertEquals(expected.top, actual.top, EPS);
        assertEquals(expected.right, actual.right, EPS);
        assertEquals(expected.bottom, actual.bottom, EPS);
    }

    private static ComplicationText plain(String text) {
        return ComplicationText.plainText(text);
    }

    @Test
    public void shortTextDataReachesTextTitleAndIcon() {
        BaseShortTextRenderer shortText = complication.getShortTextRenderer();

        // The burn-in icon is set as well, so both icon flags can be checked and then seen
        // cleared.
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(plain("Saturday"))
                .setShortTitle(plain("Weekend!"))
                .setIcon(icon(40, 20))
                .setBurnInProtectionIcon(icon(40, 20))
                .build(), NOW);

        assertEquals(ComplicationData.TYPE_SHORT_TEXT, complication.getComplicationType());
        // both cut to MAX_SHORT_STRING_LENGTH (7)
        assertEquals("Saturda", shortText.text.getText());
        assertEquals("Weekend", shortText.title.getText());
        assertTrue(shortText.hasIcon);
        assertTrue(shortText.hasBurnInProtectionIcon);
        assertEquals(40, shortText.icon.icon.getWidth());
        // 40 px at 4 world units per 454 px
        assertEquals(40 * 4f / 454f, shortText.icon.iconWidthWorldUnits, EPS);

        // short text that fits is kept whole; data without an icon clears both icons
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(plain("1234567")).build(), NOW);
        assertEquals("1234567", shortText.text.getText());
        assertEquals("", shortText.title.getText());
        assertFalse(shortText.hasIcon);
        assertFalse(shortText.hasBurnInProtectionIcon);
    }

    @Test
    public void placeholderTypesShowDashes() {
        BaseShortTextRenderer shortText = complication.getShortTextRenderer();

        // no-permission data goes through the short-text path but has no short text
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION)
                .setShortTitle(plain("Allow")).setIcon(icon(8, 8)).build(), NOW);
        assertEquals("--", shortText.text.getText());
        assertEquals("Allow", shortText.title.getText());
        assertTrue(shortText.hasIcon);

        // no data: only the dashes, title and icon cleared
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_NO_DATA).build(), NOW);
        assertEquals(ComplicationData.TYPE_NO_DATA, complication.getComplicationType());
        assertEquals("--", shortText.text.getText());
        assertEquals("", shortText.title.getText());
        assertFalse(shortText.hasIcon);

        // a face that turned the dashes off gets an empty text instead
        complication.setUseDashDash(false);
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build(), NOW);
        assertEquals("", shortText.text.getText());
    }

    @Test
    public void shortTextLayoutFollowsTheBounds() {
        BaseShortTextRenderer shortText = complication.getShortTextRenderer();

        // icon centred across the slot, 0.75 down it: y 0.625 + 0.25 * 0.75 = 0.8125 -> world -1.25;
        // its max size is 0.25 of the slot: 0.125 x 0.0625 of the screen = 0.5 x 0.25 world units
        assertEquals(0f, shortText.iconXWorldUnits, EPS);
        assertEquals(-1.25f, shortText.iconYWorldUnits, EPS);
        assertEquals(0.5f, shortText.iconMaxWidthWorldUnits, EPS);
        assertEquals(0.25f, shortText.iconMaxHeightWorldUnits, EPS);
        // top text at 0.85 of the slot (0.8375 -> -1.35), bottom text at 0.15 (0.6625 -> -0.65)
        assertEquals(-1.35f, shortText.topTextYWorldUnits, EPS);
        assertEquals(-0.65f, shortText.bottomTextYWorldUnits, EPS);
        // text boxes carry only the size: 0.75 x 0.25 of the slot, centred on the origin
        assertRect(new RectF(-0.1875f, -0.03125f, 0.1875f, 0.03125f), shortText.bottomTextBounds);
        assertRect(new RectF(-0.1875f, -0.03125f, 0.1875f, 0.03125f), shortText.soloTextBounds);

        // favouring the icon, text + title + icon draws the icon and the text in the bottom slot
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(plain("12345")).setShortTitle(plain("Steps")).setIcon(icon(16, 16)).build(), NOW);
        // The text, title and icon placement for this data is read only after a draw.
        complication.draw(false);
        GLUnicodeStringDynamicResize text = shortText.text;
        assertEquals(0f, text.xPosWorldUnits, EPS);
        assertEquals(-0.65f, text.yPosWorldUnits, EPS);
        assertEquals(GLUnicodeString.PositionType.CenterXTop, text.positionType);
        assertEquals(shortText.bottomTextBounds, text.bounds);
        // the text grows to fit its box of 0.375 x 0.0625 of the screen = 170 x 28 px
        Rect measured = new Rect();
        text.getTextBounds(measured);
        // More than twice the minimum size shows the text was grown, not left at the floor.
        assertTrue("text size " + text.getTextSize(), text.getTextSize() > 2 * GLUnicodeStringDynamicResize.MIN_TEXT_SIZE);
        // 0.375 * 454 = 170.25 px wide and 0.0625 * 454 = 28.375 px high.
        assertTrue("width " + measured.width(), measured.width() <= 0.375f * 454f);
        assertTrue("height " + measured.height(), measured.height() <= 0.0625f * 454f);

        // moving the complication moves its layout: slot x 0.1..0.4, y 0.35..0.65
        complication.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.25f, 0.5f, 0.3f, 0.3f));
        // Slot centre x 0.25 -> 4 * 0.25 - 2 = -1.
        assertEquals(-1f, shortText.iconXWorldUnits, EPS);
        // 0.35 + 0.3 * 0.75 = 0.575 -> 2 - 4 * 0.575
        assertEquals(-0.3f, shortText.iconYWorldUnits, EPS);
        // 0.25 of a 0.3 slot = 0.075 of the screen = 0.3 world units.
        assertEquals(0.3f, shortText.iconMaxWidthWorldUnits, EPS);
        // 0.75 x 0.25 of a 0.3 x 0.3 slot is 0.225 x 0.075, so half sizes 0.1125 and 0.0375.
        assertRect(new RectF(-0.1125f, -0.0375f, 0.1125f, 0.0375f), shortText.bottomTextBounds);
    }

    @Test
    public void rangedValueDataReachesRangedRenderer() {
        BaseRangedValueRenderer ranged = complication.getRangedValueRenderer();

        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(30f).setMinValue(0f).setMaxValue(120f)
                .setShortText(plain("30 of 120")).setShortTitle(plain("kcal")).build(), NOW);
        // Value is stored as a fraction of the range: (30 - 0) / (120 - 0) = 0.25.
        assertEquals(0.25f, ranged.getValue(), EPS);
        // The data's text is cut to 7 characters like short text.
        assertEquals("30 of 1", ranged.getText().getText());
        assertEquals("kcal", ranged.getTitle().getText());
        // No icon in the data, so the ranged renderer reports none.
        assertFalse(ranged.hasIcon());

        // showing the value as a percent: the data's text is dropped, the percent is clamped to
        // 0..100 while the bar keeps the raw fraction, and an empty range shows 0%
        ranged.setConvertValueToPercent(true);
        // Each row is value, min, max; the last has min == max, which must not divide by zero.
        float[][] valueMinMax = {{57f, 0f, 100f}, {150f, 0f, 100f}, {5f, 5f, 5f}};
        String[] shown = {"57%", "100%", "0%"};
        for (int i = 0; i < shown.length; i++) {
            complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                    .setValue(valueMinMax[i][0]).setMinValue(valueMinMax[i][1]).setMaxValue(valueMinMax[i][2])
                    .setShortText(plain("ignored")).build(), NOW);
            assertEquals(shown[i], ranged.getText().getText());
        }
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(150f).setMinValue(0f).setMaxValue(100f).build(), NOW);
        // 150 of 0..100 gives 1.5: the bar's fraction is not clamped to 1.
        assertEquals(1.5f, ranged.getValue(), EPS);
    }

    @Test
    public void rangedValueLayoutScalesTextButNotBar() {
        BaseRangedValueRenderer ranged = complication.getRangedValueRenderer();
        BaseShortTextRenderer inner = ranged.getShortTextRenderer();

        // the bar is centred on the slot and as wide as it: 0.5 of the screen = 2 world units
        assertEquals(0f, ranged.progressBarPosXWorldUnits, EPS);
        // Slot centre y 0.75 -> 2 - 4 * 0.75 = -1.
        assertEquals(-1f, ranged.progressBarPosYWorldUnits, EPS);
        // Slot width 0.5 of the screen * 4 = 2 world units.
        assertEquals(2f, ranged.progressBarSizeWorldUnits, EPS);
        // text is laid out in the slot scaled by 0.8 about its centre: x 0.3..0.7, y 0.65..0.85
        assertRect(new RectF(0.3f, 0.65f, 0.7f, 0.85f), inner.boundsRect);
        // top text at 0.8 of it: 0.65 + 0.16 = 0.81 -> -1.24; bottom at 0.15: 0.68 -> -0.72
        assertEquals(-1.24f, inner.topTextYWorldUnits, EPS);
        assertEquals(-0.72f, inner.bottomTextYWorldUnits, EPS);
        // 0.5 x 0.25 of the 0.4 x 0.2 text area = 0.2 x 0.05, half sizes 0.1 and 0.025.
        assertRect(new RectF(-0.1f, -0.025f, 0.1f, 0.025f), inner.topTextBounds);

        // text + title without an icon: text on top, title below
        complication.setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(3f).setMinValue(0f).setMaxValue(4f)
                .setShortText(plain("75")).setShortTitle(plain("%")).build(), NOW);
        complication.draw(false);
        assertEquals(-1.24f, inner.text.yPosWorldUnits, EPS);
        assertEquals(inner.topTextBounds, inner.text.bounds);
        assertEquals(-0.72f, inner.title.yPosWorldUnits, EPS);
        assertEquals(inner.bottomTextBounds, inner.title.bounds);

        // scale factor is clamped to 1: the text gets the whole slot, the bar does not change
        ranged.setScaleFactor(1.5f);
        assertRect(slot, inner.boundsRect);
        // Only the text area follows the scale factor; the bar stays the slot's width.
        assertEquals(2f, ranged.progressBarSizeWorldUnits, EPS);
        // 0.625 + 0.25 * 0.8 = 0.825 -> -1.3
        assertEquals(-1.3f, inner.topTextYWorldUnits, EPS);
    }
}
