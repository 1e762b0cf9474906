// Stand-in for Paper 1.20.4's org.bukkit.Bukkit: only the members this plug-in calls.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server sServer;

    private Bukkit() {
    }

    public static Server getServer() {
        return sServer;
    }

    /** Unlike Paper, the stand-in lets a new server replace the old one (each test starts its own). */
    public static void setServer(Server server) {
        sServer = server;
    }

    public static int getCurrentTick() {
        return sServer.getCurrentTick();
    }

    public static BukkitScheduler getScheduler() {
        return sServer.getScheduler();
    }
}
