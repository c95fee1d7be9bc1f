// Stand-in for Bukkit's EntityDamageByEntityEvent: damage that one entity deals to another. Nothing
// here reads the damager, so it is not kept.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
    }

}
