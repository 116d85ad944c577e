package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the server's NBT compound tag: named integers kept in a map. A missing name reads
 * as 0.
 */
public class NBTTagCompound {

	private final Map<String, Integer> ints = new HashMap<String, Integer>();

	public int getInt(String name) {
		return ints.getOrDefault(name, 0);
	}

	public void setInt(String name, int value) {
		ints.put(name, value);
	}
}
