package net.minecraft.item;

/** Stand-in for a Minecraft item type; its name lives in GameData's item registry. */
public class Item {
}
