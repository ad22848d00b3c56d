/*
 * Mutable holder for one editorial entry: a name, a path, an image string, an optional category id
 * per content kind and a has-flag per kind. Every field starts as null or false and changes only
 * through its setter. Nothing here checks that a category id and its matching flag agree.
 */
package com.oppo.mediacontrol.tidal.utils;

public class EditorialRoot {
	
    private String name;
    private String path;
    private String image;
    /**
     * Boxed, so a missing id stays null rather than 0; unboxing a null from its getter into an int
     * throws NullPointerException.
     */
    private Integer playlistCategoryId;
    private Integer albumCategoryId;
    private Integer artistCategoryId;
    private Integer trackCategoryId;
    private Integer videoCategoryId;
    /**
     * Primitive, so a flag that was never set reads as false.
     */
    private boolean hasPlaylists;
    private boolean hasArtists;
    private boolean hasAlbums;
    private boolean hasTracks;
    private boolean hasVideos;
    
    /**
     * Leaves every field at its default so an instance can be filled one setter at a time.
     */
    public EditorialRoot() {
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getPlaylistCategoryId() {
        return playlistCategoryId;
    }

    public void setPlaylistCategoryId(Integer playlistCategoryId) {
        this.playlistCategoryId = playlistCategoryId;
    }

    public Integer getAlbumCategoryId() {
        return albumCategoryId;
    }

    public void setAlbumCategoryId(Integer albumCategoryId) {
        this.albumCategoryId = albumCategoryId;
    }

    public Integer getArtistCategoryId() {
        return artistCategoryId;
    }

    public void setArtistCategoryId(Integer artistCategoryId) {
        this.artistCategoryId = artistCategoryId;
    }
    
    public Integer getTrackCategoryId() {
        return trackCategoryId;
    }

    public void setTrackCategoryId(Integer trackCategoryId) {
        this.trackCategoryId = trackCategoryId;
    }

    public Integer getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(Integer videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    /**
     * The is-prefixed name is the bean getter name for a boolean field called hasPlaylists.
     */
    public boolean isHasPlaylists() {
        return hasPlaylists;
    }

    public void setHasPlaylists(boolean hasPlaylists) {
        this.hasPlaylists = hasPlaylists;
    }

    public boolean isHasArtists() {
        return hasArtists;
    }

    public void setHasArtists(boolean hasArtists) {
        this.hasArtists = hasArtists;
    }

    public boolean isHasAlbums() {
        return hasAlbums;
    }

    public void setHasAlbums(boolean hasAlbums) {
        this.hasAlbums = hasAlbums;
    }

    public boolean isHasTracks() {
        return hasTracks;
    }

    public void setHasTracks(boolean hasTracks) {
        this.hasTracks = hasTracks;
    }

    public boolean isHasVideos() {
        return hasVideos;
    }

    public void setHasVideos(boolean hasVideos) {
        this.hasVideos = hasVideos;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
