package com.oppo.mediacontrol.tidal.utils;

/**
 * The "subscription" object inside a Subscription: its type (FREE, PREMIUM, HIFI ...) and the
 * offline grace period.
 */
public class SubscriptionInside {

    private String type;
    private int offlineGracePeriod;

    public SubscriptionInside() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOfflineGracePeriod(int offlineGracePeriod) {
        this.offlineGracePeriod = offlineGracePeriod;
    }
}
