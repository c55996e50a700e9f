package ftb.utils.world;

import java.util.Arrays;
import java.util.Collections;
import net.minecraft.entity.player.EntityPlayerMP;

/** Stand-in for FTB Utilities' server data of a player: claims chunks in LMWorldServer's storage. */
public class LMPlayerServer {
	private final EntityPlayerMP player;

	private LMPlayerServer(EntityPlayerMP player) {
		this.player = player;
	}

	public static LMPlayerServer get(EntityPlayerMP player) {
		LMPlayerServer data = LMWorldServer.inst.players.get(player);
		if (data == null)
			LMWorldServer.inst.players.put(player, data = new LMPlayerServer(player));
		return data;
	}

	public EntityPlayerMP getPlayer() {
		return player;
	}

	public int getClaimedChunks() {
		return Collections.frequency(LMWorldServer.inst.claimedChunks.owners.values(), this);
	}

	/** Claims the chunk for this player unless someone holds it already. */
	public void claimChunk(int dimension, int chunkX, int chunkZ) {
		if (LMWorldServer.inst.claimedChunks.getChunk(dimension, chunkX, chunkZ) == null)
			LMWorldServer.inst.claimedChunks.owners.put(Arrays.asList(dimension, chunkX, chunkZ), this);
	}
}
