// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HumanEntity {
	private final String name;
	private final UUID uuid;
	private Inventory openInventory;

	public HumanEntity(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}
	public String getName() {
		return name;
	}
	public UUID getUniqueId() {
		return uuid;
	}
	/**
	 * Gives the Inventory itself, or null when none is open; Bukkit returns an InventoryView,
	 * never null.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}
	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
		System.out.println("[" + name + "] opens inventory '" + inventory.getTitle() + "' of " + inventory.getSize() + " slots");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null)
				System.out.println("[" + name + "]   slot " + slot + ": " + item.getType() + ":" + item.getDurability()
						+ " '" + item.getItemMeta().getDisplayName() + "' lore " + item.getItemMeta().getLore());
		}
	}
	public void closeInventory() {
		Inventory closed = openInventory;
		if (closed == null)
			return;
		openInventory = null;
		System.out.println("[" + name + "] closes inventory '" + closed.getTitle() + "'");
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
	}
}
