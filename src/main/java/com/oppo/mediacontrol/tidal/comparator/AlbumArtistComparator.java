/*
 * Orders albums by artist name using the collator inherited from BaseStringCamparator, so the
 * order follows that collator's rules rather than raw character codes.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Album;

import java.util.Comparator;

public class AlbumArtistComparator<T extends Album> extends
		BaseStringCamparator<T> implements Comparator<T> {

	@Override
	public int compare(T lhs, T rhs) {
		return collator.compare(lhs.getArtist().getName(), rhs.getArtist()
				.getName());
	}

}
