// Stand-in for the game server's API, not the real one. Its one thread is the server's main
// thread: commands and timer runs all run on it. A tick is 50 ms of real time.
package org.bukkit.scheduler;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BukkitScheduler {
	public final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
	private final HashMap<Integer, Future<?>> tasks = new HashMap<Integer, Future<?>>();
	private int lastId;

	public BukkitTask runTaskTimer(Runnable task, long delay, long period) {
		final int id = ++lastId;
		tasks.put(id, mainThread.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
		return () -> id;
	}

	public void cancelTask(int id) {
		// Cancelled on the main thread, between runs, so the task never runs again.
		tasks.remove(id).cancel(false);
	}
}
