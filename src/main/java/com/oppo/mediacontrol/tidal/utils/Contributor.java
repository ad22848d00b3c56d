package com.oppo.mediacontrol.tidal.utils;

/**
 * One credit of a track: a name and the role it had (composer, producer ...).
 */
public class Contributor {

    private String name;
    private String role;

    public Contributor() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
