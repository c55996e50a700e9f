package net.minecraft.block;

/** Stand-in for a Minecraft block type; its name lives in GameData's block registry. */
public class Block {
}
