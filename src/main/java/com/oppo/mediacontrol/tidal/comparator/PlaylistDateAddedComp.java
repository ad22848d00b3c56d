/*
 * Orders playlists newest-first by negating the compareTo of their creation values; a playlist
 * without a creation value sorts ahead of every dated one, and two undated ones tie.
 */
package com.oppo.mediacontrol.tidal.comparator;

import com.oppo.mediacontrol.tidal.utils.Playlist;

import java.util.Comparator;

public class PlaylistDateAddedComp<T extends Playlist>  implements Comparator<T>{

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
