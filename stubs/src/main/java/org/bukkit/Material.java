// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit;

/**
 * Holds only INK_SACK, unlike Bukkit's full list.
 */
public enum Material {
	INK_SACK
}
