/*
 * Carries one playable address with its track, remaining play time, encryption key and sound
 * quality; only the url can be read back.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * The address a track plays from, as the streaming service hands it out.
 */
public class StreamUrl {

    private String url;
    private int trackId;
    /**
     * Whole minutes; reads 0 when never set.
     */
    private int playTimeLeftInMinutes;
    private String encryptionKey;
    private String soundQuality;

    public StreamUrl() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setPlayTimeLeftInMinutes(int playTimeLeftInMinutes) {
        this.playTimeLeftInMinutes = playTimeLeftInMinutes;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setSoundQuality(String soundQuality) {
        this.soundQuality = soundQuality;
    }
}
