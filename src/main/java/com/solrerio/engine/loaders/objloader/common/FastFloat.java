package com.solrerio.engine.loaders.objloader.common;

/**
 * A mutable float holder, reused by the scanner so parsing does not box every value.
 */
public class FastFloat implements IFastFloat {

    public float value;

    @Override
    public float get() {
        return value;
    }

    /**
     * Overwrites in place; a caller that needs the old value must read get() first.
     */
    public void set(float value) {
        this.value = value;
    }
}
