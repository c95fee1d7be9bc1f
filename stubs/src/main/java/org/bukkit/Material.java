// Stand-in for Bukkit's Material: the swords of the sword-blocking era and an empty hand.
package org.bukkit;

public enum Material {
    AIR, WOOD_SWORD, STONE_SWORD, IRON_SWORD, GOLD_SWORD, DIAMOND_SWORD
}
