/*
 * Holds a single process-wide playlist id in a static field, with a plain getter and setter.
 */
package com.oppo.mediacontrol.tidal.sync;

public class SyncPlaylistId {
	private static String playlistId = "";

	public static String getPlaylistId() {
		return playlistId;
	}

	public static void setPlaylistId(String playlistId) {
		SyncPlaylistId.playlistId = playlistId;
	}

}
