package com.oppo.mediacontrol.tidal.utils;

/**
 * The user's subscription. subscriptionInside is never null, so a reply without a
 * "subscription" object leaves an empty one with a null type.
 */
public class Subscription {

    private String validUntil;
    private String status;
    private SubscriptionInside subscriptionInside = new SubscriptionInside();
    private String highestSoundQuality;
    private boolean premiumAccess;

    public Subscription() {
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SubscriptionInside getSubscriptionInside() {
        return subscriptionInside;
    }

    public void setSubscriptionInside(SubscriptionInside subscriptionInside) {
        this.subscriptionInside = subscriptionInside;
    }

    public void setHighestSoundQuality(String highestSoundQuality) {
        this.highestSoundQuality = highestSoundQuality;
    }

    public void setPremiumAccess(boolean premiumAccess) {
        this.premiumAccess = premiumAccess;
    }
}
