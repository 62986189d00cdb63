/*
 * Draws a ranged-value complication as a small gauge for one side of the Classic4 dial. The gauge
 * has a shadow, a light overlay, markings, a hand with its shadow and a cap, plus title and text
 * placed and tilted per side. The constructor picks side-specific textures, angles and offsets,
 * computes fixed transforms for the static layers and configures the base class's short-text
 * renderer. drawProgressBar then turns progressPercentVal into a hand angle on each frame, using
 * the two shader programs filled in by injection. Colours and light alpha can be swapped through
 * setters without rebuilding anything.
 */
package app.watchface.classic;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import engine.program.component.ProgramComponent;
import app.watchface.util.AppComponent;

public class ClassicComplicationRenderer extends BaseRangedValueRenderer {

    /**
     * Both program fields are set by the injection call at the start of the constructor, so they
     * exist before any drawing.
     */
    public UbermenschProgram ubermenschProgram;
    public TexturedTintProgram texturedTintProgram;

    /**
     * Hand angles in degrees for progress 0 and 1; on the right side minAngle exceeds maxAngle, so
     * rising progress turns that hand the other way from the left one.
     */
    public float minAngle;
    public float maxAngle;

    public Model markingsModel;
    public float[] markingsColor = ClassicStyleCatalog.BLACK_POP_COLOR.getColorRgba();
    /**
     * Fixed transforms computed once in the constructor; only the hand's is combined with a
     * per-frame rotation.
     */
    public final float[] markingsTransform = new float[16];
    public float markingsX;

    public Model capModel;
    public final float[] capTransform = new float[16];
    public float capX;

    public Model handModel;
    public float[] handColor = ClassicStyleCatalog.MULTIPLY_WHITE_HAND_COLOR.getColorRgba();
    public final float[] handTransform = new float[16];
    public float handX;
    public float handY;
    public Model handShadowModel;
    public final float[] handShadowTransform = new float[16];

    public Model shadowModel;
    public final float[] shadowTransform = new float[16];
    public float shadowX;
    public float shadowY;
    public float[] shadowColor = {1.0f, 1.0f, 1.0f, 1.0f};

    public Model lightModel;
    public final float[] lightTransform = new float[16];
    public float lightX;
    public float lightY;
    /**
     * Opacity passed to the light overlay's draw; setLightAlpha replaces it.
     */
    public float lightAlpha = 0.5f;

    static {
        ClassicComplicationRenderer.class.getSimpleName();
    }

    public enum Side {
        LEFT,
        RIGHT
    }

    /**
     * Injection runs first, then side-specific models and offsets are chosen, transforms are
     * computed and text placement is configured; a null side throws NullPointerException at the
     * first switch, as switching on a null enum does.
     */
    public ClassicComplicationRenderer(Context context, Side side) {
        ((ProgramComponent) AppComponent.database).progressBarRendererGa.injectMembers(this);

        // The sides are not exact mirrors: shadow and light offsets differ, e.g. shadowX is -120
        // on the left but 92 on the right.
        switch (side) {
            case LEFT:
                minAngle = 230;
                maxAngle = 280;

                markingsModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_markings_left.png");
                shadowModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_shadow_left.png");
                lightModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_light_left.png");
                shadowX = -120;
                shadowY = 39;
                lightX = -96;
                lightY = 17;
                break;

            case RIGHT:
                minAngle = 130;
                maxAngle = 80;

                markingsModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_markings_right.png");
                shadowModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_shadow_right.png");
                lightModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_light_right.png");
                shadowX = 92;
                shadowY = 33;
                lightX = 123;
                lightY = 13;
                break;
        }

        handModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_hand.png");
        handShadowModel = ModelLoader.createUnitQuadModel("ea_classic4/complication_hand_shadow.png");
        capModel = ModelLoader.createUnitQuadModel("ea_classic4/bottom_hand_cap.png");

        // Markings, cap and hand pivot are mirrored about x = 0, and the cap and hand pivot share
        // the point (±190, 52).
        markingsX = side == Side.LEFT ? -64.5f : 64.5f;
        capX = side == Side.LEFT ? -190 : 190;
        handX = side == Side.LEFT ? -190 : 190;
        handY = 52;

        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454);
        transformHelper.createTransformForTexture(markingsTransform, markingsModel, markingsX, 17.5f);
        transformHelper.createTransformForTexture(capTransform, capModel, capX, 52);
        transformHelper.createTransformForTexture(shadowTransform, shadowModel, shadowX, shadowY);
        transformHelper.createTransformForTexture(lightTransform, lightModel, lightX, lightY);
        transformHelper.createTransformForTexture(handTransform, handModel, 11);
        transformHelper.createTransformForTexture(handShadowTransform, handShadowModel, 11);

        // Text positions are given as percentages, e.g. on the left, title and solo text sit at x
        // = 0.5 + 0.4 = 0.9 anchored at their right (CenterYRight), with bottom text at 0.875; the
        // right side mirrors these to 0.1 and 0.125, anchored at their left.
        BaseShortTextRenderer shortTextRenderer = getShortTextRenderer();
        GLUnicodeString.PositionType posType;
        float titleRotation;
        float xPercent;
        float topYPercent = 0.375f;
        float bottomYPercent = 0.525f;
        float bottomXPercent;

        // The default branch shares the RIGHT settings, which also keeps all four locals
        // definitely assigned.
        switch (side) {
            case LEFT:
                xPercent = 0.4f;
                posType = GLUnicodeString.PositionType.CenterYRight;
                bottomXPercent = 0.375f;
                titleRotation = -15;
                break;

            default:
            case RIGHT:
                xPercent = -0.4f;
                posType = GLUnicodeString.PositionType.CenterYLeft;
                bottomXPercent = -0.375f;
                titleRotation = 15;
                break;
        }

        // Icon space is set to zero in both directions, and setIcon below ignores its arguments,
        // so only text is laid out; build comes after all the setters.
        shortTextRenderer.setFavor(Favor.FAVOR_TITLE)
                .setSoloTextPosType(posType)
                .setSoloTextYPercent(0.45f)
                .setSoloTextXPercent(0.5f + xPercent)
                .setSoloTextMaxWidthPercent(0.5f)
                .setSoloTextMaxHeightPercent(0.1f)
                .setBottomTextPosType(posType)
                .setBottomTextXPercent(0.5f + bottomXPercent)
                .setBottomTextYPercent(bottomYPercent)
                .setBottomTextMaxWidthPercent(0.5f)
                .setBottomTextMaxHeightPercent(0.1f)
                .setTopTextPosType(posType)
                .setTopTextXPercent(0.5f + xPercent)
                .setTopTextYPercent(topYPercent)
                .setTopTextMaxWidthPercent(0.5f)
                .setTopTextMaxHeightPercent(0.1f)
                .setIconMaxHeightPercent(0)
                .setIconMaxWidthPercent(0)
                .setTitleFont(context, "common/fonts/Century.ttf")
                .setTextFont(context, "common/fonts/Century.ttf")
                .build();

        // Text and title get the same post-rotation: -15 degrees on the left, 15 on the right.
        getText().setPostRotation(titleRotation);
        getTitle().setPostRotation(titleRotation);
    }

    /**
     * Draws the layer stack back to front: shadow, light, markings, hand shadow, hand, and cap on
     * top. The base renderer's draw calls it when drawProgressBar is set, before the text.
     */
    @Override
    public void drawProgressBar(boolean isAmbient) {

        // The static layers use their precomputed transforms directly, multiplied only by the
        // view-projection matrix.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, shadowTransform, 0);
        ubermenschProgram.draw(shadowModel, matrices.mvpMatrix, new float[][]{shadowColor});

        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, lightTransform, 0);
        texturedTintProgram.draw(lightModel, matrices.mvpMatrix, lightAlpha);

        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, markingsTransform, 0);
        texturedTintProgram.draw(markingsModel, matrices.mvpMatrix, markingsColor);

        // Maps progress onto minAngle..maxAngle; e.g. 0.5 gives 255 degrees on the left (230 to
        // 280) and 105 on the right (130 to 80).
        float rotation = MathUtilities.scaleValueToOtherRange(progressPercentVal, 0, 1, minAngle, maxAngle);

        // Android's Matrix calls post-multiply, so the quad gets handTransform first, then the
        // rotation about the origin, then the move to the pivot; rotating before translating keeps
        // the hand turning about its own anchor.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        // -0.026431717 is three times the 0.008810572 scale; it is applied outside the rotation,
        // so the shadow always sits straight below the hand at any angle.
        Matrix.translateM(matrices.mMatrix, 0, 0, -0.026431717f, 0);
        // 0.008810572 equals 4/454, the 454 given to the transform helper; e.g. the left pivot
        // (-190, 52) becomes about (-1.674, 0.458).
        Matrix.translateM(matrices.mMatrix, 0, handX * 0.008810572f, handY * 0.008810572f, 0);
        Matrix.rotateM(matrices.mMatrix, 0, rotation, 0, 0, 1);
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.mMatrix, 0, handTransform, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        texturedTintProgram.draw(handShadowModel, matrices.mvpMatrix);

        // Same sequence without the shadow offset, and the hand is tinted with handColor through
        // the Ubermensch program.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, handX * 0.008810572f, handY * 0.008810572f, 0);
        Matrix.rotateM(matrices.mMatrix, 0, rotation, 0, 0, 1);
        Matrix.multiplyMM(matrices.mMatrix, 0, matrices.mMatrix, 0, handTransform, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        ubermenschProgram.draw(handModel, matrices.mvpMatrix, new float[][]{handColor});

        // The cap is drawn last, so it lies over the hand.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, capTransform, 0);
        texturedTintProgram.draw(capModel, matrices.mvpMatrix);
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    /**
     * The setters keep the caller's array itself, so later edits to that array change what is
     * drawn.
     */
    public void setHandColor(float[] handColor) {
        this.handColor = handColor;
    }

    public void setMarkingsColor(float[] markingsColor) {
        this.markingsColor = markingsColor;
    }

    public void setShadowColor(float[] shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * Left empty, so icons passed in are ignored, which matches the zero icon size set in the
     * constructor.
     */
    @Override
    public void setIcon(Icon icon, Context context) {

    }
}
