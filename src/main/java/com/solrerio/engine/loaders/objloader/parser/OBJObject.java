package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A named object from an "o" statement, or the object named "default" for faces that come before
 * any "o". It may hold meshes without faces.
 */
public class OBJObject {

    /**
     * Names need not be unique: two "o" lines with the same name make two objects.
     */
    public String name;
    public List<OBJMesh> meshes = new ArrayList<OBJMesh>();

    public OBJObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<OBJMesh> getMeshes() {
        return meshes;
    }
}
