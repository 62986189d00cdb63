/*
 * Bindable property ids: _all is 0, named properties use 1 to 3.
 */
package com.solrerio.common;

public class BR {
    public static final int _all = 0;

    public static final int category = 3;

    public static final int data = 2;

    public static final int face = 1;
}
