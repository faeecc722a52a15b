// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	// The tasks waiting, by the tick they are due at.
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long currentTick;

	/**
	 * Returns no task and ignores plugin; Bukkit returns a BukkitTask.
	 */
	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		long due = currentTick + Math.max(1, delay);
		if (!tasks.containsKey(due))
			tasks.put(due, new ArrayList<Runnable>());
		tasks.get(due).add(task);
	}
	// Advances the ticks until every task has run (tasks may schedule more).
	public void runPending() {
		while (!tasks.isEmpty()) {
			Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
			currentTick = due.getKey();
			for (Runnable task : due.getValue())
				task.run();
		}
	}
}
