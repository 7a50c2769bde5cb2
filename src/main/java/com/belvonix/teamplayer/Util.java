/*
 * Converts between seconds and server ticks at 20 ticks per second.
 */
package com.belvonix.teamplayer;

public class Util {
	public static long ticksToSeconds(long ticks) {
		return ticks / 20;
	}
	
	public static long secondsToTicks(long sec) {
		return sec * 20;
	}
}
