// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
	// Nested sections, as in the YAML file; a path names them with dots.
	final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	private Object get(String path) {
		Object node = root;
		for (String part : path.split("\\.")) {
			if (!(node instanceof Map))
				return null;
			node = ((Map<?, ?>) node).get(part);
		}
		return node;
	}
	public boolean contains(String path) {
		return get(path) != null;
	}
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	/**
	 * Consults no default values, unlike Bukkit, which falls back to its defaults section.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	/**
	 * A null value is kept as a key holding null, whereas Bukkit's set removes the key.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = section.get(parts[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(parts[i], child);
			}
			section = (Map<String, Object>) child;
		}
		section.put(parts[parts.length - 1], value);
	}
	public FileConfigurationOptions options() {
		return options;
	}
	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null)
			file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(dumperOptions).dump(root, writer);
		}
	}
}
