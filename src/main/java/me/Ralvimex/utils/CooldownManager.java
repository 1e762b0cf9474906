package me.Ralvimex.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;

/**
 * Keeps each entity's cooldowns as the server tick on which they end.
 */
public class CooldownManager {
    private final Map<UUID, Map<String, Integer>> mCooldowns = new HashMap<>();

    public boolean isOnCooldown(LivingEntity entity, String id) {
        Map<String, Integer> cooldowns = mCooldowns.get(entity.getUniqueId());
        // A missing entity or id counts as tick 0, so it is not on cooldown. On the end tick
        // itself, the cooldown is already over.
        return cooldowns != null && cooldowns.getOrDefault(id, 0) > Bukkit.getCurrentTick();
    }

    /**
     * Puts the entity's cooldown of this id at the given number of ticks from now.
     *
     * @param replace Whether a running cooldown that ends later is replaced too
     */
    public void updateCooldown(LivingEntity entity, String id, int ticks, boolean replace) {
        Map<String, Integer> cooldowns = mCooldowns.computeIfAbsent(entity.getUniqueId(), uuid -> new HashMap<>());
        int end = Bukkit.getCurrentTick() + ticks;
        if (replace) {
            // Replacing can also shorten a running cooldown.
            cooldowns.put(id, end);
        } else {
            // A running end of 200 with a new end of 150 stays at 200.
            cooldowns.merge(id, end, Math::max);
        }
    }
}
