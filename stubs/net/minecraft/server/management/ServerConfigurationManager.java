package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the server's player list manager: the operators. */
public class ServerConfigurationManager {
	public final Set<GameProfile> ops = new HashSet<GameProfile>();

	/** Whether the profile is an operator. */
	public boolean func_152596_g(GameProfile profile) {
		return ops.contains(profile);
	}
}
