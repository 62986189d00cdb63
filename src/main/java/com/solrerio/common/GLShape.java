/*
 * Draws a tinted, textured rectangle with rounded corners inside a bounds rect, rebuilding its
 * geometry on every draw. Each public draw variant picks a corner radius and passes it to
 * drawRoundedRect. That method clamps the radius, calls setUpCoordinates to fill direct vertex
 * buffers for a nine-cell grid, then calls drawShape. drawShape hands those buffers, the shared
 * matrices and the texture to the injected TexturedTintProgram. The constructor injects
 * texturedTintProgram first, because every draw needs it. All instances share one static
 * GLMatrixManager, so each draw overwrites its model and MVP matrices in turn.
 */
package com.solrerio.common;

import android.graphics.RectF;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * It represents a combination of multiple OpenGL rects to create a normal
 * shape.  The shape is fit within the bounds provided in the constructor.
 */
public class GLShape {
    public static final String TAG = "GLShape";

    /**
     * One instance for all shapes: drawShape writes mMatrix and mvpMatrix here on each call and
     * reads vpMatrix from it, so the view-projection must already be set on this object before any
     * draw.
     */
    public static final GLMatrixManager matrices = new GLMatrixManager();

    // Set by GLShape_MembersInjector
    public TexturedTintProgram texturedTintProgram;

    /**
     * Rebuilt by setUpCoordinates on every draw, each holding 54 vertices of two floats, in the
     * same vertex order as the other buffer.
     */
    public FloatBuffer positionVertexBuffer;
    public FloatBuffer textureVertexBuffer;
    public ShortBuffer drawListBuffer;

    /**
     * Held by reference; whether it is changed in place or replaced through setBounds, the change
     * shows on the next draw because coordinates are rebuilt from it then.
     */
    public RectF bounds;

    public static final int COORDS_PER_VERTEX = 2;
    public String textureString = "whiteCircle100px.png";
    public Texture texture;
    /**
     * Tint used by every draw variant that takes no color.
     */
    public float[] defaultTintColor = GLColor.WHITE_RGBA_OPACITY_50;
    /**
     * Scratch lists that are emptied at the end of setUpCoordinates, so each call starts from
     * nothing.
     */
    public List<Float> tempPositionCoordinates = new ArrayList<>();
    public List<Float> tempTextureCoordinates = new ArrayList<>();
    public List<Short> tempDrawOrder = new ArrayList<>();
    public float[] positionCoords = {};
    public float[] textureCoords = {};
    public short[] drawOrder = {};
    /**
     * Becomes 54 after the first draw: 108 position floats divided by two per vertex.
     */
    public int numOfVertices;
    /**
     * 8 bytes, two 4-byte floats per vertex; it serves as the stride for both the position and
     * texture buffers since both carry two floats per vertex.
     */
    public int vertexStride = COORDS_PER_VERTEX * 4;

    public GLShape(RectF bounds) {
        // Runs before anything else so texturedTintProgram is non-null by the time any draw method
        // is reached.
        SharedCommonProgramComponent.commonProgramComponent.inject(this);
        // The textureString field initializer has already run here, so its value names the texture
        // loaded.
        texture = TextureLoader.getInstance().createTexture(textureString);
        this.bounds = bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Draws this GLShape.
     *
     * @param tintColor color the texture is tinted with
     */
    private void drawShape(float[] tintColor) {

        // An identity model matrix makes mvpMatrix equal to vpMatrix, since the positions are
        // already converted to world units in setUpCoordinates.
        Matrix.setIdentityM(matrices.mMatrix, 0);

        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // numOfVertices is current here because drawRoundedRect always rebuilds the buffers just
        // before calling this.
        texturedTintProgram.draw(
                positionVertexBuffer, vertexStride,
                textureVertexBuffer, vertexStride,
                numOfVertices, COORDS_PER_VERTEX, COORDS_PER_VERTEX,
                matrices.mvpMatrix, texture, tintColor);
    }

    /*
    This will decompose our shape into positionCoords and textureCoords that can be rendered out by OpenGL.  The sampling of the
    textures drives the shape rendered on the screen.

    The shape is split into a 3x3 grid of rects (corners, edges and middle), each drawn as two triangles.
     */
    private void setUpCoordinates(float cornerRadius) {
        // Distance from the centre to the inner grid lines. Example: bounds 0..100 by 0..40 with
        // radius 10 gives (100 - 20) / 2 = 40 horizontally, so inner x lines at 50 - 40 = 10 and
        // 90, and (40 - 20) / 2 = 10 vertically, so inner y lines at 10 and 30.
        float horizontalMiddleOffset = (bounds.width() - (2 * cornerRadius)) / 2f;
        float verticalMiddleOffset = (bounds.height() - (2 * cornerRadius)) / 2f;


        // Grid points by row: p0, p2, p4, p6 on the top edge, p1, p3, p5, p7 on the upper inner
        // line, p8, p10, p12, p14 on the lower inner line, p9, p11, p13, p15 on the bottom edge;
        // columns are left, inner left, inner right, right. Each is converted from bounds units
        // through ComplicationUtil.
        float[] p0 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)};
        float[] p1 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - verticalMiddleOffset)};
        float[] p2 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)};
        float[] p3 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - verticalMiddleOffset)};
        float[] p4 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)};
        float[] p5 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - verticalMiddleOffset)};
        float[] p6 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.top)};
        float[] p7 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() - verticalMiddleOffset)};
        float[] p8 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + verticalMiddleOffset)};
        float[] p9 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.left),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)};
        float[] p10 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + verticalMiddleOffset)};
        float[] p11 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() - horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)};
        float[] p12 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + verticalMiddleOffset)};
        float[] p13 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.centerX() + horizontalMiddleOffset),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)};
        float[] p14 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.centerY() + verticalMiddleOffset)};
        float[] p15 = new float[]{ComplicationUtil.horizontalPercentToWorldUnits(bounds.right),
                ComplicationUtil.verticalPercentToWorldUnits(bounds.bottom)};

        // Every six vertices form one cell as two triangles sharing a diagonal, e.g. (p0, p1, p2)
        // and (p3, p2, p1) for the top-left corner. Cells go left to right across the top row,
        // then the middle row, then the bottom row, 9 cells and 54 vertices in all.
        tempPositionCoordinates.addAll(Arrays.asList(p0[0], p0[1],
                p1[0], p1[1],
                p2[0], p2[1],
                p3[0], p3[1],
                p2[0], p2[1],
                p1[0], p1[1],
                p2[0], p2[1],
                p3[0], p3[1],
                p4[0], p4[1],
                p5[0], p5[1],
                p4[0], p4[1],
                p3[0], p3[1],
                p4[0], p4[1],
                p5[0], p5[1],
                p6[0], p6[1],
                p7[0], p7[1],
                p6[0], p6[1],
                p5[0], p5[1],
                p1[0], p1[1],
                p8[0], p8[1],
                p3[0], p3[1],
                p10[0], p10[1],
                p3[0], p3[1],
                p8[0], p8[1],
                p3[0], p3[1],
                p10[0], p10[1],
                p5[0], p5[1],
                p12[0], p12[1],
                p5[0], p5[1],
                p10[0], p10[1],
                p5[0], p5[1],
                p12[0], p12[1],
                p7[0], p7[1],
                p14[0], p14[1],
                p7[0], p7[1],
                p12[0], p12[1],
                p8[0], p8[1],
                p9[0], p9[1],
                p10[0], p10[1],
                p11[0], p11[1],
                p10[0], p10[1],
                p9[0], p9[1],
                p10[0], p10[1],
                p11[0], p11[1],
                p12[0], p12[1],
                p13[0], p13[1],
                p12[0], p12[1],
                p11[0], p11[1],
                p12[0], p12[1],
                p13[0], p13[1],
                p14[0], p14[1],
                p15[0], p15[1],
                p14[0], p14[1],
                p13[0], p13[1]
        ));

        // Texture points mirror the grid layout with v = 1 at the top edge. Corner cells sample a
        // quarter of the texture, e.g. the top-left cell spans u 0..0.5 and v 0.5..1. Edge cells
        // collapse to the line u = 0.5 or v = 0.5, so they stretch a single line of the texture.
        // The middle cell samples only (0.5, 0.5).
        float[] t0 = new float[]{0.0f, 1.0f};
        float[] t1 = new float[]{0.0f, 0.5f};
        float[] t2 = new float[]{0.5f, 1.0f};
        float[] t3 = new float[]{0.5f, 0.5f};
        float[] t4 = new float[]{0.5f, 1.0f};
        float[] t5 = new float[]{0.5f, 0.5f};
        float[] t6 = new float[]{1.0f, 1.0f};
        float[] t7 = new float[]{1.0f, 0.5f};
        float[] t8 = new float[]{0.0f, 0.5f};
        float[] t9 = new float[]{0.0f, 0.0f};
        float[] t10 = new float[]{0.5f, 0.5f};
        float[] t11 = new float[]{0.5f, 0.0f};
        float[] t12 = new float[]{0.5f, 0.5f};
        float[] t13 = new float[]{0.5f, 0.0f};
        float[] t14 = new float[]{1.0f, 0.5f};
        float[] t15 = new float[]{1.0f, 0.0f};

        // Listed in exactly the same order as the positions so vertex i gets its matching texture
        // point; both lists must be edited together.
        tempTextureCoordinates.addAll(Arrays.asList(t0[0], t0[1],
                t1[0], t1[1],
                t2[0], t2[1],
                t3[0], t3[1],
                t2[0], t2[1],
                t1[0], t1[1],
                t2[0], t2[1],
                t3[0], t3[1],
                t4[0], t4[1],
                t5[0], t5[1],
                t4[0], t4[1],
                t3[0], t3[1],
                t4[0], t4[1],
                t5[0], t5[1],
                t6[0], t6[1],
                t7[0], t7[1],
                t6[0], t6[1],
                t5[0], t5[1],
                t1[0], t1[1],
                t8[0], t8[1],
                t3[0], t3[1],
                t10[0], t10[1],
                t3[0], t3[1],
                t8[0], t8[1],
                t3[0], t3[1],
                t10[0], t10[1],
                t5[0], t5[1],
                t12[0], t12[1],
                t5[0], t5[1],
                t10[0], t10[1],
                t5[0], t5[1],
                t12[0], t12[1],
                t7[0], t7[1],
                t14[0], t14[1],
                t7[0], t7[1],
                t12[0], t12[1],
                t8[0], t8[1],
                t9[0], t9[1],
                t10[0], t10[1],
                t11[0], t11[1],
                t10[0], t10[1],
                t9[0], t9[1],
                t10[0], t10[1],
                t11[0], t11[1],
                t12[0], t12[1],
                t13[0], t13[1],
                t12[0], t12[1],
                t11[0], t11[1],
                t12[0], t12[1],
                t13[0], t13[1],
                t14[0], t14[1],
                t15[0], t15[1],
                t14[0], t14[1],
                t13[0], t13[1]));

        // Unboxes the lists into the primitive arrays the NIO buffers accept.
        this.positionCoords = new float[tempPositionCoordinates.size()];
        for (int i = 0; i < tempPositionCoordinates.size(); i++) {
            this.positionCoords[i] = tempPositionCoordinates.get(i);
        }

        this.textureCoords = new float[tempTextureCoordinates.size()];
        for (int i = 0; i < tempTextureCoordinates.size(); i++) {
            this.textureCoords[i] = tempTextureCoordinates.get(i);
        }

        this.drawOrder = new short[tempDrawOrder.size()];
        for (int i = 0; i < tempDrawOrder.size(); i++) {
            this.drawOrder[i] = tempDrawOrder.get(i);
        }

        // Without clearing, the next draw would append another 108 values after this frame's, and
        // the vertex count would double.
        tempPositionCoordinates.clear();
        tempTextureCoordinates.clear();
        tempDrawOrder.clear();

        // 108 / 2 = 54 vertices.
        numOfVertices = positionCoords.length / COORDS_PER_VERTEX;

        //Initializes the drawing buffer
        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                positionCoords.length * 4);
        // use the device hardware's native byte order
        bb.order(ByteOrder.nativeOrder());

        // create a floating point buffer from the ByteBuffer
        positionVertexBuffer = bb.asFloatBuffer();
        // add the coordinates to the FloatBuffer
        positionVertexBuffer.put(positionCoords);
        // set the buffer to read the first coordinate
        ((Buffer) positionVertexBuffer).position(0);

        // initialize byte buffer for the draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(
                // (# of draw order values * 2 bytes per short)
                drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        ((Buffer) drawListBuffer).position(0);

        // initialize vertex byte buffer for texture coordinates
        ByteBuffer tb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                textureCoords.length * 4);
        tb.order(ByteOrder.nativeOrder());

        // create a floating point buffer from the ByteBuffer
        textureVertexBuffer = tb.asFloatBuffer();
        // add the coordinates to the FloatBuffer
        textureVertexBuffer.put(textureCoords);
        // set the buffer to read the first coordinate
        ((Buffer) textureVertexBuffer).position(0);
    }


    /**
     * Draws the fully rounded shape with the default tint.
     */
    public void draw() {
        draw(defaultTintColor);
    }

    public void draw(float[] tintColor) {
        // Radius is half the shorter side: 100 by 40 gives 20, so both short ends become full
        // half-circles, and square bounds give a circle.
        drawRoundedRect(bounds.width() > bounds.height() ? bounds.height() / 2f : bounds.width() / 2f, tintColor);
    }

    public void drawCircle() {
        // Uses half the width; when the height is smaller, drawRoundedRect clamps that to half the
        // height, so non-square bounds draw the same as draw().
        drawRoundedRect(bounds.width() / 2f, defaultTintColor);
    }

    public void drawCircle(float[] tintColor) {
        drawRoundedRect(bounds.width() / 2f, tintColor);
    }

    public void drawRect() {
        // With radius 0 the middle offsets equal half the width and height, so inner points land
        // on the outer edges. Corner and edge cells then have no area, and the middle cell fills
        // the bounds sampling only the texture centre, giving a flat tinted rectangle.
        drawRoundedRect(0.0f, defaultTintColor);
    }

    public void drawRect(float[] tintColor) {
        drawRoundedRect(0.0f, tintColor);
    }

    public void drawRoundedRect(float cornerRadius) {
        drawRoundedRect(cornerRadius, defaultTintColor);
    }

    /**
     * Buffers are rebuilt on every draw, which allocates new direct buffers each frame. A radius
     * larger than half of either side is clamped to half the shorter side, so the middle offsets
     * never become negative.
     */
    public void drawRoundedRect(float cornerRadius, float[] tintColor) {
        float radiusToUse;
        // Example: radius 30 on 100 by 40 bounds exceeds 40 / 2 = 20, so 20 is used.
        if (cornerRadius > bounds.width() / 2f || cornerRadius > bounds.height() / 2f) {
            radiusToUse = bounds.width() > bounds.height() ? bounds.height() / 2f : bounds.width() / 2f;
        } else {
            radiusToUse = cornerRadius;
        }

        // Coordinates must be rebuilt first because drawShape reads the buffers and vertex count
        // that setUpCoordinates fills.
        setUpCoordinates(radiusToUse);
        drawShape(tintColor);
    }

    public float getWidth() {
        // Returned in bounds units, before any ComplicationUtil conversion.
        return this.bounds.width();
    }

    public float getHeight() {
        return this.bounds.height();
    }

}
