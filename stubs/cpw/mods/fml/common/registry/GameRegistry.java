package cpw.mods.fml.common.registry;

import net.minecraft.item.Item;

/** Stand-in for FML's game registry: looks items up by mod id and name. */
public final class GameRegistry {
	/** Returns null when no item is registered under that name. */
	public static Item findItem(String modId, String name) {
		return (Item) GameData.getItemRegistry().func_82594_a(modId + ":" + name);
	}
}
