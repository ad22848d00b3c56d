/*
 * Orders albums by title with the collator inherited from BaseStringCamparator.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Album;

public class AlbumTitleComparator<T extends Album> extends BaseStringCamparator<T> {

	@Override
	public int compare(T lhs, T rhs) {
		int ret = 0;
		// Any exception during comparison is printed and the pair is treated as equal, so the sort
		// continues instead of failing.
		try {
			ret = collator.compare(lhs.getTitle(), rhs.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
