/*
 * Maps a mode name to a constant without regard to letter case, falling back to LIVE for null or
 * unknown names. For example, "test" gives TEST while "staging" gives LIVE.
 */
package com.adyen.library;

public enum ServerMode {
	DEV, TEST, BETA, LIVE;

	public static ServerMode fromName(String name) {
		if (name != null) {
			if (LIVE.name().equalsIgnoreCase(name)) {
				return LIVE;
			} else if (DEV.name().equalsIgnoreCase(name)) {
				return DEV;
			} else if (TEST.name().equalsIgnoreCase(name)) {
				return TEST;
			} else if (BETA.name().equalsIgnoreCase(name)) {
				return BETA;
			}
		}
		return LIVE;
	}
}
