package org.bukkit;

/**
 * Stand-in for the server's chat colours: '§' followed by a colour (0-9, a-f) or format (k-o, r)
 * code.
 */
public class ChatColor {

	public static final char COLOR_CHAR = '\u00A7';

	/**
	 * Turns altColorChar followed by a colour or format code into COLOR_CHAR and the code, so
	 * "&cError" becomes "§cError".
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E([0-9a-fk-orA-FK-OR])", COLOR_CHAR + "$1");
	}

	/**
	 * Drops every colour and format code, as a console without colours shows the text.
	 */
	public static String stripColor(String text) {
		return text.replaceAll(COLOR_CHAR + "[0-9a-fk-orA-FK-OR]", "");
	}
}
