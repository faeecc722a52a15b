// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Bukkit's ItemMeta is an interface; this class keeps only name and lore.
 */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String name) {
		displayName = name;
	}
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}
	@Override
	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
