package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the server's base class of a plug-in: the server gives it its plugin.yml and its
 * data folder, then calls onEnable, onCommand and onDisable.
 */
public abstract class JavaPlugin {

	private PluginDescriptionFile description;
	private File dataFolder;

	public final void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * Copies config.yml out of the plug-in's jar, unless the data folder has one.
	 */
	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/**
	 * Copies a file out of the plug-in's jar into its data folder. A file already there is kept
	 * unless replace is true.
	 */
	public void saveResource(String path, boolean replace) {
		File target = new File(dataFolder, path);
		if (target.exists() && !replace) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException("The plug-in's jar has no " + path);
			}
			target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
