/*
 * Handles a click on one item of a list. It chooses the action by the runtime type of the list's
 * first element and reads the clicked item at position. Artists open an artist page; playlists and
 * albums open the tracks page with the item's details. Tracks start playback of the whole list
 * from that position. Screen changes go through the static TidalMainActivity.mContext and first
 * leave search mode.
 */
package com.oppo.mediacontrol.tidal.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;

import java.util.List;

public class TidalOnClickListener implements View.OnClickListener {

	private Activity activity;
	private int position;
	private List<?> list;
	/**
	 * where the album was opened from, 1 from the search list
	 */
	private int ablumwherefrom = 0;
	
	/**
	 * true if this playlist is owned by user
	 */
	private boolean isOwnPlayList = false;

	/**
	 * Takes the album source value; isOwnPlayList stays false.
	 */
	public TidalOnClickListener(Activity activity, int position, List<?> list,
			int ablumwherefrom) {
		this.activity = activity;
		this.list = list;
		this.position = position;
		this.isOwnPlayList = false;
		this.ablumwherefrom = ablumwherefrom;
	}
	
	/**
	 * Marks whether the playlist is the user's own; ablumwherefrom keeps its default 0.
	 */
	public TidalOnClickListener(TidalMainActivity activity, int position, List<?> list,
			boolean isUserPlaylist) {
		this.activity = activity;
		this.list = list;
		this.position = position;
		this.isOwnPlayList = isUserPlaylist;
	}

	@Override
	public void onClick(View v) {
		// Only element 0 is type-tested, so the list must be non-empty and hold a single item
		// type; a list of any other type makes the click do nothing.
		if (list != null) {
			if (list.get(0) instanceof Artist) {
				// The artist id is set through a static setter before the new Artistfragment is
				// created.
				Artistfragment.setArtistId(((Artist) list.get(position))
						.getId());
				Fragment newFragment = new Artistfragment();
				((TidalMainActivity) TidalMainActivity.mContext)
						.switchContent(newFragment, null);
				TidalMainActivity.exitSearch(false,false);
				((TidalMainActivity) TidalMainActivity.mContext).getSlidingMenu().showContent();
			} else if (list.get(0) instanceof Playlist) {
				WhatsnewFragment.saveScrollOffset();//save scroll
				((TidalMainActivity) TidalMainActivity.mContext).exitSearch(false,false);
				// Own playlists use the overload with a trailing true. Both calls pass 0 as the
				// source and zeros where the album branch passes the album and artist ids.
				if (isOwnPlayList) {
					TracksFragment
							.changeToTrackFragment(
									0,
									(TidalMainActivity) TidalMainActivity.mContext, 
									((Playlist)list.get(position)).getTitle(), 
									((Playlist)list.get(position)).getImage(),
									((Playlist)list.get(position)).getUuid(),
									0,0,
									((Playlist)list.get(position)).getDescription(),
									((Playlist)list.get(position)).getUrl(),
									null,null,null,true
									);
				}else{	
					TracksFragment
							.changeToTrackFragment(
									0,
									(TidalMainActivity) TidalMainActivity.mContext, 
									((Playlist)list.get(position)).getTitle(), 
									((Playlist)list.get(position)).getImage(),
									((Playlist)list.get(position)).getUuid(),
									0,0,
									((Playlist)list.get(position)).getDescription(),
									((Playlist)list.get(position)).getUrl(),
									null,null,null
									);
				}
			} else if (list.get(0) instanceof Album) {
				WhatsnewFragment.saveScrollOffset();//save scroll
				((TidalMainActivity) TidalMainActivity.mContext).exitSearch(false,false);
				// Forwards ablumwherefrom, so the tracks page gets 1 when opened from the search
				// list; the album's artist must be non-null, since its id and name are read.
				TracksFragment.changeToTrackFragment(
						ablumwherefrom,
						(TidalMainActivity) TidalMainActivity.mContext,
						((Album) list.get(position)).getTitle(),
						((Album) list.get(position)).getCover(), 
						null,
						((Album) list.get(position)).getId(),
						((Album) list.get(position)).getArtist().getId(), 
						((Album) list.get(position)).getGenre(),
						((Album) list.get(position)).getUrl(), 
						((Album) list.get(position)).getArtist().getName(), 
						((Album) list.get(position)).getReleaseDate(),
						((Album) list.get(position)).getCopyright());
			} else if (list.get(0) instanceof Track) {
				// The whole list, not only the clicked track, goes to playback together with the
				// item index.
				Track track = (Track) list.get(position);
				PlayAndSyncMusic.PlaySyncParas config = new PlayAndSyncMusic.PlaySyncParas(list, track, "tidalPlaylistId",position);
				PlayAndSyncMusic.startPlayAndSyncMusic(TidalMainActivity.mContext, config);
			}
		}
	}
}
