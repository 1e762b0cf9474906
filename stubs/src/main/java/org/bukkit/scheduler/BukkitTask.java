// Stand-in for Paper 1.20.4's org.bukkit.scheduler.BukkitTask: only the members this plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    boolean isCancelled();

    void cancel();
}
