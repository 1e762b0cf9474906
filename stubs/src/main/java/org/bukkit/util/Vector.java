// Stand-in for Paper 1.20.4's org.bukkit.util.Vector: only the members this plug-in calls.
package org.bukkit.util;

/**
 * No equals or hashCode here, so two vectors with the same coordinates are unequal, unlike
 * Bukkit's Vector, which compares coordinates within a small epsilon.
 */
public class Vector {
    private double mX;
    private double mY;
    private double mZ;

    public Vector() {
        this(0, 0, 0);
    }

    public Vector(double x, double y, double z) {
        mX = x;
        mY = y;
        mZ = z;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getZ() {
        return mZ;
    }

    public Vector setY(double y) {
        mY = y;
        return this;
    }

    public Vector add(Vector o) {
        mX += o.mX;
        mY += o.mY;
        mZ += o.mZ;
        return this;
    }

    public Vector subtract(Vector o) {
        mX -= o.mX;
        mY -= o.mY;
        mZ -= o.mZ;
        return this;
    }

    public Vector multiply(double m) {
        mX *= m;
        mY *= m;
        mZ *= m;
        return this;
    }

    public double dot(Vector o) {
        return mX * o.mX + mY * o.mY + mZ * o.mZ;
    }

    public Vector crossProduct(Vector o) {
        double x = mY * o.mZ - o.mY * mZ;
        double y = mZ * o.mX - o.mZ * mX;
        double z = mX * o.mY - o.mX * mY;
        mX = x;
        mY = y;
        mZ = z;
        return this;
    }

    public double length() {
        return Math.sqrt(lengthSquared());
    }

    public double lengthSquared() {
        return mX * mX + mY * mY + mZ * mZ;
    }

    public Vector normalize() {
        double length = length();
        mX /= length;
        mY /= length;
        mZ /= length;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(mX, mY, mZ);
    }

    public boolean isInSphere(Vector origin, double radius) {
        double dx = mX - origin.mX;
        double dy = mY - origin.mY;
        double dz = mZ - origin.mZ;
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }
}
