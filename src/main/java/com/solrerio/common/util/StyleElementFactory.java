package com.solrerio.common.util;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;

import com.solrerio.common.StyleElement;
import com.solrerio.engine.Mesh;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;

import java.util.Iterator;
import java.util.List;

/**
 * Small static helpers shared by the engine, the faces, their style lists and config screens:
 * string builders for asset paths and messages, style-id models and paths, texture and sampler
 * binding, picker intents and the style-element chain builders of the style lists.
 */
public final class StyleElementFactory {

    private StyleElementFactory() {
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /** The old model's materials are freed before its replacement's path is built. */
    public static StringBuilder releaseAndNewBuilder(Model old, String prefix) {
        // old must not be null.
        old.deleteMaterials();
        return new StringBuilder(prefix);
    }

    /** A unit quad textured with prefix + style id + suffix. */
    public static Model createStyledModel(StyleElement style, StringBuilder prefix, String suffix) {
        return ModelLoader.createUnitQuadModel(buildPath(style, prefix, suffix));
    }

    public static String buildPath(StyleElement style, StringBuilder prefix, String suffix) {
        // Appends to the caller's builder, which stays changed. Example: prefix "hand_", id "red"
        // and suffix ".png" give "hand_red.png".
        return prefix.append(style.getId()).append(suffix).toString();
    }

    public static void bindDiffuseTexture(Mesh mesh) {
        mesh.getMaterial().getDiffuseTexture().bind();
    }

    /** Sets an int (sampler unit or flag) uniform, then returns the model's objects to draw. */
    public static Iterator<com.solrerio.engine.Object> getObjectIterator(int uniformHandle, int value, Model model) {
        // The uniform goes to the program currently in use, so bind the program before calling.
        GLES20.glUniform1i(uniformHandle, value);
        return model.getObjects().iterator();
    }

    public static Intent createIntent(Context context, Class<?> cls, String key, String value) {
        return new Intent(context, cls).putExtra(key, value);
    }

    /** Colours the element, adds it to the list and starts the element with the next id. */
    public static StyleElement addWithColor(StyleElement element, int index, float[] rgba,
                                            List<StyleElement> list, String nextId) {
        // Each add call returns a fresh element for nextId, so the element a chain ends with is
        // not in the list yet.
        list.add(element.setColorRgba(index, rgba));
        return new StyleElement(nextId);
    }

    public static StyleElement addWithShader(StyleElement element, StyleElement.ShaderType shader,
                                             List<StyleElement> list, String nextId) {
        list.add(element.setShaderType(shader));
        return new StyleElement(nextId);
    }

    public static StyleElement addWithShaderAndFlag(StyleElement element, StyleElement.ShaderType shader,
                                                    boolean flag, List<StyleElement> list, String nextId) {
        list.add(element.setShaderType(shader).setFlag(flag));
        return new StyleElement(nextId);
    }

    public static StyleElement addWithShaderAndThumbnail(StyleElement element, StyleElement.ShaderType shader,
                                                         String thumbnailPath, List<StyleElement> list,
                                                         String nextId) {
        list.add(element.setShaderType(shader).setThumbnailImagePath(thumbnailPath));
        return new StyleElement(nextId);
    }

    public static StyleElement addAndCreate(List<StyleElement> list, StyleElement element, String nextId) {
        list.add(element);
        return new StyleElement(nextId);
    }

    /** Starts a chain; the element is added to the list by the next chained call. */
    public static StyleElement startElement(List<StyleElement> list, String id) {
        return new StyleElement(id);
    }

    public static StyleElement createStyleElement(String id, String thumbnailPath) {
        return new StyleElement(id).setThumbnailImagePath(thumbnailPath);
    }

    public static void addStyles(String id1, String thumbnailPath1, List<StyleElement> list,
                                 String id2, String thumbnailPath2) {
        // Added in argument order, id1 first.
        list.add(createStyleElement(id1, thumbnailPath1));
        list.add(createStyleElement(id2, thumbnailPath2));
    }

    public static StringBuilder buildMessageWithNumber(String prefix, int number, String suffix) {
        // Example: "Step ", 3 and " of 5" build "Step 3 of 5".
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    /** The start of a generated hashCode: the class name's hash folded into the seed. */
    public static int classHash(Class<?> cls, int seed, int multiplier) {
        // Example: seed 17 and multiplier 31 give (17 + the name's hash) × 31; overflow wraps as
        // int arithmetic does.
        return (seed + cls.getName().hashCode()) * multiplier;
    }

    public static String concat(String text, Object tail) {
        // A null tail is appended as "null".
        return text + tail;
    }
}
