/*
 * Describes one playable track used across the sync code: display text, ids, URLs, a type code,
 * and play and delete flags. Most string and id setters ignore null, empty or zero input, so a set
 * never clears a field, and the copy constructor relies on this because it goes through the same
 * setters. getArtist and getAlbum swap empty values, or values containing "unknown", for fixed
 * placeholder text and store it, so reading can change the object.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.util.Log;

public class SyncMediaItem {
	private static final String TAG = "SyncMediaItem";

	/**
	 * Item type codes held in itemType; constructors that don't set a type leave
	 * TYPE_UNKNOWN_ITEM.
	 */
	public static final String TYPE_UNKNOWN_ITEM = "0";
	public static final String TYPE_NETEASE_ITEM = "1";
	public static final String TYPE_LOCAL_ITEM = "2";
	public static final String TYPE_REMOTE_ITEM = "3";
	public static final String TYPE_USB_ITEM = "4";
	public static final String TYPE_TIDAL_ITEM = "5";

	protected String name = "";
	protected String artist = "";
	protected String album = "";
	protected String coverUrl = "";
	protected String shareUrl = "";
	protected String playUrl = "";
	protected String id = "";
	protected String db_id = "";
	protected boolean canPlay = true;
	protected int artistId = 0;
	protected int albumId = 0;
	protected int duration = 0;
	/**
	 * When true, the type 1 splice in PlaylistSyncManager may remove this item; true by default.
	 */
	protected boolean canDelete = true;

	protected String itemType = TYPE_UNKNOWN_ITEM;

	public SyncMediaItem() {
	}

	/**
	 * Copies field by field through the setters, so empty or zero source values keep this object's
	 * defaults; db_id is not among the copied fields.
	 */
	public SyncMediaItem(SyncMediaItem item) {
		setName(item.getName());
		setArtist(item.getArtist());
		setAlbum(item.getAlbum());
		setCoverUrl(item.getCoverUrl());
		setId(item.getId());
		setPlayUrl(item.getPlayUrl());
		setItemType(item.getItemType());
		setArtistId(item.getArtistId());
		setAlbumId(item.getAlbumId());
		setCanPlay(item.isCanPlay());
		setDuration(item.getDuration());
		setCanDelete(item.isCanDelete());
		setShareUrl(item.getShareUrl());
	}

	public SyncMediaItem(String itemType) {
		setItemType(itemType);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name != null && !name.equals("")) {
			this.name = name;
		}
	}

	public String getArtist() {
		// Empty values, or any containing "unknown", are replaced by a fixed placeholder that is
		// stored, so later calls return it directly.
		if (artist != null && artist.equals("") || artist.contains("unknown")) {
			setArtist("未知歌手");
		}
		return artist;

	}

	public void setArtist(String artistName) {
		if (artistName != null && !artistName.equals("")) {
			this.artist = artistName;
		}
	}

	public String getAlbum() {
		if (album != null && album.equals("") || album.contains("unknown")) {
			setAlbum("未知专辑");
		}
		return album;

	}

	public void setAlbum(String album) {
		if (album != null && !album.equals("")) {
			this.album = album;
		}
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		if (coverUrl != null && !coverUrl.equals("")) {
			this.coverUrl = coverUrl;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		if (id != null && !id.equals("")) {
			this.id = id;
		}
	}

	public String getDbId() {
		return db_id;
	}

	/**
	 * Unlike most string setters, this one and setShareUrl accept null and empty values.
	 */
	public void setDbId(String db_id) {
		this.db_id = db_id;
	}

	public boolean isCanPlay() {
		return canPlay;
	}

	public void setCanPlay(boolean canPlay) {
		this.canPlay = canPlay;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public int getArtistId() {
		return artistId;
	}

	/**
	 * Zero is ignored, so once a nonzero id is set it cannot return to 0.
	 */
	public void setArtistId(int aritstId) {
		if (aritstId != 0) {
			this.artistId = aritstId;
		}
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		if (albumId != 0) {
			this.albumId = albumId;
		}
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		if (playUrl != null && !playUrl.equals("")) {
			this.playUrl = playUrl;
		}
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String type) {
		this.itemType = type;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Goes through the getters, so a missing artist or album shows as placeholder text.
	 */
	public String getDisplayInfo() {
		return getArtist() + " - " + getAlbum();
	}

	/**
	 * Matches on name and id only; artist, album, URLs and type are not compared.
	 */
	public boolean isEqual(SyncMediaItem item) {
		boolean result = false;
		if (item == null) {
			return false;
		} else {
			if (getName().equals(item.getName())
					&& getId().equals(item.getId())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Reads through the getters, so the placeholder substitution in getArtist and getAlbum applies
	 * before the emptiness tests.
	 */
	public boolean isNull() {
		boolean result = false;
		if (((getName() == null) || (getName().equals("")))
				&& ((getAlbum() == null) || (getAlbum().equals("")))
				&& ((getArtist() == null) || (getArtist().equals("")))
				&& ((getCoverUrl() == null) || (getCoverUrl().equals("")))
				&& ((getId() == null) || (getId().equals("")))
				&& getArtistId() == 0
				&& getAlbumId() == 0) {
			result = true;
			Log.w(TAG, "isNull: " + result);
		}
		return result;
	}

	/**
	 * Dumps the fields at debug level; the calls to getArtist and getAlbum may store placeholders
	 * as a side effect.
	 */
	public void logOut() {
		String info = "\ntitle: " + getName() + "\nalbum: " + getAlbum()
				+ "\nartist: " + getArtist() + "\nduration: " + getDuration()
				+ "\nid: " + getId() + "\nitemType: " + getItemType()
				+ "\ncanPlay: " + isCanPlay() + "\nplayUrl: " + getPlayUrl()
				+ "\nshareUrl: " + getShareUrl() + "\ncanDelete: "
				+ isCanDelete();
		Log.d(TAG, "SyncMediaItem_info: " + info);
	}

}
