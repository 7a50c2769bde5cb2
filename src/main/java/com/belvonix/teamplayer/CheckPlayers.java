/*
 * Polls on a timer for players in the configured world who hold the track permission, and measures
 * how long each pair stays within the configured distance. Each run updates the per-tracker
 * reports, then rebuilds the offender list from pairs whose counter reached the threshold. Once
 * the notify interval has passed, it sends those pairs to players with the report permission. The
 * report map, the offender list and both timestamps persist between runs, so the time added to a
 * counter is the gap since the previous run.
 */
package com.belvonix.teamplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckPlayers extends BukkitRunnable {
	private final TeamPlayer plugin;
	/**
	 * Holds one report per tracking player, keyed by name; entries are only ever added.
	 */
	private HashMap<String, TeamPlayerReport> data;
	private long lastUpdate;
	private long reportTime;
	/**
	 * Each entry is "tracker;tracked;seconds", and the list is rebuilt on every run that finds
	 * players.
	 */
	public List<String> offenders;

	public CheckPlayers(TeamPlayer p) {
		this.plugin = p;
		this.data = new HashMap<String, TeamPlayerReport>();
		this.offenders = new ArrayList<String>();
		this.lastUpdate = System.currentTimeMillis();
		this.reportTime = System.currentTimeMillis();
	}

	public void run() {
		final World w = plugin.getServer().getWorld(TeamPlayer.WORLD);
		final List<Player> players = new ArrayList<Player>();
		for (final Player p : w.getPlayers()) {
			if (p.hasPermission(TeamPlayer.PERM_TRACK)) {
				players.add(p);
			}
		}
		if (!players.isEmpty()) {
			updateReports(players);
			checkForOffenders(players);
			if (getElapsedNotifyTime() >= TeamPlayer.MOD_NOTIFY_TIME) {
				doReport();
				this.reportTime = System.currentTimeMillis();
			}
		}
		// Set on every run, so the next elapsed time covers one poll gap even after runs with
		// nobody tracked.
		this.lastUpdate = System.currentTimeMillis();
	}

	private void updateReports(final List<Player> players) {
		for (final Player p1 : players) {
			if (!data.containsKey(p1.getName())) {
				// A report is built once per name, from the players present at that moment; track
				// adds those who come later.
				data.put(p1.getName(), new TeamPlayerReport(p1, players));
			}
			for (final Player p2 : players) {
				data.get(p1.getName()).track(p1, p2);
				if (data.get(p1.getName()).isTracking(p2)) {
					if ((int) p1.getLocation().distance(p2.getLocation()) <= TeamPlayer.DISTANCE) {
						// -1 marks a pair that was not close together on the previous poll
						if (data.get(p1.getName()).getOffendingSeconds(p2) == -1) {
							// Adding 1 to -1 starts the counter at 0, and later close polls add
							// the seconds since the previous run: with 5 s polling the counter
							// goes 0, then 5, then 10.
							data.get(p1.getName()).incrementOffendingSeconds(p2, 1);
						} else {
							data.get(p1.getName()).incrementOffendingSeconds(p2, getElapsedTime());
						}
					} else {
						data.get(p1.getName()).resetOffendingSeconds(p2);
					}
				}
			}
		}
	}

	private void checkForOffenders(final List<Player> players) {
		this.offenders.clear();
		for (final Player p1 : players) {
			for (final Player p2 : players) {
				// This lookup cannot miss because updateReports made a report for every player in
				// this same list.
				if (data.get(p1.getName()).isTracking(p2) && data.get(p1.getName()).isOffendingWith(p2)) {
					this.offenders.add(p1.getName() + ";" + p2.getName() + ";" + data.get(p1.getName()).getOffendingSeconds(p2));
				}
			}
		}
	}

	public void doReport() {
		String msg = "";
		for (final String s : offenders) {
			final String p1 = s.split(";")[0];
			final String p2 = s.split(";")[1];
			final String t = s.split(";")[2];
			msg = String.format(TeamPlayer.TP_REPORT, p1, p2, t);
			for (final Player p : plugin.getServer().getOnlinePlayers()) {
				if (p.hasPermission(TeamPlayer.PERM_REPORT)) {
					p.sendMessage(msg);
				}
			}
		}
	}

	private long getElapsedTime() {
		// Rounds to whole seconds, so a gap of 4600 ms counts as 5.
		return Math.round((System.currentTimeMillis() - this.lastUpdate) / 1000.0);
	}

	private long getElapsedNotifyTime() {
		return Math.round((System.currentTimeMillis() - this.reportTime) / 1000.0);
	}
}
