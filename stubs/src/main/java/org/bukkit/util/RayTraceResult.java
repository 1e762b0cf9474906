// Stand-in for Paper 1.20.4's org.bukkit.util.RayTraceResult: only the members this plug-in calls.
package org.bukkit.util;

import org.bukkit.entity.Entity;

public class RayTraceResult {
    private final Vector mHitPosition;
    private final Entity mHitEntity;

    /** Made by World.rayTraceEntities. */
    public RayTraceResult(Vector hitPosition, Entity hitEntity) {
        mHitPosition = hitPosition.clone();
        mHitEntity = hitEntity;
    }

    public Entity getHitEntity() {
        return mHitEntity;
    }

    public Vector getHitPosition() {
        return mHitPosition.clone();
    }
}
