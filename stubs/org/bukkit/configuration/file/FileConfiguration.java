// Stand-in for the game server's API, not the real one.
package org.bukkit.configuration.file;

import java.util.Map;

/**
 * Walks dotted paths through nested maps; Bukkit's real class is abstract.
 */
public class FileConfiguration {
	private final Object root;

	public FileConfiguration(Object root) {
		this.root = root;
	}

	public String getString(String path) {
		final Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		final Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	private Object get(String path) {
		Object node = root;
		for (final String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}
}
