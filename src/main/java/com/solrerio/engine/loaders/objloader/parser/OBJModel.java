package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything read from one .obj file: the shared vertex, normal and texture coordinate lists, the
 * objects whose faces index into them, and the material library file names in file order.
 */
public class OBJModel {

    public List<OBJVertex> vertices = new ArrayList<OBJVertex>();
    public List<OBJNormal> normals = new ArrayList<OBJNormal>();
    public List<OBJTexCoord> texCoords = new ArrayList<OBJTexCoord>();
    public List<OBJObject> objects = new ArrayList<OBJObject>();
    /**
     * Names are stored as written after mtllib, not opened or resolved here, and duplicates are
     * kept.
     */
    public List<String> materialLibraries = new ArrayList<String>();

    public List<OBJTexCoord> getTexCoords() {
        return texCoords;
    }

    public List<OBJObject> getObjects() {
        return objects;
    }

    public List<String> getMaterialLibraries() {
        return materialLibraries;
    }

    public OBJVertex getVertex(OBJDataReference reference) {
        // There is no -1 check because the parser always resolves the vertex part, so it is never
        // missing.
        return vertices.get(reference.vertexIndex);
    }

    /**
     * Returns null when the reference has no normal index.
     */
    public OBJNormal getNormal(OBJDataReference reference) {
        // An index past the end would throw IndexOutOfBoundsException. The parser only stores
        // indices within the lists read so far.
        return reference.hasNormalIndex() ? normals.get(reference.normalIndex) : null;
    }

    /**
     * Returns null when the reference has no texture coordinate index.
     */
    public OBJTexCoord getTexCoord(OBJDataReference reference) {
        return reference.hasTexCoordIndex() ? texCoords.get(reference.texCoordIndex) : null;
    }
}
