/*
 * Loads the TeamPlayer plug-in into a test Server and drives it with console lines: join, move,
 * quit, as, and plain commands. It then checks two outputs. Messages on the shared "Minecraft"
 * logger are collected in logged. Player messages are printed by Player.sendMessage to standard
 * output, where reports() reads them back. The sleeps in the tests are sized to the Polling and
 * Time values in CONFIG.
 */
package com.belvonix.teamplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test loads the plug-in into the stand-in server; player names are never reused, since
 * TeamPlayerReport's register is shared by all reports.
 */
class TeamPlayerTest {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	/**
	 * load fills in the world name. The sleeps below are sized for Polling 1 and Time 2: for
	 * example, 2600 ms covers two one-second polls plus some slack.
	 */
	private static final String CONFIG = "TeamPlayer:\n  World: %s\n  Teaming: {Distance: 10, Time: 2, Polling: 1}\n  Mod: {NotifyTime: 1}\n";
	private final List<String> logged = new ArrayList<String>();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private final Handler handler = new Handler() {
		public void publish(LogRecord r) {
			logged.add(r.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	@TempDir
	private Path plugins;
	private Server server;

	@BeforeEach
	void capture() {
		LOG.addHandler(handler);
		// Auto-flush is on, so each println from Player.sendMessage lands in out at once, even
		// though it runs on the server's main thread.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void release() throws Exception {
		// Every test calls load, which sets server; stopping its thread ends any timer so it
		// cannot print into the next test.
		server.shutdown();
		System.setOut(stdout);
		LOG.removeHandler(handler);
	}

	private Path load(String world, String... lines) throws Exception {
		final Path config = plugins.resolve("TeamPlayer/config.yml");
		Files.createDirectories(config.getParent());
		// The config is written before the Server is built, so saveDefaultConfig finds it and
		// keeps it. The first test checks that the file is unchanged afterwards.
		Files.writeString(config, String.format(CONFIG, world));
		server = new Server(plugins.toFile());
		run(lines);
		return config;
	}

	private void run(String... lines) throws Exception {
		for (final String line : lines) {
			server.dispatch(line);
		}
	}

	/** The reports that a player got since the last call, without colours. */
	private List<String> reports(String name) {
		final List<String> got = new ArrayList<String>();
		// Strips colour codes (§ plus one character), then keeps only the lines for this
		// recipient. The 15 skips "] [TeamPlayer] ", so "[to Cid] [TeamPlayer] Ann and Ben - 2
		// seconds" gives "Ann and Ben - 2 seconds".
		for (final String line : out.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "").split("\n")) {
			if (line.startsWith("[to " + name + "] [TeamPlayer] ")) {
				got.add(line.substring(line.indexOf("] [TeamPlayer] ") + 15));
			}
		}
		out.reset();
		return got;
	}

	@Test
	void enableWritesDefaultConfigOnlyWhereAbsent() throws Exception {
		// A folder with no config gets the bundled one, whose values 5 and 60 stay in TeamPlayer's
		// static fields until load reads CONFIG.
		new Server(plugins.resolve("fresh").toFile()).shutdown();
		assertTrue(Files.exists(plugins.resolve("fresh/TeamPlayer/config.yml")));
		assertEquals(5, TeamPlayer.POLLING_SECONDS);
		assertEquals(60, TeamPlayer.OFFENDING_SECONDS);

		final Path config = load("world");
		assertEquals(String.format(CONFIG, "world"), Files.readString(config));
		assertEquals(1, TeamPlayer.POLLING_SECONDS);
		assertEquals(2, TeamPlayer.OFFENDING_SECONDS);
	}

	@Test
	void startAndStopRunOneTask() throws Exception {
		// Three start attempts give only two log entries: the attempt run as Ann, who holds only
		// teamplayer.track, logs nothing.
		load("world", "join Ann 0 64 0 teamplayer.track", "join Ben 1 64 0 teamplayer.track", "join Cid 0 64 0 teamplayer.report", "as Ann teamplayer start", "teamplayer start", "teamplayer start");
		assertEquals(List.of("[TeamPlayer] Player tracking initiated", "[TeamPlayer] Player tracking already initiated!"), logged);
		Thread.sleep(2600);
		assertEquals(List.of("Ann and Ben - 2 seconds"), reports("Cid"));
		run("teamplayer stop", "teamplayer stop");
		Thread.sleep(1500);
		assertEquals(List.of(), reports("Cid"));
		assertEquals("[TeamPlayer] Player tracking already stopped!", logged.get(3));
	}

	@Test
	void startNeedsAnExistingWorld() throws Exception {
		load("nether", "teamplayer start", "teamplayer start");
		assertEquals(List.of("[TeamPlayer] World 'nether' does not exist on this server", "[TeamPlayer] World 'nether' does not exist on this server"), logged);
	}

	@Test
	void reportsEachPairOnceWithinTruncatedDistance() throws Exception {
		// Fay and Gus are 10.9 apart yet are reported. Hal is 11 from Fay, and Ivy lacks
		// teamplayer.track, so only one pair qualifies.
		load("world", "join Fay 0 64 0 teamplayer.track", "join Gus 10.9 64 0 teamplayer.track", "join Hal -11 64 0 teamplayer.track", "join Ivy 1 64 0", "join Jon 50 64 0 teamplayer.report", "as Jon teamplayer start");
		Thread.sleep(2600);
		assertEquals(List.of("Fay and Gus - 2 seconds"), reports("Jon"));
		run("move Gus 30 64 0", "quit Hal", "join Kai -11 64 0 teamplayer.track");
		Thread.sleep(1000);
		assertEquals(List.of(), reports("Jon"));
		// Hal and Kai each came while the other was away.
		run("join Hal -11 64 0 teamplayer.track");
		Thread.sleep(3200);
		assertEquals("Kai and Hal - 2 seconds", reports("Jon").get(0));
	}

	@Test
	void messageReportPlayersLeavesOutTrackedPlayers() throws Exception {
		load("world", "join Kim 0 64 0 teamplayer.report", "join Lee 0 64 0 teamplayer.report teamplayer.track", "join Max 0 64 0");
		// A second instance is given the same server but never enabled. Lee has both permissions
		// and Max has none, so only Kim should get the line.
		final TeamPlayer plugin = new TeamPlayer();
		plugin.init(server, plugins.toFile());
		TeamPlayer.messageReportPlayers(plugin, "[TeamPlayer] hi");
		assertEquals("[to Kim] [TeamPlayer] hi", out.toString().strip());
	}
}
