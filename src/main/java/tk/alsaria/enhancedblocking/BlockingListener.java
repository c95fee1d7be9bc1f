/*
 * Changes how much damage a player takes while blocking with a sword, by handling entity-on-entity
 * damage events. For projectile hits it cancels the event when the held sword's config flag allows
 * deflection. For melee hits it scales the damage by a ratio x/y read from that sword's config
 * section. Both branches apply only while the player is blocking and holds the permission.
 */
package tk.alsaria.enhancedblocking;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class BlockingListener implements Listener
{
	/**
	 * HIGH priority runs after LOWEST, LOW and NORMAL handlers, so this scales damage already
	 * changed by them.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void onProjDamage(EntityDamageByEntityEvent e)  {
		if (e.getEntity() instanceof Player)  {
			Player p = (Player) e.getEntity();
			// Read once and used by both the projectile and melee branches.
			Boolean perm = p.hasPermission("enhancedblocking.block");
			if(e.getCause() == EntityDamageEvent.DamageCause.PROJECTILE){
			if (p.isBlocking() && perm) 
			{
				// The five material checks are mutually exclusive, so at most one can cancel; a
				// non-sword item, or a sword whose flag is false, lets the projectile damage
				// through.
				if (p.getItemInHand().getType() == Material.DIAMOND_SWORD && EnhancedBlocking.plugin.getConfig().getBoolean("diamondSword.arrowDeflect")){
					e.setCancelled(true);
				}
				if (p.getItemInHand().getType() == Material.IRON_SWORD && EnhancedBlocking.plugin.getConfig().getBoolean("ironSword.arrowDeflect")){
					e.setCancelled(true);
				}
				if (p.getItemInHand().getType() == Material.STONE_SWORD && EnhancedBlocking.plugin.getConfig().getBoolean("stoneSword.arrowDeflect")){
					e.setCancelled(true);
				}
				if (p.getItemInHand().getType() == Material.GOLD_SWORD && EnhancedBlocking.plugin.getConfig().getBoolean("goldSword.arrowDeflect")){
					e.setCancelled(true);
				}
				if (p.getItemInHand().getType() == Material.WOOD_SWORD && EnhancedBlocking.plugin.getConfig().getBoolean("woodSword.arrowDeflect")){
					e.setCancelled(true);
				}
			}
			}
			// Cause values differ, so a single event takes at most one of the two branches.
			if(e.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK){
			if (p.isBlocking() && perm){
				// All five ratios are read on every blocked melee hit, though only the held
				// sword's is used; e.g. x=1, y=2 gives 0.5.
				Double modifierWood = EnhancedBlocking.plugin.getConfig().getDouble("woodSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("woodSword.damageModifier.y");
				Double modifierStone = EnhancedBlocking.plugin.getConfig().getDouble("stoneSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("stoneSword.damageModifier.y");
				Double modifierGold = EnhancedBlocking.plugin.getConfig().getDouble("goldSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("goldSword.damageModifier.y");
				Double modifierIron = EnhancedBlocking.plugin.getConfig().getDouble("ironSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("ironSword.damageModifier.y");
				Double modifierDiamond = EnhancedBlocking.plugin.getConfig().getDouble("diamondSword.damageModifier.x") / EnhancedBlocking.plugin.getConfig().getDouble("diamondSword.damageModifier.y");
				// Multiplies the event's current damage, so with 0.5 an 8-point hit becomes 4.
				if (p.getItemInHand().getType() == Material.WOOD_SWORD){
					e.setDamage(e.getDamage() *modifierWood);
				}
				if (p.getItemInHand().getType() == Material.STONE_SWORD){
					e.setDamage(e.getDamage() *modifierStone);
				}
				if (p.getItemInHand().getType() == Material.GOLD_SWORD){
					e.setDamage(e.getDamage() *modifierGold);
				}
				if (p.getItemInHand().getType() == Material.IRON_SWORD){
					e.setDamage(e.getDamage() *modifierIron);
				}
				if (p.getItemInHand().getType() == Material.DIAMOND_SWORD){
					e.setDamage(e.getDamage() *modifierDiamond);
				}
			}
		}
	}
	}
}
