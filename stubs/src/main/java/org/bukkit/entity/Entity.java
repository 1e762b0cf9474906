// Stand-in for Paper 1.20.4's org.bukkit.entity.Entity: only the members this plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID mUniqueId = UUID.randomUUID();
    private final String mName;
    private final Location mLocation;
    private final double mWidth;
    private final double mHeight;
    private Vector mVelocity = new Vector();
    private boolean mDead;

    /** Made by standin.Host; feet at location, bounding box width x height x width. */
    public Entity(String name, Location location, double width, double height) {
        mName = name;
        mLocation = location.clone();
        mWidth = width;
        mHeight = height;
    }

    public Location getLocation() {
        return mLocation.clone();
    }

    public World getWorld() {
        return mLocation.getWorld();
    }

    public double getWidth() {
        return mWidth;
    }

    public double getHeight() {
        return mHeight;
    }

    public UUID getUniqueId() {
        return mUniqueId;
    }

    public String getName() {
        return mName;
    }

    public Vector getVelocity() {
        return mVelocity.clone();
    }

    /**
     * The velocity is only stored: nothing here moves the entity, so its location stays fixed,
     * unlike Paper, where velocity moves it each tick.
     */
    public void setVelocity(Vector velocity) {
        mVelocity = velocity.clone();
    }

    public boolean isDead() {
        return mDead;
    }

    void setDead() {
        mDead = true;
    }
}
