package net.minecraft.entity.player;

/** Stand-in for a player's capabilities: field_75098_d is creative mode. */
public class PlayerCapabilities {
	public boolean field_75098_d;
}
