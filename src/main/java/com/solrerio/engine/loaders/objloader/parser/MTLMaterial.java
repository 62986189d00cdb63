package com.solrerio.engine.loaders.objloader.parser;

/**
 * A material from a "newmtl" statement. Only the diffuse texture path is kept; it is null when
 * the material has no "map_Kd".
 */
public class MTLMaterial {

    public String name;
    /**
     * The path is kept as written, not resolved. A later map_Kd in the same material replaces an
     * earlier one.
     */
    public String diffuseTexture;

    public MTLMaterial(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDiffuseTexture() {
        return diffuseTexture;
    }

    public void setDiffuseTexture(String diffuseTexture) {
        this.diffuseTexture = diffuseTexture;
    }
}
