package net.minecraft.inventory;

/** Stand-in for a player's open container. */
public class Container {
	/** Sends changed slots to the client; the stand-in has no client. */
	public void func_75142_b() {
	}
}
