package com.oppo.mediacontrol.tidal.utils;

/**
 * The size of one rendition of a Video.
 */
public class VideoContent {

    private int width;
    private int height;

    public VideoContent() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
