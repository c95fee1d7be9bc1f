/*
 * Brings config.yml up to the layout whose "ver" is 3. For any other version it saves the 25
 * per-sword settings (five keys for each of five swords), replaces the file with the bundled
 * default, and writes the saved values back over it. The new file then keeps the user's numbers
 * and gains the default's new keys and version. When the version is already 3 it only makes sure a
 * file exists and loads it.
 */
package tk.alsaria.enhancedblocking.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tk.alsaria.enhancedblocking.EnhancedBlocking;

public class Config {

    public void checkConfig(Integer ver) {

        // The caller passes the result of getInt, which yields 0 when the key is absent, so a file
        // without a version also goes through the migration.
        if (!(ver == 3) && !(ver == null)) {

            EnhancedBlocking.plugin.getLogger().info("Outdated config file, updating...");

            // Remember current values
            HashMap<String, Object> configValues = new HashMap<String, Object>();
            // Values are captured from the in-memory config before the file is deleted, because
            // once the default is reloaded these reads would return the defaults instead. "ver" is
            // not copied, so the default's version survives the write-back.
            configValues.put("woodSword.damageModifier.x", EnhancedBlocking.plugin.getConfig().get("woodSword.damageModifier.x"));
            configValues.put("woodSword.damageModifier.y", EnhancedBlocking.plugin.getConfig().get("woodSword.damageModifier.y"));
            configValues.put("woodSword.arrowDeflect", EnhancedBlocking.plugin.getConfig().get("woodSword.arrowDeflect"));
            configValues.put("woodSword.timeout.length", EnhancedBlocking.plugin.getConfig().get("woodSword.timeout.length"));
            configValues.put("woodSword.timeout.nerf", EnhancedBlocking.plugin.getConfig().get("woodSword.timeout.nerf"));
            configValues.put("stoneSword.damageModifier.x", EnhancedBlocking.plugin.getConfig().get("stoneSword.damageModifier.x"));
            configValues.put("stoneSword.damageModifier.y", EnhancedBlocking.plugin.getConfig().get("stoneSword.damageModifier.y"));
            configValues.put("stoneSword.arrowDeflect", EnhancedBlocking.plugin.getConfig().get("stoneSword.arrowDeflect"));
            configValues.put("stoneSword.timeout.length", EnhancedBlocking.plugin.getConfig().get("stoneSword.timeout.length"));
            configValues.put("stoneSword.timeout.nerf", EnhancedBlocking.plugin.getConfig().get("stoneSword.timeout.nerf"));
            configValues.put("ironSword.damageModifier.x", EnhancedBlocking.plugin.getConfig().get("ironSword.damageModifier.x"));
            configValues.put("ironSword.damageModifier.y", EnhancedBlocking.plugin.getConfig().get("ironSword.damageModifier.y"));
            configValues.put("ironSword.arrowDeflect", EnhancedBlocking.plugin.getConfig().get("ironSword.arrowDeflect"));
            configValues.put("ironSword.timeout.length", EnhancedBlocking.plugin.getConfig().get("ironSword.timeout.length"));
            configValues.put("ironSword.timeout.nerf", EnhancedBlocking.plugin.getConfig().get("ironSword.timeout.nerf"));
            configValues.put("goldSword.damageModifier.x", EnhancedBlocking.plugin.getConfig().get("goldSword.damageModifier.x"));
            configValues.put("goldSword.damageModifier.y", EnhancedBlocking.plugin.getConfig().get("goldSword.damageModifier.y"));
            configValues.put("goldSword.arrowDeflect", EnhancedBlocking.plugin.getConfig().get("goldSword.arrowDeflect"));
            configValues.put("goldSword.timeout.length", EnhancedBlocking.plugin.getConfig().get("goldSword.timeout.length"));
            configValues.put("goldSword.timeout.nerf", EnhancedBlocking.plugin.getConfig().get("goldSword.timeout.nerf"));
            configValues.put("diamondSword.damageModifier.x", EnhancedBlocking.plugin.getConfig().get("diamondSword.damageModifier.x"));
            configValues.put("diamondSword.damageModifier.y", EnhancedBlocking.plugin.getConfig().get("diamondSword.damageModifier.y"));
            configValues.put("diamondSword.arrowDeflect", EnhancedBlocking.plugin.getConfig().get("diamondSword.arrowDeflect"));
            configValues.put("diamondSword.timeout.length", EnhancedBlocking.plugin.getConfig().get("diamondSword.timeout.length"));
            configValues.put("diamondSword.timeout.nerf", EnhancedBlocking.plugin.getConfig().get("diamondSword.timeout.nerf"));

            // Delete config
            File configFile = new File(EnhancedBlocking.plugin.getDataFolder(), "config.yml");
            // Deleting the file is what lets saveDefaultConfig write the bundled copy, since that
            // call leaves an existing file alone.
            configFile.delete();

            // Generate new config
            EnhancedBlocking.plugin.saveDefaultConfig();
            // Reloading swaps the in-memory config for the fresh default. Without it the values
            // would be set on the old tree, and saveConfig would write back the outdated layout.
            EnhancedBlocking.plugin.reloadConfig();

            // Set values
            for (Map.Entry<String, Object> entry : configValues.entrySet()) {

                EnhancedBlocking.plugin.getConfig().set(entry.getKey(), entry.getValue());

            }

            // Persists the merged tree; until this runs, the restored values exist only in memory.
            EnhancedBlocking.plugin.saveConfig();

            EnhancedBlocking.plugin.getLogger().info("Update complete!");

        } else {
            // Writes the default only if config.yml is missing, then loads the file so getConfig
            // reflects what is on disk.
            EnhancedBlocking.plugin.saveDefaultConfig();
            EnhancedBlocking.plugin.reloadConfig();
        }

    }

}
