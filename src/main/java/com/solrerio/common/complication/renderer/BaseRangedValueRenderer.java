/*
 * Draws a ranged-value complication: a progress bar, plus a title, text and icon block that it
 * hands off to a BaseShortTextRenderer. Most setters return this so they can be chained, and many
 * only forward to the text renderer. Bounds are derived, not live: build(), setBounds() and
 * setScaleFactor() run updateBounds(), which shrinks the text area around the centre and converts
 * the bar's percentages into world units. draw() paints the bar first and the text over it, using
 * a static matrix set whose vpMatrix this class reads but never writes. setValue() stores a 0..1
 * fraction and, when percent conversion is on, also writes that fraction as percent text.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.util.Gradient;

import java.util.Locale;

import javax.inject.Inject;

public class BaseRangedValueRenderer {
    public static final String TAG = "BaseRangedValueRenderer";
    /**
     * One matrix set shared by every instance. drawProgressBar overwrites mMatrix and mvpMatrix on
     * each call, so only vpMatrix keeps its value between calls, and something else must fill it
     * before drawing.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();

    // required shaders
    @Inject
    public RangedValueProgram rangedValueProgram;
    /**
     * Filled in by the dagger inject call in the constructor. It is null until then, so draws can
     * only happen after construction has finished.
     */
    @Inject
    public ProgressBarTintProgram progressBarTintProgram;
    @Inject
    public TexturedTintProgram texturedTintProgram;

    /**
     * Plain unit quad used by the procedural rangedValueProgram path. That path runs whenever
     * either the textured bar model or the gradient texture is missing.
     */
    public Model dummyProgressBarModel;
    /**
     * Owns all text and icon state. Most getters and setters below simply forward to it, and its
     * bounds are pushed in by updateBounds.
     */
    public BaseShortTextRenderer shortTextRenderer;

    /**
     * Fraction of boundsRect kept for the text area, centred on the same point; setScaleFactor
     * clamps it to 0..1. With bounds 200 by 100 and 0.8, the text gets 160 by 80. The progress bar
     * ignores this factor.
     */
    public float scaleFactor = 0.8f;

    /**
     * Chooses the layer for the track model: true draws it before the bar and background, false
     * draws it after, on top.
     */
    public boolean drawTracksOnBottom = false;

    // value
    public boolean convertValueToPercent = false;
    /**
     * Normalised fill amount read by both bar paths. setValue clamps only its text copy, not this
     * field. A value of zero, or NaN, fails the > 0 test in drawProgressBar, so no fill is drawn.
     */
    public float progressPercentVal = 0.0f;

    // progress bar
    public float progressBarXPercent = 0.5f;
    /**
     * Centre of the bar as fractions of boundsRect width and height; 0.5 and 0.5 is the middle.
     * Changes take effect only at the next updateProgressBarBounds.
     */
    public float progressBarYPercent = 0.5f;
    public float progressBarSizePercent = 1.0f; // size relative to complication width

    /**
     * Derived by updateProgressBarBounds from boundsRect and the percentage fields. They go stale
     * until bounds are recomputed.
     */
    public float progressBarPosXWorldUnits = 0.0f;
    public float progressBarPosYWorldUnits = 0.0f;
    public float progressBarSizeWorldUnits = 0.0f;

    // ranged value shader params
    public float progressBarStartAngle = 0.0f;
    /**
     * Sweep in degrees, starting at progressBarStartAngle. It is passed only to
     * rangedValueProgram, so the textured model path ignores it.
     */
    public float progressBarSize = 360.0f; // 360 = full circle
    /**
     * Thickness, tolerance and radius go straight to rangedValueProgram and have no effect when
     * the textured model path is active.
     */
    public float progressBarThickness = 0.003975f;
    public float progressBarTolerance = 0.003975f;
    public float progressBarRadius = 0.4875f;                // 0.5 is the max for a circle inside a 1x1 quad
    /**
     * The setters store the caller's array reference, so the default shares GLColor.WHITE_RGBA. In
     * ambient mode both bar ends are forced to white regardless of these colours.
     */
    public float[] progressBarStartColor = GLColor.WHITE_RGBA;
    public float[] progressBarEndColor = GLColor.WHITE_RGBA;

    // textured tint progress bar shader params
    public Texture progressBarGradientTexture;

    // textured tint params for track and background
    public float[] progressBarTrackColor = GLColor.WHITE_RGBA;
    /**
     * Index 3 is alpha. When it is exactly zero, both paths skip the empty-background pass, saving
     * a draw.
     */
    public float[] progressBarEmptyColor = GLColor.TRANSPARENT_RGBA;

    // whether to show the active part of progress bar in ambient
    public boolean renderProgressInAmbient = true;
    /**
     * Passed only to rangedValueProgram and ignored by the textured path.
     */
    public boolean progressBarRounded = false;
    public boolean drawProgressBar = true;
    public boolean drawText = true;

    // models
    public Model progressBarModel;
    /**
     * Track overlay drawn with texturedTintProgram in both bar paths whenever it is non-null. It
     * is tinted white in ambient mode.
     */
    public Model progressBarTrackModel;

    // bounds of rect to render in
    public RectF boundsRect = new RectF();

    /**
     * Creates its own text renderer, so no text state is shared with anyone else.
     */
    public BaseRangedValueRenderer() {
        this(new BaseShortTextRenderer());
    }

    public BaseRangedValueRenderer(BaseShortTextRenderer shortTextRenderer) {
        // Must run before any draw, because the three shader programs are only set by this
        // injection.
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
        this.shortTextRenderer = shortTextRenderer;

        // progress bar model
        dummyProgressBarModel = ModelLoader.createUnitQuadModel();
    }


    /**
     * Recomputes text and bar bounds from the current boundsRect and scaleFactor, then builds the
     * text renderer. Call it after configuring, or changed percentages and sizes stay unapplied.
     */
    public BaseRangedValueRenderer build() {
        updateBounds();

        shortTextRenderer.build();

        return this;
    }

    /**
     * The order is fixed: the bar first, then the text, so text always sits over the arc. Either
     * part can be switched off with drawProgressBar or drawText.
     */
    public void draw(boolean inAmbientMode, float[] ambientTitleColor, float[] ambientTextColor, float[] ambientIconColor) {
        // draw progress bar
        if (drawProgressBar) {
            drawProgressBar(inAmbientMode);
        }

        // draw text
        if (drawText) {
            drawShortText(inAmbientMode, ambientTitleColor, ambientTextColor, ambientIconColor);
        }
    }

    /**
     * The model matrix is identity, then translate, then scale, so the unit quad is scaled first
     * and then moved. mvp = vp × m. Layers from bottom: the track if drawTracksOnBottom, then the
     * empty background, then the fill, then the track if not on bottom. Two bar paths exist:
     * textured (model plus gradient texture) or the procedural arc on the dummy quad.
     */
    public void drawProgressBar(boolean inAmbientMode) {
        // transform
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, progressBarPosXWorldUnits, progressBarPosYWorldUnits, 0.0f);
        // Uniform scale in X and Y keeps the quad square; Z stays 1. Size comes from
        // progressBarSizeWorldUnits, which is derived only from width.
        Matrix.scaleM(matrices.mMatrix, 0, progressBarSizeWorldUnits, progressBarSizeWorldUnits, 1.0f);
        // The multiply order matters: vpMatrix on the left, so the model transform is applied to
        // vertices first.
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // draw bar track
        if (drawTracksOnBottom && progressBarTrackModel != null) { // drawTracksOnBottom is true
            // textured tint shader
            texturedTintProgram.draw(progressBarTrackModel, matrices.mvpMatrix, inAmbientMode ? GLColor.WHITE_RGBA : progressBarTrackColor);
        }

        // draw bar
        if (progressBarModel != null && progressBarGradientTexture != null) {

            // progress bar background
            if (!inAmbientMode && progressBarEmptyColor[3] != 0.0f) {
                // textured tint shader
                texturedTintProgram.draw(progressBarModel, matrices.mvpMatrix, progressBarEmptyColor);
            }

            // progress bar
            if (renderProgressInAmbient || !inAmbientMode) {
                // Skips the draw for zero or NaN fill. The textured program receives the raw
                // fraction, so the gradient texture decides how the fill is shaped.
                if (progressPercentVal > 0.0f) {
                    // progress bar tint (textured) shader
                    progressBarTintProgram.draw(progressBarModel, progressBarGradientTexture, matrices.mvpMatrix, progressPercentVal,
                            inAmbientMode ? GLColor.WHITE_RGBA : progressBarStartColor,
                            inAmbientMode ? GLColor.WHITE_RGBA : progressBarEndColor);
                }
            }
        } else {
            // progress bar background
            if (!inAmbientMode && progressBarEmptyColor[3] != 0.0f) {
                // A fraction of 1.0 with the empty colour at both ends paints the whole sweep as
                // the unfilled background before the fill is drawn over it.
                rangedValueProgram.draw(dummyProgressBarModel, matrices.mvpMatrix, progressBarThickness, progressBarStartAngle, progressBarSize, 1.0f, progressBarEmptyColor, progressBarEmptyColor, progressBarTolerance, progressBarRadius, progressBarRounded);
            }

            // progress bar
            if (renderProgressInAmbient || !inAmbientMode) {
                if (progressPercentVal > 0.0f) {
                    // Same arc as the background but with the real fraction. With a start angle of
                    // 0, a 360 sweep and 0.25, it covers a quarter turn.
                    rangedValueProgram.draw(dummyProgressBarModel, matrices.mvpMatrix, progressBarThickness, progressBarStartAngle, progressBarSize, progressPercentVal, inAmbientMode ? GLColor.WHITE_RGBA : progressBarStartColor, inAmbientMode ? GLColor.WHITE_RGBA : progressBarEndColor, progressBarTolerance, progressBarRadius, progressBarRounded);
                }
            }
        }

        // draw bar track
        if (!drawTracksOnBottom && progressBarTrackModel != null) { // drawTracksOnBottom is false
            // Drawn last here, so the track overlays the fill, for example as a mask or outline.
            texturedTintProgram.draw(progressBarTrackModel, matrices.mvpMatrix, inAmbientMode ? GLColor.WHITE_RGBA : progressBarTrackColor);
        }
    }

    public void drawShortText(boolean inAmbientMode, float[] ambientTitleColor, float[] ambientTextColor, float[] ambientIconColor) {
        shortTextRenderer.draw(inAmbientMode, ambientTitleColor, ambientTextColor, ambientIconColor);
    }

    public void drawSoloIcon(boolean inAmbientMode, float[] ambientIconColor) {
        shortTextRenderer.drawSoloIcon(inAmbientMode, ambientIconColor);
    }

    public void drawSoloText(boolean inAmbientMode, float[] ambientTextColor) {
        shortTextRenderer.drawSoloText(inAmbientMode, ambientTextColor);
    }

    public void drawSoloTitle(boolean inAmbientMode, float[] ambientTitleColor) {
        shortTextRenderer.drawSoloTitle(inAmbientMode, ambientTitleColor);
    }

    /**
     * From here on, most getters forward to the text renderer. A few read its fields directly,
     * such as icon, text, title and hasIcon.
     */
    public float getBottomTextMaxHeightPercent() {
        return shortTextRenderer.getBottomTextMaxHeightPercent();
    }

    public float getBottomTextMaxWidthPercent() {
        return shortTextRenderer.getBottomTextMaxWidthPercent();
    }

    public float getBottomTextXPercent() {
        return shortTextRenderer.getBottomTextXPercent();
    }

    public float getBottomTextYPercent() {
        return shortTextRenderer.getBottomTextYPercent();
    }

    public ColorMode getColorMode() {
        return shortTextRenderer.getColorMode();
    }

    public Favor getFavor() {
        return shortTextRenderer.getFavor();
    }

    public ComplicationIcon getIcon() {
        return shortTextRenderer.icon;
    }

    public float getIconMaxHeightPercent() {
        return shortTextRenderer.getIconMaxHeightPercent();
    }

    public float getIconMaxWidthPercent() {
        return shortTextRenderer.getIconMaxWidthPercent();
    }

    public float getIconPosXPercent() {
        return shortTextRenderer.getIconPosXPercent();
    }

    public float getIconPosYPercent() {
        return shortTextRenderer.getIconPosYPercent();
    }

    public float[] getProgressBarStartColor() {
        return progressBarStartColor;
    }

    public BaseShortTextRenderer getShortTextRenderer() {
        return shortTextRenderer;
    }

    public float getSoloIconMaxHeightPercent() {
        return shortTextRenderer.getSoloIconMaxHeightPercent();
    }

    public float getSoloIconMaxWidthPercent() {
        return shortTextRenderer.getSoloIconMaxWidthPercent();
    }

    public float getSoloIconPosXPercent() {
        return shortTextRenderer.getSoloIconPosXPercent();
    }

    public float getSoloIconPosYPercent() {
        return shortTextRenderer.getSoloIconPosYPercent();
    }

    public float getSoloTextMaxHeightPercent() {
        return shortTextRenderer.getSoloTextMaxHeightPercent();
    }

    public float getSoloTextMaxWidthPercent() {
        return shortTextRenderer.getSoloTextMaxWidthPercent();
    }

    public float getSoloTextXPercent() {
        return shortTextRenderer.getSoloTextXPercent();
    }

    public float getSoloTextYPercent() {
        return shortTextRenderer.getSoloTextYPercent();
    }

    public GLUnicodeStringDynamicResize getText() {
        return shortTextRenderer.text;
    }

    public GLUnicodeStringDynamicResize getTitle() {
        return shortTextRenderer.title;
    }

    public float getTopTextMaxHeightPercent() {
        return shortTextRenderer.getTopTextMaxHeightPercent();
    }

    public float getTopTextMaxWidthPercent() {
        return shortTextRenderer.getTopTextMaxWidthPercent();
    }

    public float getTopTextXPercent() {
        return shortTextRenderer.getTopTextXPercent();
    }

    public float getTopTextYPercent() {
        return shortTextRenderer.getTopTextYPercent();
    }

    /**
     * Returns the normalised 0..1 fraction stored by setValue, not the raw value passed in.
     */
    public float getValue() {
        return progressPercentVal;
    }

    public boolean hasIcon() {
        return shortTextRenderer.hasIcon;
    }

    public boolean isTextAboveIcon() {
        return shortTextRenderer.isTextAboveIcon();
    }

    public boolean isTitleAboveText() {
        return shortTextRenderer.isTitleAboveText();
    }

    public BaseRangedValueRenderer setAllCaps(boolean allCaps) {
        shortTextRenderer.setAllCaps(allCaps);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextMaxHeightPercent(float bottomTextMaxHeightPercent) {
        shortTextRenderer.setBottomTextMaxHeightPercent(bottomTextMaxHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextMaxWidthPercent(float bottomTextMaxWidthPercent) {
        shortTextRenderer.setBottomTextMaxWidthPercent(bottomTextMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextPosType(GLUnicodeString.PositionType positionType) {
        shortTextRenderer.setBottomTextPosType(positionType);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextXPercent(float bottomTextXPercent) {
        shortTextRenderer.setBottomTextXPercent(bottomTextXPercent);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextYPercent(float bottomTextYPercent) {
        shortTextRenderer.setBottomTextYPercent(bottomTextYPercent);
        return this;
    }

    public BaseRangedValueRenderer setBounds(RectF rect) {
        // RectF.equals compares the four edges. An identical rect skips the recompute, and set
        // copies the values, so later changes to the caller's rect have no effect.
        if (!this.boundsRect.equals(rect)) {
            this.boundsRect.set(rect);
            updateBounds();
        }
        return this;
    }

    /**
     * Not chainable, unlike most setters; it forwards the icon and Context to the text renderer.
     */
    public void setBurnInIcon(Icon burnInIcon, Context context) {
        shortTextRenderer.setBurnInIcon(burnInIcon, context);
    }

    public BaseRangedValueRenderer setColorMode(ColorMode colorMode) {
        shortTextRenderer.setColorMode(colorMode);
        return this;
    }

    public BaseRangedValueRenderer setConvertValueToPercent(boolean convertValueToPercent) {
        this.convertValueToPercent = convertValueToPercent;
        return this;
    }

    public BaseRangedValueRenderer setDrawProgressBar(boolean drawProgressBar) {
        this.drawProgressBar = drawProgressBar;
        return this;
    }

    public BaseRangedValueRenderer setDrawProgressBarTracksOnBottom(boolean drawProgressBarTracksOnBottom) {
        this.drawTracksOnBottom = drawProgressBarTracksOnBottom;// true = draw before progress bar, false = draw after progress bar
        return this;
    }

    public BaseRangedValueRenderer setDrawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public BaseRangedValueRenderer setDropShadowColor(int color) {
        shortTextRenderer.setDropShadowColor(color);
        return this;
    }

    public BaseRangedValueRenderer setDropShadowEnabled(boolean dropShadowEnabled) {
        shortTextRenderer.setDropShadowEnabled(dropShadowEnabled);
        return this;
    }

    public BaseRangedValueRenderer setDropShadowParams(float dx, float dy, float radius) {
        shortTextRenderer.setDropShadowParams(dx, dy, radius);
        return this;
    }

    public BaseRangedValueRenderer setFavor(Favor favor) {
        shortTextRenderer.setFavor(favor);
        return this;
    }

    /**
     * Applies the gradient to the text renderer and then to its icon object. getIcon returns the
     * icon field unchecked, so that icon must already exist.
     */
    public BaseRangedValueRenderer setGradient(Gradient gradient) {
        shortTextRenderer.setGradient(gradient);
        getIcon().setGradient(gradient);
        return this;
    }

    /**
     * Turns the gradient on or off for the text renderer and its icon together; it has the same
     * reliance on a non-null icon.
     */
    public BaseRangedValueRenderer setGradientEnabled(boolean gradientEnabled) {
        shortTextRenderer.setGradientEnabled(gradientEnabled);
        getIcon().setGradientEnabled(gradientEnabled);
        return this;
    }

    public void setIcon(Icon icon, Context context) {
        shortTextRenderer.setIcon(icon, context);
    }

    public BaseRangedValueRenderer setIconGradient(Gradient gradient) {
        getIcon().setGradient(gradient);
        return this;
    }

    public BaseRangedValueRenderer setIconGradientEnabled(boolean iconGradientEnabled) {
        getIcon().setGradientEnabled(iconGradientEnabled);
        return this;
    }

    public BaseRangedValueRenderer setIconMaxHeightPercent(float iconMaxHeightPercent) {
        shortTextRenderer.setIconMaxHeightPercent(iconMaxHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setIconMaxWidthPercent(float iconMaxWidthPercent) {
        shortTextRenderer.setIconMaxWidthPercent(iconMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setIconPosXPercent(float iconPosXPercent) {
        shortTextRenderer.setIconPosXPercent(iconPosXPercent);
        return this;
    }

    public BaseRangedValueRenderer setIconPosYPercent(float iconPosYPercent) {
        shortTextRenderer.setIconPosYPercent(iconPosYPercent);
        return this;
    }

    public BaseRangedValueRenderer setProgressBarColor(float[] color) {
        // Passing one array for both ends gives a solid bar with no start-to-end colour change.
        setProgressBarColor(color, color);
        return this;
    }

    public BaseRangedValueRenderer setProgressBarColor(float[] startColor, float[] endColor) {
        this.progressBarStartColor = startColor;
        this.progressBarEndColor = endColor;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarEmptyColor(float[] progressBarEmptyColor) {
        this.progressBarEmptyColor = progressBarEmptyColor;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarGradientTexture(Texture progressBarGradientTexture) {
        // The renderer takes ownership: the previously stored texture is deleted before the new
        // one is stored. Null is accepted and switches drawing to the procedural path.
        if (this.progressBarGradientTexture != null) {
            this.progressBarGradientTexture.delete();
        }
        this.progressBarGradientTexture = progressBarGradientTexture;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarGradientTexture(String progressBarGradientTextureName) {
        // Loads the texture by name through the TextureLoader singleton and then follows the
        // ownership rules of the Texture overload.
        this.setProgressBarGradientTexture(TextureLoader.getInstance().createTexture(progressBarGradientTextureName));
        return this;
    }

    public BaseRangedValueRenderer setProgressBarModel(Model progressBarModel) {
        // Releases the old model's materials before replacing it. Passing null clears the model
        // and selects the procedural path.
        if (this.progressBarModel != null) {
            this.progressBarModel.deleteMaterials();
        }
        this.progressBarModel = progressBarModel;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarModel(String progressBarModelName) {
        // Builds a unit quad carrying the named material, so the drawProgressBar scale works the
        // same for both models.
        this.setProgressBarModel(ModelLoader.createUnitQuadModel(progressBarModelName));
        return this;
    }

    public BaseRangedValueRenderer setProgressBarRadius(float progressBarRadius) {
        this.progressBarRadius = progressBarRadius;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarRounded(boolean progressBarRounded) {
        this.progressBarRounded = progressBarRounded;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarSize(float progressBarSize) {
        this.progressBarSize = progressBarSize;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarSizePercent(float progressBarSizePercent) {
        // Does not recompute world units; the new size applies at the next updateBounds, setBounds
        // or build.
        this.progressBarSizePercent = progressBarSizePercent;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarStartAngle(float progressBarStartAngle) {
        this.progressBarStartAngle = progressBarStartAngle;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarThickness(float progressBarThickness) {
        this.progressBarThickness = progressBarThickness;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarTolerance(float progressBarTolerance) {
        this.progressBarTolerance = progressBarTolerance;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarTrackColor(float[] progressBarTrackColor) {
        this.progressBarTrackColor = progressBarTrackColor;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarTrackModel(Model progressBarTrackModel) {
        // Frees the old track model's materials. Passing null turns the track overlay off.
        if (this.progressBarTrackModel != null) {
            this.progressBarTrackModel.deleteMaterials();
        }
        this.progressBarTrackModel = progressBarTrackModel;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarTrackModel(String progressBarTrackModelName) {
        this.setProgressBarTrackModel(ModelLoader.createUnitQuadModel(progressBarTrackModelName));
        return this;
    }

    public BaseRangedValueRenderer setProgressBarXPercent(float progressBarXPercent) {
        // Like the size percent, this is only stored; bounds must be recomputed before it changes
        // the drawing.
        this.progressBarXPercent = progressBarXPercent;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarYPercent(float progressBarYPercent) {
        this.progressBarYPercent = progressBarYPercent;
        return this;
    }

    public BaseRangedValueRenderer setRenderProgressInAmbient(boolean renderProgressInAmbient) {
        this.renderProgressInAmbient = renderProgressInAmbient;
        return this;
    }

    public BaseRangedValueRenderer setScaleFactor(float scaleFactor) {

        // clamp
        scaleFactor = MathUtilities.clamp(scaleFactor, 0.0f, 1.0f);

        // update
        if (this.scaleFactor != scaleFactor) {
            this.scaleFactor = scaleFactor;
            updateBounds();
        }

        return this;
    }

    public BaseRangedValueRenderer setSoloIconMaxHeightPercent(float soloIconMaxHeightPercent) {
        shortTextRenderer.setSoloIconMaxHeightPercent(soloIconMaxHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloIconMaxWidthPercent(float soloIconMaxWidthPercent) {
        shortTextRenderer.setSoloIconMaxWidthPercent(soloIconMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloIconPosXPercent(float soloIconPosXPercent) {
        shortTextRenderer.setSoloIconPosXPercent(soloIconPosXPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloIconPosYPercent(float soloIconPosYPercent) {
        shortTextRenderer.setSoloIconPosYPercent(soloIconPosYPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextMaxHeightPercent(float soloTextMaxHeightPercent) {
        shortTextRenderer.setSoloTextMaxHeightPercent(soloTextMaxHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextMaxWidthPercent(float soloTextMaxWidthPercent) {
        shortTextRenderer.setSoloTextMaxWidthPercent(soloTextMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextPosType(GLUnicodeString.PositionType positionType) {
        shortTextRenderer.setSoloTextPosType(positionType);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextXPercent(float soloTextXPercent) {
        shortTextRenderer.setSoloTextXPercent(soloTextXPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextYPercent(float soloTextYPercent) {
        shortTextRenderer.setSoloTextYPercent(soloTextYPercent);
        return this;
    }

    public void setText(String text) {
        // In percent mode, setValue owns the text, so outside text is dropped instead of
        // overwriting the percentage.
        if (!this.convertValueToPercent) {
            shortTextRenderer.setText(text);
        }
    }

    public BaseRangedValueRenderer setTextAboveIcon(boolean textAboveIcon) {
        shortTextRenderer.setTextAboveIcon(textAboveIcon);
        return this;
    }

    public BaseRangedValueRenderer setTextFont(Context context, String fontName) {
        shortTextRenderer.setTextFont(context, fontName);
        return this;
    }

    public BaseRangedValueRenderer setTextFont(GLUnicodeStringDynamicResize textFont) {
        shortTextRenderer.setTextFont(textFont);
        return this;
    }

    public BaseRangedValueRenderer setTextGradient(Gradient gradient) {
        shortTextRenderer.setTextGradient(gradient);
        return this;
    }

    public BaseRangedValueRenderer setTextGradientEnabled(boolean textGradientEnabled) {
        shortTextRenderer.setTextGradientEnabled(textGradientEnabled);
        return this;
    }

    public BaseRangedValueRenderer setTextTitleFont(Context context, String fontName) {
        // Sets the same font on both the text and the title, in that order.
        this.setTextFont(context, fontName);
        this.setTitleFont(context, fontName);
        return this;
    }

    public void setTitle(String title) {
        shortTextRenderer.setTitle(title);
    }

    public BaseRangedValueRenderer setTitleAboveText(boolean titleAboveText) {
        shortTextRenderer.setTitleAboveText(titleAboveText);
        return this;
    }

    public BaseRangedValueRenderer setTitleFont(Context context, String fontName) {
        shortTextRenderer.setTitleFont(context, fontName);
        return this;
    }

    public BaseRangedValueRenderer setTitleFont(GLUnicodeStringDynamicResize titleFont) {
        shortTextRenderer.setTitleFont(titleFont);
        return this;
    }

    public BaseRangedValueRenderer setTitleGradient(Gradient gradient) {
        shortTextRenderer.setTitleGradient(gradient);
        return this;
    }

    public BaseRangedValueRenderer setTitleGradientEnabled(boolean titleGradientEnabled) {
        shortTextRenderer.setTitleGradientEnabled(titleGradientEnabled);
        return this;
    }

    /**
     * Gives top and bottom text the same height limit through the two single setters.
     */
    public BaseRangedValueRenderer setTopBottomTextMaxHeightPercent(float topBottomTextMaxHeightPercent) {
        setTopTextMaxHeightPercent(topBottomTextMaxHeightPercent);
        setBottomTextMaxHeightPercent(topBottomTextMaxHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopBottomTextMaxWidthPercent(float topBottomTextMaxWidthPercent) {
        setTopTextMaxWidthPercent(topBottomTextMaxWidthPercent);
        setBottomTextMaxWidthPercent(topBottomTextMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextMaxHeightPercent(float topTextMaxHeightPercent) {
        shortTextRenderer.setTopTextMaxHeightPercent(topTextMaxHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextMaxWidthPercent(float topTextMaxWidthPercent) {
        shortTextRenderer.setTopTextMaxWidthPercent(topTextMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextPosType(GLUnicodeString.PositionType positionType) {
        shortTextRenderer.setTopTextPosType(positionType);
        return this;
    }

    public BaseRangedValueRenderer setTopTextXPercent(float topTextXPercent) {
        shortTextRenderer.setTopTextXPercent(topTextXPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextYPercent(float topTextYPercent) {
        shortTextRenderer.setTopTextYPercent(topTextYPercent);
        return this;
    }

    public void setValue(float value, float min, float max) {
        // The value is rescaled from min..max into 0..1 and stored unclamped. With percent mode
        // off, only the bar uses it.
        this.progressPercentVal = MathUtilities.scaleValueToOtherRange(value, min, max, 0.0f, 1.0f);
        if (this.convertValueToPercent) {
            // A NaN result is treated as 0, so the text reads "0%" rather than a formatted NaN.
            float clampedPercent = Float.isNaN(this.progressPercentVal) ? 0.0f : this.progressPercentVal;
            clampedPercent = MathUtilities.clamp(clampedPercent, 0.0f, 1.0f);
            // Locale.US keeps ASCII digits. %.0f rounds, so 0.256 gives 25.6 and then "26%", a
            // clamped 1.3 gives "100%", and %% prints a literal percent sign.
            shortTextRenderer.setText(String.format(Locale.US, "%.0f%%", clampedPercent * 100.0f));
        }
    }

    public void updateBounds() {
        // Keeps the centre of boundsRect and scales width and height by scaleFactor: a rect 0.2 to
        // 0.6 wide at 0.8 gives width 0.32, still centred at 0.4.
        RectF bounds = ComplicationUtil.createRectFWithCenterPoint(boundsRect.centerX(), boundsRect.centerY(), boundsRect.width() * scaleFactor, boundsRect.height() * scaleFactor);
        shortTextRenderer.setBounds(bounds);

        // Runs after the text bounds. The bar uses the unscaled boundsRect, not the shrunk text
        // rect.
        updateProgressBarBounds();
    }

    public void updateIconBounds() {
        shortTextRenderer.updateIconBounds();
    }

    public void updateProgressBarBounds() {
        // progress bar position and size
        this.progressBarPosXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(this.boundsRect.left + (this.boundsRect.width() * this.progressBarXPercent));
        this.progressBarPosYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(this.boundsRect.top + (this.boundsRect.height() * this.progressBarYPercent));
        // Uses only the width, so a tall, narrow rect still gives a square bar. For example, width
        // 0.5 × sizePercent 1.0 × 4 gives a scale of 2.0 on the unit quad.
        this.progressBarSizeWorldUnits = this.boundsRect.width() * this.progressBarSizePercent * 4.0f;
    }
}
