/*
 * Holds one client's details, each set through its own setter; the class has no getters, so the
 * values are stored but not read back here.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * The client (device and application) a session belongs to.
 */
public class Client {

    private int id;
    private String name;
    private Application application;
    private String uniqueKey;
    /**
     * Defaults to false until setAuthorizedForOffline runs.
     */
    private boolean authorizedForOffline;
    private String authorizedForOfflineDate;
    private String lastLogin;
    private String created;
    /**
     * Primitive ints, so counts that were never set read as 0 rather than null.
     */
    private int numberOfOfflineAlbums;
    private int numberOfOfflinePlaylists;

    /**
     * Starts with every field at its default: null references, 0 for the id and counts, and false
     * for the flag.
     */
    public Client() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setAuthorizedForOffline(boolean authorizedForOffline) {
        this.authorizedForOffline = authorizedForOffline;
    }

    public void setAuthorizedForOfflineDate(String authorizedForOfflineDate) {
        this.authorizedForOfflineDate = authorizedForOfflineDate;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setNumberOfOfflineAlbums(int numberOfOfflineAlbums) {
        this.numberOfOfflineAlbums = numberOfOfflineAlbums;
    }

    public void setNumberOfOfflinePlaylists(int numberOfOfflinePlaylists) {
        this.numberOfOfflinePlaylists = numberOfOfflinePlaylists;
    }
}
