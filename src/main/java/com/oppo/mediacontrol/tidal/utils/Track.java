/*
 * Holds one track's metadata as set through its setters and exposes it through the SyncMediaItem
 * overrides. Those overrides map id, name, artist, album, duration and the play, share and cover
 * URLs onto the stored fields and the nested Album, Artist and StreamUrl objects. Callers fill the
 * fields first, and each override reads them on every call. When a nested object is missing, the
 * string overrides return "" and the id overrides return 0 instead of throwing, while getDuration
 * has no such guard.
 */
package com.oppo.mediacontrol.tidal.utils;

import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;

public class Track extends SyncMediaItem {

	/**
	 * This field is boxed, so it may be null until set; in that case getId yields the
	 * four-character string "null".
	 */
	protected Integer tidalId;
	protected String tidalTitle;
	protected Album tidalAlbum;
	protected Artist tidalArtist;
	/**
	 * isCanPlay reads only this flag; tidalStreamReady and tidalPremiumStreamingOnly are not
	 * consulted there.
	 */
	protected boolean tidalAllowStreaming;
	protected boolean tidalStreamReady;
	protected String tidalStreamStartDate;
	protected boolean tidalPremiumStreamingOnly; 
	protected Integer tidalTrackNumber;
	protected Integer tidalVolumeNumber;
	protected String tidalVersion;
	protected Integer tidalPopularity;
	protected String tidalCopyright;
	protected String tidalDescription;
	protected String tidalUrl;
	protected String tidalSalesStartDate;
	protected boolean tidalAlbumOnly;
	protected String tidalPriceCode;
	protected RecordLabel tidalRecordLabel;
	protected boolean tidalSalesReady;
	/**
	 * This field is boxed like tidalId, and getDuration unboxes it, so it must be set before that
	 * call.
	 */
	protected Integer tidalDuration;
	/**
	 * This is the only source for getPlayUrl. It stays null until setStreamUrl runs, so a track
	 * can carry full metadata without a playable URL.
	 */
	protected StreamUrl streamUrl;
	protected String Created;
	protected String tidalvolumetag;
	
	
	
    public String getTidalvolumetag() {
		return tidalvolumetag;
	}

	public void setTidalvolumetag(String tidalvolumetag) {
		this.tidalvolumetag = tidalvolumetag;
	}

	public Integer getTidalId() {
		return tidalId;
	}

	public void setTidalId(Integer tidalId) {
		this.tidalId = tidalId;
	}
	
    /**
     * tidalTitle also backs getName, so setTitle changes the name that SyncMediaItem consumers
     * see.
     */
    public String getTitle() {
		return tidalTitle;
	}

	public void setTitle(String tidalTitle) {
		this.tidalTitle = tidalTitle;
	}

	public Album getTidalAlbumClass() {
		return tidalAlbum;
	}

	public void setTidalAlbumClass(Album tidalAlbum) {
		this.tidalAlbum = tidalAlbum;
	}

	public Artist getTidalArtistClass() {
		return tidalArtist;
	}

	public void setTidalArtistClass(Artist tidalArtist) {
		this.tidalArtist = tidalArtist;
	}

	public Integer getTidalDuration() {
		return tidalDuration;
	}
	
	public void setTidalDuration(Integer tidalDuration) {
		this.tidalDuration = tidalDuration;
	}
	
	public boolean isAllowStreaming() {
		return tidalAllowStreaming;
	}

	public void setAllowStreaming(boolean tidalAllowStreaming) {
		this.tidalAllowStreaming = tidalAllowStreaming;
	}

	public boolean isStreamReady() {
		return tidalStreamReady;
	}

	public void setStreamReady(boolean tidalStreamReady) {
		this.tidalStreamReady = tidalStreamReady;
	}

	public String getStreamStartDate() {
		return tidalStreamStartDate;
	}

	public void setStreamStartDate(String tidalStreamStartDate) {
		this.tidalStreamStartDate = tidalStreamStartDate;
	}

	public boolean isPremiumStreamingOnly() {
		return tidalPremiumStreamingOnly;
	}

	public void setPremiumStreamingOnly(boolean tidalPremiumStreamingOnly) {
		this.tidalPremiumStreamingOnly = tidalPremiumStreamingOnly;
	}

	public Integer getTrackNumber() {
		return tidalTrackNumber;
	}

	public void setTrackNumber(Integer tidalTrackNumber) {
		this.tidalTrackNumber = tidalTrackNumber;
	}

	public Integer getVolumeNumber() {
		return tidalVolumeNumber;
	}

	public void setVolumeNumber(Integer tidalVolumeNumber) {
		this.tidalVolumeNumber = tidalVolumeNumber;
	}

	public String getVersion() {
		return tidalVersion;
	}

	public void setVersion(String tidalVersion) {
		this.tidalVersion = tidalVersion;
	}

	public Integer getPopularity() {
		return tidalPopularity;
	}

	public void setPopularity(Integer tidalPopularity) {
		this.tidalPopularity = tidalPopularity;
	}

	public String getCopyright() {
		return tidalCopyright;
	}

	public void setCopyright(String tidalCopyright) {
		this.tidalCopyright = tidalCopyright;
	}

	public String getDescription() {
		return tidalDescription;
	}

	public void setDescription(String tidalDescription) {
		this.tidalDescription = tidalDescription;
	}

	public String getUrl() {
		return tidalUrl;
	}

	public void setUrl(String tidalUrl) {
		this.tidalUrl = tidalUrl;
	}

	public String getSalesStartDate() {
		return tidalSalesStartDate;
	}

	public void setSalesStartDate(String tidalSalesStartDate) {
		this.tidalSalesStartDate = tidalSalesStartDate;
	}

	public boolean isAlbumOnly() {
		return tidalAlbumOnly;
	}

	public void setAlbumOnly(boolean tidalAlbumOnly) {
		this.tidalAlbumOnly = tidalAlbumOnly;
	}

	public String getPriceCode() {
		return tidalPriceCode;
	}

	public void setPriceCode(String tidalPriceCode) {
		this.tidalPriceCode = tidalPriceCode;
	}

	public RecordLabel getRecordLabel() {
		return tidalRecordLabel;
	}

	public void setRecordLabel(RecordLabel tidalRecordLabel) {
		this.tidalRecordLabel = tidalRecordLabel;
	}

	public boolean isSalesReady() {
		return tidalSalesReady;
	}

	public void setSalesReady(boolean tidalSalesReady) {
		this.tidalSalesReady = tidalSalesReady;
	}

	public StreamUrl getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(StreamUrl streamUrl) {
		this.streamUrl = streamUrl;
	}

	public void setCreated(String Created) {
		this.Created = Created;
	}

	public String getCreated() {
		return this.Created;
	}

	/**
	 * The small, medium and now-playing cover URLs all come from the same album cover value, each
	 * passed through a different Tidal helper. With no album set, each returns "" without calling
	 * the helper.
	 */
	public String getSmallCoverUrl() {
		return null==getTidalAlbumClass()?"":Tidal.getSearchTrackCoverUrl(getTidalAlbumClass().getCover());
	}

	public String getMediumCoverUrl() {
		return null==getTidalAlbumClass()?"":Tidal.getAlbumDetailCoverUrl(getTidalAlbumClass().getCover());
	}

	@Override
	public String getId() {
		// String.valueOf on the boxed id turns, for example, tidalId 12345 into "12345".
		return String.valueOf(getTidalId());
	}

	@Override
	public String getName() {
		return getTitle();
	}

	@Override
	public boolean isCanPlay() {
		return isAllowStreaming();
	}
	
	@Override
	public String getArtist() {
		// Returns an empty string rather than null when no artist object is set, so callers get a
		// usable string either way.
		return null==getTidalArtistClass()?"":getTidalArtistClass().getName();
	}


	@Override
	public String getAlbum() {
		return null==getTidalAlbumClass()?"":getTidalAlbumClass().getTitle();
	}
	
	@Override
	public int getArtistId() {
		// 0 stands for a missing artist object; otherwise the id is read from the nested Artist.
		return null==getTidalArtistClass()?0:getTidalArtistClass().getId();
	}

	@Override
	public int getAlbumId(){
		return null==getTidalAlbumClass()?0:getTidalAlbumClass().getId();
	}

	@Override
	public String getShareUrl() {
		// The share link is the track's own url field, not the stream URL.
		return getUrl();
	}

	@Override
	public String getPlayUrl() {
		// This is guarded like the album and artist getters. Once a StreamUrl is set, whatever it
		// reports is returned unchanged.
		return null==streamUrl?"":streamUrl.getUrl();
	}

	@Override
	public String getCoverUrl() {
		return null==getTidalAlbumClass()?"":Tidal.getNowplayingCoverUrl(getTidalAlbumClass().getCover());
	}

	@Override
	public String getItemType() {
		// A fixed type code, the same for every Track whatever its fields hold.
		return "5";
	}

	@Override
	public int getDuration() {
		// Calling intValue() on a null tidalDuration throws NullPointerException, so
		// setTidalDuration must run first. A stored duration of 215 returns 215.
		return getTidalDuration().intValue();
	}
}
