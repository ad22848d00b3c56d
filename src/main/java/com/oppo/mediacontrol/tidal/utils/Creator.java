package com.oppo.mediacontrol.tidal.utils;

/**
 * The creator of a playlist; id 0 means TIDAL's own editors.
 */
public class Creator {

    private int id;
    private String name;

    public Creator() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
