package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a player on the server: a sender holding an item, whose messages are printed
 * marked with the player's name.
 */
public class Player extends CommandSender {

	private final ItemStack itemInHand;

	public Player(String name, boolean permitted, ItemStack itemInHand) {
		super(name, permitted);
		this.itemInHand = itemInHand;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[" + getName() + "] " + message);
	}
}
