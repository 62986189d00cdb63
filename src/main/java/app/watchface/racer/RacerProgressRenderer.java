/*
 * Draws a ranged-value complication as a radial track with a shadow quad and four marker images
 * for the 25, 50, 75 and 100 percent points, each lit or unlit by the current progress. The
 * constructor picks white as the lit color and red as the unlit one, has its shader programs
 * injected, loads each quad and computes every model transform once. Drawing then only combines
 * the shared view-projection matrix with a stored transform in the scratch matrices.mvpMatrix
 * before each program call. draw chooses between the bar and the short text through flags held by
 * the base renderer.
 */
package app.watchface.racer;

import android.content.Context;
import android.opengl.Matrix;

import app.watchface.util.AppComponent;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.RadialProgressBarColorProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import engine.program.component.ProgramComponent;

public class RacerProgressRenderer extends BaseRangedValueRenderer {
    private static final String TAG = RacerProgressRenderer.class.getSimpleName();
    public Model barModel;

    public Model shadowModel;

    public StyleElement litColor;
    public StyleElement unlitColor;

    public final float[] barTransform = new float[16];

    public Model model25;
    public final float[] transform25 = new float[16];
    public Model model50;
    public final float[] transform50 = new float[16];
    public Model model75;
    public final float[] transform75 = new float[16];
    public Model model100;
    public final float[] transform100 = new float[16];

    public final float[] shadowTransform = new float[16];

    public RadialProgressBarColorProgram radialProgram;
    public TexturedTintProgram texturedTintProgram;

    public RacerProgressRenderer(Context context) {
        litColor = RacerStyleProvider.whiteStyle;
        unlitColor = RacerStyleProvider.redStyle;

        ((ProgramComponent) AppComponent.database).radialColorRendererKa.injectMembers(this);

        barModel = ModelLoader.createUnitQuadModel("ea_racer2/counter_track.png");

        model25 = ModelLoader.createUnitQuadModel("ea_racer2/complication_25.png");
        model50 = ModelLoader.createUnitQuadModel("ea_racer2/complication_50.png");
        model75 = ModelLoader.createUnitQuadModel("ea_racer2/complication_75.png");
        model100 = ModelLoader.createUnitQuadModel("ea_racer2/complication_100.png");

        shadowModel = ModelLoader.createUnitQuadModel("ea_racer2/complication_number_shadow.png");

        // Each transform places its unit quad at a fixed x,y offset, so the layout is computed
        // here and never again while drawing.
        WatchFaceTransformHelper tf_helper = new WatchFaceTransformHelper(454f);
        tf_helper.createTransformForTexture(barTransform, barModel, 0, -98f);
        tf_helper.createTransformForTexture(transform25, model25, 65.5f, -98.5f);
        tf_helper.createTransformForTexture(transform50, model50, 0.5f, -164f);
        tf_helper.createTransformForTexture(transform75, model75, -65.5f, -97.5f);
        tf_helper.createTransformForTexture(transform100, model100, 1.5f, -32.5f);
        tf_helper.createTransformForTexture(shadowTransform, shadowModel, 1.5f, -99.5f);
    }

    @Override
    public void draw(boolean ambientMode, float[] back, float[] shadow, float[] front) {
        if (drawProgressBar) {
            drawProgressBar(ambientMode);
        }
        if (drawText) {
            drawShortText(ambientMode, back, shadow, front);
        }
    }

    @Override
    public void drawProgressBar(boolean ambientMode) {
        // Truncating to a whole percent makes the radial fill snap down: 0.257 gives value 25 and
        // t 0.25. The segment thresholds below test the raw progressPercentVal instead.
        int value = (int) (progressPercentVal * 100);

        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, barTransform, 0);
        float t = value / 100.0f;
        float endAngle = 0.0f;

        // The track gets a fixed end angle of 0 and fill fraction t, with the lit color on the
        // filled part and the unlit color on the rest.
        radialProgram.draw(barModel, matrices.mvpMatrix, endAngle, t, litColor.getColorRgba(), unlitColor.getColorRgba());

        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, shadowTransform, 0);
        // The shadow is drawn after the track and before the four markers, so the markers are
        // drawn over it.
        texturedTintProgram.draw(shadowModel, matrices.mvpMatrix);

        // The thresholds are inclusive: at exactly 0.5 the 25 and 50 markers are lit and the 75
        // and 100 markers are not. Only a full 1.0 lights the last one.
        drawSegment(model25, transform25, progressPercentVal >= 0.25f ? litColor : unlitColor);
        drawSegment(model50, transform50, progressPercentVal >= 0.5f ? litColor : unlitColor);
        drawSegment(model75, transform75, progressPercentVal >= 0.75f ? litColor : unlitColor);
        drawSegment(model100, transform100, progressPercentVal >= 1.0f ? litColor : unlitColor);
    }

    /**
     * Despite its parameter names, this draws any marker. It overwrites the shared mvpMatrix, so
     * each piece must be drawn before the next one is computed.
     */
    public final void drawSegment(Model model25, float[] transform25, StyleElement styleElement) {
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, transform25, 0);
        texturedTintProgram.draw(model25, matrices.mvpMatrix, styleElement.getColorRgba());
    }
}
