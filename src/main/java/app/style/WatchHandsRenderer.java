/*
 * Draws a watch face's hands, their counterweight tails, hand shadows, pop overlays and a dial cap
 * as textured unit quads. The set methods load each quad from a texture asset, precompute its base
 * transform through transformHelper and raise a loaded flag. The draw methods check that flag and
 * log an error if it is down. Otherwise they build rotation-about-z times base transform,
 * premultiply it by matrixManager.vpMatrix and pass the result to one of six injected shader
 * programs. Every draw overwrites the scratch matrices in matrixManager, so draws must run one
 * after another.
 */
package app.style;

import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.StyleElement;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import engine.program.component.ProgramComponent;
import app.watchface.util.AppComponent;

public class WatchHandsRenderer {
  /**
   * Tag for every Log.e call made when a draw method runs before its model has been loaded.
   */
  public static final String LOG_TAG = "c";

  /**
   * Holds the scratch rotation, translation, model and model-view-projection matrices that each
   * draw overwrites, plus the view-projection matrix vpMatrix, which the shown draws only read.
   */
  public final GLMatrixManager matrixManager;
  /**
   * Turns a loaded model and an optional scale into a base transform written into one of the
   * arrays below. It is built once in the constructor with 454f.
   */
  public final WatchFaceTransformHelper transformHelper;

  // Model transforms
  public final float[] secondHandMatrix = new float[16];
  /**
   * Base transforms filled by the set methods and combined with a per-frame rotation at draw time.
   * Each stays all zeros, as Java initialises arrays, until its set method runs.
   */
  public final float[] minuteHandMatrix = new float[16];
  public final float[] hourHandMatrix = new float[16];
  /**
   * Shadow transforms are read only by the shadow branch of drawMinuteHand and drawHourHand.
   */
  public final float[] minuteShadowMatrix = new float[16];
  public final float[] hourShadowMatrix = new float[16];
  /**
   * Tail transforms place each counterweight before its offset translation and the hand rotation
   * are applied.
   */
  public final float[] secondTailMatrix = new float[16];
  public final float[] minuteTailMatrix = new float[16];
  public final float[] hourTailMatrix = new float[16];
  public final float[] dialMatrix = new float[16];
  /**
   * Pop transforms, each filled by the matching setSecondPopModel, setMinutePopModel or
   * setHourPopModel.
   */
  public final float[] secondPopMatrix = new float[16];
  public final float[] minutePopMatrix = new float[16];
  public final float[] hourPopMatrix = new float[16];

  // Watch Hands Models
  public Model dialModel;
  /**
   * Each model is replaced only through its set method, which passes the previous model to
   * Model.deleteMaterials before overwriting the field.
   */
  public Model secondHandModel;
  public Model secondHandTailModel;
  public Model minuteHandModel;
  public Model minuteHandTailModel;
  public Model minuteHandShadowModel;
  public Model hourHandModel;
  public Model hourHandTailModel;
  public Model hourHandShadowModel;
  public Model secondPopModel;
  public Model minutePopModel;
  public Model hourPopModel;

  /**
   * Injected in the constructor. The textured program draws the dial, the shadows and the fallback
   * shader case. The tinted program draws only counterweights. The four Ubermensch programs are
   * chosen by shader type in drawWithShader, and popProgram also draws the pops.
   */
  public TexturedProgram texturedProgram;
  public TexturedTintProgram tintedProgram;
  public UbermenschProgram blendProgram;
  public UbermenschProgram overlayProgram;
  public UbermenschProgram lightProgram;
  public UbermenschProgram popProgram;

  // control flags
  public boolean dialLoaded = false;
  /**
   * Gates drawSecondHand and is raised by setSecondHandModels.
   */
  public boolean secondHandLoaded = false;
  /**
   * One flag gates both the minute and hour draws, because setHandModels loads both sets of models
   * in a single call.
   */
  public boolean handsLoaded = false;
  /**
   * Each pop flag gates only its own pop draw.
   */
  public boolean secondPopLoaded = false;
  public boolean minutePopLoaded = false;
  public boolean hourPopLoaded = false;

  /**
   * Counterweight offsets for the hands.
   */
  public float secondAngle;
  public float minuteAngle;
  public float hourAngle;

  /**
   * State flag to know if the counterweight offsets have been set.
   */
  public boolean secondAngleSet = false;
  /**
   * While a flag is false, the matching hand draws its counterweight at hiddenAngle instead of the
   * stored offset.
   */
  public boolean minuteAngleSet = false;
  public boolean hourAngleSet = false;

  /**
   * When false, counterweights are not drawn.
   */
  public boolean transformsEnabled = true;

  /**
   * Default counterweight offset when no offset has been set.
   */
  public float hiddenAngle = -4f;

  /**
   * Injection comes first, because every draw method dereferences at least one program field. The
   * matrix manager and transform helper are then created fresh for this renderer.
   */
  public WatchHandsRenderer() {
    ((ProgramComponent) AppComponent.database).tintRendererIa.injectMembers(this);

    matrixManager = new GLMatrixManager();
    transformHelper = new WatchFaceTransformHelper(454f);
  }

  /**
   * Draws the dial cap only on non-shadow frames; a shadow frame draws and logs nothing. The model
   * matrix is a pure scale, 0.03524229 in x and y and 1 in z, with no rotation or translation, so
   * the cap stays centred whatever the hand angles are.
   */
  public void drawDial(boolean mShadowFrame) {
    float popScale = 0.03524229f;
    float zDepth = 1f;
    if (dialLoaded) {
      if (!mShadowFrame) {
        // Reset first, because mMatrix still holds whatever the previous draw composed into it.
        Matrix.setIdentityM(matrixManager.mMatrix, 0);
        Matrix.scaleM(matrixManager.mMatrix, 0, 1 * popScale, 1 * popScale, zDepth);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedProgram.draw(dialModel, matrixManager.mvpMatrix);
      }
    } else {
      Log.e(LOG_TAG, "Hand cap is not set to draw.");
    }
  }

  /**
   * Draws the second hand.
   *
   * @param angle     the rotation angle for the second hand
   * @param color     rgba color
   * @param mIsShadow if this is for shadow texture
   * @param popScale  value passed to the tint program for the counterweight
   */
  public void drawSecondHand(float angle, boolean mIsShadow, float[] color, float popScale, StyleElement.ShaderType shaderType) {
    // Logs instead of drawing until setSecondHandModels has run.
    if (secondHandLoaded) {
      // A shadow frame draws nothing for the second hand, neither the hand nor its counterweight.
      if (!mIsShadow) {
        // Uses the offset stored by setSecondAngle if one was given; otherwise it uses
        // hiddenAngle, which is -4 by default.
        if (secondAngleSet) {
          drawSecondCounterweight(angle, secondAngle, popScale);
        } else {
          drawSecondCounterweight(angle, hiddenAngle, popScale);
        }
        // The rotation is rebuilt from angle here rather than relying on what the counterweight
        // draw left in the shared rotMatrix.
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
        // The base transform acts on the vertices first, then the rotation. For example, at angle
        // 90 a point at (0, 1) after the base transform moves to (-1, 0), since rotateM turns
        // counterclockwise about +z.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, secondHandMatrix, 0);
        // Premultiplies by the view-projection matrix, giving vp × rotation × base as the final
        // order.
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        drawWithShader(secondHandModel, matrixManager.mvpMatrix, color, shaderType);
      }
    } else {
      Log.e(LOG_TAG, "Second hand is not set to draw.");
    }
  }

  /**
   * Defaults popScale to 1.0 and the shader to MultiplyBlend, which drawWithShader routes to
   * lightProgram.
   */
  public void drawSecondHand(float angle, boolean mIsShadow, float[] color) {
    drawSecondHand(angle, mIsShadow, color, 1.0f, StyleElement.ShaderType.MultiplyBlend);
  }

  public void drawSecondHand(float angle, boolean mIsShadow, float[] color, StyleElement.ShaderType shaderType) {
    drawSecondHand(angle, mIsShadow, color, 1.0f, shaderType);
  }

  /**
   * Takes only the colour from style; the shader type stays MultiplyBlend.
   */
  public void drawSecondHand(float angle, boolean mIsShadow, StyleElement style) {
    drawSecondHand(angle, mIsShadow, style.getColorRgba());
  }

  /**
   * Draws the minute hand.
   *
   * @param angle     the rotation angle for the minute hand
   * @param color     rgba color
   * @param mIsShadow if this is for shadow texture
   * @param popScale  value passed to the tint program for the counterweight
   */
  public void drawMinuteHand(float angle, boolean mIsShadow, float[] color, float popScale, StyleElement.ShaderType shaderType) {
    if (handsLoaded) {
      // Counterweights are drawn only on colour frames; shadow frames skip straight to the shadow
      // quad.
      if (!mIsShadow) {
        if (minuteAngleSet) {
          drawMinuteCounterweight(angle, minuteAngle, popScale);
        } else {
          drawMinuteCounterweight(angle, hiddenAngle, popScale);
        }
      }
      // This rotation is shared by both branches below; only the base transform and the program
      // differ between them.
      Matrix.setIdentityM(matrixManager.rotMatrix, 0);
      Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
      if (!mIsShadow) {
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, minuteHandMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        drawWithShader(minuteHandModel, matrixManager.mvpMatrix, color, shaderType);
      } else {
        // Shadow frames use the shadow quad with its own base transform and the untinted textured
        // program, so color and shaderType are ignored.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, minuteShadowMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedProgram.draw(minuteHandShadowModel, matrixManager.mvpMatrix);
      }
    } else {
      Log.e(LOG_TAG, "Minute hand is not set to draw.");
    }
  }

  /**
   * toShadowFrame plays the same role as mIsShadow in the full overload.
   */
  public void drawMinuteHand(float angle, boolean toShadowFrame, float[] color) {
    drawMinuteHand(angle, toShadowFrame, color, 1.0f, StyleElement.ShaderType.MultiplyBlend);
  }

  public void drawMinuteHand(float angle, boolean toShadowFrame, StyleElement style) {
    drawMinuteHand(angle, toShadowFrame, style.getColorRgba());
  }

  /**
   * Draw the hour hand.
   *
   * @param angle     the rotation angle for the hour hand
   * @param color     rgba color
   * @param mIsShadow if this is for shadow texture
   * @param popScale  value passed to the tint program for the counterweight
   */
  public void drawHourHand(float angle, boolean mIsShadow, float[] color, float popScale, StyleElement.ShaderType shaderType) {
    if (handsLoaded) {
      // Same flow as the minute hand: the counterweight is drawn only on colour frames, then
      // either the hand or its shadow is drawn.
      if (!mIsShadow) {
        if (hourAngleSet) {
          drawHourCounterweight(angle, hourAngle, popScale);
        } else {
          drawHourCounterweight(angle, hiddenAngle, popScale);
        }
      }
      Matrix.setIdentityM(matrixManager.rotMatrix, 0);
      Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
      if (!mIsShadow) {
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, hourHandMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        drawWithShader(hourHandModel, matrixManager.mvpMatrix, color, shaderType);
      } else {
        // The hour shadow uses hourShadowMatrix, whose scale may differ from the hand's if the
        // twelve-argument setHandModels was used.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, hourShadowMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedProgram.draw(hourHandShadowModel, matrixManager.mvpMatrix);
      }
    } else {
      Log.e(LOG_TAG, "Hour hand is not set to draw.");
    }
  }

  public void drawHourHand(float angle, boolean toShadowFrame, float[] color) {
    drawHourHand(angle, toShadowFrame, color, 1.0f, StyleElement.ShaderType.MultiplyBlend);
  }

  public void drawHourHand(float angle, boolean toShadowFrame, StyleElement style) {
    drawHourHand(angle, toShadowFrame, style.getColorRgba());
  }

  /**
   * Pop overloads that take no colour draw in GLColor.WHITE_RGBA.
   */
  public void drawHourPop(float angle, boolean mIsShadow) {
    drawHourPop(angle, mIsShadow, GLColor.WHITE_RGBA);
  }

  public void drawHourPop(float angle, boolean mIsShadow, StyleElement mStyle) {
    drawHourPop(angle, mIsShadow, mStyle.getColorRgba());
  }

  /**
   * The old pop model goes to Model.deleteMaterials while its field still refers to it. The loaded
   * flag is raised only after the new transform has been written to secondPopMatrix.
   */
  public void setSecondPopModel(String popFromAsset, float matrixScale) {
    Model.deleteMaterials(secondPopModel);

    secondPopModel = ModelLoader.createUnitQuadModel(popFromAsset);
    transformHelper.createTransformForTexture(secondPopMatrix, secondPopModel, matrixScale);

    secondPopLoaded = true;
  }

  public void drawSecondPop(float angle, boolean toShadowFrame, StyleElement style) {
    drawSecondPop(angle, toShadowFrame, style.getColorRgba());
  }

  /**
   * Pops have no shadow form, so a shadow frame draws nothing. The colour always goes to
   * popProgram, whatever shader the hands use.
   */
  public void drawSecondPop(float angle, boolean mIsShadow, float[] color) {
    if (secondPopLoaded) {
      if (!mIsShadow) {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, secondPopMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        // The single colour is wrapped as the only row of a new array, which is the form every
        // colour-taking program here receives. A new array is allocated on each draw.
        popProgram.draw(secondPopModel, matrixManager.mvpMatrix, new float[][]{color});
      }
    } else {
      Log.e(LOG_TAG, "Second hand pop is not set to draw.");
    }
  }

  /**
   * Same replacement order as setSecondPopModel, applied to the minute pop fields.
   */
  public void setMinutePopModel(String popFromAsset, float matrixScale) {
    Model.deleteMaterials(minutePopModel);
    minutePopModel = ModelLoader.createUnitQuadModel(popFromAsset);
    transformHelper.createTransformForTexture(minutePopMatrix, minutePopModel, matrixScale);
    minutePopLoaded = true;
  }

  public void drawMinutePop(float angle, boolean mIsShadow) {
    drawMinutePop(angle, mIsShadow, GLColor.WHITE_RGBA);
  }

  public void drawMinutePop(float angle, boolean mIsShadow, StyleElement style) {
    drawMinutePop(angle, mIsShadow, style.getColorRgba());
  }

  /**
   * Same steps as drawSecondPop, using minutePopMatrix and minutePopModel.
   */
  public void drawMinutePop(float angle, boolean mIsShadow, float[] color) {
    if (minutePopLoaded) {
      if (!mIsShadow) {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, minutePopMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        popProgram.draw(minutePopModel, matrixManager.mvpMatrix, new float[][]{color});
      }
    } else {
      Log.e(LOG_TAG, "Minute hand pop is not set to draw.");
    }
  }

  /**
   * Same replacement order as setSecondPopModel, applied to the hour pop fields.
   */
  public void setHourPopModel(String popFromAsset, float matrixScale) {
    Model.deleteMaterials(hourPopModel);
    hourPopModel = ModelLoader.createUnitQuadModel(popFromAsset);
    transformHelper.createTransformForTexture(hourPopMatrix, hourPopModel, matrixScale);
    hourPopLoaded = true;
  }

  /**
   * Same steps as drawSecondPop, using hourPopMatrix and hourPopModel.
   */
  public void drawHourPop(float angle, boolean mIsShadow, float[] color) {
    if (hourPopLoaded) {
      if (!mIsShadow) {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, hourPopMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        popProgram.draw(hourPopModel, matrixManager.mvpMatrix, new float[][]{color});
      }
    } else {
      Log.e(LOG_TAG, "Hour hand pop is not set to draw.");
    }
  }

  /**
   * Any shader type other than ColorBlend, HardLightBlend, MultiplyBlend or NormalBlend falls back
   * to the untinted textured program, ignoring color.
   */
  public final void drawWithShader(Model model, float[] mvpMatrix, float[] color, StyleElement.ShaderType shaderType) {
    // Dispatch on the shader type.
    switch (shaderType) {
      case ColorBlend:
        blendProgram.draw(model, mvpMatrix, new float[][]{color});
        break;
      case HardLightBlend:
        overlayProgram.draw(model, mvpMatrix, new float[][]{color});
        break;
      // MultiplyBlend is the default of the short hand overloads, so plain colour calls go through
      // lightProgram.
      case MultiplyBlend:
        lightProgram.draw(model, mvpMatrix, new float[][]{color});
        break;
      case NormalBlend:
        popProgram.draw(model, mvpMatrix, new float[][]{color});
        break;
      default:
        texturedProgram.draw(model, mvpMatrix);
        break;
    }
  }

  /**
   * Shader-choosing overloads for the hour and minute hands keep popScale at 1.0.
   */
  public void drawHourHand(float angle, boolean mIsShadow, float[] color, StyleElement.ShaderType shaderType) {
    drawHourHand(angle, mIsShadow, color, 1.0f, shaderType);
  }

  public void drawMinuteHand(float angle, boolean toShadowFrame, float[] color, StyleElement.ShaderType shaderType) {
    drawMinuteHand(angle, toShadowFrame, color, 1.0f, shaderType);
  }

  /**
   * Draws minute hand counterweight.
   *
   * @param angle       the rotation angle for the minute hand
   * @param handCapSize offset of the counterweight along the hand
   * @param popScale    value passed to the tint program
   */
  public final void drawMinuteCounterweight(float angle, float handCapSize, float popScale) {
    // With transformsEnabled false the counterweight is skipped, but the caller still draws the
    // hand itself.
    if (transformsEnabled) {
      Matrix.setIdentityM(matrixManager.rotMatrix, 0);
      Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
      Matrix.setIdentityM(matrixManager.translateMatrix, 0);
      // The y offset is handCapSize × 0.008810572. With the default hiddenAngle of -4 that is
      // about -0.0352423, shifting the tail toward -y before the rotation is applied.
      Matrix.translateM(matrixManager.translateMatrix, 0, 0, handCapSize * 0.008810572f, 0f);

      // Order: tail transform, then translation, then rotation applied last, so the offset
      // turns with the hand.
      Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, minuteTailMatrix, 0);
      // Worked example: at angle 90 the offset (0, -0.0352423) becomes (+0.0352423, 0), so the
      // tail stays on the hand's axis.
      Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, matrixManager.mMatrix, 0);
      Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
      // Besides the model and matrix, the tinted program receives only popScale; no colour reaches
      // the counterweight.
      tintedProgram.draw(minuteHandTailModel, matrixManager.mvpMatrix, popScale);
    }
  }

  /**
   * Draws hour hand counterweight.
   *
   * @param angle       the rotation angle for the hour hand
   * @param handCapSize offset of the counterweight along the hand
   * @param popScale    value passed to the tint program
   */
  public final void drawHourCounterweight(float angle, float handCapSize, float popScale) {
    // Same steps as the minute counterweight, using hourTailMatrix and hourHandTailModel.
    if (transformsEnabled) {
      Matrix.setIdentityM(matrixManager.rotMatrix, 0);
      Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
      Matrix.setIdentityM(matrixManager.translateMatrix, 0);
      Matrix.translateM(matrixManager.translateMatrix, 0, 0, handCapSize * 0.008810572f, 0f);

      Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, hourTailMatrix, 0);
      Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, matrixManager.mMatrix, 0);
      Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);

      tintedProgram.draw(hourHandTailModel, matrixManager.mvpMatrix, popScale);
    }
  }

  /**
   * Draws second hand counterweight.
   *
   * @param angle       the rotation angle for the second hand
   * @param handCapSize offset of the counterweight along the hand
   * @param popScale    value passed to the tint program
   */
  public final void drawSecondCounterweight(float angle, float handCapSize, float popScale) {
    // Same steps as the minute counterweight, using secondTailMatrix and secondHandTailModel.
    if (transformsEnabled) {
      Matrix.setIdentityM(matrixManager.rotMatrix, 0);
      Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0f, 0f, 1f);
      Matrix.setIdentityM(matrixManager.translateMatrix, 0);
      Matrix.translateM(matrixManager.translateMatrix, 0, 0, handCapSize * 0.008810572f, 0f);

      Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, secondTailMatrix, 0);
      Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, matrixManager.mMatrix, 0);
      Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);

      tintedProgram.draw(secondHandTailModel, matrixManager.mvpMatrix, popScale);
    }
  }

  /**
   * Loads the dial texture and computes its transform.
   */
  public void setDialModel(String textureSource) {
    Model.deleteMaterials(dialModel);
    dialModel = ModelLoader.createUnitQuadModel(textureSource);
    // Unlike the hands and pops, the dial transform is computed without a scale argument.
    transformHelper.createTransformForTexture(dialMatrix, dialModel);
    dialLoaded = true;
  }

  /**
   * The hand and its tail are replaced together. secondHandLoaded is raised only after both
   * transforms exist, so a first load opens drawing only when both halves are ready.
   */
  public void setSecondHandModels(String secondHandTexture, float handScale, String secondHandTailTexture, float tailScale) {
    // Clear old models
    Model.deleteMaterials(secondHandModel);
    Model.deleteMaterials(secondHandTailModel);

    // Create the new models
    secondHandModel = ModelLoader.createUnitQuadModel(secondHandTexture);
    secondHandTailModel = ModelLoader.createUnitQuadModel(secondHandTailTexture);
    transformHelper.createTransformForTexture(secondHandMatrix, secondHandModel, handScale);
    transformHelper.createTransformForTexture(secondTailMatrix, secondHandTailModel, tailScale);

    secondHandLoaded = true;
  }

  /**
   * Short form in which each shadow quad reuses its hand's scale: minuteShadowScale takes
   * minuteHandScale and hourShadowScale takes hourHandScale.
   */
  public void setHandModels(String minuteHandTexture, float minuteHandScale, String minuteHandTailTexture, float minuteTailScale,
                            String hourHandTexture, float hourHandScale, String hourHandTailTexture, float hourTailScale,
                            String minuteHandShadowTexture, String hourHandShadowTexture) {
    setHandModels(minuteHandTexture, minuteHandScale, minuteHandTailTexture, minuteTailScale,
        hourHandTexture, hourHandScale, hourHandTailTexture, hourTailScale, minuteHandShadowTexture,
        minuteHandScale, hourHandShadowTexture, hourHandScale);
  }

  /**
   * Releases all six previous models, loads six new quads, then computes their transforms. One
   * flag covers minute and hour together, so both sets of textures must be supplied in a single
   * call.
   */
  public void setHandModels(String minuteHandTexture, float minuteHandScale, String minuteHandTailTexture, float minuteTailScale,
                            String hourHandTexture, float hourHandScale, String hourHandTailTexture, float hourTailScale,
                            String minuteHandShadowTexture, float minuteShadowScale, String hourHandShadowTexture,
                            float hourShadowScale) {

    // Clean up old models
    Model.deleteMaterials(minuteHandModel);
    Model.deleteMaterials(minuteHandTailModel);
    Model.deleteMaterials(minuteHandShadowModel);
    Model.deleteMaterials(hourHandModel);
    Model.deleteMaterials(hourHandTailModel);
    Model.deleteMaterials(hourHandShadowModel);

    // Create the new models
    minuteHandModel = ModelLoader.createUnitQuadModel(minuteHandTexture);
    minuteHandTailModel = ModelLoader.createUnitQuadModel(minuteHandTailTexture);
    minuteHandShadowModel = ModelLoader.createUnitQuadModel(minuteHandShadowTexture);
    hourHandModel = ModelLoader.createUnitQuadModel(hourHandTexture);
    hourHandTailModel = ModelLoader.createUnitQuadModel(hourHandTailTexture);
    hourHandShadowModel = ModelLoader.createUnitQuadModel(hourHandShadowTexture);

    // Transforms are computed only after all six models exist, since each transform is derived
    // from its model.
    transformHelper.createTransformForTexture(minuteHandMatrix, minuteHandModel, minuteHandScale);
    transformHelper.createTransformForTexture(minuteTailMatrix, minuteHandTailModel, minuteTailScale);
    transformHelper.createTransformForTexture(minuteShadowMatrix, minuteHandShadowModel, minuteShadowScale);
    transformHelper.createTransformForTexture(hourHandMatrix, hourHandModel, hourHandScale);
    transformHelper.createTransformForTexture(hourTailMatrix, hourHandTailModel, hourTailScale);
    transformHelper.createTransformForTexture(hourShadowMatrix, hourHandShadowModel, hourShadowScale);

    handsLoaded = true;
  }

  /**
   * Stores a counterweight offset and raises its flag. No method here lowers the flag again, so
   * hiddenAngle stops applying to this hand.
   */
  public void setMinuteAngle(float minuteAngle) {
    this.minuteAngle = minuteAngle;
    minuteAngleSet = true;
  }

  public void setHourAngle(float hourAngle) {
    this.hourAngle = hourAngle;
    hourAngleSet = true;
  }

  public void setSecondAngle(float secondAngle) {
    this.secondAngle = secondAngle;
    secondAngleSet = true;
  }
}
