/*
 * Answers claim questions against FTB Utilities through reflection. Chunk queries go through
 * currentClaimStorage, which resolves the world class's static inst and claimedChunks fields once.
 * On each call it then reads the live storage and binds that storage's getChunk(int, int, int)
 * method, and a non-null result from that method means the chunk is claimed. Per-player counts
 * find the player's server-side object through a static lookup method, then probe it by several
 * member names. Query errors are logged and reported as unclaimed or zero.
 */
package lantelix.integration;

import cpw.mods.fml.common.FMLLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

/**
 * Reflection bridge to FTB Utilities' server claim storage.
 *
 * <p>The player count is exposed through reflection as public fields or methods.
 */
public final class FtbUtilitiesClaims {

    private static final String WORLD_CLASS = "ftb.utils.world.LMWorldServer";
    private static final String PLAYER_CLASS = "ftb.utils.world.LMPlayerServer";

    /**
     * Set on the first resolution attempt, success or not, so a missing class is looked up and
     * logged only once.
     */
    private static boolean reflectionResolved;
    private static Field instanceField;
    private static Field claimsField;
    /**
     * Bound to the storage's runtime class, and rebound when the storage object is no longer an
     * instance of its declaring class.
     */
    private static Method getChunk;
    /**
     * Compared by identity only, to log a message when a new world server instance appears.
     */
    private static Object lastWorldServer;

    private FtbUtilitiesClaims() {}

    /**
     * Returns true when no claim covers the block's chunk, and also when the world is null, the
     * storage is unavailable or the query throws, so any failure reads as unclaimed.
     */
    public static boolean isWilderness(World world, int blockX, int blockZ) {
        if (world == null) return true;

        Object claimedChunks = currentClaimStorage();
        if (claimedChunks == null || getChunk == null) return true;

        try {
            // The shift floors block coordinates to chunk coordinates, negatives included: blockX
            // -17 gives chunk -2, and blockX 31 gives chunk 1.
            Object claim = getChunk.invoke(
                    claimedChunks, world.field_73011_w.field_76574_g, blockX >> 4, blockZ >> 4);
            return claim == null;
        } catch (Exception exception) {
            FMLLog.severe("[LanteLix] Failed to query FTB Utilities claim data: %s",
                    exception.toString());
            return true;
        }
    }

    /**
     * Takes chunk coordinates directly, not block coordinates. Unavailable storage or a failed
     * call yields false, matching isWilderness reporting true in the same cases.
     */
    public static boolean isClaimed(int dimension, int chunkX, int chunkZ) {
        Object claimedChunks = currentClaimStorage();
        if (claimedChunks == null || getChunk == null) return false;
        try {
            return getChunk.invoke(claimedChunks, dimension, chunkX, chunkZ) != null;
        } catch (Exception exception) {
            FMLLog.severe("[LanteLix] Failed to query claim result: %s",
                    exception.toString());
            return false;
        }
    }

    /**
     * Probes the player object for several known method names and then field names, taking the
     * first value that sizeOf recognises.
     */
    public static int getClaimCount(EntityPlayerMP player) {
        if (player == null) return 0;
        try {
            Class<?> playerType = Class.forName(PLAYER_CLASS);
            Object playerServer = resolvePlayerServer(playerType, player);
            if (playerServer == null) return 0;
            String[] methodNames = {
                "getClaimedChunksCount", "getClaimedChunkCount", "getClaimedChunks", "getChunksClaimed"
            };
            for (String name : methodNames) {
                try {
                    Method method = playerType.getMethod(name);
                    int count = sizeOf(method.invoke(playerServer));
                    // A negative result means sizeOf did not recognise the value's type, so the
                    // search continues. Only a missing member is skipped; any other reflection
                    // error reaches the outer catch and returns 0.
                    if (count >= 0) return count;
                } catch (NoSuchMethodException ignored) {
                    // try the next known API shape
                }
            }
            String[] fieldNames = { "claimedChunks", "chunksClaimed" };
            for (String name : fieldNames) {
                try {
                    Field field = playerType.getField(name);
                    int count = sizeOf(field.get(playerServer));
                    if (count >= 0) return count;
                } catch (NoSuchFieldException ignored) {
                    // try the next known field name
                }
            }
            return 0;
        } catch (Exception exception) {
            FMLLog.severe("[LanteLix] Failed to query player claim count: %s",
                    exception.toString());
            return 0;
        }
    }

    /**
     * Picks the first public static method that takes one argument accepting the player's runtime
     * class and returns the player type. The order of getMethods is unspecified, so with several
     * matches any one may be used.
     */
    private static Object resolvePlayerServer(Class<?> playerType, EntityPlayerMP player)
            throws Exception {
        for (Method method : playerType.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers())) continue;
            if (!playerType.isAssignableFrom(method.getReturnType())) continue;
            if (method.getParameterTypes().length != 1) continue;
            Class<?> parameterType = method.getParameterTypes()[0];
            if (parameterType.isAssignableFrom(player.getClass())) {
                return method.invoke(null, player);
            }
        }
        return null;
    }

    /**
     * Returns -1 for an unrecognised type as a signal to keep searching, while null counts as 0
     * and ends the search. Numbers below zero are clamped, so -3 becomes 0.
     */
    private static int sizeOf(Object value) {
        if (value == null) return 0;
        if (value instanceof Number) return Math.max(0, ((Number) value).intValue());
        if (value instanceof Collection) return ((Collection<?>) value).size();
        if (value instanceof Map) return ((Map<?, ?>) value).size();
        if (value.getClass().isArray()) return Array.getLength(value);
        return -1;
    }

    /**
     * Reads the world server instance afresh on each call, so a replaced instance is picked up.
     * Returns null when reflection failed or either value is null.
     */
    private static synchronized Object currentClaimStorage() {
        if (!resolveReflection()) return null;
        try {
            Object currentWorldServer = instanceField.get(null);
            if (currentWorldServer == null) return null;

            Object currentClaims = claimsField.get(currentWorldServer);
            if (currentClaims == null) return null;

            if (getChunk == null || !getChunk.getDeclaringClass().isInstance(currentClaims)) {
                getChunk = currentClaims.getClass().getMethod("getChunk", int.class, int.class, int.class);
            }
            // Identity comparison, so the connect message is logged once per distinct instance.
            if (currentWorldServer != lastWorldServer) {
                lastWorldServer = currentWorldServer;
                FMLLog.info("[LanteLix] Connected to current FTB Utilities claim storage.");
            }
            return currentClaims;
        } catch (Exception exception) {
            FMLLog.severe("[LanteLix] Could not access current FTB Utilities claim storage: %s",
                    exception.toString());
            return null;
        }
    }

    private static boolean resolveReflection() {
        // After the first attempt, the outcome comes from the cached fields, so a failed lookup is
        // never retried.
        if (reflectionResolved) return instanceField != null && claimsField != null;
        reflectionResolved = true;
        try {
            Class<?> worldType = Class.forName(WORLD_CLASS);
            instanceField = worldType.getField("inst");
            claimsField = worldType.getField("claimedChunks");
            return true;
        } catch (Exception exception) {
            // Cleared so that a partial success, such as inst found but not claimedChunks, still
            // reports failure on later calls.
            instanceField = null;
            claimsField = null;
            FMLLog.severe("[LanteLix] Could not resolve FTB Utilities claim API: %s",
                    exception.toString());
            return false;
        }
    }
}
