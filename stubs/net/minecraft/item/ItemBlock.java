package net.minecraft.item;

/** Stand-in for the item that places a block. */
public class ItemBlock extends Item {
}
