package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/** Stand-in for a Minecraft player: world, capabilities, inventory and chat. */
public class EntityPlayer {
	public final World field_70170_p;
	public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
	public final InventoryPlayer field_71071_by = new InventoryPlayer();
	public final Container field_71069_bz = new Container();
	private final GameProfile profile;

	public EntityPlayer(World world, GameProfile profile) {
		this.field_70170_p = world;
		this.profile = profile;
	}

	/** Receives a chat line, shown on the host's output. */
	public void func_145747_a(ChatComponentText message) {
		System.out.println("[chat " + profile.getName() + "] " + message);
	}

	/** The held stack: the selected hotbar slot is always slot 0 here. */
	public ItemStack func_70694_bm() {
		return field_71071_by.func_70301_a(0);
	}

	public GameProfile func_146103_bH() {
		return profile;
	}
}
