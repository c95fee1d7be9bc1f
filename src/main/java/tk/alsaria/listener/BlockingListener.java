package tk.alsaria.listener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

import tk.alsaria.enhancedblocking.EnhancedBlocking;
import tk.alsaria.enhancedblocking.event.PlayerBlockEvent;
import tk.alsaria.enhancedblocking.event.PlayerUnblockEvent;

/**
 * Applies per-sword arrow blocking and melee damage scaling, based on when each player's block
 * started.
 */
public class BlockingListener implements Listener {

    /**
     * Maps a UUID to the time in milliseconds when its current blocking window began.
     */
    HashMap<UUID, Long> playerBlockList = new HashMap<UUID, Long>();

    /**
     * Index order here must match the order of the arrays below, since all of them share index i.
     */
    public Material[] Swords = {Material.WOOD_SWORD, Material.STONE_SWORD, Material.IRON_SWORD, Material.GOLD_SWORD, Material.DIAMOND_SWORD};
    public Boolean[] isArrowDeflect = {EnhancedBlocking.plugin.getConfig().getBoolean("woodSword.arrowDeflect"), EnhancedBlocking.plugin.getConfig().getBoolean("stoneSword.arrowDeflect"), EnhancedBlocking.plugin.getConfig().getBoolean("ironSword.arrowDeflect"), EnhancedBlocking.plugin.getConfig().getBoolean("goldSword.arrowDeflect"), EnhancedBlocking.plugin.getConfig().getBoolean("diamondSword.arrowDeflect")};
    public Boolean[] nerf = {EnhancedBlocking.plugin.getConfig().getBoolean("woodSword.timeout.nerf"), EnhancedBlocking.plugin.getConfig().getBoolean("stoneSword.timeout.nerf"), EnhancedBlocking.plugin.getConfig().getBoolean("ironSword.timeout.nerf"), EnhancedBlocking.plugin.getConfig().getBoolean("goldSword.timeout.nerf"), EnhancedBlocking.plugin.getConfig().getBoolean("diamondSword.timeout.nerf")};
    /**
     * Each multiplier is x/y, read once when the listener is built. For example, x=1 and y=2 gives
     * 0.5. Later config edits do not apply until a new listener is built.
     */
    public Double[] damageModifier = {EnhancedBlocking.plugin.getConfig().getDouble("woodSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("woodSword.damageModifier.y"), EnhancedBlocking.plugin.getConfig().getDouble("stoneSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("stoneSword.damageModifier.y"), EnhancedBlocking.plugin.getConfig().getDouble("ironSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("ironSword.damageModifier.y"), EnhancedBlocking.plugin.getConfig().getDouble("goldSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("goldSword.damageModifier.y"), EnhancedBlocking.plugin.getConfig().getDouble("diamondSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("diamondSword.damageModifier.y")};
    /**
     * Seconds; they are multiplied by 1000 to compare with millisecond timestamps. For example, 3
     * becomes 3000 ms.
     */
    public Integer[] timeoutTime = {EnhancedBlocking.plugin.getConfig().getInt("woodSword.timeout.length"), EnhancedBlocking.plugin.getConfig().getInt("stoneSword.timeout.length"), EnhancedBlocking.plugin.getConfig().getInt("ironSword.timeout.length"), EnhancedBlocking.plugin.getConfig().getInt("goldSword.timeout.length"), EnhancedBlocking.plugin.getConfig().getInt("diamondSword.timeout.length")};

    /**
     * HIGH runs after LOW and NORMAL handlers, so it scales their damage. HIGHEST and MONITOR can
     * still override it.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onProjDamage(EntityDamageByEntityEvent e) {
        // Check if given entity is a player
        if (!(e.getEntity() instanceof Player)) {
            return; // Ignore non-players
        }

        // Cast entity to player
        Player p = (Player) e.getEntity();

        // Check if player has permission to block
        Boolean perm = p.hasPermission("enhancedblocking.block");

        // Do some checks
        if (e.getCause() == EntityDamageEvent.DamageCause.PROJECTILE && p.isBlocking() && perm) {

            // Check what sword player is using
            for (int i = 0; i <= Swords.length - 1; i++) {
                // An arrow is cancelled only if deflect is enabled for the held sword and the
                // window began less than the timeout ago. With no recorded start, nothing is
                // deflected.
                if (p.getItemInHand().getType() == Swords[i] && (isArrowDeflect[i])) {
                    // Check how long player has been blocking
                    if (playerBlockList.containsKey(p.getUniqueId()) && (System.currentTimeMillis() - playerBlockList.get(p.getUniqueId())) < 1000 * timeoutTime[i]) {

                        // Block projectile
                        e.setCancelled(true);

                    }
                }
            }

        }

        // For example, 6 damage with a 0.5 multiplier becomes 3.
        if (e.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK && p.isBlocking() && perm) {

            // Check what sword player is using
            for (int i = 0; i <= Swords.length - 1; i++) {
                // The sword types are distinct, so at most one multiplier applies per hit.
                if (p.getItemInHand().getType() == Swords[i]) {
                    // Set damage to entity
                    e.setDamage(e.getDamage() * damageModifier[i]);
                }
            }

        }

    }

    /**
     * A start time is stored only when none exists, so an entry kept after unblocking preserves
     * the original window.
     */
    @EventHandler
    public void onPlayerBlocking(PlayerBlockEvent e) {

        // Retrieve player
        Player p = e.getPlayer();

        // Check if player is not already in player block list
        if (!(playerBlockList.containsKey(p.getUniqueId()))) {

            // Add player with current time
            playerBlockList.put(p.getUniqueId(), System.currentTimeMillis());

        }

    }

    @EventHandler
    public void onPlayerUnblocking(PlayerUnblockEvent e) {

        // Retrieve player
        Player p = e.getPlayer();

        // Check how long player has been blocking
        for (int i = 0; i <= Swords.length - 1; i++) {
            // Without nerf, releasing the block clears the start time, so the next block gets a
            // fresh window. Otherwise the entry stays until more than the held sword's timeout has
            // passed; with no sword in hand, any sword's timeout counts.
            if (p.getItemInHand().getType() == Swords[i] && !(nerf[i])) {
                if (playerBlockList.containsKey(p.getUniqueId())) {

                    // Clear block list
                    playerBlockList.remove(p.getUniqueId());

                }
            } else if ((p.getItemInHand().getType() == Swords[i] || !Arrays.asList(Swords).contains(p.getItemInHand().getType())) && playerBlockList.containsKey(p.getUniqueId()) && (System.currentTimeMillis() - playerBlockList.get(p.getUniqueId())) > 1000 * timeoutTime[i]) {

                // Clear block list
                playerBlockList.remove(p.getUniqueId());

            }
        }

    }

}
