/*
 * Orders playlists by title with the inherited collator, and logs along the way whether the left
 * title begins with an ASCII letter.
 */
package com.oppo.mediacontrol.tidal.comparator;

import android.util.Log;

import com.oppo.mediacontrol.tidal.utils.Playlist;

public class PlaylistTitleComp<T extends Playlist> extends
		BaseStringCamparator<T> {

	@Override
	public int compare(T lhs, T rhs) {
		String title1 = lhs.getTitle();
		String title2 = rhs.getTitle();
		// This letter check only chooses a debug log message; the result returned below does not
		// depend on it.
		if(title1 != null && title1.length() >0
				&& (((title1.charAt(0)) <= 'z' && ((title1.charAt(0)) >= 'a'))
					|| (((title1.charAt(0)) <= 'Z' && ((title1.charAt(0)) >= 'A'))))){
			Log.d("test", "title1 is " + title1.charAt(0));
			Log.d("test", "the title is alphabeta");
		}
		else{
			Log.d("test", "the title is special");
		}
		return collator.compare(lhs.getTitle(), rhs.getTitle());
	}

}
