package net.minecraft.server;

/**
 * Stand-in for the server's own item stack, the handle behind a CraftItemStack. It only carries
 * the NBT tag, which a new stack does not have yet (getTag answers null).
 */
public class ItemStack {

	private NBTTagCompound tag;

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}
}
