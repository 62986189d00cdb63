package com.solrerio.engine.loaders.objloader.common;

/**
 * Read access to a reusable float holder.
 */
public interface IFastFloat {

    /**
     * Returns whatever was last set; the value changes when the holder is reused.
     */
    float get();
}
