// Stand-in for Paper 1.20.4's org.bukkit.World: only the members this plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {
    private final int mGroundHeight;
    private final Material mGround;
    private final List<Entity> mEntities = new ArrayList<>();

    /** A flat world: blocks with y below groundHeight are ground, AIR above. Made by standin.Host. */
    public World(int groundHeight, Material ground) {
        mGroundHeight = groundHeight;
        mGround = ground;
    }

    /** Stand-in hook (not Paper API): standin.Host puts a new entity in the world. */
    public void addEntity(Entity entity) {
        mEntities.add(entity);
    }

    Material materialAt(int blockY) {
        return blockY < mGroundHeight ? mGround : Material.AIR;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity e : mEntities) {
            if (e instanceof Player p && !p.isDead()) {
                players.add(p);
            }
        }
        return players;
    }

    public List<Entity> getEntities() {
        List<Entity> entities = new ArrayList<>();
        for (Entity e : mEntities) {
            if (!e.isDead()) {
                entities.add(e);
            }
        }
        return entities;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    /**
     * This stub prints one line to System.out instead of playing the sound, whereas Paper plays it
     * to the players near the location.
     */
    public void playSound(Location location, String sound, float volume, float pitch) {
        System.out.println(String.format(Locale.ROOT, "[sound] %s at (%.2f, %.2f, %.2f) volume %s pitch %s",
                sound, location.getX(), location.getY(), location.getZ(), volume, pitch));
    }

    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize,
            Predicate<Entity> filter) {
        if (direction.lengthSquared() == 0) {
            throw new IllegalArgumentException("direction has length 0");
        }
        Vector dir = direction.clone().normalize();
        double[] origin = {start.getX(), start.getY(), start.getZ()};
        double[] d = {dir.getX(), dir.getY(), dir.getZ()};
        Entity nearest = null;
        double nearestT = Double.POSITIVE_INFINITY;
        for (Entity e : getEntities()) {
            if (filter != null && !filter.test(e)) {
                continue;
            }
            Location l = e.getLocation();
            double half = e.getWidth() / 2;
            double[] min = {l.getX() - half - raySize, l.getY() - raySize, l.getZ() - half - raySize};
            double[] max = {l.getX() + half + raySize, l.getY() + e.getHeight() + raySize, l.getZ() + half + raySize};
            double tMin = Double.NEGATIVE_INFINITY;
            double tMax = Double.POSITIVE_INFINITY;
            boolean miss = false;
            for (int i = 0; i < 3 && !miss; i++) {
                if (d[i] == 0) {
                    miss = origin[i] < min[i] || origin[i] > max[i];
                } else {
                    double t1 = (min[i] - origin[i]) / d[i];
                    double t2 = (max[i] - origin[i]) / d[i];
                    tMin = Math.max(tMin, Math.min(t1, t2));
                    tMax = Math.min(tMax, Math.max(t1, t2));
                }
            }
            if (miss) {
                continue;
            }
            double t = Math.max(tMin, 0);
            if (t <= tMax && t <= maxDistance && t < nearestT) {
                nearest = e;
                nearestT = t;
            }
        }
        if (nearest == null) {
            return null;
        }
        return new RayTraceResult(nearest);
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location l = e.getLocation();
            double half = e.getWidth() / 2;
            boolean overlaps = l.getX() - half < location.getX() + x && l.getX() + half > location.getX() - x
                    && l.getY() < location.getY() + y && l.getY() + e.getHeight() > location.getY() - y
                    && l.getZ() - half < location.getZ() + z && l.getZ() + half > location.getZ() - z;
            if (overlaps) {
                found.add(e);
            }
        }
        return found;
    }
}
