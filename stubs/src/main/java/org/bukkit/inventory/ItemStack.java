package org.bukkit.inventory;

/**
 * Stand-in for the server's item stack: an item id, an amount and a durability (the meta).
 */
public class ItemStack {

	private final int typeId;
	private final int amount;
	private final short durability;

	public ItemStack(int typeId, int amount, short durability) {
		this.typeId = typeId;
		this.amount = amount;
		this.durability = durability;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}
}
