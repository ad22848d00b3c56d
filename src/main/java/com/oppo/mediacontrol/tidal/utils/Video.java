/*
 * Holds one video's metadata: ids, title, release date, image references, artists, duration,
 * label, quality and stream availability, plus its list of content parts. Only imagePath can be
 * read back.
 */
package com.oppo.mediacontrol.tidal.utils;

import java.util.List;

/**
 * A TIDAL video. imagePath is the path of its still image; see Tidal.getCoverUrl.
 */
public class Video {

    private int id;
    private String title;
    private String releaseDate;
    private String imagePath;
    /**
     * Separate from imagePath; getImagePath returns only the path and never falls back to this id.
     */
    private String imageId;
    /**
     * A single main artist, kept apart from the artists list; setting one does not change the
     * other.
     */
    private Artist artist;
    private int duration;
    private String label;
    private String quality;
    /**
     * A primitive, so it reads false until setStreamReady is called.
     */
    private boolean streamReady;
    private String streamStartDate;
    /**
     * The lists are stored as the caller passes them, not copied, so later changes the caller
     * makes to them show up here.
     */
    private List<VideoContent> videoContent;
    private List<Artist> artists;

    public Video() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setStreamReady(boolean streamReady) {
        this.streamReady = streamReady;
    }

    public void setStreamStartDate(String streamStartDate) {
        this.streamStartDate = streamStartDate;
    }

    public void setVideoContent(List<VideoContent> videoContent) {
        this.videoContent = videoContent;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }
}
