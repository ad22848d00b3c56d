/*
 * Holder for a profile id and six strings named for favourite and playlist lists. All start as
 * null and are kept exactly as given, with no parsing or comparison here.
 */
package com.oppo.mediacontrol.tidal.utils;

public class Profile {
    /**
     * Boxed, so an id that was never set is null.
     */
    private Integer id;
    private String updatedFavoriteArtists;
    private String updatedFavoriteTracks;
    private String updatedFavoritePlaylists;
    private String updatedFavoriteAlbums;
    private String updatedPlaylists;
    private String updatedVideoPlaylists;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUpdatedFavoriteArtists() {
        return updatedFavoriteArtists;
    }

    public void setUpdatedFavoriteArtists(String updatedFavoriteArtists) {
        this.updatedFavoriteArtists = updatedFavoriteArtists;
    }

    public String getUpdatedFavoriteTracks() {
        return updatedFavoriteTracks;
    }

    /**
     * The argument name differs, but the value goes into updatedFavoriteTracks.
     */
    public void setUpdatedFavoriteTracks(String favoriteTracks) {
        this.updatedFavoriteTracks = favoriteTracks;
    }

    public String getUpdatedFavoritePlaylists() {
        return updatedFavoritePlaylists;
    }

    public void setUpdatedFavoritePlaylists(String updatedFavoritePlaylists) {
        this.updatedFavoritePlaylists = updatedFavoritePlaylists;
    }

    public String getUpdatedFavoriteAlbums() {
        return updatedFavoriteAlbums;
    }

    public void setUpdatedFavoriteAlbums(String updatedFavoriteAlbums) {
        this.updatedFavoriteAlbums = updatedFavoriteAlbums;
    }

    public String getUpdatedPlaylists() {
        return updatedPlaylists;
    }

    public void setUpdatedPlaylists(String updatedPlaylists) {
        this.updatedPlaylists = updatedPlaylists;
    }

    public String getUpdatedVideoPlaylists() {
        return updatedVideoPlaylists;
    }

    public void setUpdatedVideoPlaylists(String updatedVideoPlaylists) {
        this.updatedVideoPlaylists = updatedVideoPlaylists;
    }
}
