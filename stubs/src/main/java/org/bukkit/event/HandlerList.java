// Stand-in for Bukkit's HandlerList: the stand-in's plug-in manager holds the registered handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {

    public static void unregisterAll(JavaPlugin plugin) {
        Bukkit.getPluginManager().unregisterAll(plugin);
    }

}
