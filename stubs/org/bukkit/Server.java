// Stand-in for the game server and its API, not the real one: one world, "world". Its main
// reads console lines from standard input; the README lists them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws Exception {
		final Map<?, ?> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		scheduler.mainThread.submit(plugin::onEnable).get();
	}

	/**
	 * Only one world, "world", exists here; other names give null, as Bukkit does for worlds that
	 * are not loaded.
	 */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<Player> getOnlinePlayers() {
		return world.getPlayers();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Runs one console line on the main thread and waits for it. */
	public void dispatch(String line) throws InterruptedException, ExecutionException {
		scheduler.mainThread.submit(() -> handle(line.trim().split("\\s+"))).get();
	}

	private void handle(String[] w) {
		switch (w[0]) {
		case "join":
			world.getPlayers().add(new Player(w[1], location(w), new HashSet<String>(Arrays.asList(w).subList(5, w.length))));
			break;
		case "move":
			player(w[1]).setLocation(location(w));
			break;
		case "quit":
			world.getPlayers().remove(player(w[1]));
			break;
		case "as":
			command(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
			break;
		default:
			command(console, w);
		}
	}

	private Location location(String[] w) {
		return new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
	}

	private Player player(String name) {
		return world.getPlayers().stream().filter(p -> p.getName().equals(name)).findFirst().get();
	}

	private void command(CommandSender sender, String[] w) {
		if (commands.containsKey(w[0])) {
			// The result is ignored, whereas Bukkit sends the command's usage text when onCommand
			// returns false.
			plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
		} else {
			System.out.println("Unknown command: " + w[0]);
		}
	}

	/**
	 * Stops the main thread and its timers but never calls onDisable, which Bukkit calls on each
	 * plug-in when stopping.
	 */
	public void shutdown() throws InterruptedException {
		scheduler.mainThread.shutdown();
		scheduler.mainThread.awaitTermination(5, TimeUnit.SECONDS);
	}

	public static void main(String[] args) throws Exception {
		final Server server = new Server(new File("plugins"));
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.isBlank()) {
					server.dispatch(line);
				}
			} catch (ExecutionException e) {
				System.out.println("Could not run '" + line + "': " + e.getCause());
			}
		}
		server.shutdown();
	}
}
