package com.solrerio.engine.loaders.objloader.parser;

/**
 * A texture coordinate from a "vt" statement; a third (w) coordinate is not kept.
 */
public class OBJTexCoord {

    public float u;
    public float v;

    public OBJTexCoord(float u, float v) {
        this.u = u;
        this.v = v;
    }
}
