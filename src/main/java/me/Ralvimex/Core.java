/*
 * Enables the plug-in: it builds the entity manager and the cooldown store, reads weapons.json
 * from the jar into a map from item material to weapon, and then registers the attack listener.
 * The listener and PlayerData look up the held item's material in mWeapons on each click, and they
 * read player data through mEntityManager.
 */
package me.Ralvimex;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.Ralvimex.entities.EntityManager;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.listeners.AttackListener;
import me.Ralvimex.utils.CooldownManager;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml.
 */
public class Core extends JavaPlugin {
    /**
     * Set in onEnable, so it stays null until the plug-in is enabled.
     */
    public EntityManager mEntityManager;
    public CooldownManager mCooldowns;

    /**
     * The weapons of weapons.json, keyed by the item's material.
     */
    public final Map<Material, RPGWeapon> mWeapons = new HashMap<>();

    @Override
    public void onEnable() {
        mEntityManager = new EntityManager(this);
        mCooldowns = new CooldownManager();
        loadWeapons();
        getServer().getPluginManager().registerEvents(new AttackListener(this), this);
    }

    private void loadWeapons() {
        // If weapons.json is missing from the jar, getResource returns null and building the
        // reader fails.
        try (Reader reader = new InputStreamReader(getResource("weapons.json"), StandardCharsets.UTF_8)) {
            JsonObject weapons = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : weapons.entrySet()) {
                // A key that names no Material makes valueOf throw, which fails the enable. Each
                // value must hold the fields RPGWeapon reads.
                mWeapons.put(Material.valueOf(entry.getKey()), new RPGWeapon(entry.getValue().getAsJsonObject()));
            }
        } catch (IOException e) {
            // Wrapped because onEnable declares no checked exceptions. A read error then stops the
            // enable.
            throw new UncheckedIOException(e);
        }
    }
}
