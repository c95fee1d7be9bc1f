/*
 * Polls every online player on each run and turns changes in isBlocking into events. It fires a
 * PlayerBlockEvent when a player starts blocking and a PlayerUnblockEvent when they stop, once per
 * change.
 */
package tk.alsaria.enhancedblocking.task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import tk.alsaria.enhancedblocking.event.PlayerBlockEvent;
import tk.alsaria.enhancedblocking.event.PlayerUnblockEvent;

public class BlockingTask extends BukkitRunnable {

    /**
     * UUIDs of players who were blocking at the previous run. Only online players are checked, so
     * an entry stays until that player is seen online and not blocking.
     */
    List<UUID> wasBlockingBefore = new ArrayList<UUID>();

    @Override
    public void run() {

        // Check if player is blocking with sword
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.isBlocking()) {

                // Block
                if (!(wasBlockingBefore.contains(p.getUniqueId()))) {
                    this.wasBlockingBefore.add(p.getUniqueId());

                    PlayerBlockEvent e = new PlayerBlockEvent(p);
                    Bukkit.getPluginManager().callEvent(e);
                }

            } else {

                // Unblock
                if (wasBlockingBefore.contains(p.getUniqueId())) {
                    this.wasBlockingBefore.remove(p.getUniqueId());

                    PlayerUnblockEvent e = new PlayerUnblockEvent(p);
                    Bukkit.getPluginManager().callEvent(e);
                }

            }
        }

    }

}
