package net.minecraft.world;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;

/** Stand-in for a Minecraft world: the block and its metadata at each position; null is air. */
public class World {
	public boolean field_72995_K;
	public final WorldProvider field_73011_w = new WorldProvider();
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
	private final Map<List<Integer>, Integer> metadata = new HashMap<List<Integer>, Integer>();

	public World(int dimension) {
		field_73011_w.field_76574_g = dimension;
	}

	/**
	 * Gives null where no block was set, while Minecraft's world returns the air block, never
	 * null.
	 */
	public Block func_147439_a(int x, int y, int z) {
		return blocks.get(Arrays.asList(x, y, z));
	}

	public int func_72805_g(int x, int y, int z) {
		Integer value = metadata.get(Arrays.asList(x, y, z));
		return value == null ? 0 : value;
	}

	public void setBlock(int x, int y, int z, Block block, int meta) {
		blocks.put(Arrays.asList(x, y, z), block);
		metadata.put(Arrays.asList(x, y, z), meta);
	}
}
