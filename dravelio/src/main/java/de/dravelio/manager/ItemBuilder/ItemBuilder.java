/*
 * Builds an ItemStack by chained calls. The meta taken in the constructor collects name and lore,
 * and reaches the item only when build() writes it back, while setData changes the item at once.
 */
package de.dravelio.manager.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
	private ItemStack item;
	private ItemMeta meta;

	public ItemBuilder(Material material) {
		item = new ItemStack(material);
		meta = item.getItemMeta();
	}
	public ItemBuilder setData(short data) {
		item.setDurability(data);
		return this;
	}
	public ItemBuilder setDisplayName(String name) {
		meta.setDisplayName(name);
		return this;
	}
	public ItemBuilder addLoreLine(String line) {
		// Lore lines append in call order.
		List<String> lore = meta.getLore() == null ? new ArrayList<String>() : meta.getLore();
		lore.add(line);
		meta.setLore(lore);
		return this;
	}
	public ItemStack build() {
		item.setItemMeta(meta);
		return item;
	}
}
