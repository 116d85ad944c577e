package org.bukkit.command;

import org.bukkit.ChatColor;

/**
 * Stand-in for whoever runs a command, here the console: it has every permission or none, and
 * prints what it is sent, without colour codes.
 */
public class CommandSender {

	private final String name;
	private final boolean permitted;

	public CommandSender(String name, boolean permitted) {
		this.name = name;
		this.permitted = permitted;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permitted;
	}

	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}
}
