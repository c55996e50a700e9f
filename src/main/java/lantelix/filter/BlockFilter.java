/*
 * Matches blocks against filter strings of three forms: "mod:<id>", "block:<name>" and
 * "blockmeta:<name>:<meta>". Prefixes are case-insensitive, and blank entries or entries starting
 * with "#" are skipped. matches compares a block's registry name against these entries. The
 * warning methods scan the same entries for mod ids and report those not loaded, together with the
 * lists they appear in. Nothing is cached, so each call reads its arguments afresh.
 */
package lantelix.filter;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;

public final class BlockFilter {

    private BlockFilter() {
    }

    public static boolean matches(Block block, int metadata, String[] filters) {
        // A null block, or a null or empty list, never matches.
        if (block == null || filters == null || filters.length == 0) {
            return false;
        }

        // A block missing from the registry has no name and cannot match.
        String blockName = GameData.getBlockRegistry().func_148750_c(block);
        if (blockName == null) {
            return false;
        }

        int separator = blockName.indexOf(':');
        // A name with no colon is counted as belonging to "minecraft".
        String modId = separator >= 0 ? blockName.substring(0, separator) : "minecraft";

        // The first matching entry decides. Entries with an unknown prefix match nothing.
        for (String rawFilter : filters) {
            if (rawFilter == null) {
                continue;
            }

            String filter = rawFilter.trim();
            if (filter.isEmpty() || filter.startsWith("#")) {
                continue;
            }

            // For example, "MOD: IC2" matches a block named "ic2:foo", since both the prefix and
            // the id compare case-insensitively after trimming.
            if (filter.regionMatches(true, 0, "mod:", 0, 4)) {
                if (modId.equalsIgnoreCase(filter.substring(4).trim())) {
                    return true;
                }
                continue;
            }

            if (filter.regionMatches(true, 0, "block:", 0, 6)) {
                if (blockName.equalsIgnoreCase(filter.substring(6).trim())) {
                    return true;
                }
                continue;
            }

            if (filter.regionMatches(true, 0, "blockmeta:", 0, 10)) {
                String value = filter.substring(10).trim();
                // The last colon is used so the name keeps its own colon.
                // "blockmeta:minecraft:wool:14" gives the name "minecraft:wool" and the meta 14.
                int metaSeparator = value.lastIndexOf(':');
                if (metaSeparator < 0) {
                    continue;
                }

                String blockOnly = value.substring(0, metaSeparator);
                try {
                    int meta = Integer.parseInt(value.substring(metaSeparator + 1));
                    if (blockName.equalsIgnoreCase(blockOnly) && metadata == meta) {
                        return true;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        return false;
    }

    /**
     * Writes each warning to the FML log instead of chat.
     */
    public static void warnAboutMissingMods(String[] placeFilters, String[] breakFilters, String[] interactFilters) {
        for (String warning : getMissingModWarnings(placeFilters, breakFilters, interactFilters)) {
            FMLLog.warning("[LanteLix] %s", warning);
        }
    }

    public static List<String> getMissingModWarnings(String[] placeFilters, String[] breakFilters, String[] interactFilters) {
        // Keys are lowercased mod ids, so "IC2" and "ic2" share one entry, which keeps the
        // spelling seen first. The LinkedHashMap reports mods in first-seen order.
        Map<String, MissingModReference> references = new LinkedHashMap<String, MissingModReference>();

        collectModReferences(references, "placeFilters", placeFilters);
        collectModReferences(references, "breakFilters", breakFilters);
        collectModReferences(references, "interactFilters", interactFilters);

        List<String> warnings = new ArrayList<String>();
        for (MissingModReference reference : references.values()) {
            if (isModLoaded(reference.modId)) {
                continue;
            }

            warnings.add(
                    "Filter configuration references missing mod '" + reference.modId
                            + "' in " + join(reference.filterLists)
                            + ". Those filter entries will never match."
            );
        }

        return warnings;
    }

    private static void collectModReferences(Map<String, MissingModReference> references, String listName, String[] filters) {
        if (filters == null) {
            return;
        }

        for (String rawFilter : filters) {
            String modId = extractModId(rawFilter);
            if (modId == null || modId.isEmpty()) {
                continue;
            }

            String key = modId.toLowerCase();
            MissingModReference reference = references.get(key);
            if (reference == null) {
                reference = new MissingModReference(modId);
                references.put(key, reference);
            }
            // The set records each list name once, even when a list names the same mod several
            // times.
            reference.filterLists.add(listName);
        }
    }

    private static String extractModId(String rawFilter) {
        if (rawFilter == null) {
            return null;
        }

        String filter = rawFilter.trim();
        if (filter.isEmpty() || filter.startsWith("#")) {
            return null;
        }

        if (filter.regionMatches(true, 0, "mod:", 0, 4)) {
            // "mod:" with nothing after it yields an empty id, which the caller skips.
            return filter.substring(4).trim();
        }

        String value;
        if (filter.regionMatches(true, 0, "block:", 0, 6)) {
            value = filter.substring(6).trim();
        } else if (filter.regionMatches(true, 0, "blockmeta:", 0, 10)) {
            value = filter.substring(10).trim();
        } else {
            return null;
        }

        int separator = value.indexOf(':');
        // A missing or leading colon gives no mod id. "block:stone" is never checked, even though
        // matches would count it as "minecraft".
        if (separator <= 0) {
            return null;
        }

        return value.substring(0, separator).trim();
    }

    private static boolean isModLoaded(String expectedModId) {
        // "minecraft" counts as loaded without looking it up.
        if ("minecraft".equalsIgnoreCase(expectedModId)) {
            return true;
        }

        // Loaded ids are compared case-insensitively by a linear scan.
        for (String loadedModId : Loader.instance().getIndexedModList().keySet()) {
            if (loadedModId.equalsIgnoreCase(expectedModId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * For example, {"placeFilters", "breakFilters"} becomes "placeFilters, breakFilters", in
     * insertion order.
     */
    private static String join(Set<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Holds one mod id and the filter lists that named it.
     */
    private static final class MissingModReference {

        private final String modId;
        private final Set<String> filterLists = new LinkedHashSet<String>();

        private MissingModReference(String modId) {
            this.modId = modId;
        }
    }
}
