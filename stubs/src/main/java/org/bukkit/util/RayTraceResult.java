// Stand-in for Paper 1.20.4's org.bukkit.util.RayTraceResult: only the members this plug-in calls.
package org.bukkit.util;

import org.bukkit.entity.Entity;

public class RayTraceResult {
    private final Entity mHitEntity;

    /** Made by World.rayTraceEntities. */
    public RayTraceResult(Entity hitEntity) {
        mHitEntity = hitEntity;
    }

    public Entity getHitEntity() {
        return mHitEntity;
    }
}
