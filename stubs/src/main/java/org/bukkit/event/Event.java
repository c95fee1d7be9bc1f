// Stand-in for Bukkit's Event: each event type keeps a static HandlerList.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();

}
