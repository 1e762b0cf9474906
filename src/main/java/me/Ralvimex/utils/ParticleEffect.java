package me.Ralvimex.utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The particle effects the plug-in shows, each spawned for the players near it.
 */
public enum ParticleEffect {
    EXPLOSION_NORMAL(Particle.EXPLOSION_NORMAL),
    CRIT(Particle.CRIT),
    CRIT_MAGIC(Particle.CRIT_MAGIC),
    ITEM_CRACK(Particle.ITEM_CRACK),
    SMOKE_NORMAL(Particle.SMOKE_NORMAL),
    SPELL_WITCH(Particle.SPELL_WITCH);

    private final Particle mParticle;

    ParticleEffect(Particle particle) {
        mParticle = particle;
    }

    /**
     * Shows the effect at the location to every player of the entity's world within range of it.
     */
    public void display(Entity entity, float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        // Plain particles carry no item data.
        spawn(entity, null, offsetX, offsetY, offsetZ, speed, amount, center, range);
    }

    /**
     * Shows an item effect, such as ITEM_CRACK, of the item in the data.
     */
    public void display(Entity entity, ItemData data, float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        // Only the item's material is shown.
        spawn(entity, new ItemStack(data.mMaterial), offsetX, offsetY, offsetZ, speed, amount, center, range);
    }

    private void spawn(Entity entity, ItemStack item, float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        // The entity only picks the world; any player of that world near center sees the effect,
        // whoever the entity is.
        for (Player player : entity.getWorld().getPlayers()) {
            // The squared distance avoids a square root; a range of 40 compares against 1600. The
            // distance is from each player, not from the entity.
            if (player.getLocation().distanceSquared(center) <= range * range) {
                // Each player is sent the particle for themselves alone.
                player.spawnParticle(mParticle, center, amount, offsetX, offsetY, offsetZ, speed, item);
            }
        }
    }

    /**
     * The item an item effect shows.
     */
    public static class ItemData {
        private final Material mMaterial;
        private final byte mData;

        public ItemData(Material material, byte data) {
            mMaterial = material;
            mData = data;
        }
    }
}
