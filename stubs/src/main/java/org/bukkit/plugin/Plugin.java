// Stand-in for Paper 1.20.4's org.bukkit.plugin.Plugin: only the members this plug-in calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    Logger getLogger();

    String getName();
}
