package com.solrerio.engine;

public class Vec3f {
    public float x = 0.0f;
    public float y = 0.0f;
    public float z = 0.0f;

    public Vec3f() {
    }

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3f(Vec3f other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    /**
     * Adds the given vector to this instance. The result is assigned to this
     * vector.
     * @param other The other vector.
     */
    public void add(Vec3f other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }

    public void add(Vec3f v1, Vec3f v2) {
        x = v1.x + v2.x;
        y = v1.y + v2.y;
        z = v1.z + v2.z;
    }

    public void copyToArray(float v[]) {
        v[0] = x;
        v[1] = y;
        v[2] = z;
    }

    /**
     * The components are computed into temporaries first, so v1 or v2 may be this same vector.
     * Example: (1,0,0) x (0,1,0) = (0,0,1).
     */
    public void cross(Vec3f v1, Vec3f v2) {
        float x_ = v1.y * v2.z - v1.z * v2.y;
        float y_ = v1.z * v2.x - v1.x * v2.z;
        float z_ = v1.x * v2.y - v1.y * v2.x;

        x = x_;
        y = y_;
        z = z_;
    }

    /**
     * Calculates the dot product of this vector and the given
     * one.
     * @param other The other vector.
     * @return the scalar result
     */
    public float dot(Vec3f other) {
        return (x * other.x + y * other.y + z * other.z);
    }

    /**
     * Returns true if the supplied object is equal to this instance.
     * @param other The object to be tested for equality.
     * @return true if the object is equal to this instance, false otherwise.
     */
    public boolean equals(java.lang.Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof Vec3f) {
            Vec3f otherVec3 = (Vec3f)other;
            // Exact float comparison, so 0.0f and -0.0f count as equal here while hashCode gives
            // them different hashes. NaN components are never equal.
            return (x == otherVec3.x && y == otherVec3.y && z == otherVec3.z);
        }
        return false;
    }

    // Returns a hash value for this instance.
    @Override
    public int hashCode() {
        int hash = 7;
        // floatToIntBits keeps equal vectors with equal bits hashing the same.
        hash = 31 * hash + Float.floatToIntBits(x);
        hash = 31 * hash + Float.floatToIntBits(y);
        hash = 31 * hash + Float.floatToIntBits(z);
        return hash;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public float lengthSquared() {
        return (x * x + y * y + z * z);
    }

    public final void mul(float scalar) {
        x *= scalar;
        y *= scalar;
        z *= scalar;
    }

    /**
     * Normalises this vector, scaling it so that it has a length of one. This
     * essentially makes it a "unit vector".
     */
    public void normalize() {
        // calculate the length first.
        float mag = 1.0f / length();

        // now normalise this vector.
        x *= mag;
        y *= mag;
        z *= mag;
    }

    /**
     * Rotate vector counterclockwise around x axis
     * @param degrees The angle in degrees.
     */
    public void rotateAroundXAxis(float degrees) {
        float y_ = y;
        float z_ = z;
        // The constant converts degrees to radians, pi/180. Example: 90 degrees gives about
        // 1.5708.
        double r = degrees * 0.017453292f;
        float cosValue = (float) Math.cos(r);
        float sinValue = (float) Math.sin(r);
        y = y_ * cosValue - z_ * sinValue;
        z = z_ * cosValue + y_ * sinValue;
    }

    /**
     * Rotate vector counterclockwise around y axis
     * @param degrees The angle in degrees.
     */
    public void rotateAroundYAxis(float degrees) {
        float x_ = x;
        float z_ = z;
        double r = degrees * 0.017453292f;
        float cosValue = (float) Math.cos(r);
        float sinValue = (float) Math.sin(r);
        // With this sign, +90 degrees sends (1,0,0) to (0,0,-1), the right-handed counterclockwise
        // turn seen from +Y.
        z = z_ * cosValue - x_ * sinValue;
        x = x_ * cosValue + z_ * sinValue;
    }

    /**
     * Rotate vector counterclockwise around z axis
     * @param degrees The angle in degrees.
     */
    public void rotateAroundZAxis(float degrees) {
        float x_ = x;
        float y_ = y;
        double r = degrees * 0.017453292f;
        float cosValue = (float) Math.cos(r);
        float sinValue = (float) Math.sin(r);
        x = x_ * cosValue - y_ * sinValue;
        y = y_ * cosValue + x_ * sinValue;
    }

    /**
     * Sets the value of this vector from the supplied values.
     * @param x The x component.
     * @param y The y component.
     * @param z The z component.
     */
    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Sets the value of this vector from the supplied vector.
     * @param other The vector to copy.
     */
    public void set(Vec3f other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    /**
     * Subtracts the given vector from this instance. The result is assigned to
     * this vector.
     * @param other The vector to subtract.
     */
    public void sub(Vec3f other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
    }

    public void sub(Vec3f v1, Vec3f v2) {
        x = v1.x - v2.x;
        y = v1.y - v2.y;
        z = v1.z - v2.z;
    }

    /**
     * Returns a string representation of this instance.
     */
    public String toString() {
        final String OPEN_BRACKET = "Vec3f[";
        final String COMMA = ", ";
        final String CLOSE_BRACKET = "]";
        StringBuilder sb = new StringBuilder();
        sb.append(OPEN_BRACKET);
        sb.append(x);
        sb.append(COMMA);
        sb.append(y);
        sb.append(COMMA);
        sb.append(z);
        sb.append(CLOSE_BRACKET);
        return sb.toString();
    }
}
