// Stand-in for Bukkit's Player: the stand-in server sets what it holds and whether it blocks.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity {

    private final Collection<String> permissions;
    private boolean blocking;
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(Collection<String> permissions) {
        this.permissions = permissions;
    }

    public boolean hasPermission(String permission) {
        // Only names given at join count; Bukkit also applies permission defaults, such as for
        // operators.
        return permissions.contains(permission);
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

}
