// Stand-in for the game server's API, not the real one.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
