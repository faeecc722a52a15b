// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private File dataFolder;
	private FileConfiguration config;

	// Called by the server that loads the plugin, before onEnable().
	public final void init(File dataFolder) {
		this.dataFolder = dataFolder;
	}
	public File getDataFolder() {
		return dataFolder;
	}
	/**
	 * Loads only the data folder's file; Bukkit also sets the jar's config.yml as defaults.
	 */
	public FileConfiguration getConfig() {
		if (config == null)
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}
	// Copies the jar's config.yml into the data folder unless one is there.
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in == null)
				throw new IllegalArgumentException("The plugin's jar holds no config.yml");
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public void onEnable() {
	}
	public void onDisable() {
	}
}
