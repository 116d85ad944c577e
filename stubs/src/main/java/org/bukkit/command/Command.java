package org.bukkit.command;

/**
 * Stand-in for a command a plug-in declares in its plugin.yml: its name there and its usage line.
 */
public class Command {

	private final String label;
	private final String usage;

	public Command(String label, String usage) {
		this.label = label;
		this.usage = usage;
	}

	public String getLabel() {
		return label;
	}

	public String getUsage() {
		return usage;
	}
}
