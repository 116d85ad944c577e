package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;

/**
 * Stand-in for the server's console program. It loads every jar in ./plugins, enables the
 * plug-ins, then runs each line typed:
 *   <command> [args...]                              as the console, which has every permission;
 *   as <player> <id>[:<meta>] <command> [args...]    as that player, holding one of that item;
 *   stop                                             (or the end of input) disables them and exits.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		File pluginsFolder = new File("plugins");
		File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Main.class.getClassLoader());
			server.getPluginManager().loadPlugin(loader, pluginsFolder);
		}
		server.getPluginManager().enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equalsIgnoreCase("stop")) {
			String[] words = line.trim().split("\\s+", 4);
			try {
				if (words[0].equalsIgnoreCase("as") && words.length == 4) {
					String[] item = words[2].split(":");
					short meta = item.length > 1 ? Short.parseShort(item[1]) : 0;
					Player player = new Player(words[1], true, new CraftItemStack(Integer.parseInt(item[0]), 1, meta));
					server.dispatchCommand(player, words[3]);
				}
				else if (!words[0].isEmpty()) {
					server.dispatchCommand(server.getConsoleSender(), line);
				}
			}
			catch (RuntimeException e) {
				System.out.println("Error running \"" + line + "\": " + e);
			}
		}
		server.getPluginManager().disablePlugins();
	}
}
