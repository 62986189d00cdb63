/*
 * Holds a gradient's colours, optional stop positions and direction, and can pass through an
 * Android Parcel by writing and reading its three fields in a fixed order.
 */
package com.solrerio.engine.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Gradient implements Parcelable {
  public int colors[];
  public float positions[];
  public Type type;

  public static final Parcelable.Creator<Gradient> CREATOR = new Parcelable.Creator<Gradient>() {
    @Override
    public Gradient createFromParcel(Parcel parcel) {
      return new Gradient(parcel);
    }

    @Override
    public Gradient[] newArray(int size) {
      return new Gradient[size];
    }
  };

  public Gradient(Type type, int[] colors) {
    this.type = type;
    this.colors = colors;
    this.positions = null;
  }

  public Gradient(Type type, int[] colors, float[] positions) {
    this.type = type;
    this.colors = colors;
    this.positions = positions;
  }

  /**
   * Reads fields in the same order writeToParcel writes them (type name, colours, positions), so a
   * change to one side must be matched on the other. The type is restored through valueOf on its
   * constant name.
   */
  public Gradient(Parcel in) {
    type = Type.valueOf(in.readString());
    colors = in.createIntArray();
    positions = in.createFloatArray();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void setColors(int[] colors) {
    this.colors = colors;
  }

  public void setPositions(float[] positions) {
    this.positions = positions;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public int[] getColors() {
    return colors;
  }

  public float[] getPositions() {
    return positions;
  }

  public Type getType() {
    return type;
  }

  /**
   * Null positions from the two-argument constructor are accepted by writeFloatArray and come back
   * as null from createFloatArray.
   */
  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(type.name());
    out.writeIntArray(colors);
    out.writeFloatArray(positions);
  }

  /**
   * Each direction is a start point and an end point with coordinates of 0 or 1; for example
   * FOURTY_FIVE runs from (0,1) to (1,0).
   */
  public enum Type {
    HORIZONTAL(0, 0, 1, 0),
    VERTICAL(0, 0, 0, 1),
    FOURTY_FIVE(0, 1, 1, 0),
    ONE_THIRTY_FIVE(0, 0, 1, 1);

    public final float startY;
    public final float startX;
    public final float endX;
    public final float endY;

    /**
     * Arguments come in the order startX, startY, endX, endY, which differs from the field
     * declaration order above.
     */
    Type(float startX, float startY, float endX, float endY) {
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
    }

    public float getEndX() {
      return endX;
    }

    public float getEndY() {
      return endY;
    }

    public float getStartX() {
      return startX;
    }

    public float getStartY() {
      return startY;
    }
  }
}
