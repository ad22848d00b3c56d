/*
 * Orders tracks by artist string using the collator inherited from BaseStringCamparator.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.Comparator;

public class TrackArtistComp<T extends Track> extends BaseStringCamparator<T> implements Comparator<T> {

	@Override
	public int compare(T lhs, T rhs) {
		
		return collator.compare(lhs.getArtist(), rhs.getArtist());
	}

}
