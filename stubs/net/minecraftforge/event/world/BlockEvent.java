package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in for Forge's block events. */
public class BlockEvent extends Event {
	public final int x;
	public final int y;
	public final int z;
	public final World world;
	public final Block block;
	public final int blockMetadata;

	public BlockEvent(int x, int y, int z, World world, Block block, int blockMetadata) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.world = world;
		this.block = block;
		this.blockMetadata = blockMetadata;
	}

	/** Posted after the block is set in the world; when cancelled, the host takes it back. */
	public static class PlaceEvent extends BlockEvent {
		public final EntityPlayer player;
		public final Block placedBlock;

		public PlaceEvent(int x, int y, int z, World world, Block placedBlock, int metadata, EntityPlayer player) {
			super(x, y, z, world, placedBlock, metadata);
			this.player = player;
			this.placedBlock = placedBlock;
		}
	}

	/** Posted before the block is removed; when cancelled, it stays. */
	public static class BreakEvent extends BlockEvent {
		private final EntityPlayer player;

		public BreakEvent(int x, int y, int z, World world, Block block, int blockMetadata, EntityPlayer player) {
			super(x, y, z, world, block, blockMetadata);
			this.player = player;
		}

		public EntityPlayer getPlayer() {
			return player;
		}
	}
}
