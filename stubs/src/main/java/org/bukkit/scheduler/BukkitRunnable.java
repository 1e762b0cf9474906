// Stand-in for Paper 1.20.4's org.bukkit.scheduler.BukkitRunnable: only the members this plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask mTask;

    @Override
    public abstract void run();

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return schedule(plugin, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return schedule(plugin, delay, period);
    }

    public void cancel() {
        checkScheduled();
        mTask.cancel();
    }

    public boolean isCancelled() {
        checkScheduled();
        return mTask.isCancelled();
    }

    private BukkitTask schedule(Plugin plugin, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("plugin is null");
        }
        if (mTask != null) {
            throw new IllegalStateException("already scheduled as task " + mTask.getTaskId());
        }
        // The plugin is only null-checked and not passed on; Paper also refuses a disabled plugin.
        mTask = Bukkit.getScheduler().schedule(this, delay, period);
        return mTask;
    }

    private void checkScheduled() {
        if (mTask == null) {
            throw new IllegalStateException("not scheduled yet");
        }
    }
}
