/*
 * Holds a 3D model as a list of named objects and a list of materials, plus a position, rotation
 * and scale that callers such as the tween accessor read and write through plain getters and
 * setters. The static matcap factories build a one-quad model through ModelLoader and attach a
 * normal map and an environment map to the material of its first mesh. The overloads that take
 * paths first load those textures through the shared TextureLoader. deleteMaterials and reset
 * release material textures, while the isSet flag is only stored and reported here.
 */
package com.solrerio.engine;

import java.util.ArrayList;

public class Model {

    public static final String TAG = "Model";

    /**
     * Exposed both directly and through getObjects, so either route edits the same list.
     */
    public ArrayList<Object> objects;
    public ArrayList<Material> materials;

    public float px, py, pz; // Position
    public float rx, ry, rz; // Rotation
    public float sx, sy, sz; // Scale
    /**
     * Starts false and is changed only by setIsSet and reset; nothing in this class acts on it.
     */
    public boolean isSet;

    public Model() {
        objects = new ArrayList<Object>();
        materials = new ArrayList<Material>();

        px = py = pz = 0.0f;
        rx = ry = rz = 0.0f;
        // Scale starts at 1 on each axis so a fresh model keeps its size, while position and
        // rotation start at 0.
        sx = sy = sz = 1.0f;

        isSet = false;
    }

    /**
     * Relies on the loader returning at least one object whose first mesh exists; getObject(0) and
     * getMesh(0) throw IndexOutOfBoundsException on empty lists.
     */
    public static Model createModelForMatcap(Texture diffuse, Texture normal, Texture environment) {

        Model model = ModelLoader.createUnitQuadModel(diffuse);
        model.getObject(0).getMesh(0).getMaterial().setNormalMap(normal);
        model.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(environment);

        return model;
    }

    /**
     * Each path overload loads the missing textures with the singleton loader and then delegates,
     * so every variant ends in the all-Texture version.
     */
    public static Model createModelForMatcap(Texture diffuse, String normalPath, String environmentPath) {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture normal = textureLoader.createTexture(normalPath);
        Texture environment = textureLoader.createTexture(environmentPath);
        return createModelForMatcap(diffuse, normal, environment);
    }

    public static Model createModelForMatcap(String diffusePath, String normalPath, Texture environment) {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture diffuse = textureLoader.createTexture(diffusePath);
        Texture normal = textureLoader.createTexture(normalPath);
        return createModelForMatcap(diffuse, normal, environment);
    }

    public static Model createModelForMatcap(String diffusePath, String normalPath, String environmentPath) {
        TextureLoader textureLoader = TextureLoader.getInstance();
        Texture diffuse = textureLoader.createTexture(diffusePath);
        Texture normal = textureLoader.createTexture(normalPath);
        Texture environment = textureLoader.createTexture(environmentPath);
        return createModelForMatcap(diffuse, normal, environment);
    }

    public static void deleteMaterials(Model model) {
        if(model != null) {
            model.deleteMaterials();
        }
    }

    public void addMaterial(Material mat) {
        materials.add(mat);
    }

    public void addObject(Object obj) {
        objects.add(obj);
    }

    /**
     * Null entries are skipped, and the list is emptied afterwards, so a second call finds nothing
     * to delete.
     */
    public void deleteMaterials() {
        for(Material mat : materials) {
            if(mat != null) mat.deleteTextures();
        }
        materials.clear();
    }

    /**
     * Matches names case-insensitively and keeps scanning after a hit, so with duplicate names the
     * last match wins; returns null when none matches.
     */
    public Material getMaterial(String matName) {
        Material mat = null;
        for(Material m : materials) {
            if(m.getName().equalsIgnoreCase(matName)) {
                mat = m;
            }
        }

        return mat;

    }

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    public Object getObject(int i) {
        return objects.get(i);
    }

    /**
     * Same rule as getMaterial: case-insensitive, the last matching object wins, and null comes
     * back when nothing matches.
     */
    public Object getObject(String name) {
        Object obj = null;
        for(Object o : objects) {
            if(o.getName().equalsIgnoreCase(name)) {
                obj = o;
            }
        }

        return obj;

    }

    public ArrayList<Object> getObjects() {
        return objects;
    }

    public float getPositionX() {
        return px;
    }

    public float getPositionY() {
        return py;
    }

    public float getPositionZ() {
        return pz;
    }

    public float getRotationX() {
        return rx;
    }

    public float getRotationY() {
        return ry;
    }

    public float getRotationZ() {
        return rz;
    }

    public float getScaleX() {
        return sx;
    }

    public float getScaleY() {
        return sy;
    }

    public float getScaleZ() {
        return sz;
    }

    public boolean isSet() {
        return isSet;
    }

    /**
     * Releases materials and clears isSet but leaves objects, position, rotation and scale
     * untouched.
     */
    public void reset() {
        deleteMaterials();
        isSet = false;
    }

    public void setIsSet(boolean set) {
        isSet = set;
    }

    public void setPosition(float x, float y, float z) {
        px = x;
        py = y;
        pz = z;
    }

    public void setPositionX(float x) {
        px = x;
    }

    public void setPositionY(float y) {
        py = y;
    }

    public void setPositionZ(float z) {
        pz = z;
    }

    public void setRotation(float x, float y, float z) {
        rx = x;
        ry = y;
        rz = z;
    }

    public void setRotationX(float x) {
        rx = x;
    }

    public void setRotationY(float y) {
        ry = y;
    }

    public void setRotationZ(float z) {
        rz = z;
    }

    public void setScale(float x, float y, float z) {
        sx = x;
        sy = y;
        sz = z;
    }

    public void setScaleX(float x) {
        sx = x;
    }

    public void setScaleY(float y) {
        sy = y;
    }

    public void setScaleZ(float z) {
        sz = z;
    }

}
