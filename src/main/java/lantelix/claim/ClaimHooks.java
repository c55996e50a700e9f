package lantelix.claim;

import cpw.mods.fml.common.FMLLog;

import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

import lantelix.integration.FtbUtilitiesClaims;

/**
 * Hooks around a chunk claim. The before hook only records the payment
 * obligation without consuming items. If the after hook observes that the
 * same chunk is now claimed, the payment is consumed.
 */
public final class ClaimHooks
{
	/**
	 * Holds at most one pending claim per thread, carried from beforeClaim to afterClaim.
	 */
	private static final ThreadLocal<PendingClaim> PENDING = new ThreadLocal<PendingClaim>();

	private ClaimHooks()
	{
	}

	/**
	 * The player object is resolved by reflection through its
	 * {@code getPlayer()} method, so no FTB Utilities class is referenced here.
	 */
	public static boolean beforeClaim(Object lmPlayerServer, int dimension, int chunkX, int chunkZ)
	{
		// Cleared first so that an obligation left by an earlier beforeClaim with no matching
		// afterClaim is never charged for this claim.
		PENDING.remove();

		final EntityPlayerMP player = resolvePlayer(lmPlayerServer);
		// A player that cannot be resolved is let through without payment.
		if (player == null)
			return true;

		// An already claimed chunk records no payment, so re-claiming it is free.
		if (FtbUtilitiesClaims.isClaimed(dimension, chunkX, chunkZ))
			return true;

		if (!ClaimPayment.canAfford(player))
		{
			final String message = ClaimPayment.getDeniedMessage();
			if (message != null && !message.trim().isEmpty())
				player.func_145747_a(new ChatComponentText(message));
			return false;
		}

		// When no payment is required nothing is recorded, and afterClaim does nothing. The cost is
		// taken now, while the claim count does not yet hold this claim.
		if (ClaimPayment.isPaymentRequired(player))
			PENDING.set(new PendingClaim(player, dimension, chunkX, chunkZ, ClaimPayment.getEffectiveCost(player)));
		return true;
	}

	public static void afterClaim()
	{
		final PendingClaim pending = PENDING.get();
		// Removed before consuming, so an exception during payment cannot leave the claim to be
		// charged again.
		PENDING.remove();
		if (pending == null)
			return;
		// Charged only when the chunk really became claimed; a refused claim costs nothing.
		if (FtbUtilitiesClaims.isClaimed(pending.dimension, pending.chunkX, pending.chunkZ))
			ClaimPayment.consume(pending.player, pending.cost);
	}

	private static EntityPlayerMP resolvePlayer(Object lmPlayerServer)
	{
		if (lmPlayerServer == null)
			return null;
		try
		{
			final Method getPlayer = lmPlayerServer.getClass().getMethod("getPlayer");
			final Object player = getPlayer.invoke(lmPlayerServer);
			return player instanceof EntityPlayerMP ? (EntityPlayerMP) player : null;
		}
		catch (final Exception ex)
		{
			FMLLog.severe("[LanteLix] Could not resolve claiming player: %s", ex.toString());
			return null;
		}
	}

	private static final class PendingClaim
	{
		private final EntityPlayerMP player;
		private final int dimension;
		private final int chunkX;
		private final int chunkZ;
		private final int cost;

		private PendingClaim(
				final EntityPlayerMP player,
				final int dimension,
				final int chunkX,
				final int chunkZ,
				final int cost)
		{
			this.player = player;
			this.dimension = dimension;
			this.chunkX = chunkX;
			this.chunkZ = chunkZ;
			this.cost = cost;
		}
	}
}
