// Stand-in for Paper 1.20.4's org.bukkit.entity.LivingEntity: only the members this plug-in calls.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double mHealth;

    /** Made by standin.Host. */
    public LivingEntity(String name, Location location, double width, double height, double health) {
        super(name, location, width, height);
        mHealth = health;
    }

    public double getHealth() {
        return mHealth;
    }

    /**
     * Unlike Paper, this fires no damage event and ignores armor and invulnerability ticks.
     */
    public void damage(double amount, Entity source) {
        mHealth = Math.max(0, mHealth - amount);
        if (mHealth == 0) {
            setDead();
        }
        System.out.println(String.format(Locale.ROOT, "[damage] %s took %.2f from %s -> health %.2f",
                getName(), amount, source == null ? "null" : source.getName(), mHealth));
    }
}
