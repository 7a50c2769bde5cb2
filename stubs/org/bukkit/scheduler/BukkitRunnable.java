// Stand-in for the game server's API, not the real one.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		return plugin.getServer().getScheduler().runTaskTimer(this, delay, period);
	}
}
