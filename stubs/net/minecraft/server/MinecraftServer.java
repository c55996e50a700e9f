package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;

/** Stand-in for the Minecraft server: holds the player list manager. */
public class MinecraftServer {
	private final ServerConfigurationManager configurationManager = new ServerConfigurationManager();

	public ServerConfigurationManager func_71203_ab() {
		return configurationManager;
	}
}
