/*
 * When a player logs in on the server side, sends that player one red chat line for each
 * configured filter entry whose mod is not loaded.
 */
package lantelix.event;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.List;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

import lantelix.config.ModConfig;
import lantelix.filter.BlockFilter;

public final class MissingModWarningHandler {

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Nothing is sent when there is no player or world, or when the world's field_72995_K flag
        // is set.
        if (event.player == null || event.player.field_70170_p == null || event.player.field_70170_p.field_72995_K) {
            return;
        }

        // The warnings are rebuilt from the current config on each login. An empty list sends
        // nothing.
        List<String> warnings = BlockFilter.getMissingModWarnings(
                ModConfig.placeFilters,
                ModConfig.breakFilters,
                ModConfig.interactFilters
        );

        for (String warning : warnings) {
            event.player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "[Territorial Claims] " + warning));
        }
    }
}
