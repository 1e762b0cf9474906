// The example: on the Paper stand-in (stubs/), loads the plug-in from its jar through plugin.yml as
// the server does, then plays every weapon of weapons.json on three mobs and prints their health.
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import standin.Host;

public class Example {
    public static void main(String[] args) throws Exception {
        // The jar is both loaded as the plug-in and read again below for weapons.json, so both use
        // the same weapons.
        File jar = new File(args[0]);
        Host host = Host.start();
        host.loadPlugin(jar);

        // The player stands at (0.5, 64, 0.5) facing +z.
        Player player = host.join("Steve", 0.5, 64, 0.5, 0, 0);
        // Seen from the player, Ahead is two blocks in front, Side is 1.5 blocks to the +x side
        // and 1.5 forward, and Behind is two blocks back.
        List<LivingEntity> mobs = List.of(
                host.spawn("Ahead", 0.5, 64, 2.5, 0.6, 1.95, 5000),
                host.spawn("Side", 2.0, 64, 2.0, 0.6, 1.95, 5000),
                host.spawn("Behind", 0.5, 64, -1.5, 0.6, 1.95, 5000));

        JsonObject weapons;
        try (ZipFile zip = new ZipFile(jar)) {
            // Each key must be a Material constant name, or Material.valueOf below throws.
            weapons = JsonParser.parseReader(new InputStreamReader(zip.getInputStream(zip.getEntry("weapons.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> weapon : weapons.entrySet()) {
            System.out.println("=== " + weapon.getKey() + ": " + weapon.getValue().getAsJsonObject().get("attack_string").getAsString());
            host.hold(player, Material.valueOf(weapon.getKey()));
            // Five clicks play a whole string of four or five swings, 40 ticks apart.
            for (int swing = 1; swing <= 5; swing++) {
                System.out.println("--- swing " + swing);
                host.leftClick(player);
                // The 40-tick gap is longer than a weapon's attack time whenever attack_speed is
                // at least 0.5, so no click is dropped.
                host.tick(40);
            }
            System.out.println("--- sneaking");
            host.setSneaking(player, true);
            host.leftClick(player);
            host.tick(40);
            // Sneaking is turned off again so that the next weapon's swings are plain ones.
            host.setSneaking(player, false);
            for (LivingEntity mob : mobs) {
                System.out.printf("%s health %.2f%n", mob.getName(), mob.getHealth());
            }
        }
    }
}
