package com.solrerio.engine.loaders.objloader.parser;

/**
 * A vertex normal from a "vn" statement, stored as written (not normalized).
 */
public class OBJNormal {

    public float x;
    public float y;
    public float z;

    /**
     * Values are stored as written, so consumers must normalize when they need unit length. A zero
     * normal is kept too.
     */
    public OBJNormal(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
