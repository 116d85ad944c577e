package org.bukkit;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server: its plug-in manager, its console, and the running of typed commands.
 */
public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE", true);

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Runs a line such as "/ItemUtils GetName 35:14": the first word names a command of a
	 * plug-in's plugin.yml, case ignored, and the rest are its arguments. When the plug-in's
	 * onCommand answers false, the sender is shown the usage.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
				if (entry.getKey().equalsIgnoreCase(words[0])) {
					Command command = new Command(entry.getKey(), String.valueOf(entry.getValue().get("usage")));
					if (!plugin.onCommand(sender, command, words[0], args)) {
						sender.sendMessage(command.getUsage());
					}
					return true;
				}
			}
		}
		sender.sendMessage("Unknown command.");
		return false;
	}
}
