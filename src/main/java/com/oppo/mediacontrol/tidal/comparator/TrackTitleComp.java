/*
 * Orders tracks by title using the collator inherited from BaseStringCamparator.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Track;

public class TrackTitleComp<T extends Track> extends BaseStringCamparator<T>{

	@Override
	public int compare(T lhs, T rhs) {
		String title1 = lhs.getTitle();
		String title2 = rhs.getTitle();
				
		return collator.compare(lhs.getTitle(), rhs.getTitle());
	}

}
