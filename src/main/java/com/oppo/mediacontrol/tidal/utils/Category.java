package com.oppo.mediacontrol.tidal.utils;

/**
 * A catalogue category (genre, mood, featured, rising, discovery) as the API returns it: name,
 * path, image and the has-flags. EditorialRoot already holds exactly these, so Category is one.
 */
public class Category extends EditorialRoot {

    public Category() {
    }
}
