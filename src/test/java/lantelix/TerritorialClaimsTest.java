/*
 * Each feature test writes a config fragment to lantelix.cfg in a fresh temporary folder and runs
 * StandInServer with one action per input line. It then compares what the server printed, minus
 * the info lines, with the expected lines. The helpers filters and claims build the fragments,
 * serve runs the server around swapped standard streams, and lines appends the newline each
 * printed line ends with. The rule tests filterEntryForms and the last one skip the server and
 * call BlockFilter, ModConfig and WildernessProtectionHandler directly, after naming their blocks
 * in GameData's block registry.
 */
package lantelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.registry.GameData;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import lantelix.config.ModConfig;
import lantelix.event.WildernessProtectionHandler;
import lantelix.filter.BlockFilter;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import server.StandInServer;

/**
 * Each feature through the mod as the stand-in server loads and drives it (the mod's classes, with
 * the coremod's transformer), then the rules the features rest on.
 */
public class TerritorialClaimsTest {

    /**
     * Traced through filters, this is a wilderness.filters block whose placeFilters list holds the
     * single line block:minecraft:tnt between "<" and ">".
     */
    private static final String TNT_FILTER = filters("placeFilters", "block:minecraft:tnt");

    /**
     * Each test gets a new folder, passed to the server as the config directory, so no test reads
     * another's lantelix.cfg.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    // The features, one test each.

    @Test
    public void configIsWrittenWithEveryKeyAndEditedValuesAreReadBackWithoutRewrite() throws Exception {
        // A null config writes nothing, so the server starts without a file and has no action to
        // run; the file it leaves is read next.
        serve(null, "");
        String written = read();
        assertTrue(written.contains("    # Registry name of the item consumed for each newly claimed chunk. "
                + "[default: minecraft:emerald]\n    S:item=minecraft:emerald\n"));
        // Splitting on a newline, an indent and a B:, I: or S: prefix gives one piece more than
        // there are keys, so 20 keys are expected.
        assertEquals(20, written.split("\n\\s+[BIS]:", -1).length - 1);

        // Comment lines are dropped, tnt becomes the first placeFilters value and the place
        // message is changed. Configuration's save would put a comment back above each key read,
        // so the final equality shows the edited file was only read.
        String edited = written.replaceAll("(?m)^\\s*#.*\n", "")
                .replace("S:placeFilters <", "S:placeFilters <\n        block:minecraft:tnt")
                .replace("S:placeDenied=You cannot place this block in wilderness.", "S:placeDenied=Keep out");
        Files.write(config().toPath(), edited.getBytes(StandardCharsets.UTF_8));
        assertEquals(lines("[chat alice] Keep out", "cancelled"), serve(null, "place alice minecraft:tnt 0 64 0"));
        assertEquals(edited, read());
    }

    /**
     * IC2 appears as mod:IC2 and in the lower-case blockmeta:ic2 entry, and the expected message
     * names it once for both lists; BuildCraft draws no warning because serve loads buildcraft.
     */
    private static final String MISSING_MODS = filters("placeFilters", "mod:IC2", "block:minecraft:stone", "mod:BuildCraft")
            + filters("breakFilters", "blockmeta:ic2:machine:3");

    @Test
    public void missingFilterModsAreWarnedInTheLog() throws Exception {
        assertEquals(lines("[WARNING] [LanteLix] Filter configuration references missing mod 'IC2' in placeFilters, "
                + "breakFilters. Those filter entries will never match."), serve(MISSING_MODS, ""));
    }

    @Test
    public void missingFilterModsAreWarnedToEachPlayerOnLogin() throws Exception {
        // endsWith skips the log warning printed at start; EnumChatFormatting.RED prints as the
        // section sign followed by c.
        assertTrue(serve(MISSING_MODS, "login alice").endsWith(lines("[chat alice] \u00a7c[Territorial Claims] "
                + "Filter configuration references missing mod 'IC2' in placeFilters, breakFilters. "
                + "Those filter entries will never match.", "alice logged in")));
    }

    @Test
    public void filteredPlacementIsCancelledOnlyInWilderness() throws Exception {
        // A chunk spans 16 blocks, so after alice pays her emerald for chunk 0 0 the tnt at x 2
        // lies inside her claim and is placed; stone is never filtered.
        assertEquals(lines("[chat alice] You cannot place this block in wilderness.", "cancelled", "placed", "given",
                "claimed", "placed"), serve(TNT_FILTER, "place alice minecraft:tnt 0 64 0", "place alice minecraft:stone 1 64 0",
                "give alice minecraft:emerald 1", "claim alice 0 0", "place alice minecraft:tnt 2 64 0"));
    }

    @Test
    public void filteredBreakingIsCancelledInWilderness() throws Exception {
        assertEquals(lines("placed", "[chat alice] You cannot break this block in wilderness.", "cancelled", "placed", "broken"),
                serve(filters("breakFilters", "block:minecraft:stone"), "place alice minecraft:stone 0 64 0",
                        "break alice 0 64 0", "place alice minecraft:dirt 1 64 0", "break alice 1 64 0"));
    }

    @Test
    public void filteredClicksAreCancelledButRightClickWithABlockIsLeftToPlacement() throws Exception {
        // Both the plain right click and the left click on the chest are refused. Once alice holds
        // a chest, the same right click is expected to come out as item used.
        String denied = "[chat alice] You cannot use this block in wilderness.";
        assertEquals(lines("placed", denied, "cancelled", denied, "cancelled", "given", "item used"),
                serve(filters("interactFilters", "block:minecraft:chest"), "place alice minecraft:chest 0 64 0",
                        "use alice 0 64 0", "use alice 0 64 0 left", "give alice minecraft:chest 1", "use alice 0 64 0"));
    }

    @Test
    public void newClaimsArePaidAndUnaffordableClaimsRefused() throws Exception {
        // Trace: with two emeralds, claiming 0 0 takes one; claiming 0 0 again succeeds and leaves
        // one in slot 0; 1 0 takes the last; 2 0 is refused.
        assertEquals(lines("given", "claimed", "claimed", "inventory: [0] 1 minecraft:emerald/0", "claimed",
                "[chat alice] You cannot afford to claim this chunk.", "not claimed", "inventory:"),
                serve(null, "give alice minecraft:emerald 2", "claim alice 0 0", "claim alice 0 0", "inv alice",
                        "claim alice 1 0", "claim alice 2 0", "inv alice"));
    }

    // The rules under the features.

    @Test
    public void filterEntryForms() {
        // The registry maps names both ways, so the block's name can be found from the block
        // itself.
        Block wool = new Block();
        GameData.getBlockRegistry().func_82595_a("minecraft:wool", wool);
        // Prefix, mod id and name match regardless of case.
        assertTrue(BlockFilter.matches(wool, 14, new String[] { "BlockMeta:Minecraft:Wool:14" }));
        // Entries starting with # and blank entries are skipped, and MOD:minecraft matches on the
        // mod id alone.
        assertTrue(BlockFilter.matches(wool, 0, new String[] { "# mod:ic2", " ", "MOD:minecraft" }));
        assertTrue(BlockFilter.matches(wool, 0, new String[] { "Block: minecraft:WOOL " }));
        // Metadata 13 matches none of these entries: wrong or non-numeric metadata, a commented
        // entry, a missing prefix, a missing mod id, another mod, another block.
        assertFalse(BlockFilter.matches(wool, 13, new String[] { "blockmeta:minecraft:wool:14", "blockmeta:minecraft:wool:x",
                "# block:minecraft:wool", "minecraft:wool", "blockmeta:wool", "mod:ic2", "block:minecraft:stone" }));
    }

    @Test
    public void bypassAndSwitches() throws Exception {
        // Nobody has claimed chunk 0 0, so each place here would be filtered without a bypass.
        String actions = "creative alice\nplace alice minecraft:tnt 0 64 0\nop bob\nplace bob minecraft:tnt 1 64 0";
        assertEquals(lines("alice creative: true", "placed", "bob operator: true", "placed"), serve(TNT_FILTER, actions));
        // Configuration's load trims each line, so placeDenied reads back empty, and no chat line
        // is expected.
        assertEquals(lines("alice creative: true", "cancelled", "bob operator: true", "cancelled"), serve(TNT_FILTER
                + "wilderness {\nB:creativeBypass=false\nB:operatorBypass=false\n}\nmessages {\nS:placeDenied= \n}\n", actions));
        // enabled=false turns off the whole wilderness check, while placementEnabled=false turns
        // off only placement.
        assertEquals(lines("placed"), serve(TNT_FILTER + "wilderness {\nB:enabled=false\n}\n", "place alice minecraft:tnt 0 64 0"));
        assertEquals(lines("placed"), serve(TNT_FILTER + "wilderness {\nB:placementEnabled=false\n}\n",
                "place alice minecraft:tnt 0 64 0"));
    }

    @Test
    public void claimCostRules() throws Exception {
        String denied = "[chat alice] You cannot afford to claim this chunk.";
        // Metadata: 0 by default, -1 takes any.
        assertEquals(lines("given", denied, "not claimed"), claims("", "give alice minecraft:emerald 1 5", "claim alice 0 0"));
        // Metadata -1 accepts and takes the metadata-5 emerald. In the next case, amount 2 with
        // six emeralds leaves 4 after the first claim and none after the second, so the second
        // claim costs 4.
        assertEquals(lines("given", "claimed", "inventory:"),
                claims("I:metadata=-1", "give alice minecraft:emerald 1 5", "claim alice 0 0", "inv alice"));
        // incrementPerClaim: amount times the claims after this one.
        assertEquals(lines("given", "claimed", "inventory: [0] 4 minecraft:emerald/0", "claimed", "inventory:"),
                claims("I:amount=2\nB:incrementPerClaim=true", "give alice minecraft:emerald 6", "claim alice 0 0", "inv alice",
                        "claim alice 1 0", "inv alice"));
        // A malformed or unregistered item refuses every paid claim.
        assertEquals(lines("given", denied, "not claimed"), claims("S:item=emerald", "give alice minecraft:emerald 1", "claim alice 0 0"));
        // No item is registered as minecraft:nothing, so even alice with an empty inventory is
        // refused. Next, alice keeps her single emerald, short of 2; bob pays 2 for 0 0, and
        // alice's claim on bob's chunk charges nothing.
        assertEquals(lines(denied, "not claimed"), claims("S:item=minecraft:nothing", "claim alice 0 0"));
        // A refused claim costs nothing, and a chunk someone holds is not charged.
        assertEquals(lines("given", denied, "not claimed", "given", "claimed", "not claimed", "inventory: [0] 1 minecraft:emerald/0"),
                claims("I:amount=2", "give alice minecraft:emerald 1", "claim alice 0 0", "give bob minecraft:emerald 2",
                        "claim bob 0 0", "claim alice 0 0", "inv alice"));
        // Bypasses and switches make claims free.
        assertEquals(lines("alice creative: true", "claimed", "bob operator: true", "claimed"),
                claims("", "creative alice", "claim alice 0 0", "op bob", "claim bob 1 0"));
        assertEquals(lines("claimed"), claims("B:enabled=false", "claim alice 0 0"));
        assertEquals(lines("claimed"), claims("I:amount=0", "claim alice 0 0"));
    }

    @Test
    public void withoutClaimStorageEverythingIsWildernessAndAirClicksAreIgnored() throws Exception {
        // The handler is called directly, so the config is loaded into ModConfig here;
        // mod:minecraft matches any block named under minecraft, such as the lever.
        Files.write(config().toPath(), filters("interactFilters", "mod:minecraft").getBytes(StandardCharsets.UTF_8));
        ModConfig.load(config());
        World world = new World(0);
        world.setBlock(0, 64, 0, new Block(), 0);
        GameData.getBlockRegistry().func_82595_a("minecraft:lever", world.func_147439_a(0, 64, 0));
        EntityPlayerMP player = new EntityPlayerMP(new MinecraftServer(), world, new GameProfile("alice"));
        PlayerInteractEvent click = new PlayerInteractEvent(player, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, 0, 64, 0, world);
        // The air click carries the lever's coordinates, yet it is expected to stay uncancelled,
        // while the block click is cancelled.
        PlayerInteractEvent air = new PlayerInteractEvent(player, PlayerInteractEvent.Action.RIGHT_CLICK_AIR, 0, 64, 0, world);
        new WildernessProtectionHandler().onInteract(click);
        new WildernessProtectionHandler().onInteract(air);
        assertTrue(click.isCanceled());
        assertFalse(air.isCanceled());
    }

    /**
     * filters("breakFilters", "a", "b") gives six newline-ended lines: the category opening,
     * S:breakFilters <, a, b, > and }.
     */
    private static String filters(String list, String... entries) {
        return "wilderness.filters {\nS:" + list + " <\n" + String.join("\n", entries) + "\n>\n}\n";
    }

    private String claims(String claimCost, String... actions) throws Exception {
        return serve("claimCost {\n" + claimCost + "\n}\n", actions);
    }

    /**
     * Runs the stand-in server on the mod's classes, with buildcraft loaded too; returns what it
     * printed but the info lines.
     */
    private String serve(String config, String... actions) throws Exception {
        if (config != null)
            Files.write(config().toPath(), config.getBytes(StandardCharsets.UTF_8));
        // The server reads actions from standard input and prints to standard output, so both
        // streams are swapped here and restored in finally, even when the server throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", actions).getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            StandInServer.main(new String[] { "target/classes", folder.getRoot().getPath(), "buildcraft" });
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // Multiline mode removes each whole line that begins with [INFO], together with its
        // newline.
        return printed.toString("UTF-8").replaceAll("(?m)^\\[INFO\\].*\n", "");
    }

    private File config() {
        return new File(folder.getRoot(), "lantelix.cfg");
    }

    private String read() throws Exception {
        return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Every printed line ends with a newline, including the last one.
     */
    private static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }
}
