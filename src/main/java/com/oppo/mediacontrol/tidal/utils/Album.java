package com.oppo.mediacontrol.tidal.utils;

/**
 * A TIDAL album. cover is an image id, not a URL; see Tidal.getAlbumCoverUrl. created is the date
 * it was added to the favorites, when it came from that list. FavoriteAlbum copies the protected
 * fields directly.
 */
public class Album {

    /**
     * Boxed, so it stays null until setId runs; code that unboxes it, for example to compare it
     * with an int, throws NullPointerException for an album that was never given an id.
     */
    protected Integer id;
    protected String title;
    protected String cover;
    /**
     * getArtist returns the same Artist object that was passed to setArtist, so a change made to
     * it through one reference is seen through the other.
     */
    protected Artist artist;
    protected Integer duration;
    protected boolean streamReady;
    protected String streamStartDate;
    protected boolean allowStreaming;
    /**
     * Private, unlike most fields here, so a subclass that copies the protected fields directly
     * cannot copy this one.
     */
    private boolean premiumStreamingOnly;
    protected Integer numberOfTracks;
    /**
     * Protected with no setter in this class, so it stays null unless a subclass or code in this
     * package assigns it directly.
     */
    protected Integer numberOfVolumes;
    protected String releaseDate;
    protected String copyright;
    private String type;
    private String version;
    protected String url;
    private String albumCover;
    private Integer partialNumberOfTracks;
    private String genre;
    private RecordLabel recordLabel;
    private String salesStartDate;
    private boolean salesReady;
    private boolean albumOnly;
    private boolean trackOnly;
    private String priceCode;
    protected String created;

    /**
     * Leaves every field at its default, so an album that is only partly filled has null strings
     * and Integers and false flags for whatever was not set.
     */
    public Album() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setStreamReady(boolean streamReady) {
        this.streamReady = streamReady;
    }

    public void setAllowStreaming(boolean allowStreaming) {
        this.allowStreaming = allowStreaming;
    }

    public void setPremiumStreamingOnly(boolean premiumStreamingOnly) {
        this.premiumStreamingOnly = premiumStreamingOnly;
    }

    public void setNumberOfTracks(Integer numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setPartialNumberOfTracks(Integer partialNumberOfTracks) {
        this.partialNumberOfTracks = partialNumberOfTracks;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setRecordLabel(RecordLabel recordLabel) {
        this.recordLabel = recordLabel;
    }

    public void setSalesStartDate(String salesStartDate) {
        this.salesStartDate = salesStartDate;
    }

    public void setSalesReady(boolean salesReady) {
        this.salesReady = salesReady;
    }

    public void setAlbumOnly(boolean albumOnly) {
        this.albumOnly = albumOnly;
    }

    public void setTrackOnly(boolean trackOnly) {
        this.trackOnly = trackOnly;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
