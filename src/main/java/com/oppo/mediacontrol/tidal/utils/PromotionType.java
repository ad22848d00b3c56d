/*
 * Shared string constants naming promotion kinds and category kinds, so callers can use one
 * spelling instead of repeating literals.
 */
package com.oppo.mediacontrol.tidal.utils;

public class PromotionType {
    public static final String PLAYLIST = "PLAYLIST";
    public static final String ALBUM = "ALBUM";
    public static final String ARTIST = "ARTIST";
    public static final String CATEGORY = "CATEGORY";
    public static final String PAGE = "PAGE";
    public static final String EXTURL = "EXTURL";
    private final String VIDEO = "VIDEO";
    
    /**
     * Each category variant is CATEGORY_ followed by the plural kind name, such as
     * CATEGORY_ALBUMS.
     */
    public static final String CATEGORY_PLAYLISTS = "CATEGORY_PLAYLISTS";
    public static final String CATEGORY_ALBUMS = "CATEGORY_ALBUMS";
    public static final String CATEGORY_ARTISTS = "CATEGORY_ARTISTS";
    public static final String CATEGORY_TRACKS = "CATEGORY_TRACKS";
    public static final String CATEGORY_PAGES = "CATEGORY_PAGES";

}
