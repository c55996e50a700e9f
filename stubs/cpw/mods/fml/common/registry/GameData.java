package cpw.mods.fml.common.registry;

import net.minecraft.util.RegistryNamespaced;

/** Stand-in for FML's game data: the block and item registries. */
public final class GameData {
	private static final RegistryNamespaced BLOCKS = new RegistryNamespaced();
	private static final RegistryNamespaced ITEMS = new RegistryNamespaced();

	public static RegistryNamespaced getBlockRegistry() {
		return BLOCKS;
	}

	public static RegistryNamespaced getItemRegistry() {
		return ITEMS;
	}
}
