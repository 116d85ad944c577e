package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server's reading of a plug-in's plugin.yml: its name, main class, version,
 * authors, website and commands.
 */
public class PluginDescriptionFile {

	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(values.get("name"));
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getWebsite() {
		return String.valueOf(values.get("website"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		return (List<String>) values.getOrDefault("authors", List.of());
	}

	/**
	 * Each command's name, with its settings such as usage.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
	}
}
