// Stand-in for Paper 1.20.4's org.bukkit.Location: only the members this plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    private final World mWorld;
    private double mX;
    private double mY;
    private double mZ;
    private float mYaw;
    private float mPitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0f, 0f);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        mWorld = world;
        mX = x;
        mY = y;
        mZ = z;
        mYaw = yaw;
        mPitch = pitch;
    }

    public World getWorld() {
        return mWorld;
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

    public float getYaw() {
        return mYaw;
    }

    public float getPitch() {
        return mPitch;
    }

    public void setYaw(float yaw) {
        mYaw = yaw;
    }

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    public Location add(double x, double y, double z) {
        mX += x;
        mY += y;
        mZ += z;
        return this;
    }

    public Location add(Vector v) {
        return add(v.getX(), v.getY(), v.getZ());
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    @Override
    public Location clone() {
        return new Location(mWorld, mX, mY, mZ, mYaw, mPitch);
    }

    public Vector toVector() {
        return new Vector(mX, mY, mZ);
    }

    /**
     * Unlike Paper, which throws for a null location or a different world, this stub makes no
     * check.
     */
    public double distanceSquared(Location o) {
        double dx = mX - o.mX;
        double dy = mY - o.mY;
        double dz = mZ - o.mZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public Block getBlock() {
        // Only Y is used, against the world's flat layers; Paper returns the block at all three
        // block coordinates.
        return new Block(mWorld.materialAt((int) Math.floor(mY)));
    }

    public Vector getDirection() {
        double yaw = Math.toRadians(mYaw);
        double pitch = Math.toRadians(mPitch);
        double xz = Math.cos(pitch);
        return new Vector(-Math.sin(yaw) * xz, -Math.sin(pitch), Math.cos(yaw) * xz);
    }
}
