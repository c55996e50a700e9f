/*
 * Sets up the mod with Forge. Pre-initialization first loads the config file, then registers
 * WildernessProtectionHandler on the Forge event bus and MissingModWarningHandler on the FML bus.
 * Post-initialization passes the three block filter lists to BlockFilter. The "*" for
 * acceptableRemoteVersions lets a client with any version of the mod, or none, connect.
 */
package lantelix;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.common.MinecraftForge;

import lantelix.config.ModConfig;
import lantelix.event.MissingModWarningHandler;
import lantelix.event.WildernessProtectionHandler;
import lantelix.filter.BlockFilter;

@Mod(
		modid = LanteLix.MOD_ID,
		name = LanteLix.MOD_NAME,
		version = LanteLix.VERSION,
		acceptableRemoteVersions = "*")
public final class LanteLix
{
	public static final String MOD_ID = "lantelix";
	public static final String MOD_NAME = "Territorial Claims";
	public static final String VERSION = "1.0.0";

	@Mod.Instance(MOD_ID)
	public static LanteLix instance;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event)
	{
		// The config loads first, so the handlers and the postInit filter check see filled
		// ModConfig fields rather than nulls.
		ModConfig.load(event.getSuggestedConfigurationFile());
		MinecraftForge.EVENT_BUS.register(new WildernessProtectionHandler());
		FMLCommonHandler.instance().bus().register(new MissingModWarningHandler());
	}

	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent event)
	{
		// This runs in post-initialization, after every mod has finished its earlier load phases,
		// so every mod is present when the filter lists are checked.
		BlockFilter.warnAboutMissingMods(
				ModConfig.placeFilters,
				ModConfig.breakFilters,
				ModConfig.interactFilters);
	}
}
