/*
 * Orders artists newest-first by creation value; the final negation also flips the null cases, so
 * artists without a creation value sort after dated ones.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Artist;

import java.util.Comparator;

public class ArtistDateAddedComp<T extends Artist>  implements Comparator<T>{

	@Override
	public int compare(T lhs, T rhs) {
		int ret = 0;
		if(lhs.getCreated() == null && rhs.getCreated() == null){
			ret = 0;
		}else if(lhs.getCreated() != null && rhs.getCreated() != null ){
			ret = lhs.getCreated().compareTo(rhs.getCreated());
		}else if(lhs.getCreated() == null ){
			ret = -1;
		}else{
			ret = 1;
		}		
		// Example: lhs undated and rhs dated gives ret -1, returned as 1, which places lhs last.
		return ret * -1;
	}


}
