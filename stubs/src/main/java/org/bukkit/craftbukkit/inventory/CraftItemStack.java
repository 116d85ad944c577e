package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the server's item stack that wraps its own stack (the handle, which holds the NBT
 * tag). The stacks the server hands out, such as a player's held item, are of this kind.
 */
public class CraftItemStack extends ItemStack {

	private final net.minecraft.server.ItemStack handle = new net.minecraft.server.ItemStack();

	public CraftItemStack(int typeId, int amount) {
		this(typeId, amount, (short) 0);
	}

	public CraftItemStack(int typeId, int amount, short durability) {
		super(typeId, amount, durability);
	}

	public net.minecraft.server.ItemStack getHandle() {
		return handle;
	}
}
