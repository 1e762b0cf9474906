// Stand-in for Paper 1.20.4's org.bukkit.entity.Player: only the members this plug-in calls.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.PlayerInventory;

import com.destroystokyo.paper.ClientOption;

public class Player extends LivingEntity {
    private final PlayerInventory mInventory = new PlayerInventory();
    /**
     * Fixed to RIGHT, whereas Paper reports the hand the client chose.
     */
    private final MainHand mMainHand = MainHand.RIGHT;
    private boolean mSneaking;

    /** Made by standin.Host: 0.6 wide, 1.8 high, 20 health. */
    public Player(String name, Location location) {
        super(name, location, 0.6, 1.8, 20);
    }

    public PlayerInventory getInventory() {
        return mInventory;
    }

    public boolean isSneaking() {
        return mSneaking;
    }

    public void setSneaking(boolean sneaking) {
        mSneaking = sneaking;
    }

    /**
     * Only MAIN_HAND is answered here; Paper answers its other client options too.
     */
    public <T> T getClientOption(ClientOption<T> option) {
        if (option == ClientOption.MAIN_HAND) {
            return option.getType().cast(mMainHand);
        }
        throw new IllegalArgumentException("unknown client option");
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        System.out.println(String.format(Locale.ROOT, "[sound to %s] %s at (%.2f, %.2f, %.2f) volume %s pitch %s",
                getName(), sound, location.getX(), location.getY(), location.getZ(), volume, pitch));
    }

    /** Prints the particle, and its data where it has any (null for none). */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra, T data) {
        // Only prints; Paper would also reject data whose type does not match the particle.
        System.out.println(String.format(Locale.ROOT, "[particle to %s] %s x%d at (%.2f, %.2f, %.2f)",
                getName(), particle, count, location.getX(), location.getY(), location.getZ())
                + (data == null ? "" : " data " + data));
    }
}
