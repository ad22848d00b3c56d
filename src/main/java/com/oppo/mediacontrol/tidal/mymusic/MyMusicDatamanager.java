/*
 * Holds in memory the user's favorite and own playlists, favorite artists, albums and tracks, and
 * answers membership questions about them for the UI. A single instance is created lazily by
 * getInstance and shared by all callers. Each list setter empties its list (creating it on first
 * use) and copies the given elements in, then, for playlists, artists and albums, posts a message
 * to the handler of TracksFragment or Artistfragment when that handler exists so the screen
 * redraws. The boolean queries scan the lists linearly and report false while a list is still null
 * or empty. It also carries two values shared between screens: a flag for adding a track to a
 * playlist and the index last found by IsUserPlaylistTrack.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.os.Message;
import android.util.Log;

import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.FavoriteAlbum;
import com.oppo.mediacontrol.tidal.utils.FavoriteArtist;
import com.oppo.mediacontrol.tidal.utils.FavoriteTrack;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.ArrayList;
import java.util.List;

public class MyMusicDatamanager {

	public static final String TAG = MyMusicDatamanager.class.getSimpleName();
	/**
	 * Both playlist lists stay null until the matching setter is first called; the getters return
	 * them as is, so callers may see null.
	 */
	List<Playlist> mFavplaylist;
	List<Playlist> mOwnplaylist;

	List<FavoriteArtist> mFavArtistlist;
	List<FavoriteAlbum> mFavAlbumlist;
	List<FavoriteTrack> mFavTracklist;

	private boolean readyAddTrackToPlaylist = false;// 将选中的歌曲没准备好添加到播放列表，使用此变量控制

	private Integer trackIndexInOwnPlalist=0;// 曲目在自己歌单中的选项

	protected MyMusicDatamanager() {

	}

	private static MyMusicDatamanager minstance;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static MyMusicDatamanager getInstance() {
		if (minstance == null) {
			minstance = new MyMusicDatamanager();
		}
		return minstance;
	}

	public List<Playlist> getFavPlayList() {
		return mFavplaylist;
	}

	/**
	 * Copies element by element into a list this class owns, so later changes to the caller's list
	 * are not seen here, while the Playlist objects themselves are shared; a null argument throws
	 * NullPointerException at playlist.size().
	 */
	public void setFavPlayList(List<Playlist> playlist) {
		if (mFavplaylist == null) {
			mFavplaylist = new ArrayList<Playlist>();
		} else
			mFavplaylist.clear();

		for (int i = 0; i < playlist.size(); i++) {
			Playlist pl = playlist.get(i);
			mFavplaylist.add(pl);
		}
		if (TracksFragment.mTracksFragmentHandler != null) {
			Message playlistmsg = new Message();
			// The same what value 4 is sent for favorite and own playlist changes; setFavAlbum
			// sends 3.
			playlistmsg.what = 4;
			TracksFragment.mTracksFragmentHandler.sendMessage(playlistmsg);
		}

	}

	/**
	 * Matches only by uuid; a null id or an entry with a null uuid never matches.
	 */
	public boolean IsOwnPlayList(String playlistid) {
		boolean isfav = false;
		if (mOwnplaylist == null || mOwnplaylist.size() == 0) {

		} else {
			if (mOwnplaylist != null && mOwnplaylist.size() > 0) {
				for (int i = 0; i < mOwnplaylist.size(); i++) {
					Playlist pl = mOwnplaylist.get(i);
					if (playlistid != null && pl.getUuid() != null && playlistid.equals(pl.getUuid())) {
						isfav = true;
						break;
					}

				}
			}

		}

		return isfav ? true : false;
	}

	public boolean IsFavPlayList(String playlistid) {
		boolean isfav = false;
		if (mFavplaylist == null || mFavplaylist.size() == 0) {

		} else {
			if (mFavplaylist != null && mFavplaylist.size() > 0) {
				for (int i = 0; i < mFavplaylist.size(); i++) {
					Playlist pl = mFavplaylist.get(i);
					if (playlistid != null && pl.getUuid() != null && playlistid.equals(pl.getUuid())) {
						isfav = true;
						break;
					}

				}
			}

		}

		return isfav ? true : false;
	}

	public boolean IsFavPlayList(Playlist playlist) {
		boolean isfav = false;
		// The guard looks at both lists, but only mFavplaylist is searched, so a playlist found
		// only in mOwnplaylist still returns false.
		if ((mFavplaylist == null || mFavplaylist.size() == 0) && (mOwnplaylist == null || mOwnplaylist.size() == 0)) {

		} else {
			if (mFavplaylist != null && mFavplaylist.size() > 0) {
				for (int i = 0; i < mFavplaylist.size(); i++) {
					Playlist pl = mFavplaylist.get(i);
					// When the uuids differ or either is missing, an entry also matches if title,
					// duration and image are all equal; the argument's title, duration and image
					// must then be non-null.
					if (playlist.getUuid() != null && pl.getUuid() != null && playlist.getUuid().equals(pl.getUuid())) {
						isfav = true;
						break;
					} else if (playlist.getTitle().equals(pl.getTitle()) && playlist.getDuration().equals(pl.getDuration()) && playlist.getImage().equals(pl.getImage())) {
						isfav = true;
						break;
					}

				}
			}

		}

		return isfav ? true : false;
	}

	/**
	 * Matches by uuid alone; the argument's uuid must be non-null once the own list has entries.
	 */
	public boolean isOwnPlayList(Playlist playlist) {
		boolean isOwn = false;
		if (mOwnplaylist == null || mOwnplaylist.size() == 0) {

		} else {
			if (mOwnplaylist != null && mOwnplaylist.size() != 0) {
				for (int i = 0; i < mOwnplaylist.size(); i++) {
					Playlist pl = mOwnplaylist.get(i);
					if (playlist.getUuid().equals(pl.getUuid())) {
						isOwn = true;
						break;
					}

				}
			}

		}

		return isOwn ? true : false;
	}

	/**
	 * Same rule as IsFavPlayList(Playlist) except the guard ignores the own list; results are
	 * identical since only favorites are searched in both.
	 */
	public boolean isFavPlayList(Playlist playlist) {
		boolean isfav = false;
		if (mFavplaylist == null || mFavplaylist.size() == 0) {

		} else {
			if (mFavplaylist != null && mFavplaylist.size() > 0) {
				for (int i = 0; i < mFavplaylist.size(); i++) {
					Playlist pl = mFavplaylist.get(i);
					if (playlist.getUuid() != null && pl.getUuid() != null && playlist.getUuid().equals(pl.getUuid())) {
						isfav = true;
						break;
					} else if (playlist.getTitle().equals(pl.getTitle()) && playlist.getDuration().equals(pl.getDuration()) && playlist.getImage().equals(pl.getImage())) {
						isfav = true;
						break;
					}

				}
			}

		}

		return isfav ? true : false;
	}

	public List<Playlist> getOwnPlayList() {
		return mOwnplaylist;
	}

	/**
	 * Same copy-and-notify steps as setFavPlayList, sending the same message 4 to TracksFragment.
	 */
	public void setOwnPlayList(List<Playlist> playlist) {
		if (mOwnplaylist == null) {
			mOwnplaylist = new ArrayList<Playlist>();
		} else
			mOwnplaylist.clear();

		for (int i = 0; i < playlist.size(); i++) {
			Playlist pl = playlist.get(i);
			mOwnplaylist.add(pl);
		}
		if (TracksFragment.mTracksFragmentHandler != null) {// 若此时为歌单界面，每当歌单有改变时，就重新在歌单界面的handler中发送信号，要求重新绘制ui

			Message playlistmsg = new Message();
			playlistmsg.what = 4;
			TracksFragment.mTracksFragmentHandler.sendMessage(playlistmsg);
		}

	}

	public void setFavArtist(List<FavoriteArtist> tempartistlists) {
		if (mFavArtistlist == null) {
			mFavArtistlist = new ArrayList<FavoriteArtist>();
		} else
			mFavArtistlist.clear();

		for (int i = 0; i < tempartistlists.size(); i++) {
			FavoriteArtist al = tempartistlists.get(i);
			mFavArtistlist.add(al);
		}
		// Artist changes notify Artistfragment rather than TracksFragment, again with what 4.
		if (Artistfragment.mhandler != null) {
			Message artistmsg = new Message();
			artistmsg.what = 4;
			Artistfragment.mhandler.sendMessage(artistmsg);
		}

	}

	public List<FavoriteArtist> getFavArtist() {
		return mFavArtistlist;
	}

	public boolean IsFavArtist(Artist artist) {
		boolean isfav = false;
		if (mFavArtistlist == null || mFavArtistlist.size() == 0) {

		} else {
			for (int i = 0; i < mFavArtistlist.size(); i++) {
				FavoriteArtist at = mFavArtistlist.get(i);
				// A null artist is skipped on every pass, so the method returns false for it.
				if (artist == null)
					continue;
				// Ids are compared as int values, so equal ids held in distinct Integer objects
				// still match.
				if (artist.getId().intValue() == at.getId().intValue()) {
					isfav = true;
					break;
				}

			}
		}
		return isfav ? true : false;
	}

	public void setFavAlbum(List<FavoriteAlbum> tempalbumlists) {
		if (mFavAlbumlist == null) {
			mFavAlbumlist = new ArrayList<FavoriteAlbum>();
		} else
			mFavAlbumlist.clear();

		for (int i = 0; i < tempalbumlists.size(); i++) {
			FavoriteAlbum al = tempalbumlists.get(i);
			mFavAlbumlist.add(al);
		}
		if (TracksFragment.mTracksFragmentHandler != null) {// 若此时为歌单界面，每当收藏专辑有改变时，就重新在歌单界面的handler中发送信号，要求重新绘制ui
			Message albumtmsg = new Message();
			albumtmsg.what = 3;
			TracksFragment.mTracksFragmentHandler.sendMessage(albumtmsg);
		}

	}

	public List<FavoriteAlbum> getFavAlbum() {
		return mFavAlbumlist;
	}

	public boolean IsFavAlbum(int albumid) {
		boolean isfav = false;
		if (mFavAlbumlist == null || mFavAlbumlist.size() == 0)
			;
		else {
			for (int i = 0; i < mFavAlbumlist.size(); i++) {
				FavoriteAlbum ab = mFavAlbumlist.get(i);
				if (albumid == ab.getId().intValue()) {
					isfav = true;
					break;
				}
			}
		}
		return isfav ? true : false;
	}

	/**
	 * Same as IsFavAlbum(int) using album.getId(); album and its id must be non-null once the list
	 * has entries.
	 */
	public boolean IsFavAlbum(Album album) {
		boolean isfav = false;
		if (mFavAlbumlist == null || mFavAlbumlist.size() == 0)
			;
		else {
			for (int i = 0; i < mFavAlbumlist.size(); i++) {
				FavoriteAlbum ab = mFavAlbumlist.get(i);
				if (album.getId().intValue() == ab.getId().intValue()) {
					isfav = true;
					break;
				}
			}
		}
		return isfav ? true : false;
	}

	/* 获取用户收藏的歌曲时，不用广播更新ui */
	public void setFavTrack(List<FavoriteTrack> tempalbumlists) {
		// Replaces the whole list; addFavTrack depends on this having run at least once.
		if (mFavTracklist == null) {
			mFavTracklist = new ArrayList<FavoriteTrack>();
		} else
			mFavTracklist.clear();

		for (int i = 0; i < tempalbumlists.size(); i++) {
			FavoriteTrack al = tempalbumlists.get(i);
			mFavTracklist.add(al);
		}

	}

	public List<FavoriteTrack> getFavTrack() {
		return mFavTracklist;
	}

	/**
	 * Appends without checking for duplicates; when setFavTrack has never run, the new tracks are
	 * dropped after the warning.
	 */
	public void addFavTrack(List<FavoriteTrack> tempalbumlists) {
		if (mFavTracklist == null) {
			Log.w(TAG, "addFavTrack failed the favtracklist size is 0 or null");
		} else
			for (int i = 0; i < tempalbumlists.size(); i++) {
				FavoriteTrack al = tempalbumlists.get(i);
				mFavTracklist.add(al);
			}

	}

	public boolean IsUserPlaylistTrack(Track track) {
		boolean isUserTrack = false;

		// Returns false unless TracksFragment's source code is 0, it has a uuid, the own playlists
		// are loaded and its track list is non-empty.
		if (TracksFragment.getWherefrom() != 0) {
			return isUserTrack;
		}
		if (TracksFragment.getUuid() == null) {
			return isUserTrack;
		}
		if (mOwnplaylist == null || mOwnplaylist.size() == 0) {
			return isUserTrack;
		}
		if (TracksFragment.getTracklist() == null || TracksFragment.getTracklist().size() == 0) {
			return isUserTrack;
		}
		// Finds the own playlist whose uuid equals the one TracksFragment shows, then looks for
		// the track id in TracksFragment's list, not in the Playlist object.
		for (int i = 0; i < mOwnplaylist.size(); i++) {
			Playlist p = mOwnplaylist.get(i);
			if (TracksFragment.getUuid().equals(p.getUuid())) {
				for (int j = 0; j < TracksFragment.getTracklist().size(); j++) {
					Track t = (Track) TracksFragment.getTracklist().get(j);
					if (track.getId().equals(t.getId())) {// 此歌曲是用户自己歌单里的歌曲
						// Records the track's position, e.g. list ids [5, 9, 12] and a track with
						// id 9 store 1; on a false result the previously stored index is left
						// unchanged.
						setTrackIndexInOwnPlalist(j);
						isUserTrack = true;
						break;
					}
				}
				// Stops after the first playlist with a matching uuid whether or not the track was
				// found in it.
				break;
			}

		}

		return isUserTrack;
	}

	public boolean IsFavTrack(Track track) {
		boolean isfav = false;
		if (mFavTracklist == null || mFavTracklist.size() == 0)
			;
		else {
			for (int i = 0; i < mFavTracklist.size(); i++) {
				FavoriteTrack tr = mFavTracklist.get(i);
				if (track.getId().equals(tr.getId())) {
					isfav = true;
					break;
				}
			}
		}
		return isfav ? true : false;
	}

	public boolean IsFavTrack(SyncMediaItem trackitem) {
		boolean isfav = false;
		if (mFavTracklist == null || mFavTracklist.size() == 0)
			;
		else {
			for (int i = 0; i < mFavTracklist.size(); i++) {
				FavoriteTrack tr = mFavTracklist.get(i);
				if (trackitem.getId().equals(tr.getId())) {
					isfav = true;
					break;
				}
			}
		}
		return isfav ? true : false;
	}

	public boolean isReadyAddTrackToPlaylist() {
		return readyAddTrackToPlaylist;
	}

	public void setReadyAddTrackToPlaylist(boolean readyAddTrackToPlaylist) {
		this.readyAddTrackToPlaylist = readyAddTrackToPlaylist;
	}

	public Integer getTrackIndexInOwnPlalist() {
		return trackIndexInOwnPlalist;
	}

	public void setTrackIndexInOwnPlalist(Integer trackIndexInOwnPlalist) {
		this.trackIndexInOwnPlalist = trackIndexInOwnPlalist;
	}

	/*
	 * 通过uuid 在ownplaylist 中查询到这个playlist
	 */
	public Playlist getOwnPlayListByUuid(String uuid) {
		Playlist playlist = null;
		if (mOwnplaylist == null || mOwnplaylist.size() == 0)
			return playlist;
		for (int i = 0; i < mOwnplaylist.size(); i++) {
			// uuid must be non-null when the list has entries; returns the first entry whose uuid
			// equals it, or null when none does or the list is empty.
			if (uuid.equals(mOwnplaylist.get(i).getUuid()))
				return mOwnplaylist.get(i);
		}
		return playlist;
	}

	/**
	 * Same lookup as IsFavArtist(Artist) but by a plain int id, so the argument needs no null
	 * check.
	 */
	public boolean IsFavArtist(int mArtistId) {
		boolean isfav = false;
		if (mFavArtistlist == null || mFavArtistlist.size() == 0) {

		} else {
			for (int i = 0; i < mFavArtistlist.size(); i++) {
				FavoriteArtist at = mFavArtistlist.get(i);

				if (mArtistId == at.getId().intValue()) {
					isfav = true;
					break;
				}

			}
		}
		return isfav ? true : false;
	}

}
