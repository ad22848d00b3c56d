/*
 * Holds one playlist, filled through setters. lastUpdated, type and publicPlaylist have setters
 * but no getters, so other code can read them only through the protected fields, which subclasses
 * and classes in this package can reach.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * A TIDAL playlist. image is an image id, not a URL; see Tidal.getPlaylistCoverUrl. created is the
 * date it was added to the favorites, when it came from that list. FavoritePlaylist copies the
 * protected fields directly.
 */
public class Playlist {

    /**
     * The playlist's key is a String, unlike the int ids of the other classes in this package.
     */
    protected String uuid;
    protected String title;
    protected String image;
    /**
     * A boxed Integer, so it stays null when the reply lacks it; unboxing that null into an int
     * throws NullPointerException.
     */
    protected Integer numberOfTracks;
    protected String description;
    /**
     * Also boxed and possibly null, so callers need the same null check before using it as a
     * number.
     */
    protected Integer duration;
    protected String lastUpdated;
    protected String created;
    protected String type;
    /**
     * A primitive, so it reads false when never set.
     */
    protected boolean publicPlaylist;
    protected String url;
    /**
     * The playlist's creator as its own object; it stays null until setCreator is called.
     */
    protected Creator creator;

    public Playlist() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getNumberOfTracks() {
        return numberOfTracks;
    }

    public void setNumberOfTracks(Integer numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublicPlaylist(boolean publicPlaylist) {
        this.publicPlaylist = publicPlaylist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }
}
