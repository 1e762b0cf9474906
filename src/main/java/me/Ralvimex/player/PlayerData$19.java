/*
 * Repeating task that advances a point from one block above the player toward the tracked player,
 * drawing particles shown only to the player. It stops after 18 runs, or earlier once the tracked
 * player is cleared.
 */
package me.Ralvimex.player;

import me.Ralvimex.utils.ParticleEffect;
import me.Ralvimex.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

class PlayerData$19 extends BukkitRunnable {
    /**
     * Draws a short particle trail from the player along the direction to the tracked player,
     * visible only to the player.
     */

    Vector dir;
    Location loc;
    int t = 0;

    PlayerData$19(final PlayerData playerData) {
        this.playerData = playerData;

        // Direction is taken once, at construction, and scaled to 0.33 blocks per step, so later
        // movement by either player does not bend the trail.
        dir = Utils.getDirectionTo(playerData.mTrackedPlayer.getLocation(), playerData.mPlayer.getLocation())
                .multiply(0.33);
        loc = playerData.mPlayer.getLocation().add(0, 1, 0);
    }
    final PlayerData playerData;

    public void run()
    {
        t++;
        if (playerData.mTrackedPlayer == null) {
            cancel();
            return;
        }
        // Two steps per run move the point 0.66 blocks, so 18 runs cover about 11.9 blocks.
        for (int i = 0; i < 2; i++) {
            loc.add(dir);
            ParticleEffect.SPELL_INSTANT.display(playerData.mPlayer, 0.225f, 0.225f, 0.225f, 0,
                    3,
                    loc, playerData.mPlayer);
            ParticleEffect.VILLAGER_HAPPY.display(playerData.mPlayer, 0.225f, 0.225f, 0.225f, 0,
                    3,
                    loc, playerData.mPlayer);
        }
        // t is incremented before drawing, so the 18th run still draws and then cancels.
        if (t >= 18) {
            cancel();
        }
    }
}
