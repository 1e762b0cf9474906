/*
 * Turns a left click with a weapon into one swing of that weapon's attack string. The listener
 * finds the weapon by the held material, checks the click against the player's next allowed tick,
 * and then plays the attack string kept in PlayerData. That stored string carries the combo
 * position from click to click, so it is replaced only when the weapon's string id changes.
 */
package me.Ralvimex.listeners;

import com.destroystokyo.paper.ClientOption;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.AutoAttackString;
import me.Ralvimex.abilities.weapons.attackstrings.AxeHeavy;
import me.Ralvimex.abilities.weapons.attackstrings.AxeLight;
import me.Ralvimex.abilities.weapons.attackstrings.DaggerNormal;
import me.Ralvimex.abilities.weapons.attackstrings.ScytheNormal;
import me.Ralvimex.abilities.weapons.attackstrings.SpearNormal;
import me.Ralvimex.abilities.weapons.attackstrings.SwordHeavy;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.MainHand;

/**
 * Plays a weapon's attack string when its holder left-clicks.
 */
public class AttackListener implements Listener {
    private final Core mPlugin;

    public AttackListener(Core plugin) {
        mPlugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        Player player = event.getPlayer();
        // A material with no entry in weapons.json, an empty hand included, gives null and the
        // click is ignored.
        RPGWeapon weapon = mPlugin.mWeapons.get(player.getInventory().getItemInMainHand().getType());
        if (weapon == null) {
            return;
        }
        // The cast holds because getEntityData always returns a PlayerData for a Player, creating
        // it on the first call.
        PlayerData data = (PlayerData) mPlugin.mEntityManager.getEntityData(player);
        // A click inside the previous swing's attack time does nothing.
        if (Bukkit.getCurrentTick() < data.mNextAttackTick) {
            return;
        }
        // At 2 attacks per second the attack time is 10 ticks, so a swing on tick 100 blocks every
        // click until tick 110.
        data.mNextAttackTick = Bukkit.getCurrentTick() + weapon.getAttackSpeedTime();

        // Taking up another weapon starts that weapon's string from its first swing.
        if (data.mAttackString == null || !data.mAttackString.getId().equals(weapon.getAttackString())) {
            data.mAttackString = createAttackString(weapon.getAttackString(), player);
        }
        // The damage multiplier is always 1.0 here. The swing is mirrored when the client reports
        // its main hand as left.
        data.mAttackString.attack(mPlugin, player, data, weapon, 1.0,
                player.getClientOption(ClientOption.MAIN_HAND) == MainHand.LEFT);
    }

    private AutoAttackString createAttackString(String id, Player player) {
        return switch (id) {
            case "axe_heavy" -> new AxeHeavy(mPlugin, player);
            case "axe_light" -> new AxeLight(mPlugin, player);
            case "dagger_normal" -> new DaggerNormal(mPlugin, player);
            case "scythe_normal" -> new ScytheNormal(mPlugin, player);
            case "spear_normal" -> new SpearNormal(mPlugin, player);
            case "sword_heavy" -> new SwordHeavy(mPlugin, player);
            // A string id in weapons.json with no case here loads without error but throws on the
            // first click with that weapon.
            default -> throw new IllegalArgumentException("Unknown attack string " + id);
        };
    }
}
