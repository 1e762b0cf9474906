// The stand-in's host (not Paper API): runs a stand-in Paper 1.20.4 server for the example and the tests.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Host {
    private final Server mServer;
    private final World mWorld;

    private Host(Server server, World world) {
        mServer = server;
        mWorld = world;
    }

    /** A new server with one flat world (GRASS_BLOCK below y 64, AIR above), set as Bukkit's, at tick 0. */
    public static Host start() {
        World world = new World(64, Material.GRASS_BLOCK);
        Server server = new Server();
        Bukkit.setServer(server);
        return new Host(server, world);
    }

    /** Loads a plug-in jar or classes folder as Paper does, and enables it. */
    public JavaPlugin loadPlugin(File jarOrFolder) throws Exception {
        if (!jarOrFolder.exists()) {
            throw new FileNotFoundException(jarOrFolder.toString());
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()},
                Host.class.getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IllegalArgumentException("no plugin.yml in " + jarOrFolder);
        }
        // Paper requires a name and version in plugin.yml and calls onLoad before onEnable; here
        // only main is read and onEnable runs alone.
        String main = readMain(pluginYml);
        Class<?> mainClass = Class.forName(main, true, loader);
        if (!JavaPlugin.class.isAssignableFrom(mainClass)) {
            throw new IllegalArgumentException(main + " does not extend JavaPlugin");
        }
        JavaPlugin plugin = mainClass.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    /**
     * Unlike a YAML parser, only lines starting exactly with main: count; a trailing " #" comment
     * and one pair of matching quotes are cut, and the first non-empty value wins.
     */
    private static String readMain(URL pluginYml) throws Exception {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.startsWith("main:")) {
                    continue;
                }
                String value = line.substring("main:".length());
                int comment = value.indexOf(" #");
                if (comment >= 0) {
                    value = value.substring(0, comment);
                }
                value = value.trim();
                if (value.length() >= 2 && (value.startsWith("\"") || value.startsWith("'"))
                        && value.endsWith(value.substring(0, 1))) {
                    value = value.substring(1, value.length() - 1);
                }
                if (!value.isEmpty()) {
                    return value;
                }
            }
        }
        throw new IllegalArgumentException("plugin.yml has no main: " + pluginYml);
    }

    public World getWorld() {
        return mWorld;
    }

    public Player join(String name, double x, double y, double z, float yaw, float pitch) {
        Player player = new Player(name, new Location(mWorld, x, y, z, yaw, pitch));
        mWorld.addEntity(player);
        return player;
    }

    public void hold(Player player, Material material) {
        player.getInventory().setItemInMainHand(new ItemStack(material));
    }

    public void setSneaking(Player player, boolean sneaking) {
        player.setSneaking(sneaking);
    }

    public LivingEntity spawn(String name, double x, double y, double z, double width, double height,
            double health) {
        LivingEntity entity = new LivingEntity(name, new Location(mWorld, x, y, z), width, height, health);
        mWorld.addEntity(entity);
        return entity;
    }

    /** Fires PlayerInteractEvent(player, LEFT_CLICK_AIR) through the plug-in manager. */
    public void leftClick(Player player) {
        mServer.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
    }

    /** Runs n server ticks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            mServer.tick();
        }
    }
}
