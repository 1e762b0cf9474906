package me.Ralvimex.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.Ralvimex.Core;
import me.Ralvimex.player.PlayerData;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Keeps the {@link EntityData} of entities; a player's data is made the first time it is asked for.
 */
public class EntityManager {
    private final Core mPlugin;
    /**
     * Entries are never removed, so a player keeps one PlayerData, with its mana and attack
     * string, across lookups.
     */
    private final Map<UUID, PlayerData> mPlayerData = new HashMap<>();

    public EntityManager(Core plugin) {
        mPlugin = plugin;
    }

    /**
     * @return The player's {@link PlayerData}, or null for any other entity
     */
    public EntityData getEntityData(LivingEntity entity) {
        if (entity instanceof Player player) {
            return mPlayerData.computeIfAbsent(player.getUniqueId(), id -> new PlayerData(mPlugin, player));
        }
        // Only players have data here.
        return null;
    }
}
