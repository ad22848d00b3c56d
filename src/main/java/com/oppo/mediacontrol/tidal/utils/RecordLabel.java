/*
 * Stores a label's id and name together with its sub-label and provider, each kept as an id plus a
 * name and set one field at a time.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * The record label of an album or track, with its sub-label and provider.
 */
public class RecordLabel {

    /**
     * The ids are primitives, so any id never set reads as 0.
     */
    private int id;
    private String name;
    private int subLabelId;
    private String subLabelName;
    private int providerId;
    private String providerName;

    public RecordLabel() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubLabelId(int subLabelId) {
        this.subLabelId = subLabelId;
    }

    public void setSubLabelName(String subLabelName) {
        this.subLabelName = subLabelName;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
