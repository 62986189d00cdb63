package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of an object that share one material. The material name is null when no "usemtl" came
 * before the faces.
 */
public class OBJMesh {

    public String materialName;
    public List<OBJFace> faces = new ArrayList<OBJFace>();

    /**
     * Null is allowed and means no usemtl came first, so callers that look up a material must
     * handle it.
     */
    public OBJMesh(String materialName) {
        this.materialName = materialName;
    }

    public List<OBJFace> getFaces() {
        return faces;
    }

    public String getMaterialName() {
        return materialName;
    }
}
