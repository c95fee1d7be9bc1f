// Stand-in for the game server that loads a plug-in; no world, network or game rules. It enables
// each plug-in jar in plugins/, holds the online players and runs the scheduler's ticks. Each line
// of standard input is a player's action, carried out before one tick; "stop" disables the plug-ins.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<Task> tasks = new ArrayList<Task>();
    private long tick;

    public Server(File folder) {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("."));
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String out = server.command(line);
            if (out != null) {
                System.out.println(out);
            }
        }
        server.stop();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    // Loads the plug-in in a jar or class folder by its plugin.yml, gives it plugins/<name> and enables it.
    public void enable(File jarOrFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(name, new File(pluginsFolder, name));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(plugin, runnable, tick + Math.max(delay, 1), period));
    }

    /**
     * A tick passes here only after each console line, from command, and not twenty times a second
     * as on a Bukkit server, so scheduled tasks advance with commands rather than with time.
     */
    private void tick() {
        tick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (tick >= task.first && (tick - task.first) % task.period == 0) {
                task.runnable.run();
            }
        }
    }

    // Carries out one console line, runs one tick and returns what to print, if anything.
    public String command(String line) {
        String[] words = line.trim().split("\\s+");
        String out = null;
        try {
            switch (words[0]) {
                case "join":
                    players.put(words[1], new Player(Arrays.asList(words).subList(2, words.length)));
                    break;
                case "hold":
                    player(words[1]).setItemInHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
                    break;
                case "block":
                case "unblock":
                    player(words[1]).setBlocking(words[0].equals("block"));
                    break;
                case "arrow":
                case "hit":
                    DamageCause cause = words[0].equals("arrow") ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK;
                    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(new Entity(), player(words[1]), cause, Double.parseDouble(words[2]));
                    pluginManager.callEvent(event);
                    out = words[1] + (event.isCancelled() ? ": cancelled" : " took " + event.getDamage() + " damage");
                    break;
                case "":
                    break;
                default:
                    return "unknown command: " + words[0] + " (join, hold, block, unblock, arrow, hit, stop)";
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return "cannot do \"" + line.trim() + "\": " + e.getMessage();
        }
        tick();
        return out;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    // Cancels each plug-in's tasks, then disables it.
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            // Tasks are cancelled before onDisable here, while Bukkit's plug-in manager calls
            // onDisable first, then cancels tasks and also unregisters the plug-in's listeners,
            // which this stub leaves to the plug-in.
            tasks.removeIf(task -> task.plugin == plugin);
            plugin.onDisable();
        }
        plugins.clear();
    }

    private static final class Task {

        final JavaPlugin plugin;
        final Runnable runnable;
        final long first;
        final long period;

        Task(JavaPlugin plugin, Runnable runnable, long first, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.first = first;
            this.period = period;
        }

    }

}
