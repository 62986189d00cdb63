/*
 * Names a group of meshes belonging to a Model. Model looks objects up by this name or by index,
 * and getMesh throws IndexOutOfBoundsException when the index is outside the list.
 */
package com.solrerio.engine;

import java.util.ArrayList;

public class Object {

    public String name;
    public ArrayList<Mesh> meshes;

    public Object() {
        name = "";
        meshes = new ArrayList<Mesh>();
    }

    public Object(String name) {
        this.name = name;
        meshes = new ArrayList<Mesh>();
    }

    public void addMesh(Mesh mesh) {
        meshes.add(mesh);
    }

    public Mesh getMesh(int i) {
        return meshes.get(i);
    }

    public ArrayList<Mesh> getMeshes() {
        return meshes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
