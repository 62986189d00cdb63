/*
 * Draws a ranged-value complication on one side of the Classic 3 dial: a fixed track image, a
 * counter image rotated along an arc by the progress value, and optional short text. The
 * constructor first has its shader programs injected through the app component. It then picks the
 * arc angles and track texture by Side, builds transforms for a 454-unit face and derives the
 * signed sideways offset. drawProgressBar reuses the base class's shared matrices. It draws the
 * shifted track and then the rotated counter, and drawModel picks a shader program from each
 * element's shader type.
 */
package app.watchface.classic3;

import android.content.Context;
import android.opengl.Matrix;

import app.watchface.util.AppComponent;
import engine.program.component.ProgramComponent;

import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * A complication renderer that draws a progress bar.
 */
public class Classic3RangedRenderer extends BaseRangedValueRenderer {

    /**
     * Chooses the arc angles, the track texture and the sign of counterOffset.
     */
    public enum Side {
        LEFT,
        RIGHT
    }

    private static final String TAG = Classic3RangedRenderer.class.getSimpleName();

    // Transformations and other values that should only be allocated once
    public final float[] trackTransform = new float[16];
    public final float[] counterTransform = new float[16];
    // Angle range and horizontal offset of the complication track
    public float trackStartAngle;
    public float trackEndAngle;
    /**
     * 118 × 0.008810572 ≈ 1.0396, which becomes ≈ -1.0396 on the left side.
     */
    public float counterOffset;

    public Model trackModel;
    public Model counterModel;

    /**
     * Defaults stay in use until setTrackStyle or setCounterStyle replaces them.
     */
    public StyleElement trackStyle = DorroVoCatalog.defaultTrackStyle;
    public StyleElement counterStyle = DorroVoCatalog.defaultCounterStyle;

    /**
     * Filled by injection during the constructor. drawModel dereferences these fields, so they
     * must be set before any draw.
     */
    public UbermenschProgram ubermenschProgram;
    public UbermenschProgram secondUbermenschProgram;
    public TexturedTintProgram texturedTintProgram;

    public Classic3RangedRenderer(final Context context, Side side) {
        super();

        ((ProgramComponent) AppComponent.database).progressBarRendererFa.injectMembers(this);

        // Determine which side this complication is on
        switch (side) {
            // The left arc runs from 120 to 60 degrees and the right arc from 240 to 300, so each
            // side spans 60 degrees in opposite directions.
            case LEFT:
                trackStartAngle = 120f;
                trackEndAngle = 60f;
                trackModel = ModelLoader.createUnitQuadModel("ea_classic3/complication_track_left.png");
                break;
            case RIGHT:
                trackStartAngle = 240f;
                trackEndAngle = 300f;
                trackModel = ModelLoader.createUnitQuadModel("ea_classic3/complication_track_right.png");
                break;
        }

        counterModel = ModelLoader.createUnitQuadModel("ea_classic3/counter_white.png");

        // Prepare transforms
        WatchFaceTransformHelper helper = new WatchFaceTransformHelper(454f);

        helper.createTransformForTexture(trackTransform, trackModel);
        helper.createTransformForTexture(counterTransform, counterModel, -101f);

        // Horizontal offset of the track; negated on the left side
        counterOffset = 118.0f * 0.008810572f;
        // Mirrors the offset so each track shifts outward toward its own side.
        if (side == Side.LEFT) counterOffset *= -1;

        AppComponent.applyShortTextStyle(context, getShortTextRenderer(), false);
    }

    @Override
    public void draw(boolean secondPass, float[] vpMatrix, float[] lightPosInEyeSpace, float[] lightPosInModelSpace) {
        // Base-class flags decide each part, and the bar is drawn before the text.
        if (drawProgressBar) drawProgressBar(secondPass);
        if (drawText) drawShortText(secondPass, vpMatrix, lightPosInEyeSpace, lightPosInModelSpace);
    }

    @Override
    public void drawProgressBar(boolean secondPass) {

        // draw track
        Matrix.setIdentityM(matrices.mMatrix, 0);
        // M = translate × trackTransform, so the texture transform acts on the vertices first and
        // the x shift comes after. Only the track uses counterOffset.
        Matrix.translateM(matrices.mMatrix, 0, counterOffset, 0f, 0f);
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.mMatrix, 0, trackTransform, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        drawModel(trackModel, matrices.mvpMatrix, trackStyle);

        // draw counter
        progressPercentVal = MathUtilities.clamp(progressPercentVal, 0f, 1f);
        float rotationDegrees = MathUtilities.scaleValueToOtherRange(progressPercentVal, 0f, 1f, trackStartAngle, trackEndAngle);
        Matrix.setIdentityM(matrices.mMatrix, 0);
        // Rotates about the z axis through the origin with no counterOffset shift, so the counter
        // turns about the dial centre.
        Matrix.rotateM(matrices.mMatrix, 0, rotationDegrees, 0f, 0f, 1f);
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.mMatrix, 0, counterTransform, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        drawModel(counterModel, matrices.mvpMatrix, counterStyle);

    }

    public final void drawModel(Model model, float[] mvpMatrix, StyleElement style) {
        // Shader types are matched by their position in the shader type enum
        switch (style.getShaderType()) {
            // Both Ubermensch programs take the colour inside a one-element array. Every other
            // shader type uses the textured tint program, and only colour index 0 is used in each
            // case.
            case ColorBlend:
                secondUbermenschProgram.draw(model, mvpMatrix, new float[][]{style.getColorRgba(0)});
                break;
            case MultiplyBlend:
                ubermenschProgram.draw(model, mvpMatrix, new float[][]{style.getColorRgba(0)});
                break;
            default:
                texturedTintProgram.draw(model, mvpMatrix, style.getColorRgba(0));
                break;
        }
    }

    /**
     * Only stores the style, which takes effect on the next drawProgressBar.
     */
    public void setTrackStyle(StyleElement trackStyle) {
        this.trackStyle = trackStyle;
    }

    public void setCounterStyle(StyleElement counterStyle) {
        this.counterStyle = counterStyle;
        // Frees the old counter model's materials before replacing it. counterTransform is not
        // rebuilt for the new model.
        counterModel.deleteMaterials();
        // A true flag selects the white counter texture and false selects the silver one.
        counterModel = ModelLoader.createUnitQuadModel(counterStyle.getFlag() ?
            "ea_classic3/counter_white.png" : "ea_classic3/counter_silver.png");
    }
}
