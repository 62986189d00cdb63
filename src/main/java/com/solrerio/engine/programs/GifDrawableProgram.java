package com.solrerio.engine.programs;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;

import java.util.Iterator;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Draws the current frame of a GifDrawable on a unit quad (-0.5..0.5). The frame is uploaded to
 * this program's own GL texture on every draw, so a GL context must be current when it is
 * constructed, drawn and destroyed.
 */
public class GifDrawableProgram extends Program {
    public static final String TAG = "GifDrawableProgram";
    public static final boolean CHECK_GL_ERRORS = false;

    /**
     * Bitmaps are uploaded top row first, unlike TextureLoader's flipped copies, so t is flipped
     * here to keep the quad's top edge (t = 1) on the frame's top row.
     */
    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 u_mvpMatrix;\n" +
                    "attribute vec4 a_position;\n" +
                    "attribute vec4 a_texCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = u_mvpMatrix * a_position;\n" +
                    "    v_texCoord = vec2(a_texCoord.s, 1.0 - a_texCoord.t);\n" +
                    "}\n";

    /**
     * Uploaded bitmaps are premultiplied, so the texel is output as it is.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(u_texture, v_texCoord);\n" +
                    "}\n";

    public int mvpMatrixHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int textureHandle;

    /**
     * The drawable is kept, not copied. draw reads its current frame each time, so the drawable's
     * own animation decides what shows.
     */
    public GifDrawable gifDrawable;
    public Texture frameTexture;
    public Model quadModel;

    /**
     * Keeps the drawable (it is not recycled here) and creates the texture and the quad that
     * shows it.
     */
    public GifDrawableProgram(GifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
        initialize();

        // This texture belongs to the program and is deleted in destroy().
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Linear filtering without mipmaps and clamp to edge keep non-power-of-two frames legal in
        // GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding leaves the active unit's binding at 0 instead of the new texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // The recorded size is the intrinsic size at construction, while each upload in draw takes
        // the frame bitmap's own size.
        frameTexture = new Texture(TAG, textureIds[0], gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight());
        // The quad spans -0.5..0.5, so mvpMatrix alone sets the on-screen size.
        quadModel = ModelLoader.createUnitQuadModel(frameTexture);
    }

    /**
     * Deletes the frame texture and the program.
     */
    @Override
    public void destroy() {
        // Deleting the texture needs the same GL context current as at creation.
        if (frameTexture != null) {
            frameTexture.delete();
        }
        super.destroy();
        mvpMatrixHandle = 0;
        positionHandle = 0;
        texCoordHandle = 0;
        textureHandle = 0;
    }

    /**
     * Uploads the drawable's current frame and draws it on the unit quad. Texture units: 0 frame
     * texture.
     */
    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // getCurrentFrame() returns a copy of the frame buffer, so it is recycled after upload.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // texImage2D writes to the texture bound on the active unit, so the bind must come first.
        frameTexture.bind();
        Bitmap frame = gifDrawable.getCurrentFrame();
        // Level 0 is fully re-specified on every draw, so the cost grows with frame size and draw
        // rate.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
        // frame must not be used after this line.
        frame.recycle();

        Iterator<com.solrerio.engine.Object> objectIterator = StyleElementFactory.getObjectIterator(textureHandle, 0, quadModel);
        while (objectIterator.hasNext()) {
            com.solrerio.engine.Object object = objectIterator.next();
            for (Mesh mesh : object.getMeshes()) {
                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, mesh.getVertices());

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mesh.getTexCoords());

                if (mesh.getMaterial().getDiffuseTexture() != null) {
                    StyleElementFactory.bindDiffuseTexture(mesh);
                }

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.getNumVertices());
            }
        }
    }

    @Override
    public void initialize() {
        // Compiles and links both shaders; a link failure throws IllegalStateException.
        programId = Program.programFromSrc(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        GLES20.glUseProgram(programId);

        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "u_mvpMatrix");
        textureHandle = GLES20.glGetUniformLocation(programId, "u_texture");

        positionHandle = GLES20.glGetAttribLocation(programId, "a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }
}
