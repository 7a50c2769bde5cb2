/*
 * Holds one tracking player's counters, keyed by the other player's name, where -1 means the pair
 * was not close on the last poll. The static register, shared by every report, lists the names
 * each player tracks, so only one side counts a pair: if A's report takes B first, B's report
 * skips A.
 */
package com.belvonix.teamplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class TeamPlayerReport {
	/**
	 * Being static, it outlives CheckPlayers instances and keeps pair ownership across a stop and
	 * start.
	 */
	private static HashMap<String, List<String>> register = new HashMap<String, List<String>>();
	private HashMap<String, Long> data;

	public TeamPlayerReport(Player tracker, List<Player> players) {
		data = new HashMap<String, Long>();
		if (!register.containsKey(tracker.getName())) {
			register.put(tracker.getName(), new ArrayList<String>());
		}
		for (Player tracked : players) {
			if (tracked != tracker) {
				if (!register.containsKey(tracked.getName())) {
					register.put(tracked.getName(), new ArrayList<String>());
				}
				// only one player of each pair tracks the other
				if (!(register.get(tracked.getName()).contains(tracker.getName()))) {
					data.put(tracked.getName(), -1l);
					register.get(tracker.getName()).add(tracked.getName());
				}
			}
		}
	}

	/**
	 * Takes on a player who came after this report was built, unless that player tracks the tracker.
	 */
	public void track(Player tracker, Player o) {
		if (o != tracker && !isTracking(o) && !register.getOrDefault(o.getName(), List.of()).contains(tracker.getName())) {
			data.put(o.getName(), -1l);
			register.get(tracker.getName()).add(o.getName());
		}
	}

	public void incrementOffendingSeconds(Player o, long t) {
		data.put(o.getName(), data.get(o.getName()) + t);
	}

	public void resetOffendingSeconds(Player o) {
		data.put(o.getName(), -1l);
	}

	public long getOffendingSeconds(Player o) {
		return data.get(o.getName());
	}

	public boolean isOffendingWith(Player o) {
		// With a threshold of 0, a pair counts on its first close poll, since the counter is then
		// 0.
		if (data.get(o.getName()) >= TeamPlayer.OFFENDING_SECONDS) {
			return true;
		}
		return false;
	}

	public boolean isTracking(Player o) {
		return this.data.containsKey(o.getName());
	}
}
