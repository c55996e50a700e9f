/*
 * Drives the loaded mod the way a Forge server would: it fires the lifecycle events, then turns
 * each line of standard input into a player action, posts the matching Forge or FML event and
 * prints the result.
 */
package server;

import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.registry.GameData;
import cpw.mods.fml.relauncher.IFMLLoadingPlugin;
import ftb.utils.world.LMPlayerServer;
import ftb.utils.world.LMWorldServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Stand-in for the Forge server that hosts the mod. Arguments: the mod jar (or class folder), the
 * config folder, then the ids of other loaded mods. It registers the transformers of the jar's
 * FMLCorePlugin, loads everything else through launchwrapper's class loader, starts the @Mod class,
 * then reads one player action a line from standard input (see the README).
 */
public final class StandInServer {
	private static final World WORLD = new World(0);
	private static final MinecraftServer SERVER = new MinecraftServer();
	private static final Map<String, EntityPlayerMP> PLAYERS = new HashMap<String, EntityPlayerMP>();

	public static void main(String[] args) throws Exception {
		URL mod = new File(args[0]).toURI().toURL();
		LaunchClassLoader loader = new LaunchClassLoader(
				new URL[] { mod, StandInServer.class.getProtectionDomain().getCodeSource().getLocation() });
		String plugin = new Manifest(loader.findResource("META-INF/MANIFEST.MF").openStream())
				.getMainAttributes().getValue("FMLCorePlugin");
		if (plugin != null)
			for (String transformer : ((IFMLLoadingPlugin) loader.loadClass(plugin).newInstance()).getASMTransformerClass())
				loader.registerTransformer(transformer);
		// This class again, as loaded through the transformers, runs the server.
		loader.loadClass(StandInServer.class.getName()).getMethod("run", String[].class).invoke(null, (Object) args);
	}

	public static void run(String[] args) throws Exception {
		Path modPath = Paths.get(args[0]);
		Path root = Files.isDirectory(modPath) ? modPath : FileSystems.newFileSystem(modPath, null).getPath("/");
		Object mod = null;
		for (Iterator<Path> paths = Files.walk(root).iterator(); paths.hasNext();) {
			String name = root.relativize(paths.next()).toString();
			if (!name.endsWith(".class"))
				continue;
			Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
					StandInServer.class.getClassLoader());
			// Forge loads every class that carries @Mod, but this keeps only one instance: if
			// several classes carry @Mod, the last one the walk reaches becomes the mod and the
			// others are dropped.
			if (type.isAnnotationPresent(Mod.class))
				mod = type.newInstance();
		}
		String modId = mod.getClass().getAnnotation(Mod.class).modid();
		Loader.instance().getIndexedModList().put(modId, mod);
		for (int i = 2; i < args.length; i++)
			Loader.instance().getIndexedModList().put(args[i], args[i]);
		for (Field field : mod.getClass().getFields())
			if (field.isAnnotationPresent(Mod.Instance.class))
				field.set(null, mod);
		// Forge sends an FMLInitializationEvent between pre-initialization and
		// post-initialization, but this sends only the two events listed, so an @Mod.EventHandler
		// that takes the init event is never called.
		for (Object event : new Object[] { new FMLPreInitializationEvent(new File(args[1]), modId), new FMLPostInitializationEvent() })
			for (Method method : mod.getClass().getMethods())
				if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(mod, event);
		// The world data is created only after the lifecycle handlers have run, so a handler that
		// reads LMWorldServer.inst during pre- or post-initialization sees whatever it held before
		// this assignment.
		LMWorldServer.inst = new LMWorldServer();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			try {
				System.out.println(act(words));
			} catch (RuntimeException e) {
				System.out.println("cannot do '" + line.trim() + "': " + e);
			}
		}
	}

	private static String act(String[] words) {
		EntityPlayerMP player = words.length > 1 ? player(words[1]) : null;
		switch (words[0]) {
		case "login":
			FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
			return words[1] + " logged in";
		case "op":
			Set<GameProfile> ops = SERVER.func_71203_ab().ops;
			if (!ops.remove(player.func_146103_bH()))
				ops.add(player.func_146103_bH());
			return words[1] + " operator: " + ops.contains(player.func_146103_bH());
		case "creative":
			player.field_71075_bZ.field_75098_d = !player.field_71075_bZ.field_75098_d;
			return words[1] + " creative: " + player.field_71075_bZ.field_75098_d;
		case "give":
			return give(player.field_71071_by, words[2], number(words, 3), words.length > 4 ? number(words, 4) : 0);
		case "inv":
			return inventory(player.field_71071_by);
		case "place":
			return place(player, words[2], number(words, 3), number(words, 4), number(words, 5), words.length > 6 ? number(words, 6) : 0);
		case "break": {
			int x = number(words, 2), y = number(words, 3), z = number(words, 4);
			if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, WORLD,
					WORLD.func_147439_a(x, y, z), WORLD.func_72805_g(x, y, z), player)))
				return "cancelled";
			// A block here is removed by setting it to null with metadata 0, and no drops or other
			// side effects follow, unlike a real server breaking a block.
			WORLD.setBlock(x, y, z, null, 0);
			return "broken";
		}
		case "use": {
			PlayerInteractEvent click = new PlayerInteractEvent(player, words.length > 5 && words[5].equals("left")
					? PlayerInteractEvent.Action.LEFT_CLICK_BLOCK : PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK,
					number(words, 2), number(words, 3), number(words, 4), WORLD);
			return MinecraftForge.EVENT_BUS.post(click) ? "cancelled" : click.useBlock == Event.Result.DENY ? "item used" : "used";
		}
		case "claim": {
			LMPlayerServer claimer = LMPlayerServer.get(player);
			int chunkX = number(words, 2), chunkZ = number(words, 3);
			claimer.claimChunk(0, chunkX, chunkZ);
			return LMWorldServer.inst.claimedChunks.getChunk(0, chunkX, chunkZ) == claimer ? "claimed" : "not claimed";
		}
		default:
			return "unknown action: " + words[0];
		}
	}

	private static String give(InventoryPlayer inventory, String name, int count, int metadata) {
		Item item = item(name);
		if (item == null)
			return "unknown item: " + name;
		for (int slot = 0; slot < inventory.func_70302_i_(); slot++)
			if (inventory.func_70301_a(slot) == null) {
				inventory.func_70299_a(slot, new ItemStack(item, count, metadata));
				return "given";
			}
		return "inventory full";
	}

	private static String inventory(InventoryPlayer inventory) {
		StringBuilder text = new StringBuilder("inventory:");
		for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
			ItemStack stack = inventory.func_70301_a(slot);
			if (stack != null)
				text.append(" [").append(slot).append("] ").append(stack.field_77994_a).append(' ')
						.append(GameData.getItemRegistry().func_148750_c(stack.func_77973_b())).append('/').append(stack.func_77960_j());
		}
		return text.toString();
	}

	private static String place(EntityPlayerMP player, String name, int x, int y, int z, int metadata) {
		Block block = block(name);
		if (block == null)
			return "unknown block: " + name;
		Block previous = WORLD.func_147439_a(x, y, z);
		int previousMetadata = WORLD.func_72805_g(x, y, z);
		WORLD.setBlock(x, y, z, block, metadata);
		if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(x, y, z, WORLD, block, metadata, player)))
			return "placed";
		WORLD.setBlock(x, y, z, previous, previousMetadata);
		return "cancelled";
	}

	private static int number(String[] words, int index) {
		return Integer.parseInt(words[index]);
	}

	private static EntityPlayerMP player(String name) {
		EntityPlayerMP player = PLAYERS.get(name);
		if (player == null)
			PLAYERS.put(name, player = new EntityPlayerMP(SERVER, WORLD, new GameProfile(name)));
		return player;
	}

	/** Registers a block, with an ItemBlock as its item, the first time a loaded mod's name is placed. */
	private static Block block(String name) {
		RegistryNamespaced blocks = GameData.getBlockRegistry();
		if (blocks.func_82594_a(name) == null && loaded(name)) {
			blocks.func_82595_a(name, new Block());
			if (GameData.getItemRegistry().func_82594_a(name) == null)
				GameData.getItemRegistry().func_82595_a(name, new ItemBlock());
		}
		return (Block) blocks.func_82594_a(name);
	}

	/** Registers a plain item the first time a loaded mod's name is given. */
	private static Item item(String name) {
		RegistryNamespaced items = GameData.getItemRegistry();
		if (items.func_82594_a(name) == null && loaded(name))
			items.func_82595_a(name, new Item());
		return (Item) items.func_82594_a(name);
	}

	private static boolean loaded(String name) {
		int separator = name.indexOf(':');
		return separator > 0 && (name.startsWith("minecraft:")
				|| Loader.instance().getIndexedModList().containsKey(name.substring(0, separator)));
	}
}
