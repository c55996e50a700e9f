package net.minecraft.item;

/** Stand-in for a stack of items: item, size (field_77994_a) and metadata. */
public class ItemStack {
	public int field_77994_a;
	private final Item item;
	private final int metadata;

	public ItemStack(Item item, int size, int metadata) {
		this.item = item;
		this.field_77994_a = size;
		this.metadata = metadata;
	}

	public Item func_77973_b() {
		return item;
	}

	public int func_77960_j() {
		return metadata;
	}
}
