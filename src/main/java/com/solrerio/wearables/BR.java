/*
 * Integer ids for bindable property names, matching the names in the mapper's lookup.
 */
package com.solrerio.wearables;

public class BR {
  public static final int _all = 0;

  public static final int category = 3;

  public static final int data = 2;

  public static final int face = 1;
}
