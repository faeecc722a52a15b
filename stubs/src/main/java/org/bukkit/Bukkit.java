// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static final ConsoleCommandSender console = new ConsoleCommandSender();
	private static final PluginManager pluginManager = new PluginManager();
	private static final BukkitScheduler scheduler = new BukkitScheduler();

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}
	public static PluginManager getPluginManager() {
		return pluginManager;
	}
	public static BukkitScheduler getScheduler() {
		return scheduler;
	}
	/**
	 * Ignores owner and any size; Bukkit keeps the holder and needs multiples of 9.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}
}
