/*
 * Works out whether a claim must be paid for and how many items it costs, checks that the player
 * holds them, and removes them. ClaimHooks calls isPaymentRequired, canAfford and getEffectiveCost
 * before a claim and consume afterwards. Every method rereads ModConfig, so a changed setting
 * applies on the next call.
 */
package lantelix.claim;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import lantelix.config.ModConfig;
import lantelix.integration.FtbUtilitiesClaims;

public final class ClaimPayment
{
	private ClaimPayment()
	{
	}

	public static boolean isPaymentRequired(final EntityPlayerMP player)
	{
		// All four conditions must hold. A bypass counts only when its config flag is on and the
		// player passes its test.
		return ModConfig.claimCostEnabled
				&& ModConfig.claimCostAmount > 0
				&& (!ModConfig.claimCostCreativeBypass || !player.field_71075_bZ.field_75098_d)
				&& (!ModConfig.claimCostOperatorBypass || !isOperator(player));
	}

	public static boolean canAfford(final EntityPlayerMP player)
	{
		if (!isPaymentRequired(player))
			return true;

		final Item required = resolveItem();
		// If the item setting cannot be resolved, every paid claim is refused as unaffordable.
		if (required == null)
			return false;

		int found = 0;
		final int requiredAmount = getEffectiveCost(player);
		for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++)
		{
			final ItemStack stack = player.field_71071_by.func_70301_a(slot);
			if (!matches(stack, required))
				continue;

			found += stack.field_77994_a;
			// The loop stops as soon as the running total reaches the cost. For a cost of 5 with
			// stacks of 3 and 4, it returns true at the second stack.
			if (found >= requiredAmount)
				return true;
		}
		return false;
	}

	public static boolean consume(final EntityPlayerMP player, final int requiredAmount)
	{
		if (!isPaymentRequired(player))
			return true;

		final Item required = resolveItem();
		// The whole amount is checked first, so no items are removed when the player holds too
		// few.
		if (required == null || !canAffordAmount(player, required, requiredAmount))
			return false;

		int remaining = requiredAmount;
		for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++)
		{
			final ItemStack stack = player.field_71071_by.func_70301_a(slot);
			if (!matches(stack, required))
				continue;

			// Items are taken from slots in order. Needing 5 from stacks of 3 and 4 empties the
			// first stack, sets its slot to null, and leaves 2 in the second.
			final int removed = Math.min(remaining, stack.field_77994_a);
			stack.field_77994_a -= removed;
			remaining -= removed;
			if (stack.field_77994_a <= 0)
				player.field_71071_by.func_70299_a(slot, null);
			if (remaining <= 0)
			{
				player.field_71071_by.func_70296_d();
				player.field_71069_bz.func_75142_b();
				return true;
			}
		}
		return false;
	}

	public static int getEffectiveCost(final EntityPlayerMP player)
	{
		final int baseCost = Math.max(0, ModConfig.claimCostAmount);
		if (!ModConfig.claimCostIncrementPerClaim || baseCost == 0)
			return baseCost;

		final long multiplier = FtbUtilitiesClaims.getClaimCount(player) + 1L;
		final long effectiveCost = multiplier * baseCost;
		// With a base of 3 and 2 chunks already claimed, the cost is (2+1)*3 = 9. The long product
		// is clamped so it cannot overflow the int.
		return effectiveCost >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) effectiveCost;
	}

	public static String getDeniedMessage()
	{
		return ModConfig.claimCostDeniedMessage;
	}

	private static boolean canAffordAmount(
			final EntityPlayerMP player,
			final Item required,
			final int requiredAmount)
	{
		int found = 0;
		for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++)
		{
			final ItemStack stack = player.field_71071_by.func_70301_a(slot);
			if (!matches(stack, required))
				continue;
			found += stack.field_77994_a;
			if (found >= requiredAmount)
				return true;
		}
		return false;
	}

	private static boolean isOperator(final EntityPlayerMP player)
	{
		return player.field_71133_b.func_71203_ab().func_152596_g(player.func_146103_bH());
	}

	private static Item resolveItem()
	{
		final String value = ModConfig.claimCostItem;
		final int separator = value.indexOf(':');
		// The value is split at the first colon and needs text on both sides. "minecraft:emerald"
		// gives the domain minecraft and the name emerald, while "emerald", ":x" and "x:" give
		// null.
		if (separator <= 0 || separator >= value.length() - 1)
			return null;
		return GameRegistry.findItem(value.substring(0, separator), value.substring(separator + 1));
	}

	private static boolean matches(final ItemStack stack, final Item required)
	{
		return stack != null
				&& stack.func_77973_b() == required
				&& (ModConfig.claimCostMetadata < 0
						|| stack.func_77960_j() == ModConfig.claimCostMetadata);
	}
}
