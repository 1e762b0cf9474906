package me.Ralvimex.utils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Utils {

    /**
     * @return Whether the player's attacks may damage the entity: a living entity that is not dead
     *         and not a player.
     */
    public static boolean canBeDamaged(Player player, Entity entity) {
        // Players and dead entities are never damageable, whoever the player is.
        return entity instanceof LivingEntity living && !(entity instanceof Player) && !living.isDead();
    }

    /**
     * Bursts particles outward from a ring, as an explosion.
     *
     * @param x, y, z          Offset of the ring's centre from the location
     * @param tiltX, tiltY, tiltZ Added to each particle's outward direction
     * @param radius           Radius the particles start at
     * @param amount           Number of particles around the ring
     * @param speed            Speed the particles fly out at
     * @param vertical         Whether the ring stands upright instead of lying flat
     */
    public static void drawParticleCircleExplosion(Player player, Location loc, double x, double y, double z, double tiltX, double tiltY, double tiltZ,
                                                   double radius, int amount, float speed, boolean vertical, ParticleEffect effect) {
        Location center = loc.clone().add(x, y, z);
        for (int i = 0; i < amount; i++) {
            // The points are spaced evenly; an amount of 4 gives 0, 90, 180 and 270 degrees. An
            // amount of 0 draws nothing, with no division.
            double angle = 2 * Math.PI * i / amount;
            // A flat ring lies in the x–z plane. An upright one stands in the x–y plane, whichever
            // way the player looks.
            Vector out = vertical ? new Vector(Math.cos(angle), Math.sin(angle), 0) : new Vector(Math.cos(angle), 0, Math.sin(angle));
            Location point = center.clone().add(out.clone().multiply(radius));
            // With an amount of 0, the offsets are the particle's direction and the speed its velocity.
            effect.display(player, (float) (out.getX() + tiltX), (float) (out.getY() + tiltY), (float) (out.getZ() + tiltZ), speed, 0, point, 40);
        }
    }

    /**
     * Colour of a hex code such as "#00a2ff".
     */
    public static ChatColor getColor(String hex) {
        return ChatColor.of(hex);
    }

    /**
     * Splits the text into lines of at most width characters, breaking between words; a longer
     * word stands on a line of its own.
     */
    public static List<String> getSplitLore(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splitting on single spaces turns a double space into an empty word, so the space is
        // kept.
        for (String word : text.split(" ")) {
            // The +1 counts the joining space. At width 10, "hello" and "world" need 11
            // characters, so they break into two lines.
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        // Empty text gives an empty list, not one blank line.
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * Plays the sound at the location for the viewer alone.
     */
    public static void playCutsceneSound(Player viewer, Location loc, String sound, float volume, float pitch) {
        // The sound is named by its key string.
        viewer.playSound(loc, sound, volume, pitch);
    }
}
