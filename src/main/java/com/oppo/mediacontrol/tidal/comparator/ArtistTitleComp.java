/*
 * Orders artists by name using the collator inherited from BaseStringCamparator.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Artist;

public class ArtistTitleComp<T extends Artist> extends BaseStringCamparator<T> {

	@Override
	public int compare(T lhs, T rhs) {
		return collator.compare(lhs.getName(), rhs.getName());
	}

}
