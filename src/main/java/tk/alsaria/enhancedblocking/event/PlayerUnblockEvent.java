/*
 * Carries the player who stopped blocking as a Bukkit event; like the block event, its instances
 * share one static HandlerList, returned by getHandlers and by the static getHandlerList that
 * listener registration looks up.
 */
package tk.alsaria.enhancedblocking.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called by BlockingTask when a player stops blocking.
 */
public class PlayerUnblockEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;

    public PlayerUnblockEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

}
