/*
 * Collects the session id, user and profile ids, country code, channel and partner ids, client,
 * subscription type, best sound quality and service of one session, set one field at a time
 * through setters.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * A session as the login and session calls describe it. The session the app uses is held by
 * Account.
 */
public class Session {

    private String sessionId;
    /**
     * The numeric ids are primitives, so one never set reads as 0 rather than null.
     */
    private int userId;
    private int profileId;
    private String countryCode;
    private int channelGroupId;
    private int channelId;
    private int partnerId;
    /**
     * The client is held as its own object and stays null until setClient is called.
     */
    private Client client;
    /**
     * Subscription type and sound quality are kept as the strings the reply carries, not mapped to
     * constants.
     */
    private String subscriptionType;
    private String highestSoundQuality;
    private String service;

    public Session() {
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setChannelGroupId(int channelGroupId) {
        this.channelGroupId = channelGroupId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setHighestSoundQuality(String highestSoundQuality) {
        this.highestSoundQuality = highestSoundQuality;
    }

    public void setService(String service) {
        this.service = service;
    }
}
