package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

/** Stand-in for a player's inventory of 36 slots; null is an empty slot. */
public class InventoryPlayer {
	private final ItemStack[] slots = new ItemStack[36];

	public int func_70302_i_() {
		return slots.length;
	}

	public ItemStack func_70301_a(int slot) {
		return slots[slot];
	}

	public void func_70299_a(int slot, ItemStack stack) {
		slots[slot] = stack;
	}

	/** Marks the inventory for saving; the stand-in saves nothing. */
	public void func_70296_d() {
	}
}
