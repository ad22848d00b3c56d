/*
 * Holds an application type's numeric id and name, written through setters only.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * The type of an Application.
 */
public class ApplicationType {

    private int id;
    private String name;

    public ApplicationType() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
