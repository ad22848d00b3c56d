package com.oppo.mediacontrol.dlna.proxy;

/**
 * Implement this to be notified when the device list changes.
 */
public interface IDeviceChangeListener {
    /**
     * Called when a device was added to or removed from the device list.
     * @param add add or remove
     */
    public void onDeviceChange(boolean add);
}
