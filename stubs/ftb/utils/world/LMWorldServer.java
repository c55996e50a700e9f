package ftb.utils.world;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;

/** Stand-in for FTB Utilities' server world data: the claimed chunks and the players' data. */
public class LMWorldServer {
	public static LMWorldServer inst;

	public final ClaimedChunks claimedChunks = new ClaimedChunks();
	final Map<EntityPlayerMP, LMPlayerServer> players = new HashMap<EntityPlayerMP, LMPlayerServer>();

	/** The owner of each claimed chunk, by dimension and chunk coordinates. */
	public static final class ClaimedChunks {
		final Map<List<Integer>, LMPlayerServer> owners = new HashMap<List<Integer>, LMPlayerServer>();

		/** The claim's owner, or null when the chunk is unclaimed. */
		public LMPlayerServer getChunk(int dimension, int chunkX, int chunkZ) {
			return owners.get(Arrays.asList(dimension, chunkX, chunkZ));
		}
	}
}
