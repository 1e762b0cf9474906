/*
 * Deferred menu action that opens the player's tracking menu over the captured trackables, but
 * only when the list is non-empty.
 */
package me.Ralvimex.player;

import java.util.List;

import me.Ralvimex.Core;
import me.Ralvimex.utils.CodeSnip;

import org.bukkit.entity.Player;

class CharacterMenu$7 extends CodeSnip {

    CharacterMenu$7(final List list, final PlayerData playerData, final Core core, final Player player) {
        trackables = list;
        data = playerData;
        plugin = core;
        this.player = player;
    }

    final List trackables;
    final PlayerData data;
    final Core plugin;
    final Player player;

    @Override
    public void run()
    {
        if (trackables.size() > 0)
        {
            // The lambda is the back action handed to the tracking menu, reopening the character
            // menu for the same player.
            data.openTrackingMenu(trackables, () -> CharacterMenu.openCharacterMenu(plugin, player));
        }
    }
}
