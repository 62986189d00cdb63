package com.solrerio.engine.loaders.objloader.parser;

/**
 * A vertex position from a "v" statement.
 */
public class OBJVertex {

    public float x;
    public float y;
    public float z;

    public OBJVertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
