/*
 * Cancels placing, breaking and clicking blocks in chunks that FtbUtilitiesClaims reports as
 * wilderness, but only when the block matches the filter list for that action. Each handler checks
 * the config switches and world side first, then the bypass rules, then the wilderness test, then
 * the filter, so the claim lookup runs only for players who could be blocked. Handlers run at
 * HIGHEST priority so the cancel is in place before ordinary listeners see the event.
 */
package lantelix.event;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

import lantelix.config.ModConfig;
import lantelix.filter.BlockFilter;
import lantelix.integration.FtbUtilitiesClaims;

public final class WildernessProtectionHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlace(BlockEvent.PlaceEvent event) {
        if (!ModConfig.wildernessProtectionEnabled || !ModConfig.placementProtectionEnabled || event.world.field_72995_K || event.player == null) {
            return;
        }

        if (shouldBypass(event.player)) {
            return;
        }

        if (!FtbUtilitiesClaims.isWilderness(event.world, event.x, event.z)) {
            return;
        }

        // Metadata is read from the world at the event position rather than taken from the event.
        int metadata = event.world.func_72805_g(event.x, event.y, event.z);
        if (!BlockFilter.matches(event.placedBlock, metadata, ModConfig.placeFilters)) {
            return;
        }

        event.setCanceled(true);
        // The player is told only after the cancel, and only if the message is not blank.
        notifyPlayer(event.player, ModConfig.placeDeniedMessage);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBreak(BlockEvent.BreakEvent event) {
        EntityPlayer player = event.getPlayer();
        if (!ModConfig.wildernessProtectionEnabled || !ModConfig.breakingProtectionEnabled || event.world.field_72995_K || player == null) {
            return;
        }

        if (shouldBypass(player)) {
            return;
        }

        if (!FtbUtilitiesClaims.isWilderness(event.world, event.x, event.z)) {
            return;
        }

        // The break event already carries the block and its metadata, so the world is not queried
        // here.
        if (!BlockFilter.matches(event.block, event.blockMetadata, ModConfig.breakFilters)) {
            return;
        }

        event.setCanceled(true);
        notifyPlayer(player, ModConfig.breakDeniedMessage);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent event) {
        EntityPlayer player = event.entityPlayer;
        if (!ModConfig.wildernessProtectionEnabled || !ModConfig.interactionProtectionEnabled || event.world.field_72995_K || player == null) {
            return;
        }

        if (shouldBypass(player)) {
            return;
        }

        // Only clicks on a block are judged. Other actions pass.
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK && event.action != PlayerInteractEvent.Action.LEFT_CLICK_BLOCK) {
            return;
        }

        if (!FtbUtilitiesClaims.isWilderness(event.world, event.x, event.z)) {
            return;
        }

        // The filter is matched against the clicked block, not against the held item.
        Block block = event.world.func_147439_a(event.x, event.y, event.z);
        int metadata = event.world.func_72805_g(event.x, event.y, event.z);
        if (!BlockFilter.matches(block, metadata, ModConfig.interactFilters)) {
            return;
        }

        ItemStack held = player.func_70694_bm();
        // Right-clicking with a block item still uses the item, so that onPlace judges the
        // placement against placeFilters, but the filtered block itself is not activated.
        if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK && held != null && held.func_77973_b() instanceof ItemBlock) {
            event.useBlock = Event.Result.DENY;
            return;
        }

        // Left-clicks, and right-clicks without a block item, are fully cancelled and the player
        // is told.
        event.setCanceled(true);
        notifyPlayer(player, ModConfig.interactDeniedMessage);
    }

    /**
     * Returns true when a bypass applies. The creative check needs both creativeBypass and the
     * player's field_75098_d flag. The operator check applies only to EntityPlayerMP players and
     * asks the server's func_71203_ab list, through func_152596_g, about the player's
     * func_146103_bH profile.
     */
    private boolean shouldBypass(EntityPlayer player) {
        if (ModConfig.creativeBypass && player.field_71075_bZ.field_75098_d) {
            return true;
        }

        if (ModConfig.operatorBypass && player instanceof EntityPlayerMP) {
            EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
            return serverPlayer.field_71133_b.func_71203_ab().func_152596_g(serverPlayer.func_146103_bH());
        }

        return false;
    }

    private void notifyPlayer(EntityPlayer player, String message) {
        // A null or blank message turns off the notice only. The action stays cancelled.
        if (message == null || message.trim().isEmpty()) {
            return;
        }
        player.func_145747_a(new ChatComponentText(message));
    }
}
