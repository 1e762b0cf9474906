// Stand-in for Paper 1.20.4's org.bukkit.Server: only the members this plug-in calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager mPluginManager = new PluginManager();
    private final BukkitScheduler mScheduler = new BukkitScheduler(this);
    private int mCurrentTick;

    /** Made by standin.Host; starts at tick 0. */
    public Server() {
    }

    /** Stand-in hook (not Paper API): one server tick: tick + 1, then every due task runs. */
    public void tick() {
        mCurrentTick++;
        mScheduler.runDueTasks(mCurrentTick);
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public BukkitScheduler getScheduler() {
        return mScheduler;
    }

    public int getCurrentTick() {
        return mCurrentTick;
    }
}
