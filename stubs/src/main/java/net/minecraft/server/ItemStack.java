package net.minecraft.server;

/**
 * Stand-in for the server's own item stack, the handle behind a CraftItemStack. It only carries
 * the NBT tag, which starts empty.
 */
public class ItemStack {

	private NBTTagCompound tag = new NBTTagCompound();

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}
}
