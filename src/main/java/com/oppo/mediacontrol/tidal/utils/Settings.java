/*
 * Process-wide playback and account settings kept in static fields behind static accessors, with
 * no per-instance state. Values live only while the class stays loaded, and nothing here saves or
 * loads them. Setters store any value without checks, and no access is synchronised.
 */
package com.oppo.mediacontrol.tidal.utils;

public class Settings {
    
    /**
     * 0 until setUserId is called.
     */
    private static int userId = 0;
    /**
     * Empty string until a quality is set.
     */
    private static String wifiStreamingQuality = "";
    /**
     * Defaults to true; the other flags default to false.
     */
    private static boolean optimizedPlayback = true;
    private static boolean shuffle = false;
    /**
     * A free-form string defaulting to "Off"; nothing here limits which values are stored.
     */
    private static String repeat = "Off";
    /**
     * Defaults to 0; no unit or range is enforced by the setter.
     */
    private static int crossfade = 0;
    private static boolean privateSession = false;
    private static boolean lastfmScrobbing = false;

    public static int getUserId() {
        return userId;
    }
    public static void setUserId(int userId) {
        Settings.userId = userId;
    }
    public static String getWifiStreamingQuality() {
        return wifiStreamingQuality;
    }
    public static void setWifiStreamingQuality(String wifiStreamingQuality) {
        Settings.wifiStreamingQuality = wifiStreamingQuality;
    }
    public static boolean isOptimizedPlayback() {
        return optimizedPlayback;
    }
    public static void setOptimizedPlayback(boolean optimizedPlayback) {
        Settings.optimizedPlayback = optimizedPlayback;
    }
    public static boolean isShuffle() {
        return shuffle;
    }
    public static void setShuffle(boolean shuffle) {
        Settings.shuffle = shuffle;
    }
    public static String getRepeat() {
        return repeat;
    }
    public static void setRepeat(String repeat) {
        Settings.repeat = repeat;
    }
    public static int getCrossfade() {
        return crossfade;
    }
    public static void setCrossfade(int crossfade) {
        Settings.crossfade = crossfade;
    }
    public static boolean isPrivateSession() {
        return privateSession;
    }
    public static void setPrivateSession(boolean privateSession) {
        Settings.privateSession = privateSession;
    }
    public static boolean isLastfmScrobbing() {
        return lastfmScrobbing;
    }
    public static void setLastfmScrobbing(boolean lastfmScrobbing) {
        Settings.lastfmScrobbing = lastfmScrobbing;
    }
}
