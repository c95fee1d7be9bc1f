/*
 * Runs the plug-in inside the Server from the stubs, in a fresh temporary folder. start optionally
 * writes config.yml, enables target/classes and sends console lines, and the tests assert the text
 * that Server.command returns. Messages to the logger named EnhancedBlocking land in log through a
 * handler that listen attaches before each test. stop removes that handler and stops the server.
 */
package tk.alsaria.enhancedblocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in from target/classes as the stand-in server does, in a fresh server folder,
 * and drives players through the console's actions.
 */
public class EnhancedBlockingTest {

    /**
     * Alice joins with the enhancedblocking.block permission, takes an iron sword and starts
     * blocking; every line also runs one server tick.
     */
    private static final String[] ALICE_BLOCKS = {"join alice enhancedblocking.block", "hold alice IRON_SWORD", "block alice"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Logger logger = Logger.getLogger("EnhancedBlocking");
    private final List<String> log = new ArrayList<String>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Only the raw message is kept, without level or formatting, so assertions match the
            // exact text the plug-in logs.
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Server server;

    @Before
    public void listen() {
        logger.addHandler(handler);
        // Keeps captured records off the console; stop turns parent handlers back on.
        logger.setUseParentHandlers(false);
    }

    @After
    public void stop() {
        // Null when writing config.yml failed before a Server was built; after a test's own stop,
        // this second stop finds no plug-ins left.
        if (server != null) {
            server.stop();
        }
        logger.removeHandler(handler);
        logger.setUseParentHandlers(true);
    }

    private File configFile() {
        return new File(folder.getRoot(), "plugins/EnhancedBlocking/config.yml");
    }

    // Writes config.yml first when given, starts the server and runs the console lines.
    private void start(String config, String... lines) throws Exception {
        if (config != null) {
            configFile().getParentFile().mkdirs();
            // Written before the Server is built, so the plug-in already finds this file when
            // enable runs.
            Files.write(configFile().toPath(), config.getBytes("UTF-8"));
        }
        server = new Server(folder.getRoot());
        server.enable(new File("target/classes"));
        run(lines);
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.command(line);
        }
    }

    @Test
    public void firstStartWritesTheBundledConfigAndEnablesBlocking() throws Exception {
        start(null, ALICE_BLOCKS);

        assertEquals(new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), "UTF-8"),
                new String(Files.readAllBytes(configFile().toPath()), "UTF-8"));
        assertTrue(log.contains("The damage modifier for a iron sword is: 1/2"));
        assertEquals(5, log.stream().filter(line -> line.startsWith("The damage modifier for a ")).count());
        assertFalse(log.contains("Outdated config file, updating..."));
        // Alice is permitted, blocks with an iron sword and has just started, so the arrow is
        // cancelled.
        assertEquals("alice: cancelled", server.command("arrow alice 5"));
    }

    @Test
    public void outdatedConfigIsRebuiltKeepingItsValues() throws Exception {
        start("ver: 2\nironSword: {damageModifier: {x: 1, y: 4}}\n");
        assertTrue(log.containsAll(Arrays.asList("Outdated config file, updating...", "Update complete!")));
        String rebuilt = new String(Files.readAllBytes(configFile().toPath()), "UTF-8");
        assertTrue(rebuilt.contains("ver: 3") && rebuilt.contains("diamondSword:"));
        // The kept value stays a number, not the text '4' that typed getters would pass over.
        assertTrue(rebuilt.contains("y: 4"));

        // The next start leaves the ver 3 file as it is and uses the kept values.
        server.stop();
        log.clear();
        start(null, ALICE_BLOCKS);
        assertFalse(log.contains("Outdated config file, updating..."));
        assertEquals(rebuilt, new String(Files.readAllBytes(configFile().toPath()), "UTF-8"));
        // The kept modifier is in use: 8 damage times 1/4 gives 2.0, where the bundled 1/2 would
        // give 4.0.
        assertEquals("alice took 2.0 damage", server.command("hit alice 8"));
    }

    @Test
    public void arrowsAreDeflectedOnlyWithinTheTimeoutByPermittedBlockers() throws Exception {
        // Iron swords get a timeout length of 1 and gold swords no arrow deflection; other values
        // come from the bundled defaults.
        start("ver: 3\nironSword: {timeout: {length: 1}}\ngoldSword: {arrowDeflect: false}\n", ALICE_BLOCKS);
        run("join bob", "hold bob IRON_SWORD", "block bob", "join carol enhancedblocking.block", "hold carol IRON_SWORD");

        assertEquals("alice: cancelled", server.command("arrow alice 5"));
        // Bob blocks with the same sword but joined without enhancedblocking.block, so the arrow
        // hits in full.
        assertEquals("bob took 5.0 damage", server.command("arrow bob 5"));
        assertEquals("carol took 5.0 damage", server.command("arrow carol 5"));
        run("hold alice GOLD_SWORD");
        assertEquals("alice took 5.0 damage", server.command("arrow alice 5"));
        run("hold alice IRON_SWORD");
        // Only two ticks pass between here and the next arrow, so it is this 1.1 s sleep that
        // outlasts the length-1 timeout.
        Thread.sleep(1100);
        assertEquals("alice took 5.0 damage", server.command("arrow alice 5"));
    }

    @Test
    public void meleeDamageIsScaledByTheHeldSword() throws Exception {
        start("ver: 3\ndiamondSword: {damageModifier: {x: 1, y: 4}}\n", ALICE_BLOCKS);
        run("join bob", "hold bob IRON_SWORD", "block bob");

        // The iron sword keeps the bundled 1/2, so 8 becomes 4.0; the diamond sword's 1/4 then
        // gives 2.0.
        assertEquals("alice took 4.0 damage", server.command("hit alice 8"));
        run("hold alice DIAMOND_SWORD");
        assertEquals("alice took 2.0 damage", server.command("hit alice 8"));
        run("hold alice AIR");
        assertEquals("alice took 8.0 damage", server.command("hit alice 8"));
        assertEquals("bob took 8.0 damage", server.command("hit bob 8"));
        run("hold alice IRON_SWORD", "unblock alice");
        assertEquals("alice took 8.0 damage", server.command("hit alice 8"));
    }

    @Test
    public void reblockingGivesAFreshWindowUnlessNerfed() throws Exception {
        // The wood sword's shorter timeout must not end the held diamond sword's nerfed window.
        start("ver: 3\nwoodSword: {timeout: {length: 0}}\nironSword: {timeout: {length: 1}}\ndiamondSword: {timeout: {length: 1, nerf: true}}\n", ALICE_BLOCKS);
        run("join bob enhancedblocking.block", "hold bob DIAMOND_SWORD", "block bob");
        Thread.sleep(600);
        // Alice re-blocks at 0.6 s and gets a fresh 1 s window, still open at 1.2 s; Bob's nerfed
        // diamond window keeps its first start and has ended by then.
        run("unblock alice", "block alice", "unblock bob", "block bob");
        Thread.sleep(600);

        assertEquals("alice: cancelled", server.command("arrow alice 5"));
        assertEquals("bob took 5.0 damage", server.command("arrow bob 5"));
    }

    @Test
    public void stopUnregistersTheListenerAndClearsThePlugin() throws Exception {
        start(null, ALICE_BLOCKS);
        server.stop();

        assertNull(EnhancedBlocking.plugin);
        // With the listener gone, a blocking iron sword no longer halves the hit: 6 stays 6.0
        // instead of 3.0.
        assertEquals("alice took 6.0 damage", server.command("hit alice 6"));
    }

}
