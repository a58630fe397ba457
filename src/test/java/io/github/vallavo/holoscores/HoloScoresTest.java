/*
 * Starts a Server in a fresh temporary folder for each test; the Server loads and enables the
 * HoloScores plug-in and sends every printed line into a byte buffer. Tests drive it with console
 * lines through run(), which clears the buffer first and returns the text printed meanwhile, so
 * each assertion compares exact output. A player's messages come out prefixed with the player's
 * name in brackets, and the holograms line prints each hologram's location and text. tick()
 * advances the scheduler by hand for the refresh tests, and config() points at the plug-in's
 * config.yml for tests that read or edit it.
 */
package io.github.vallavo.holoscores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.vallavo.holoscores.Utils.HologramUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server, as the start command does, with console lines.
 */
class HoloScoresTest {

    // An op, Alice, and the objective kills with Bob on 7 and Carol on 9.
    private static final String[] WORLD = {"join Alice 10.5 64 -3.5", "op Alice", "scoreboard objectives add kills dummy",
            "scoreboard players set Bob kills 7", "scoreboard players set Carol kills 9"};
    /**
     * Output of the holograms line for one hologram made by Alice in WORLD: y 66.0 is 2 above her
     * y of 64, and Carol's 9 ranks above Bob's 7.
     */
    private static final String HOLOGRAM = "Hologram at world 10.5 66.0 -3.5\n  1. Carol - 9\n  2. Bob - 7\n";

    /**
     * JUnit gives each test a new empty folder, so each test starts with no config.yml and no
     * saved scoreboard.
     */
    @TempDir
    File folder;
    /**
     * The Server prints through this buffer, and players' messages go through it too.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Constructing the Server enables the plug-in, so its load message is already in output
        // when a test body starts.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() throws IOException {
        // Disables the plug-in and saves the scoreboard; tests that stop the server themselves
        // start another one first, so this call always has a running server to stop.
        server.stop();
    }

    // Runs console lines and returns what the server printed meanwhile.
    private String run(String... lines) {
        // Without the reset, the returned text would also hold startup output or output from
        // earlier lines.
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Each step is one scheduler tick; 100 of them match the default RefreshDelayInTicks of the
     * written config.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private Path config() {
        // The Server places plugins under its folder, which here is the temporary one.
        return folder.toPath().resolve("plugins/HoloScores/config.yml");
    }

    @Test
    void startWritesTheDefaultConfigAndStopSavesIt() throws Exception {
        // Nothing has reset output yet, so it holds exactly what enabling printed.
        assertEquals("Loaded all holograms successfully!\n", output.toString(StandardCharsets.UTF_8));
        assertTrue(Files.readString(config()).contains("RefreshDelayInTicks: 100"));
        // Deleting the file before stop shows that stop writes config.yml anew rather than leaving
        // the old file in place.
        Files.delete(config());
        server.stop();
        assertTrue(Files.exists(config()));
        // Replaces the stopped server so the @AfterEach stop has a running one to disable.
        start();
    }

    @Test
    void infoNeedsOp() {
        // Dave isn't op, and a player has permissions only as op, so he is refused until the next
        // line makes him op.
        assertEquals("[Dave] [HoloScores] You do not have the permission: HoloScores.Admin\n", run("join Dave 0 64 0", "Dave /holoscores"));
        assertEquals("[Dave] [HoloScores]\n[Dave] HoloScores version 1.0\n[Dave] To see a list of commands type: /holoscores help\n",
                run("op Dave", "Dave /holoscores"));
    }

    @Test
    void helpListsTheCommands() {
        assertEquals("""
                [Alice] [HoloScores Help]
                [Alice] - /holoscores create <objective> <type> <id> - Create a new scorebaord hologram.
                [Alice] - /holoscores delete <id> - Delete a scoreboard hologram.
                [Alice] - /holoscores list - List all scoreboard holograms.
                """, run("join Alice 0 64 0", "op Alice", "Alice /holoscores help"));
    }

    @Test
    void consoleIsRefused() {
        // A line that has neither a player name nor a slash is run as the console, and the command
        // refuses the console.
        assertEquals("Command can only be used by players!\n", run("holoscores"));
    }

    @Test
    void unknownSubcommandGetsTheHelpHint() {
        assertEquals("[Alice] [HoloScores] Command foo not found. To see all available commands type: /holoscores help.\n",
                run("join Alice 0 64 0", "op Alice", "Alice /holoscores foo"));
    }

    @Test
    void createShowsTopScoresAndSavesTheLocation() throws IOException {
        run(WORLD);
        // The type total is accepted in lower case and saved as Total; the hologram stands at
        // Alice's x and z with y 66.0, ranking Carol over Bob.
        assertEquals("[Alice] [!] Scoreboard hologram created tracking objective: kills at location: x: 10.5, y: 66.0, z: -3.5 using default config.\n"
                + HOLOGRAM, run("Alice /holoscores create kills total top", "holograms"));
        // Each hologram is saved as one quoted YAML string holding world, coordinates, type and
        // id.
        assertTrue(Files.readString(config()).contains("- '{World: world, X: 10.5, Y: 66.0, Z: -3.5, HologramType: Total, ID: top}'"));
    }

    @Test
    void onlineRanksOnlyPlayersOnline() {
        run(WORLD);
        // The online players are now Alice and Carol. Bob's 7 is left out because he never joined,
        // and Alice, who has no kills score, counts as 0.
        run("join Carol 0 64 0", "Alice /holoscores create kills Online on");
        assertEquals("Hologram at world 10.5 66.0 -3.5\n  1. Carol - 9\n  2. Alice - 0\n", run("holograms"));
    }

    @Test
    void createErrorsAnswerEachWithItsOwnMessage() {
        run(WORLD);
        run("Alice /holoscores create kills total top");
        // The failures come in this order: no id, the taken id top, the unknown type best, the
        // missing objective deaths, and non-op Dave. The holograms output after them still shows
        // only top, so no failed create made a hologram.
        assertEquals("""
                [Alice] [HoloScores] Syntax: /holoscores create <objective> <type> <id>
                [Alice] [HoloScores] That id is already taken choose another one!
                [Alice] [HoloScores] Types:  Total | Online
                [Alice] [!] Objective: deaths does not exist!
                [Dave] [!] You do not have the permission: HoloScores.Admin
                """ + HOLOGRAM, run("Alice /holoscores create kills total", "Alice /holoscores create kills total top",
                "Alice /holoscores create kills best x", "Alice /holoscores create deaths total x", "join Dave 0 64 0",
                "Dave /holoscores create kills total x", "holograms"));
    }

    @Test
    void refreshShowsTheNewOrderAfterTheDelay() {
        run(WORLD);
        // Bob's new 12 isn't shown until the refresh task runs after the default delay of 100
        // ticks.
        run("Alice /holoscores create kills total top", "scoreboard players set Bob kills 12");
        tick(100);
        assertEquals("Hologram at world 10.5 66.0 -3.5\n  1. Bob - 12\n  2. Carol - 9\n", run("holograms"));
    }

    @Test
    void deleteRemovesTheHologramAndItsEntry() throws IOException {
        run(WORLD);
        run("Alice /holoscores create kills total top");
        // No id gives the syntax, an unknown id gives a hint pointing to list, and top is removed,
        // so holograms then prints nothing.
        assertEquals("""
                [Alice] [HoloScores] Syntax: /holoscores delete <id>
                [Alice] [!] Could not find a scoreboard hologram with id: nope, to see a list of active scoreboard holograms type: /holoscores list
                [Alice] [!] Scoreboard hologram with id: top has been deleted!
                """, run("Alice /holoscores delete", "Alice /holoscores delete nope", "Alice /holoscores delete top", "holograms"));
        // The deletion also reaches config.yml.
        assertFalse(Files.readString(config()).contains("ID: top"));
    }

    @Test
    void listPairsEachHologramWithItsOwnLocation() {
        run(WORLD);
        // Deleting a before c is created checks that each id keeps its own location: b stays at
        // Alice's spot, and c stands at Erin's, with y 70 + 2 = 72.0.
        run("scoreboard objectives add deaths dummy", "Alice /holoscores create kills total a", "Alice /holoscores create deaths online b",
                "Alice /holoscores delete a", "join Erin -5.5 70 8", "op Erin", "Erin /holoscores create kills total c");
        // Click coordinates are rounded down to whole blocks: 10.5 gives 10, -3.5 gives -4 and
        // -5.5 gives -6.
        assertEquals("""
                [Alice] [HoloScores Locations]
                [Alice] ID: b - World: world, X: 10.5, Y: 66.0, Z: -3.5, HologramType: Online (click: /tppos 10 66 -4)
                [Alice] ID: c - World: world, X: -5.5, Y: 72.0, Z: 8.0, HologramType: Total (click: /tppos -6 72 8)
                """, run("Alice /holoscores list"));
    }

    @Test
    void reloadShowsTheEditedConfigAndKeepsRefreshing() throws IOException {
        run(WORLD);
        run("Alice /holoscores create kills total top");
        // Adds a header line and swaps the line format in the file on disk, which only reload
        // picks up; &9 is stripped when printed, and <type> becomes Total.
        Files.writeString(config(), Files.readString(config()).replace("Top: []", "Top: ['&9Top <type>']")
                .replace("&6<#>. <player> &8- &a<score>", "<player>: <score>"));
        assertEquals("[Alice] [HoloScores] HoloScores config reloaded!\n", run("Alice /holoscores reload"));
        run("scoreboard players set Bob kills 12");
        // The refresh after reload uses the new format and ranks Bob's 12 above Carol's 9.
        tick(100);
        assertEquals("Hologram at world 10.5 66.0 -3.5\n  Top Total\n  Bob: 12\n  Carol: 9\n", run("holograms"));
    }

    @Test
    void sortScoresPutsTheHighestFirstCappedWithTiesOnce() {
        run(WORLD);
        run("scoreboard players set Dan kills 7", "scoreboard players set Eve kills 3");
        HoloScoresPlugin plugin = (HoloScoresPlugin) server.getPlugin();
        // Set in memory only. With Eve 3, Bob 7, Carol 9 and Dan 7, a cap of 3 keeps Carol and
        // then both 7s, Dan ahead of Bob and each name once, and drops Eve.
        plugin.getConfig().set("Settings.MaxScores", 3);
        HologramUtil util = plugin.getUtil();
        assertEquals(List.of("Carol", "Dan", "Bob"), util.sortScores(List.of("Eve", "Bob", "Carol", "Dan"),
                Bukkit.getScoreboardManager().getMainScoreboard().getObjective("kills")));
    }

    @Test
    void restartBringsBackEachHologramWithItsType() throws Exception {
        run(WORLD);
        // The id TotalOnline contains the word Total, yet the list after restart shows it as
        // Online.
        run("Alice /holoscores create kills online TotalOnline", "Alice /holoscores create kills total top");
        server.stop();
        String gone = "'{World: gone, X: 1.0, Y: 2.0, Z: 3.0, HologramType: Total, ID: top}'";
        // Adds after top's entry one in the world gone, which the Server doesn't have.
        Files.writeString(config(), Files.readString(config()).replace("ID: top}'", "ID: top}'\n    - " + gone));
        start();
        // Nobody is online after the restart, so the Online hologram prints no lines, while the
        // Total one ranks Carol and Bob from the saved scoreboard; the gone entry makes no
        // hologram.
        assertEquals("Hologram at world 10.5 66.0 -3.5\n" + HOLOGRAM, run("holograms"));
        assertEquals("""
                [Alice] [HoloScores Locations]
                [Alice] ID: TotalOnline - World: world, X: 10.5, Y: 66.0, Z: -3.5, HologramType: Online (click: /tppos 10 66 -4)
                [Alice] ID: top - World: world, X: 10.5, Y: 66.0, Z: -3.5, HologramType: Total (click: /tppos 10 66 -4)
                [Alice] [!] Scoreboard hologram with id: TotalOnline has been deleted!
                """ + HOLOGRAM, run("join Alice 0 64 0", "op Alice", "Alice /holoscores list", "Alice /holoscores delete TotalOnline", "holograms"));
        // The entry for the missing world is kept through the restart and through the save that
        // follows the delete.
        assertTrue(Files.readString(config()).contains(gone));
    }

    @Test
    void cleanupSavesRemovesAndRecreatesNextTick() {
        run(WORLD);
        run("Alice /holoscores create kills total top");
        HoloScoresPlugin plugin = (HoloScoresPlugin) server.getPlugin();
        // Empties the in-memory locations of kills before cleanup(true) runs.
        plugin.getConfig().set("Objectives.kills.Locations", List.of());
        plugin.getManager().cleanup(true);
        // cleanup removes the hologram at once, and one tick later top is back at the same place
        // with its lines.
        assertEquals("", run("holograms"));
        tick(1);
        assertEquals(HOLOGRAM, run("holograms"));
    }
}
