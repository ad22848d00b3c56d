/*
 * Orders albums newest-first by negating the natural compareTo of their creation values; two
 * albums without a creation value tie.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Album;

import java.util.Comparator;

public class AlbumOffLineDataAddedComparator<T extends Album>  implements Comparator<T>{

	@Override
	public int compare(T lhs, T rhs) {		
		int ret = 0;
		if(lhs.getCreated() == null && rhs.getCreated() == null){
			ret = 0;
		}else if(lhs.getCreated() != null && rhs.getCreated() != null ){
			ret = (lhs.getCreated().compareTo(rhs.getCreated())) * -1;
		}else if(lhs.getCreated() == null ){
			ret = -1;
		}else{
			ret = 1;
		}		
		return ret;
	}

}
