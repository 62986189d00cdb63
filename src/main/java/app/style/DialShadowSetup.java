package app.style;

import android.opengl.Matrix;

import com.solrerio.engine.ModelLoader;

import engine.program.component.ProgramComponent;
import app.watchface.util.AppComponent;

/**
 * Sets up the dial shadow matrices and loads the dial shadow texture model.
 */
public class DialShadowSetup {

  private static final String TAG = DialShadowSetup.class.getSimpleName();

  /**
   * Members are injected before any matrix set-up, so injected values are in place for the rest of
   * construction.
   */
  public DialShadowSetup() {
    float[] shadowRgba = new float[]{0f, 0f, 0f, 0.5f};

    ((ProgramComponent) AppComponent.database).tintRendererHa.injectMembers(this);

    // Projection matrix.
    float[] mProjection = new float[16];
    // View matrix.
    float[] mView = new float[16];
    // View-projection matrix.
    float[] mViewProjection = new float[16];
    // Rotation matrix.
    float[] mRotMatrix = new float[16];
    // Translation matrix.
    float[] mTranslateMatrix = new float[16];
    // Shadow transformation matrix.
    float[] mShadowMatrix = new float[16];
    // Model matrix.
    float[] mModel = new float[16];
    // Mvp matrix.
    float[] mModelViewProjection = new float[16];
    // Scale matrix.
    float[] mScale = new float[16];

    // Each matrix starts as identity, so a matrix never written below still acts as a no-op
    // transform.
    Matrix.setIdentityM(mProjection, 0);
    Matrix.setIdentityM(mView, 0);
    Matrix.setIdentityM(mViewProjection, 0);
    Matrix.setIdentityM(mRotMatrix, 0);
    Matrix.setIdentityM(mTranslateMatrix, 0);
    Matrix.setIdentityM(mShadowMatrix, 0);
    Matrix.setIdentityM(mModel, 0);
    Matrix.setIdentityM(mModelViewProjection, 0);
    Matrix.setIdentityM(mScale, 0);

    // Scale up by 4.
    float scale = 4f;
    // Scales all three axes evenly by 4, so proportions are kept.
    Matrix.scaleM(mScale, 0, scale, scale, scale);

    // The eye sits at z = 4 looking at the origin. Combined with near 2 and far 7 in the frustum,
    // the z = 0 plane lies at depth 4, inside the clip range.
    float eyeZ = 4f;
    // Initial view matrix.
    Matrix.setLookAtM(mView, 0, 0f, 0f, eyeZ, 0f, 0f, 0f, 0f, 1f, 0f);
    // Initial projection matrix.
    Matrix.frustumM(mProjection, 0, -1, 1, -1, 1, 2f, 7f);
    // The order is projection times view, so view is applied to a vertex first.
    Matrix.multiplyMM(mViewProjection, 0, mProjection, 0, mView, 0);

    // Create texture model for dial shadow.
    ModelLoader.createUnitQuadModel("common/dial_shadow.png");
  }
}
