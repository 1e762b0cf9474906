// Stand-in for Paper 1.20.4's org.bukkit.plugin.java.JavaPlugin: only the members this plug-in calls.
package org.bukkit.plugin.java;

import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Logger mLogger;

    public JavaPlugin() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public String getName() {
        // Paper takes the name from plugin.yml; here it is the class's simple name.
        return getClass().getSimpleName();
    }

    @Override
    public Logger getLogger() {
        if (mLogger == null) {
            mLogger = Logger.getLogger(getName());
        }
        return mLogger;
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }
}
