/*
 * Groups a name with up to four textures (diffuse, normal, environment and tangent) and owns them.
 * Each setter deletes the texture it replaces, and deleteTextures releases whatever is still held.
 */
package com.solrerio.engine;

public class Material {
    /**
     * Starts as an empty string rather than null, so getName returns null only after setName is
     * given null.
     */
    public String name = "";
    public Texture diffuseTexture = null;
    public Texture normalMap = null;

    public Texture environmentMap = null;
    public Texture tangentTexture = null;

    public Material() {

    }

    public Material(String name) {
        this.name = name;
    }

    /**
     * Each non-null texture is deleted and its field cleared, so a second call does nothing and
     * every getter then returns null.
     */
    public void deleteTextures() {
        if (diffuseTexture != null) {
            diffuseTexture.delete();
            diffuseTexture = null;
        }

        if (normalMap != null) {
            normalMap.delete();
            normalMap = null;
        }

        if (environmentMap != null) {
            environmentMap.delete();
            environmentMap = null;
        }

        if (tangentTexture != null) {
            tangentTexture.delete();
            tangentTexture = null;
        }
    }

    public Texture getDiffuseTexture() {
        return diffuseTexture;
    }

    public Texture getEnvironmentMap() {
        return environmentMap;
    }

    public String getName() {
        return name;
    }

    public Texture getNormalMap() {
        return normalMap;
    }

    public Texture getTangentTexture() {
        return tangentTexture;
    }

    public void setDiffuseTexture(Texture diffuseTexture) {
        // The old texture is deleted before the new one is stored, so passing null releases the
        // current texture and leaves the slot empty.
        if (this.diffuseTexture != null) {
            this.diffuseTexture.delete();
        }
        this.diffuseTexture = diffuseTexture;
    }

    /**
     * Loads the file through the shared TextureLoader and then goes through the Texture overload,
     * so the previous diffuse texture is still deleted.
     */
    public void setDiffuseTexture(String filename) {
        setDiffuseTexture(TextureLoader.getInstance().createTexture(filename));
    }

    public void setEnvironmentMap(Texture environmentMap) {
        if (this.environmentMap != null) {
            this.environmentMap.delete();
        }
        this.environmentMap = environmentMap;
    }

    public void setEnvironmentMap(String filename) {
        setEnvironmentMap(TextureLoader.getInstance().createTexture(filename));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalMap(Texture normalMap) {
        if (this.normalMap != null) {
            this.normalMap.delete();
        }
        this.normalMap = normalMap;
    }

    public void setTangentTexture(Texture associatedTangentTexture) {
        if (this.tangentTexture != null) {
            this.tangentTexture.delete();
        }
        this.tangentTexture = associatedTangentTexture;
    }
}
