// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile())
			try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
				// Malformed YAML throws here, whereas Bukkit logs it and returns an empty
				// configuration.
				Object loaded = new Yaml().load(reader);
				if (loaded instanceof Map)
					config.root.putAll((Map<String, Object>) loaded);
			} catch (IOException e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		return config;
	}
}
