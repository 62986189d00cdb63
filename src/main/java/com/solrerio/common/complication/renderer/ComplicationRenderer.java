/*
 * Routes one watch-face complication's ComplicationData to the renderer object that matches its
 * type, then asks that renderer to draw. setComplicationData stores the data, records its type,
 * and pushes text, titles, icons, images and ranged values into the matching renderer. draw later
 * re-reads the short and long strings at most about once a second and passes on only those that
 * changed before drawing. Bounds, colours and gradient settings are fanned out to the renderers by
 * setters, and a renderer swapped in through a setter is given the current bounds.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import com.solrerio.common.GLShape;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.util.Gradient;

public class ComplicationRenderer {

    /**
     * Log tag used by drawTap and setTapBoundsScalePercent when they reject a call.
     */
    public static final String TAG = ComplicationRenderer.class.getSimpleName();

    // Maximum length before text is shortened.
    public static final int MAX_SHORT_STRING_LENGTH = 7;
    // Maximum pixels allowed for any complication icon/image.
    public final int MAX_IMAGE_PIXELS = 10000000;
    // Minimum time between two refreshes of the displayed text while drawing.
    public static final long UPDATE_INTERVAL_MILLIS = 990;
    // Last time the displayed text was refreshed while drawing. Compared to the current time
    // on every draw.
    public long lastDrawUpdateTimeMillis = 0;

    /**
     * Owned rectangle that setBounds overwrites in place with RectF.set, so the object returned by
     * getBounds is the same one later setBounds calls change.
     */
    public RectF boundsRect;
    /**
     * Kept apart from boundsRect: setVisualPickerBounds also moves the tap shape here, while
     * setTapShape and initGLTapShape size the tap shape from boundsRect instead.
     */
    public RectF visualPickerBoundsRect;

    // True if we should use -- instead of a blank string when no text is set.
    public boolean useDashDash = true;

    // True if this complication should be visible in the wearOS complication picker.
    public boolean showInComplicationPicker = true;

    /**
     * Null until initGLTapShape or setTapShape runs; while null, drawTap logs an error instead of
     * drawing and setVisualPickerBounds leaves it alone.
     */
    public GLShape tapShape;

    // The complication type as reported by the ComplicationData. Determines how the
    // complication will be rendered and what data should be displayed.
    public int complicationType = 1;

    // May be null if none is set.
    public ComplicationData complicationData;
    /**
     * Timestamp given to setComplicationData and used there to resolve text; draw resolves text
     * against the current clock instead.
     */
    public long complicationDataUpdateTime;
    /**
     * Serves types 3, 9 and 10 in both setComplicationData and draw; its forceUpdate flag also
     * gates the ranged-value text and title refresh in draw.
     */
    public BaseShortTextRenderer shortTextRenderer;
    public BaseIconRenderer iconRenderer;

    /**
     * Receives value, min and max only in setComplicationData; draw refreshes only its text and
     * title.
     */
    public BaseRangedValueRenderer rangedValueRenderer;
    /**
     * Built with its image on the left; setComplicationData gives it either a small image or an
     * icon, never both in one call.
     */
    public BaseLongTextRenderer longTextRenderer;
    public BaseSmallImageRenderer smallImageRenderer;
    public BaseLargeImageRenderer largeImageRenderer;

    /**
     * Colour arrays are stored by reference, not copied, so all three start as the same shared
     * white array, and changing an element of one changes the others that point at it.
     */
    public float[] textColor = GLColor.WHITE_RGBA;
    public float[] iconColor = GLColor.WHITE_RGBA;
    public float[] titleColor = GLColor.WHITE_RGBA;

    /**
     * Only stored and returned here; setTapBoundsScalePercent keeps it above zero.
     */
    public float tapBoundsScalePercent = 1.f;

    // Last text and title handed to the renderers while drawing.
    public String previousText = "";
    /**
     * Both are shared by every text type and are written only in draw, never in
     * setComplicationData.
     */
    public String previousTitle = "";

    /**
     * Used to resolve ComplicationText values and to load icons and images.
     */
    public Context context;
    /**
     * Set once by the constructor; the two-argument constructor supplies "untitled".
     */
    public String compTitle;

    /**
     * The renderers must exist before setBounds runs, because setBounds forwards the rectangle to
     * each of them. setVisualPickerBounds then finds tapShape still null and only copies the
     * rectangle.
     */
    public ComplicationRenderer(String compTitle, Context context, RectF bounds) {
        this.boundsRect = new RectF();
        this.visualPickerBoundsRect = new RectF();

        this.shortTextRenderer = new BaseShortTextRenderer();
        this.iconRenderer = new BaseIconRenderer();
        this.rangedValueRenderer = new BaseRangedValueRenderer();
        this.longTextRenderer = new BaseLongTextRenderer(BaseLongTextRenderer.ImagePosition.LEFT);
        this.smallImageRenderer = new BaseSmallImageRenderer();
        this.largeImageRenderer = new BaseLargeImageRenderer();

        this.compTitle = compTitle;
        this.context = context;
        setBounds(bounds);
        setVisualPickerBounds(bounds);
    }

    public ComplicationRenderer(Context context, RectF bounds) {
        this("untitled", context, bounds);
    }

    private long getComplicationDataUpdateTime() {
        return complicationDataUpdateTime;
    }

    /**
     * Loads the icon only to measure it. The width is widened to long before multiplying, so a
     * huge image cannot overflow int: 50000 x 50000 gives 2,500,000,000, which is capped at
     * Integer.MAX_VALUE. A drawable that fails to load counts as 0 pixels.
     */
    private int getImagePixels(Icon icon, Context context) {
        Drawable loadedDrawable = icon.loadDrawable(context);
        if (loadedDrawable != null) {
            return (int) Math.min((long) loadedDrawable.getIntrinsicWidth()
                    * loadedDrawable.getIntrinsicHeight(), Integer.MAX_VALUE);
        }
        return 0;
    }

    /**
     * Returns the long text untruncated, or "" when the data has none; getLongTitle works the same
     * way for the long title.
     */
    private String getLongText(ComplicationData complicationData, long complicationDataTimestamp) {
        return complicationData.getLongText() != null
                ? safeCharsSequenceToString(
                complicationData.getLongText().getText(context, complicationDataTimestamp))
                : "";
    }

    private String getLongTitle(ComplicationData complicationData, long complicationDataTimestamp) {
        return complicationData.getLongTitle() != null
                ? safeCharsSequenceToString(
                complicationData.getLongTitle().getText(context, complicationDataTimestamp))
                : "";
    }

    // Converts a possibly null CharSequence to a non-null String.
    private String safeCharsSequenceToString(CharSequence text) {
        return text != null ? text.toString() : "";
    }

    @Deprecated
    public void draw() {
        draw(false);
    }

    /**
     * Draws as not low-bit; same as draw(isInAmbientMode, false).
     */
    public void draw(boolean isInAmbientMode) {
        draw(isInAmbientMode, false);
    }

    /**
     * Runs every frame. Strings are re-resolved only on a refresh tick, and the matching renderer
     * is always drawn, so between ticks it keeps showing whatever was last set on it.
     */
    public void draw(boolean isInAmbientMode, boolean isInLowBitMode) {
        long currentUpdateTimeMillis = System.currentTimeMillis();
        boolean newData = false;

        String text = "";
        String title = "";
        String iconComplicationText = "";
        String iconComplicationTitle = "";
        // lastDrawUpdateTimeMillis starts at 0, so the first draw after data arrives refreshes.
        // Example: a refresh at t=1000 skips a draw at t=1500 (500 < 990) and refreshes again at
        // t=1990. With no data, nothing is refreshed and the local strings stay "".
        if ((currentUpdateTimeMillis - lastDrawUpdateTimeMillis) >= UPDATE_INTERVAL_MILLIS &&
                (complicationData != null)) {
            lastDrawUpdateTimeMillis = currentUpdateTimeMillis;

            text = getShortText(complicationData, currentUpdateTimeMillis);
            title = getShortTitle(complicationData, currentUpdateTimeMillis);
            iconComplicationText = getLongText(complicationData, currentUpdateTimeMillis);
            iconComplicationTitle = getLongTitle(complicationData, currentUpdateTimeMillis);
            newData = true;
        }

        switch (complicationType) {

            // Both types are rendered by the short text renderer.
            case 3:
            case 9:
                if (newData) {
                    // A renderer's setter is called only when the truncated string differs from
                    // the last one passed, unless forceUpdate asks for it every tick.
                    if (!text.equals(previousText) || shortTextRenderer.forceUpdate) {
                        shortTextRenderer.setText(text);
                        previousText = text;
                    }
                    if (!title.equals(previousTitle) || shortTextRenderer.forceUpdate) {
                        shortTextRenderer.setTitle(title);
                        previousTitle = title;
                    }
                }
                shortTextRenderer
                        .draw(isInAmbientMode, isInLowBitMode, textColor, titleColor, iconColor);
                break;
            // Uses the untruncated long text and title, compared against the same previousText and
            // previousTitle as the short types.
            case 4:
                if (newData) {
                    if (!iconComplicationText.equals(previousText)) {
                        longTextRenderer.setText(iconComplicationText);
                        previousText = iconComplicationText;
                    }
                    if (!iconComplicationTitle.equals(previousTitle)) {
                        longTextRenderer.setTitle(iconComplicationTitle);
                        previousTitle = iconComplicationTitle;
                    }
                }
                longTextRenderer.draw(isInAmbientMode, textColor, titleColor, iconColor);
                break;
            // Ranged values show the truncated short text and title; the value itself only changes
            // through setComplicationData.
            case 5:
                if (newData) {
                    if (!text.equals(previousText) || shortTextRenderer.forceUpdate) {
                        rangedValueRenderer.setText(text);
                        previousText = text;
                    }
                    if (!title.equals(previousTitle) || shortTextRenderer.forceUpdate) {
                        rangedValueRenderer.setTitle(title);
                        previousTitle = title;
                    }
                }
                rangedValueRenderer.draw(isInAmbientMode, textColor, titleColor, iconColor);
                break;
            // Icon and image types have nothing to refresh here; their contents change only in
            // setComplicationData.
            case 6:
                iconRenderer.draw(isInAmbientMode, iconColor);
                break;
            case 7:
                smallImageRenderer.draw(isInAmbientMode);
                break;
            case 8:
                largeImageRenderer.draw(isInAmbientMode);
                break;
            // Draws the placeholder text that setComplicationData set for this type, through a
            // different draw overload than types 3 and 9.
            case 10:
                shortTextRenderer.draw(isInAmbientMode, textColor, titleColor, iconColor);
                break;
            // Includes type 1, which setComplicationData sets for null data, so nothing is drawn
            // then.
            default:
                break;
        }
    }

    /**
     * Uses half-opacity white as the tap highlight colour.
     */
    public void drawTap() {
        drawTap(GLColor.WHITE_RGBA_OPACITY_50);
    }

    public void drawTap(float[] color) {
        if (tapShape != null) {
            tapShape.draw(color);
        } else {
            Log.e(TAG, "Tap Model is not configured and cannot be drawn.");
        }
    }

    public RectF getBounds() {
        return boundsRect;
    }

    // May be null if no complication data has been set.
    public ComplicationData getComplicationData() {
        return complicationData;
    }

    public final float[] getComplicationIconColor() {
        return iconColor;
    }

    public final float[] getComplicationTextColor() {
        return textColor;
    }

    public final float[] getComplicationTitleColor() {
        return titleColor;
    }

    public int getComplicationType() {
        return complicationType;
    }

    public BaseIconRenderer getIconRenderer() {
        return iconRenderer;
    }

    public BaseLargeImageRenderer getLargeImageRenderer() {
        return largeImageRenderer;
    }

    public BaseLongTextRenderer getLongTextRenderer() {
        return longTextRenderer;
    }

    public BaseRangedValueRenderer getRangedValueRenderer() {
        return rangedValueRenderer;
    }

    /**
     * Truncates to MAX_SHORT_STRING_LENGTH characters. Example: "Tuesday12" (9 characters) becomes
     * "Tuesday"; a string of exactly 7 characters is kept whole. If the data has no short text, ""
     * is returned. complicationData must not be null.
     */
    public String getShortText(ComplicationData complicationData, long complicationDataTimestamp) {
        String text = "";
        if (complicationData.getShortText() != null) {
            text = safeCharsSequenceToString(
                    complicationData.getShortText().getText(context, complicationDataTimestamp)
            );
            if (text.length() > MAX_SHORT_STRING_LENGTH) {
                // Shorten the string to the first MAX_SHORT_STRING_LENGTH characters to avoid
                // clipping.
                text = text.substring(0, MAX_SHORT_STRING_LENGTH);
            }
        }

        return text;
    }

    public BaseShortTextRenderer getShortTextRenderer() {
        return shortTextRenderer;
    }

    /**
     * Same truncation as getShortText, applied to the short title; for example, "Sunrise!!"
     * becomes "Sunrise".
     */
    public String getShortTitle(ComplicationData complicationData,
                                long complicationDataTimestamp) {
        String title = "";
        if (complicationData.getShortTitle() != null) {
            title = safeCharsSequenceToString(
                    complicationData.getShortTitle().getText(context, complicationDataTimestamp)
            );
            if (title.length() > MAX_SHORT_STRING_LENGTH) {
                // Shorten the string to the first MAX_SHORT_STRING_LENGTH characters to avoid
                // clipping.
                title = title.substring(0, MAX_SHORT_STRING_LENGTH);
            }
        }

        return title;
    }

    public BaseSmallImageRenderer getSmallImageRenderer() {
        return smallImageRenderer;
    }

    public float getTapBoundsScalePercent() {
        return tapBoundsScalePercent;
    }

    public GLShape getTapShape() {
        return tapShape;
    }

    public RectF getVisualPickerBoundsRect() {
        return visualPickerBoundsRect;
    }

    /**
     * Replaces any existing tap shape with one sized from boundsRect, not from the visual picker
     * bounds.
     */
    public void initGLTapShape() {
        tapShape = new GLShape(boundsRect);
    }

    /**
     * Copies the values into boundsRect, then hands the caller's rectangle to each of the
     * renderers. Returns this so it can be chained.
     */
    public ComplicationRenderer setBounds(RectF bounds) {
        this.boundsRect.set(bounds);
        this.shortTextRenderer.setBounds(bounds);
        this.rangedValueRenderer.setBounds(bounds);
        this.iconRenderer.setBounds(bounds);
        this.longTextRenderer.setBounds(bounds);
        this.smallImageRenderer.setBounds(bounds);
        this.largeImageRenderer.setBounds(bounds);
        return this;
    }

    /**
     * Puts the same array into all three colour fields.
     */
    public final void setComplicationColors(float[] colors) {
        setComplicationTitleColor(colors);
        setComplicationTextColor(colors);
        setComplicationIconColor(colors);
    }

    // complicationData may be null, which resets the type.
    public void setComplicationData(ComplicationData complicationData,
                                    long complicationDataTimestamp) {
        // Data and timestamp are stored before the null check, so getComplicationData reflects a
        // null call too.
        this.complicationData = complicationData;
        this.complicationDataUpdateTime = complicationDataTimestamp;
        // Null data returns before any renderer is touched, so each renderer keeps its old
        // content; draw shows nothing because type 1 falls to the default case.
        if (complicationData == null) {
            complicationType = 1;
            return;
        } else {
            complicationType = complicationData.getType();
        }

        // Both strings are truncated to 7 characters and are used by the short-text and
        // ranged-value types below.
        String text = getShortText(complicationData, complicationDataTimestamp);
        String title = getShortTitle(complicationData, complicationDataTimestamp);

        switch (complicationData.getType()) {
            case 3:
            case 9:
                // Missing short text is shown as "--" when useDashDash is set, otherwise as an
                // empty string.
                if (complicationData.getShortText() != null) {
                    shortTextRenderer.setText(text);
                } else {
                    if (this.useDashDash) {
                        shortTextRenderer.setText("--");
                    } else {
                        shortTextRenderer.setText("");
                    }
                }

                // A burn-in icon is set only alongside a normal icon; without an icon both are
                // cleared with nulls.
                if (complicationData.getIcon() != null) {
                    shortTextRenderer.setIcon(complicationData.getIcon(), context);

                    if (complicationData.getBurnInProtectionIcon() != null) {
                        shortTextRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(),
                                context);
                    } else {
                        shortTextRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    shortTextRenderer.setIcon(null, null);
                    shortTextRenderer.setBurnInIcon(null, null);
                }

                shortTextRenderer.setTitle(title);
                break;
            case 4:
                // Long text follows the same "--" placeholder rule as short text, but a missing
                // long title is always shown as "".
                if (complicationData.getLongText() != null) {
                    longTextRenderer
                            .setText(getLongText(complicationData, complicationDataTimestamp));
                } else {
                    if (this.useDashDash) {
                        longTextRenderer.setText("--");
                    } else {
                        longTextRenderer.setText("");
                    }
                }

                if (complicationData.getLongTitle() != null) {
                    longTextRenderer
                            .setTitle(getLongTitle(complicationData, complicationDataTimestamp));
                } else {
                    longTextRenderer.setTitle("");
                }

                // A small image takes priority over an icon. With an image, the burn-in image is
                // cleared using style -1, and the icon branch is skipped.
                if (complicationData.getSmallImage() != null) {
                    longTextRenderer.setImage(complicationData.getSmallImage(),
                            complicationData.getImageStyle(),
                            context);
                    longTextRenderer.setBurnInImage(null,
                            -1,
                            context);
                } else if (complicationData.getIcon() != null) {
                    longTextRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        longTextRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(),
                                context);
                    } else {
                        longTextRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    // Neither image nor icon: both images are cleared with a null context.
                    longTextRenderer.setImage(null, -1, null);
                    longTextRenderer.setBurnInImage(null, -1, null);
                }
                break;
            case 5:
                // Value, min and max are passed to the renderer exactly as they come from the
                // data.
                rangedValueRenderer.setValue(complicationData.getValue(),
                        complicationData.getMinValue(),
                        complicationData.getMaxValue());
                rangedValueRenderer.setText(text);
                rangedValueRenderer.setTitle(title);

                if (complicationData.getIcon() != null) {
                    rangedValueRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        rangedValueRenderer
                                .setBurnInIcon(complicationData.getBurnInProtectionIcon(), context);
                    } else {
                        rangedValueRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    rangedValueRenderer.setIcon(null, null);
                    rangedValueRenderer.setBurnInIcon(null, null);
                }
                break;
            case 6:
                iconRenderer.setIcon(complicationData.getIcon(), context);

                if (complicationData.getIcon() != null) {
                    iconRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        iconRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(),
                                context);
                    } else {
                        iconRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    iconRenderer.setIcon(null, null);
                    iconRenderer.setBurnInIcon(null, null);
                }
                break;
            case 7:
                // Images of MAX_IMAGE_PIXELS or more are dropped. Example: 4000 x 3000 =
                // 12,000,000 pixels is rejected, while 3000 x 3000 = 9,000,000 is shown. A
                // rejected or missing image clears the renderer with style -1.
                if ((complicationData.getSmallImage() != null &&
                        (getImagePixels(complicationData.getSmallImage(), context)
                                < MAX_IMAGE_PIXELS))) {
                    smallImageRenderer.setImage(complicationData.getSmallImage(),
                            complicationData.getImageStyle(),
                            context);
                } else {
                    smallImageRenderer.setImage(null, -1, context);
                }
                break;
            case 8:
                // Same pixel limit as the small image; the large-image renderer takes no style
                // argument.
                if ((complicationData.getLargeImage() != null &&
                        (getImagePixels(complicationData.getLargeImage(), context)
                                < MAX_IMAGE_PIXELS))) {
                    largeImageRenderer.setImage(complicationData.getLargeImage(), context);
                } else {
                    largeImageRenderer.setImage(null, context);
                }
                break;
            // This type always shows the placeholder, with no title or icon, whatever the data
            // holds.
            case 10:
                if (this.useDashDash) {
                    shortTextRenderer.setText("--");
                } else {
                    shortTextRenderer.setText("");
                }
                shortTextRenderer.setTitle("");
                shortTextRenderer.setIcon(null, null);
                break;
            default:
                new StringBuilder("Unhandled complication type in setComplicationData: ")
                        .append(complicationType).toString();
                break;
        }
    }

    /**
     * Stores the array reference; the renderers receive it on each draw call.
     */
    final public void setComplicationIconColor(float[] color) {
        iconColor = color;
    }

    final public void setComplicationSmallImageOpacity(float opacity) {
        getSmallImageRenderer().setOpacity(opacity);
    }

    final public void setComplicationTextColor(float[] color) {
        textColor = color;
    }

    final public void setComplicationTitleColor(float[] color) {
        titleColor = color;
    }

    /**
     * Sets title and text to one shared array, leaving the icon colour as it was.
     */
    final public void setComplicationTitleTextColor(float[] color) {
        setComplicationTitleColor(color);
        setComplicationTextColor(color);
    }

    /**
     * Affects only the short-text, ranged-value and icon renderers; the long-text and image
     * renderers are not changed.
     */
    final public void setDropShadowEnabled(boolean enabled) {
        getShortTextRenderer().setDropShadowEnabled(enabled);
        getRangedValueRenderer().setDropShadowEnabled(enabled);
        getIconRenderer().setDropShadowEnabled(enabled);
    }

    final public void setGradient(Gradient gradient) {
        getShortTextRenderer().setGradient(gradient);
        getRangedValueRenderer().setGradient(gradient);
        getIconRenderer().setGradient(gradient);
    }

    final public void setGradientEnabled(boolean enabled) {
        getShortTextRenderer().setGradientEnabled(enabled);
        getRangedValueRenderer().setGradientEnabled(enabled);
        getIconRenderer().setGradientEnabled(enabled);
    }

    /**
     * The icon renderer has a single gradient, so the icon gradient goes into its general gradient
     * slot; setIconGradientEnabled mirrors this.
     */
    final public void setIconGradient(Gradient gradient) {
        getShortTextRenderer().setIconGradient(gradient);
        getRangedValueRenderer().setIconGradient(gradient);
        getIconRenderer().setGradient(gradient);
    }

    final public void setIconGradientEnabled(boolean enabled) {
        getShortTextRenderer().setIconGradientEnabled(enabled);
        getRangedValueRenderer().setIconGradientEnabled(enabled);
        getIconRenderer().setGradientEnabled(enabled);
    }

    /**
     * Each renderer setter passes the current boundsRect to the new renderer, so it matches the
     * bounds of the one it replaces without a further setBounds call.
     */
    final public void setIconRenderer(BaseIconRenderer renderer) {
        iconRenderer = renderer;
        iconRenderer.setBounds(boundsRect);
    }

    final public void setLargeImageRenderer(BaseLargeImageRenderer renderer) {
        largeImageRenderer = renderer;
        largeImageRenderer.setBounds(boundsRect);
    }

    final public void setLongTextRenderer(BaseLongTextRenderer renderer) {
        longTextRenderer = renderer;
        longTextRenderer.setBounds(boundsRect);
    }

    /**
     * Forwards to the ranged-value renderer, the only one with a progress bar.
     */
    public void setProgressBarColor(float[] color) {
        getRangedValueRenderer().setProgressBarColor(color);
    }

    public void setProgressBarColor(float[] filledColor, float[] emptyColor) {
        getRangedValueRenderer().setProgressBarColor(filledColor, emptyColor);
    }

    public void setProgressBarEmptyColor(float[] color) {
        getRangedValueRenderer().setProgressBarEmptyColor(color);
    }

    final public void setRangedValueRenderer(BaseRangedValueRenderer renderer) {
        rangedValueRenderer = renderer;
        rangedValueRenderer.setBounds(boundsRect);
    }

    final public void setShortTextRenderer(BaseShortTextRenderer renderer) {
        shortTextRenderer = renderer;
        shortTextRenderer.setBounds(boundsRect);
    }

    final public void setShowInComplicationPicker(boolean showInComplicationPicker) {
        this.showInComplicationPicker = showInComplicationPicker;
    }

    final public void setSmallImageRenderer(BaseSmallImageRenderer renderer) {
        smallImageRenderer = renderer;
        smallImageRenderer.setBounds(boundsRect);
    }

    /**
     * Zero is rejected along with negative values; the old value is kept and an error is logged.
     */
    public void setTapBoundsScalePercent(float scalePercent) {
        if (scalePercent > 0) {
            tapBoundsScalePercent = scalePercent;
        } else {
            Log.e(TAG, "Attempting to set a negative tap bounds.");
        }
    }

    /**
     * shape must not be null, since its bounds are set right away from boundsRect.
     */
    public void setTapShape(GLShape shape) {
        tapShape = shape;
        tapShape.setBounds(boundsRect);
    }

    /**
     * Only the short-text and ranged-value renderers take separate text and title gradients; the
     * title setters below work the same way.
     */
    final public void setTextGradient(Gradient gradient) {
        getShortTextRenderer().setTextGradient(gradient);
        getRangedValueRenderer().setTextGradient(gradient);
    }

    final public void setTextGradientEnabled(boolean enabled) {
        getShortTextRenderer().setTextGradientEnabled(enabled);
        getRangedValueRenderer().setTextGradientEnabled(enabled);
    }

    final public void setTitleGradient(Gradient gradient) {
        getShortTextRenderer().setTitleGradient(gradient);
        getRangedValueRenderer().setTitleGradient(gradient);
    }

    final public void setTitleGradientEnabled(boolean enabled) {
        getShortTextRenderer().setTitleGradientEnabled(enabled);
        getRangedValueRenderer().setTitleGradientEnabled(enabled);
    }

    final public void setUseDashDash(boolean useDashDash) {
        this.useDashDash = useDashDash;
    }

    /**
     * Copies the values into the picker rectangle and, if a tap shape exists, gives it the
     * caller's rectangle. Returns this so it can be chained.
     */
    public ComplicationRenderer setVisualPickerBounds(RectF bounds) {
        this.visualPickerBoundsRect.set(bounds);
        if (tapShape != null) {
            tapShape.setBounds(bounds);
        }
        return this;
    }

    /**
     * Reports the flag set by setShowInComplicationPicker; it defaults to true.
     */
    final public boolean showInComplicationPicker() {
        return showInComplicationPicker;
    }
}
