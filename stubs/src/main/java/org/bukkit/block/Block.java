package org.bukkit.block;

/**
 * Stand-in for a block of the server's world: its id and its data value.
 */
public class Block {

	private final int typeId;
	private final byte data;

	public Block(int typeId, byte data) {
		this.typeId = typeId;
		this.data = data;
	}

	public int getTypeId() {
		return typeId;
	}

	public byte getData() {
		return data;
	}
}
