// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	/**
	 * Only stores the flag; Bukkit then writes defaults into saved output.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
