package com.solrerio.engine.loaders.objloader.error;

import java.io.IOException;

/**
 * Thrown when an OBJ or MTL file holds content that can not be parsed. It is an IOException so
 * that callers which only handle I/O failures also catch it.
 */
public class WFCorruptException extends IOException {

    /**
     * Kept at 1, since the class adds no state beyond IOException's message.
     */
    private static final long serialVersionUID = 1L;

    public WFCorruptException(String message) {
        super(message);
    }
}
