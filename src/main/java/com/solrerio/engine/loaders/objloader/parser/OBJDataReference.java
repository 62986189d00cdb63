package com.solrerio.engine.loaders.objloader.parser;

/**
 * One corner of a face: 0-based indices into the model's vertex, texture coordinate and normal
 * lists. An index of -1 means the corner has no such entry.
 */
public class OBJDataReference {

    public int vertexIndex;
    public int texCoordIndex;
    public int normalIndex;

    /**
     * The indices arrive already resolved by OBJParser. Because -1 marks a missing part, 0 is a
     * valid first entry.
     */
    public OBJDataReference(int vertexIndex, int texCoordIndex, int normalIndex) {
        this.vertexIndex = vertexIndex;
        this.texCoordIndex = texCoordIndex;
        this.normalIndex = normalIndex;
    }

    public boolean hasTexCoordIndex() {
        return texCoordIndex >= 0;
    }

    public boolean hasNormalIndex() {
        return normalIndex >= 0;
    }
}
