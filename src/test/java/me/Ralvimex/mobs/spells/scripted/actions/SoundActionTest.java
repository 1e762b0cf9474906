/*
 * Builds a SoundAction from JSON and checks, through the lines printed to System.out, where the
 * sound plays, who hears it and how the action describes itself as a string. It also checks that a
 * missing pitch makes the constructor throw.
 */
package me.Ralvimex.mobs.spells.scripted.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class SoundActionTest {
    private Host mHost;
    private LivingEntity mMob;
    private SoundAction mAction;

    @BeforeEach
    void setUp() throws Exception {
        mHost = Host.start();
        mHost.loadPlugin(new File("target/classes"));
        mMob = mHost.spawn("Zombie", 3, 64, 5, 0.6, 2.0, 20);
        mAction = new SoundAction(JsonParser.parseString(
                "{\"sound\":\"entity.zombie.ambient\",\"volume\":0.8,\"pitch\":1.5}"));
    }

    @Test
    void nullLocationPlaysForTheWorldAtHalfTheEntityHeight() {
        // With no location, the sound plays at the entity's feet raised by half its height: 64 +
        // 2.0 / 2 = 65.
        String out = captureOut(() -> mAction.doAction(null, mMob));

        assertEquals("[sound] entity.zombie.ambient at (3.00, 65.00, 5.00) volume 0.8 pitch 1.5",
                out.strip());
        assertEquals("Sound,entity.zombie.ambient,0.8,1.5", mAction.getString());
    }

    @Test
    void clientsideSoundPlaysForTheViewerAlone() {
        Player viewer = mHost.join("Steve", 0, 64, 0, 0f, 0f);
        Location loc = new Location(mHost.getWorld(), 1, 70, 2);

        // A given location is used as it is, and the printed prefix names the one player the sound
        // plays to.
        String out = captureOut(() -> mAction.doActionClientside(loc, mMob, viewer));

        assertEquals("[sound to Steve] entity.zombie.ambient at (1.00, 70.00, 2.00) volume 0.8 pitch 1.5",
                out.strip());
    }

    @Test
    void missingPitchThrows() {
        assertThrows(Exception.class, () -> new SoundAction(JsonParser.parseString(
                "{\"sound\":\"entity.zombie.ambient\",\"volume\":0.8}")));
    }

    private static String captureOut(Runnable action) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // The finally restores the old stream even when the action throws, so later output still
        // reaches the console.
        try {
            action.run();
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }
}
