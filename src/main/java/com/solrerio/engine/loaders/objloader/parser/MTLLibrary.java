package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The materials read from one .mtl file, in file order.
 */
public class MTLLibrary {

    /**
     * Duplicate material names are all kept, each as its own entry.
     */
    public List<MTLMaterial> materials = new ArrayList<MTLMaterial>();

    public List<MTLMaterial> getMaterials() {
        return materials;
    }
}
