package com.oppo.mediacontrol.tidal.utils;

/**
 * A TIDAL artist. picture is an image id ("xxxx-xxxx"), not a URL; see Tidal.getArtistCoverUrl.
 * created is the date it was added to the favorites, when it came from that list.
 */
public class Artist {

    protected Integer id;
    protected String name;
    protected String url;
    protected String picture;
    protected String created;

    public Artist() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
