/*
 * Constants telling the track screens which kind of list an item was opened from.
 */
package com.oppo.mediacontrol.tidal.track;

public class TracksFromWhichFragmentClass {
	public  static final int FROM_PLAYLISTS = 0;
	public  static final int FROM_ALBUMS = 1;
	public  static final int FROM_EPANDSINGLES = 2;
	public  static final int FROM_APPEARSON = 3;
	
}
