package com.solrerio.engine;

import android.opengl.Matrix;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Inject;

/**
 * Abstraction for encapsulating drawing a Model using a Texture
 */
public class DrawableModel
{
    @Inject public TexturedTintProgram texturedTintProgram;
    @Inject public UbermenschProgram multiplyBlendProgram;

    public final float[] initModelMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];
    public Model model;
    public float xOffsetPx;
    public float yOffsetPx;
    public WatchFaceTransformHelper transformHelper;

    /**
     * This is shared by every DrawableModel. The draw variants write its scratch matrices, so they
     * are usable only from one thread and only one draw at a time.
     */
    public static final GLMatrixManager matrixManager = new GLMatrixManager();

    /**
     *  Shared initialization: injects the programs, creates the unit quad model and applies the offsets
     * @param transformHelper the transform helper instance
     * @param texture
     * @param xOffsetPx
     * @param yOffsetPx
     */
    private void init(WatchFaceTransformHelper transformHelper, Texture texture, float xOffsetPx, float yOffsetPx)
    {
       // Injection must run before anything else because the draw methods use the injected
       // programs.
       SharedEngineProgramComponent.engineProgramComponent.inject(this);

       this.model = ModelLoader.createUnitQuadModel(texture);
       this.transformHelper = transformHelper;

       // setOffsets also builds the matrices. It must come after model and transformHelper are
       // set, because updateMatrices reads both.
       setOffsets(xOffsetPx, yOffsetPx);
    }

    /**
     *  Constructor for drawing the specified model and texture unmodified
     *
     * @param transformHelper the transform helper instance
     * @param resourceId the texture resource id
     */
    public DrawableModel(WatchFaceTransformHelper transformHelper, int resourceId)
    {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture texture = textureLoader.createTexture(resourceId);

        init(transformHelper, texture, 0, 0);
    }

    /**
     *  Constructor for drawing the specified model and texture unmodified
     *
     * @param transformHelper the transform helper instance
     * @param texture base texture for model
     * @param xOffsetPx offset for model
     * @param yOffsetPx offset for model
     */
    public DrawableModel(WatchFaceTransformHelper transformHelper, Texture texture, float xOffsetPx, float yOffsetPx)
    {
        init(transformHelper, texture, xOffsetPx, yOffsetPx);
    }

    /**
     *  Constructor for drawing the specified model and texture unmodified
     *
     * @param transformHelper the transform helper instance
     * @param textureFile file containing texture for model
     */
    public DrawableModel(WatchFaceTransformHelper transformHelper, String textureFile)
    {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture texture = textureLoader.createTexture(textureFile);

        init(transformHelper, texture, 0, 0);
    }

    /**
     *  Constructor for drawing the specified texture shifted vertically by half its height minus the inset
     *
     * @param transformHelper the transform helper instance
     * @param textureFile file containing texture for model
     * @param inset inset subtracted from half the texture height
     */
    public DrawableModel(WatchFaceTransformHelper transformHelper, String textureFile, float inset)
    {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture texture = textureLoader.createTexture(textureFile);

        // The model is raised by half the texture height, less the inset. For example, a 100 px
        // texture with inset 10 gives a y offset of 40.
        init(transformHelper, texture, 0, (texture.getHeight() / 2.0f - inset));
    }

    /**
     *  Constructor for drawing the specified model and texture unmodified
     *
     * @param transformHelper the transform helper instance
     * @param textureFile file containing texture for model
     * @param xOffsetPx offset for model
     * @param yOffsetPx offset for model
     */
    public DrawableModel(WatchFaceTransformHelper transformHelper, String textureFile, float xOffsetPx, float yOffsetPx)
    {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture texture = textureLoader.createTexture(textureFile);

        init(transformHelper, texture, xOffsetPx, yOffsetPx);
    }

    private void updateMatrices()
    {
        // create matrices
        transformHelper.createTransformForTexture(initModelMatrix, model, xOffsetPx, yOffsetPx);
        // This uses the shared vpMatrix as it is now. A later change to the view or projection
        // shows up only after setOffsets or setTexture is called.
        Matrix.multiplyMM(this.mvpMatrix, 0, matrixManager.vpMatrix, 0, initModelMatrix, 0);
    }

    /**
     * Draws this model, assuming the matrices are getting setup correctly, using the base texture
     */
    public void draw()
    {
        draw(GLColor.WHITE_RGBA);
    }

    /**
     * Draws this model, assuming the matrices are getting setup correctly, using the base texture
     * @param opacity the opacity of the drawable (0 to 1.0)
     */
    public void draw(float opacity)
    {
        // Draws with the mvpMatrix cached by updateMatrices, not one rebuilt from the current
        // view.
        texturedTintProgram.draw(this.model, mvpMatrix, opacity);
    }

    /**
     * Draws this model, assuming the matrices are getting setup correctly, using the base texture
     * @param tint the color tint to apply (multiplicative)
     */
    public void draw(float[] tint)
    {
        texturedTintProgram.draw(this.model, mvpMatrix, tint);
    }

    /**
     * Draws this model applying the specified tint, applying translation offet later
     * @param tint the color tint to apply (multiplicative)
     * @param xOffset the x offset
     * @param yOffset the y offset
     */
    public void drawWithPositionOffset(float[] tint, float xOffset, float yOffset)
    {
        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, xOffset, yOffset, 0.0f);

        // The translation is on the left, so it applies after the base model transform, in world
        // space.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, initModelMatrix, 0); // after
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedTintProgram.draw(this.model, matrixManager.mvpMatrix, tint);
    }

    /**
     * Draws this model applying the specified tint, applying translation offet later
     * @param tint the color tint to apply (multiplicative)
     * @param xOffset the x offset
     * @param yOffset the y offset
     * @param scale the scale matrix applied before the translation
     */
    public void drawWithPositionOffsetAndScale(float[] tint, float xOffset, float yOffset, float[] scale)
    {
        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, xOffset, yOffset, 0.0f);

        // Scale comes first, then translation, so the offset itself is not scaled.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, scale, 0, initModelMatrix, 0); // before
        // multiplyMM is given mMatrix as both the output and an input. This is the same pattern
        // that drawWithRotationAndPostTranslation uses.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, matrixManager.mMatrix, 0); // before
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedTintProgram.draw(this.model, matrixManager.mvpMatrix, tint);
    }

    /**
     * Draws this model, assuming the matrices are getting setup correctly, using the base texture
     * @param tint the color tint to apply (multiplicative)
     */
    public void drawWithRotation(float[] tint, float rotationDegrees)
    {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, rotationDegrees, 0.0f, 0.0f, 1.0f);
        // The rotation is about the z axis, on the left, so it turns the placed model about the
        // world origin rather than about its own center.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, initModelMatrix, 0); // after
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedTintProgram.draw(this.model, matrixManager.mvpMatrix, tint);
    }

    /**
     * Draws this model, assuming the matrices are getting setup correctly, using the base texture
     * @param tint the color tint to apply (multiplicative)
     */
    public void drawWithRotationAndPostTranslation(float[] tint, float rotationDegrees, float x, float y)
    {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, rotationDegrees, 0.0f, 0.0f, 1.0f);
        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, x, y, 0.0f);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, initModelMatrix, 0); // after
        // The translation follows the rotation, so the model moves by x,y after turning.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, matrixManager.mMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);
        texturedTintProgram.draw(this.model, matrixManager.mvpMatrix, tint);
    }

    public float[] getInitModelMatrix()
    {
        return initModelMatrix;
    }

    public Model getModel()
    {
        return model;
    }

    /**
     * Gets the x offset to display this component
     * @return
     */
    public float getXOffsetPx()
    {
        return this.xOffsetPx;
    }

    /**
     * Gets the y offset to display this component
     * @return
     */
    public float getYOffsetPx()
    {
        return this.yOffsetPx;
    }

    /**
     * Draws this model, assuming the matrices are getting setup correctly, using the base texture
     * @param tint the color tint to apply (multiplicative)
     */
    public void multiplyDraw(float[] tint)
    {
        // The tint is wrapped as the only program attribute array.
        multiplyBlendProgram.draw(this.model, mvpMatrix, new float[][]{tint});
    }

    public void setModel(Model model)
    {
        this.model = model;
    }

    /**
     * Sets the x and y offsets to display this component
     * @param xOffsetPx
     * @param yOffsetPx
     */
    public void setOffsets(float xOffsetPx, float yOffsetPx)
    {
        this.xOffsetPx = xOffsetPx;
        this.yOffsetPx = yOffsetPx;
        updateMatrices();
    }

    /**
     * Sets the texture for this sprite
     * @param texture base texture for the sprite
     */
    public void setTexture(Texture texture)
    {
        // Only the first mesh of the first object is retextured. The matrices are rebuilt because
        // the texture size can change the transform.
        this.model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
        updateMatrices();
    }

    /**
     * Sets the texture for this sprite using the texture file
     * @param textureFile base texture for the sprite
     */
    public void setTexture(String textureFile)
    {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture texture = textureLoader.createTexture(textureFile);
        setTexture(texture);
    }
}
