package org.bukkit;

/**
 * Stand-in for the server's static access point: the one running Server.
 */
public class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}
}
