package net.minecraft.world;

/** Stand-in for a world's provider: field_76574_g is the dimension id. */
public class WorldProvider {
	public int field_76574_g;
}
