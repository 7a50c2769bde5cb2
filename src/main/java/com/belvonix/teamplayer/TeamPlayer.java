/*
 * Serves as the plugin entry point. On enable it writes the default config if absent and copies
 * its settings into static fields that CheckPlayers and TeamPlayerReport read. The teamplayer
 * command, from the console or a player with the report permission, starts a CheckPlayers timer
 * with the argument start and cancels it with stop. The single task handle keeps a second start
 * from scheduling a duplicate.
 */
package com.belvonix.teamplayer;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class TeamPlayer extends JavaPlugin {

	public static final String PERM_TRACK = "teamplayer.track";
	public static final String PERM_REPORT = "teamplayer.report";
	public static final String TP_TAG = ChatColor.GRAY + "[" + ChatColor.GREEN + "TeamPlayer" + ChatColor.GRAY + "] " + ChatColor.RESET;
	public static final String TP_REPORT = TP_TAG + ChatColor.AQUA + "%s" + ChatColor.RESET +  " and " + ChatColor.AQUA + "%s" + ChatColor.RESET +  " - " + ChatColor.RED + "%s seconds";
	/**
	 * These are set only by loadConfig and stay 0 until the plugin is enabled.
	 */
	public static int DISTANCE;
	public static int OFFENDING_SECONDS;
	public static int POLLING_SECONDS;
	public static int MOD_NOTIFY_TIME;
	public static String WORLD;
	public static Logger log;
	private BukkitScheduler sched;
	private BukkitTask checkPlayers;


	@Override
	public void onEnable() {
		TeamPlayer.log = Logger.getLogger("Minecraft");
		this.sched = getServer().getScheduler();
		saveDefaultConfig();
		// Runs after saveDefaultConfig, so the file exists on disk when it is read back.
		loadConfig();
	}

	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if ((sender instanceof ConsoleCommandSender || (sender instanceof Player && ((Player)sender).hasPermission(PERM_REPORT))) && cmd.getName().equals("teamplayer")) {
			if (args.length == 1) {
				if (args[0].equals("start")) {
					if (checkPlayers == null) {
						if (getServer().getWorld(WORLD) != null) {
							// Runs at once and then every POLLING_SECONDS converted to ticks; 5 s
							// gives a period of 100 ticks.
							checkPlayers = new CheckPlayers(this).runTaskTimer(this, 0, Util.secondsToTicks(POLLING_SECONDS));
							log.info("[TeamPlayer] Player tracking initiated");
						} else {
							log.severe("[TeamPlayer] World '" + WORLD + "' does not exist on this server");
						}
						return true;
					} else {
						log.info("[TeamPlayer] Player tracking already initiated!");
						return true;
					}
				} else if (args[0].equals("stop")) {
					if (checkPlayers != null) {
						sched.cancelTask(checkPlayers.getTaskId());
						// Cleared so that a later start builds a new CheckPlayers with empty
						// reports, while the static pair ownership in TeamPlayerReport carries
						// over.
						checkPlayers = null;
						log.info("[TeamPlayer] Player tracking stopped");
						return true;
					} else {
						log.info("[TeamPlayer] Player tracking already stopped!");
						return true;
					}
				}
			}  
		}
		// Returning true on every path means Bukkit never prints the command's usage text, even
		// for unknown arguments or refused senders.
		return true;
	}

	private void loadConfig() {
		reloadConfig();
		WORLD = getConfig().getString("TeamPlayer.World");
		DISTANCE = getConfig().getInt("TeamPlayer.Teaming.Distance");
		OFFENDING_SECONDS = getConfig().getInt("TeamPlayer.Teaming.Time");
		POLLING_SECONDS = getConfig().getInt("TeamPlayer.Teaming.Polling");
		MOD_NOTIFY_TIME = getConfig().getInt("TeamPlayer.Mod.NotifyTime");
	}

	public static void messageReportPlayers(final JavaPlugin plugin, final String msg) {
		for (final Player p : plugin.getServer().getOnlinePlayers()) {
			// Skips tracked players, so a moderator who is also tracked does not receive the
			// message.
			if (p.hasPermission(TeamPlayer.PERM_REPORT) && !p.hasPermission(TeamPlayer.PERM_TRACK)) {
				p.sendMessage(msg);
			}
		}
	}
}
