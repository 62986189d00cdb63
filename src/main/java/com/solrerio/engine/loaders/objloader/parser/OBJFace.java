package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon from an "f" statement; the parser guarantees at least three references.
 */
public class OBJFace {

    /**
     * References are kept in file order, which sets the polygon's winding.
     */
    public List<OBJDataReference> references = new ArrayList<OBJDataReference>();

    public List<OBJDataReference> getReferences() {
        return references;
    }
}
