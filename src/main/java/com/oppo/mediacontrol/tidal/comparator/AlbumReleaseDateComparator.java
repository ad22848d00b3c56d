/*
 * Orders albums by release-date string in descending, case-insensitive lexical order; neither
 * album's release date may be null.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Album;

import java.util.Comparator;

public class AlbumReleaseDateComparator<T extends Album> implements Comparator<T>{

	@Override
	public int compare(T lhs, T rhs) {
		
		return lhs.getReleaseDate().compareToIgnoreCase(rhs.getReleaseDate()) * -1 ;
	}

}
