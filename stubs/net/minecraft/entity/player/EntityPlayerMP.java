/*
 * Holds the server next to the player's world and profile; its constructor takes any World and no
 * ItemInWorldManager, unlike Minecraft's, which takes a WorldServer and an ItemInWorldManager.
 */
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

/** Stand-in for a player on the server. */
public class EntityPlayerMP extends EntityPlayer {
	public final MinecraftServer field_71133_b;

	public EntityPlayerMP(MinecraftServer server, World world, GameProfile profile) {
		super(world, profile);
		this.field_71133_b = server;
	}
}
