// Stand-in for Paper 1.20.4's org.bukkit.scheduler.BukkitScheduler: only the members this plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class BukkitScheduler {
    private final Server mServer;
    private final List<ScheduledTask> mTasks = new ArrayList<>();
    private int mNextId = 1;

    /** Made by its Server, which holds the current tick. */
    public BukkitScheduler(Server server) {
        mServer = server;
    }

    // First run on tick current + max(delay, 1); a period < 0 means run once, else repeat every max(period, 1).
    BukkitTask schedule(Runnable runnable, long delay, long period) {
        long firstTick = mServer.getCurrentTick() + Math.max(delay, 1);
        ScheduledTask task = new ScheduledTask(mNextId++, runnable, firstTick, period < 0 ? -1 : Math.max(period, 1));
        mTasks.add(task);
        return task;
    }

    /** Stand-in hook (not Paper API): Server.tick() runs every task due by this tick, in task id order. */
    public void runDueTasks(int tick) {
        for (ScheduledTask task : new ArrayList<>(mTasks)) {
            if (task.mCancelled || task.mDone || task.mNextRun > tick) {
                continue;
            }
            // A task's exception escapes runDueTasks and skips later due tasks this tick; Paper
            // logs it and runs the rest.
            try {
                task.mRunnable.run();
            } finally {
                if (task.mPeriod < 0) {
                    task.mDone = true;
                } else {
                    task.mNextRun = tick + task.mPeriod;
                }
            }
        }
        mTasks.removeIf(task -> task.mCancelled || task.mDone);
    }

    static final class ScheduledTask implements BukkitTask {
        private final int mId;
        private final Runnable mRunnable;
        private final long mPeriod;
        private long mNextRun;
        private boolean mCancelled;
        private boolean mDone;

        ScheduledTask(int id, Runnable runnable, long nextRun, long period) {
            mId = id;
            mRunnable = runnable;
            mNextRun = nextRun;
            mPeriod = period;
        }

        @Override
        public int getTaskId() {
            return mId;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }
    }
}
