/*
 * Holds an application's name, type and service, each written through its own setter; the class
 * offers no getters.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * The application of a Client.
 */
public class Application {

    private String name;
    private ApplicationType type;
    private String service;

    public Application() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ApplicationType type) {
        this.type = type;
    }

    public void setService(String service) {
        this.service = service;
    }
}
