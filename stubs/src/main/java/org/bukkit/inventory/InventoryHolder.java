// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.inventory;

/**
 * Lacks getInventory(), which Bukkit's interface declares.
 */
public interface InventoryHolder {
}
