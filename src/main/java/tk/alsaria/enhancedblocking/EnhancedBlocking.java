/*
 * Plugin entry point. On enable it publishes itself in a static field, registers the blocking
 * listener, validates or migrates the config, logs each sword's damage ratio, and starts a
 * per-tick task that turns blocking changes into events. On disable it unregisters the listener
 * and clears the field.
 */
package tk.alsaria.enhancedblocking;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import tk.alsaria.enhancedblocking.config.Config;
import tk.alsaria.enhancedblocking.task.BlockingTask;
import tk.alsaria.listener.BlockingListener;

public class EnhancedBlocking extends JavaPlugin {

    /**
     * Static handle read by Config and the listener. It is null outside the enabled period.
     */
    public static EnhancedBlocking plugin;
    private Config c = new Config();

    @Override
    public void onEnable() {

        // Set this class as plugin
        plugin = this;

        // Register listener
        Bukkit.getServer().getPluginManager().registerEvents(new BlockingListener(), this);

        // Check config
        c.checkConfig(getConfig().getInt("ver"));

        // Logging for debug
        getLogger().info("The damage modifier for a wood sword is: " + getConfig().getString("woodSword.damageModifier.x") + "/" + getConfig().getString("woodSword.damageModifier.y"));
        getLogger().info("The damage modifier for a stone sword is: " + getConfig().getString("stoneSword.damageModifier.x") + "/" + getConfig().getString("stoneSword.damageModifier.y"));
        getLogger().info("The damage modifier for a iron sword is: " + getConfig().getString("ironSword.damageModifier.x") + "/" + getConfig().getString("ironSword.damageModifier.y"));
        getLogger().info("The damage modifier for a gold sword is: " + getConfig().getString("goldSword.damageModifier.x") + "/" + getConfig().getString("goldSword.damageModifier.y"));
        getLogger().info("The damage modifier for a diamond sword is: " + getConfig().getString("diamondSword.damageModifier.x") + "/" + getConfig().getString("diamondSword.damageModifier.y"));

        // A delay of 0 and a period of 1 run the task from the next tick and then every tick, so
        // block starts and stops are seen within one tick.
        new BlockingTask().runTaskTimer(this, 0L, 1L);

    }

    @Override
    public void onDisable() {

        reloadConfig();

        // Destroy listeners
        HandlerList.unregisterAll(this);

        // Clear class
        plugin = null;

    }

}
