// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit;

/**
 * Holds no colour constants, unlike Bukkit's enum.
 */
public enum ChatColor {
	;
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00a7");
	}
}
