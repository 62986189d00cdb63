/*
 * Holds a mesh's vertex positions, normals and texture coordinates as float views over byte
 * buffers, together with the Material used to draw it. One constructor takes byte buffers as they
 * are. The other checks that the positions form whole triangles and copies each float array into a
 * direct, native-order buffer. Both rewind the float views to position 0 and count vertices as
 * floats divided by 3.
 */
package com.solrerio.engine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Mesh {
	public static final int NUM_COLOR_COMPONENTS = 4;
    public static final int BYTES_PER_FLOAT = 4;
    public static final int VERTICES_PER_TRIANGLE = 3;
    public static final int COORDS_PER_VERTEX = 3;
    public static final int COORDS_PER_NORMAL = 3;
    public static final int COORDS_PER_TEXCOORD = 2;
    /**
     * Each position takes 12 bytes and each texture coordinate takes 8, which is the byte distance
     * between consecutive entries in these tightly packed buffers.
     */
    public static final int VERTEX_STRIDE = BYTES_PER_FLOAT * COORDS_PER_VERTEX;
    public static final int TEXCOORD_STRIDE = BYTES_PER_FLOAT * COORDS_PER_TEXCOORD;

    public ByteBuffer normalBB;
    public FloatBuffer normalFB;
    public Material material = new Material();
    public int numVertices;
    public ByteBuffer texCoordBB;
    public FloatBuffer texCoordFB;
    public ByteBuffer vertexBB;
    public FloatBuffer vertexFB;

    public Mesh(ByteBuffer verticesBB, ByteBuffer normalsBB, ByteBuffer texCoordsBB) {
        this.vertexBB = verticesBB;
        // This constructor sets neither byte order nor position, so the view uses the ByteBuffer's
        // current byte order and starts at its current position.
        this.vertexFB = vertexBB.asFloatBuffer();
        ((Buffer) vertexFB).position(0);
        // Integer division of the float count by 3; a limit of 36 floats gives 12 vertices.
        numVertices = vertexFB.limit() / COORDS_PER_VERTEX;

        this.normalBB = normalsBB;
        this.normalFB = normalBB.asFloatBuffer();
        ((Buffer) normalFB).position(0);

        this.texCoordBB = texCoordsBB;
        this.texCoordFB = texCoordBB.asFloatBuffer();
        ((Buffer) texCoordFB).position(0);
    }

    public Mesh(float[] vertices, float[] normals, float[] texCoords) {
        //Initialize vertex byte buffer for shape coordinates
        if (vertices.length % (VERTICES_PER_TRIANGLE * COORDS_PER_VERTEX) != 0) {
            throw new IllegalArgumentException("must be multiple of VERTICE_PER_TRIANGLE * COORDS_PER_VERTEX coordinates");
        }

        vertexBB = ByteBuffer.allocateDirect(vertices.length * BYTES_PER_FLOAT);
        // Native byte order makes the stored bytes match the platform's float layout when OpenGL
        // reads this direct buffer.
        vertexBB.order(ByteOrder.nativeOrder());
        vertexFB =  vertexBB.asFloatBuffer();
        vertexFB.put(vertices);
        ((Buffer) vertexFB).position(0);

        numVertices = vertices.length / COORDS_PER_VERTEX;

        //Initialize the normal byte buffer for the shape's normals
        normalBB = ByteBuffer.allocateDirect(normals.length * BYTES_PER_FLOAT);
        normalBB.order(ByteOrder.nativeOrder());
        normalFB = normalBB.asFloatBuffer();
        normalFB.put(normals);
        ((Buffer) normalFB).position(0);

        //Set up the texture buffer(s)
        if (texCoords.length > 0) {
            texCoordBB = ByteBuffer.allocateDirect(texCoords.length * BYTES_PER_FLOAT);
            texCoordBB.order(ByteOrder.nativeOrder());
            texCoordFB = texCoordBB.asFloatBuffer();
            texCoordFB.put(texCoords);
            ((Buffer) texCoordFB).position(0);
        }
    }

    public Material getMaterial() {
        return material;
    }

    public FloatBuffer getNormals() {
        return normalFB;
    }

    public ByteBuffer getNormalsBuffer() {
        return normalBB;
    }

    public int getNumVertices() {
        return numVertices;
    }

    public FloatBuffer getTexCoords() {
        return texCoordFB;
    }

    public ByteBuffer getTexCoordsBuffer() {
        return texCoordBB;
    }

    public FloatBuffer getVertices() {
        return vertexFB;
    }

    public ByteBuffer getVerticesBuffer() {
        return vertexBB;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }


}
