/*
 * Holds every setting as a public static field, filled by a single call to load. load reads a
 * Forge Configuration file, writes defaults with their comments for missing keys, and saves the
 * file when anything changed. The wilderness switches, filter lists and messages cover protection
 * in unclaimed chunks. The claimCost category is read by ClaimPayment on every claim. Until load
 * runs, booleans are false, ints are 0, and strings and arrays are null, so nothing should read
 * these fields before pre-initialization.
 */
package lantelix.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public final class ModConfig
{
	/**
	 * This is the master switch; the three per-action switches below are each meant to work only
	 * under it.
	 */
	public static boolean wildernessProtectionEnabled;

	public static boolean placementProtectionEnabled;

	public static boolean breakingProtectionEnabled;

	public static boolean interactionProtectionEnabled;

	public static boolean creativeBypass;

	public static boolean operatorBypass;

	/**
	 * Entries take the mod:, block: and blockmeta: forms. The default is empty, so nothing is
	 * restricted until entries are configured, and the same holds for the break and interact
	 * lists.
	 */
	public static String[] placeFilters;

	public static String[] breakFilters;

	public static String[] interactFilters;

	/**
	 * ClaimHooks shows claimCostDeniedMessage only when it is non-null and not blank after
	 * trimming, which is how an empty string suppresses it.
	 */
	public static String placeDeniedMessage;

	public static String breakDeniedMessage;

	public static String interactDeniedMessage;

	public static boolean claimCostEnabled;

	public static boolean claimCostCreativeBypass;

	public static boolean claimCostOperatorBypass;

	/**
	 * When true, ClaimPayment.getEffectiveCost multiplies the amount by the player's current claim
	 * count plus one. For example, an amount of 2 with 3 chunks owned costs 8.
	 */
	public static boolean claimCostIncrementPerClaim;

	/**
	 * The value must be modid:name with text on both sides of the first colon. Otherwise
	 * ClaimPayment.resolveItem returns null and every paid claim is refused.
	 */
	public static String claimCostItem;

	/**
	 * Allowed values run from -1 to Short.MAX_VALUE, and -1 makes ClaimPayment.matches accept any
	 * metadata.
	 */
	public static int claimCostMetadata;

	/**
	 * A value of 0 makes isPaymentRequired false, so claims are free. getEffectiveCost also treats
	 * any negative value as 0.
	 */
	public static int claimCostAmount;

	public static String claimCostDeniedMessage;

	private ModConfig()
	{
	}

	/**
	 * Each getter returns the stored value or, when the key is absent, records the default and
	 * marks the configuration changed. This is what lets the finally block save a first-run file.
	 */
	public static void load(final File file)
	{
		final Configuration config = new Configuration(file);
		try
		{
			config.load();

			wildernessProtectionEnabled = config.getBoolean(
					"enabled",
					"wilderness",
					true,
					"Master switch for all wilderness placement, breaking, and interaction restrictions.");
			placementProtectionEnabled = config.getBoolean(
					"placementEnabled",
					"wilderness",
					true,
					"Enable configured block-placement restrictions in unclaimed chunks.");
			breakingProtectionEnabled = config.getBoolean(
					"breakingEnabled",
					"wilderness",
					true,
					"Enable configured block-breaking restrictions in unclaimed chunks.");
			interactionProtectionEnabled = config.getBoolean(
					"interactionEnabled",
					"wilderness",
					true,
					"Enable configured block-interaction restrictions in unclaimed chunks.");
			creativeBypass = config.getBoolean(
					"creativeBypass",
					"wilderness",
					true,
					"Allow creative-mode players to bypass wilderness restrictions.");
			operatorBypass = config.getBoolean(
					"operatorBypass",
					"wilderness",
					true,
					"Allow server operators to bypass wilderness restrictions.");

			placeFilters = config.getStringList(
					"placeFilters",
					"wilderness.filters",
					new String[0],
					"Blocks forbidden from placement in wilderness. No blocks are hardcoded. "
							+ "Supports mod:<modid>, block:<modid>:<name>, and blockmeta:<modid>:<name>:<meta>.");
			breakFilters = config.getStringList(
					"breakFilters",
					"wilderness.filters",
					new String[0],
					"Blocks forbidden from breaking in wilderness. No blocks are hardcoded. "
							+ "Supports mod:<modid>, block:<modid>:<name>, and blockmeta:<modid>:<name>:<meta>.");
			interactFilters = config.getStringList(
					"interactFilters",
					"wilderness.filters",
					new String[0],
					"Blocks forbidden from interaction in wilderness. No blocks are hardcoded. "
							+ "Supports mod:<modid>, block:<modid>:<name>, and blockmeta:<modid>:<name>:<meta>.");

			placeDeniedMessage = config.getString(
					"placeDenied",
					"messages",
					"You cannot place this block in wilderness.",
					"Message shown when placement is denied. Set to an empty string to suppress it.");
			breakDeniedMessage = config.getString(
					"breakDenied",
					"messages",
					"You cannot break this block in wilderness.",
					"Message shown when breaking is denied. Set to an empty string to suppress it.");
			interactDeniedMessage = config.getString(
					"interactDenied",
					"messages",
					"You cannot use this block in wilderness.",
					"Message shown when interaction is denied. Set to an empty string to suppress it.");

			// The keys enabled, creativeBypass and operatorBypass also appear under wilderness.
			// They do not collide because each lives in its own category, so moving one to another
			// category would merge the two settings.
			claimCostEnabled = config.getBoolean(
					"enabled",
					"claimCost",
					true,
					"Enable payment for newly claimed chunks once the FTB Utilities claim hook is active.");
			claimCostCreativeBypass = config.getBoolean(
					"creativeBypass",
					"claimCost",
					true,
					"Allow creative-mode players to claim without payment.");
			claimCostOperatorBypass = config.getBoolean(
					"operatorBypass",
					"claimCost",
					true,
					"Allow server operators to claim without payment.");
			claimCostIncrementPerClaim = config.getBoolean(
					"incrementPerClaim",
					"claimCost",
					false,
					"Multiply the base claim cost by the number of chunks the player "
							+ "will own after this claim. The first claim costs amount, "
							+ "the second amount * 2, and so on.");
			claimCostItem = config.getString(
					"item",
					"claimCost",
					"minecraft:emerald",
					"Registry name of the item consumed for each newly claimed chunk.");
			// The bounds -1 and Short.MAX_VALUE passed here are the range the settings file
			// accepts for this key.
			claimCostMetadata = config.getInt(
					"metadata",
					"claimCost",
					0,
					-1,
					Short.MAX_VALUE,
					"Required metadata. Set to -1 to accept any metadata.");
			// The minimum of 0 allows free claims, and the maximum of Integer.MAX_VALUE lets
			// getEffectiveCost's clamp matter only when the per-claim increment is on.
			claimCostAmount = config.getInt(
					"amount",
					"claimCost",
					1,
					0,
					Integer.MAX_VALUE,
					"Base number of configured items consumed per newly claimed chunk. "
							+ "Set to 0 for free claims.");
			claimCostDeniedMessage = config.getString(
					"deniedMessage",
					"claimCost",
					"You cannot afford to claim this chunk.",
					"Message shown when claim payment fails. Set to an empty string to suppress it.");
		}
		finally
		{
			// Saving happens in finally, so defaults added before a failing read are still written
			// out. hasChanged is true, for example, on the first run, when no file exists and
			// every key gets its default.
			if (config.hasChanged())
				config.save();
		}
	}
}
