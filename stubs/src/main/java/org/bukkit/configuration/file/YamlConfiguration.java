package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server's YAML settings file: the top-level keys of a file read with SnakeYAML.
 */
public class YamlConfiguration {

	private final Map<?, ?> values;

	private YamlConfiguration(Map<?, ?> values) {
		this.values = values;
	}

	/**
	 * A file that is missing or can't be read gives an empty configuration, and the console is
	 * told why.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		Object loaded = null;
		try (Reader in = new FileReader(file)) {
			loaded = new Yaml().load(in);
		}
		catch (IOException e) {
			System.out.println("Cannot load " + file + ": " + e.getMessage());
		}
		return new YamlConfiguration(loaded instanceof Map ? (Map<?, ?>) loaded : Map.of());
	}

	/**
	 * The list's items as text, so a list of numbers gives "256", "257"; empty when the key is
	 * missing or not a list.
	 */
	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<String>();
		if (values.get(path) instanceof List) {
			for (Object item : (List<?>) values.get(path)) {
				out.add(String.valueOf(item));
			}
		}
		return out;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
}
