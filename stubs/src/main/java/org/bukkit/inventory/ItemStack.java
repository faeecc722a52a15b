// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private short durability;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}
	public Material getType() {
		return type;
	}
	public short getDurability() {
		return durability;
	}
	public void setDurability(short durability) {
		this.durability = durability;
	}
	public ItemMeta getItemMeta() {
		return meta.clone();
	}
	/**
	 * Always accepts; Bukkit returns false for meta not applicable.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta.clone();
		return true;
	}
}
