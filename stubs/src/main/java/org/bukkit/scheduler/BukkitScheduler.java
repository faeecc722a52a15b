// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Object[]> tasks = new ArrayList<Object[]>();
	private long currentTick;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { currentTick + Math.max(1, delay), task });
	}
	// Advances the ticks until every task that is due has run (tasks may schedule more).
	public void runPending() {
		while (!tasks.isEmpty()) {
			currentTick++;
			for (Object[] task : new ArrayList<Object[]>(tasks))
				if ((Long) task[0] <= currentTick) {
					tasks.remove(task);
					((Runnable) task[1]).run();
				}
		}
	}
}
