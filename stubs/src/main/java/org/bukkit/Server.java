// Stand-in for the Minecraft server: one world named "world", the plug-in whose plugin.yml is on the
// class path, a main thread that ticks 20 times a second and runs console lines read from standard
// input until "stop", and a print of what players are sent.
package org.bukkit;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandSender console = this::print;
    private final JavaPlugin plugin;
    private final File scoreboardFile;

    // Loads the scoreboard kept in world/ and enables the plug-in, with plugins/ under the given folder.
    public Server(File folder, PrintStream out) throws ReflectiveOperationException, IOException {
        this.folder = folder;
        this.out = out;
        scoreboardFile = new File(folder, "world/scoreboard.yml");
        if (scoreboardFile.exists()) {
            scoreboardManager.getMainScoreboard().setScores(new Yaml().load(Files.readString(scoreboardFile.toPath())));
        }
        Bukkit.setServer(this);
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.onLoad();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        for (String line; !"stop".equals(line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS)); ) {
            if (line != null) {
                server.console(line);
            } else {
                server.tick();
                nextTick += 50_000_000;
            }
        }
        server.stop();
    }

    public void tick() {
        scheduler.tick();
    }

    public void stop() throws IOException {
        plugin.onDisable();
        scoreboardFile.getParentFile().mkdirs();
        Files.writeString(scoreboardFile.toPath(), new Yaml().dump(scoreboardManager.getMainScoreboard().getScores()));
    }

    // Runs one console line.
    public void console(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("join")) {
                players.put(words[1], new Player(words[1], new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]))));
            } else if (words[0].equals("quit")) {
                players.remove(words[1]);
            } else if (words[0].equals("op") || words[0].equals("deop")) {
                players.get(words[1]).setOp(words[0].equals("op"));
            } else if (line.startsWith("scoreboard objectives add ")) {
                scoreboardManager.getMainScoreboard().registerNewObjective(words[3]);
            } else if (line.startsWith("scoreboard players set ")) {
                scoreboardManager.getMainScoreboard().getObjective(words[4]).getScore(words[3]).setScore(Integer.parseInt(words[5]));
            } else if (words[0].equals("holograms")) {
                for (Hologram hologram : HologramsAPI.getHolograms()) {
                    Location location = hologram.getLocation();
                    print("Hologram at " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
                    hologram.getLines().forEach(text -> print("  " + text));
                }
            } else if (words.length > 1 && words[1].startsWith("/")) {
                dispatch(players.get(words[0]), line.substring(line.indexOf('/') + 1));
            } else {
                dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            print("Error in console line \"" + line + "\": " + e);
        }
    }

    // Runs a command as typed, without its slash; when the executor returns false, sends the usage.
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        // Looks up only plugin.yml command names, so aliases aren't matched as they are in Bukkit.
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    // Prints a line of the server's output, colour codes stripped.
    public void print(String text) {
        out.println(text.replaceAll("\u00A7[0-9a-fA-Fk-oK-OrRxX]", ""));
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public File getFolder() {
        return folder;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // Null for a world other than "world".
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }
}
