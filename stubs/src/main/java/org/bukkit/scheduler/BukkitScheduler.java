// Stand-in for Bukkit's scheduler: tasks run on the server's main thread as it calls tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static class Task {
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        private Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long currentTick;

    // A negative period runs the task once.
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, currentTick + delay, period));
        return lastId;
    }

    /**
     * Returns a task id, where Bukkit returns a BukkitTask.
     */
    public int runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void tick() {
        currentTick++;
        for (int id : new ArrayList<>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task != null && task.nextTick <= currentTick) {
                if (task.period < 0) {
                    tasks.remove(id);
                }
                task.nextTick = currentTick + task.period;
                task.runnable.run();
            }
        }
    }
}
