package com.oppo.mediacontrol.dlna.proxy;

import com.oppo.mediacontrol.dlna.upnp.MediaItem;

import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * Device list changes, plus separate operator interfaces for DMS devices, DMR devices and DMS
 * items.
 */
public interface IDeviceOperator {

    public void addDevice(Device d);

    public void removeDevice(Device d);

    public void clearDevice();
    
    /**
     * DMS tracks a selected device and a clicked device as two separate values.
     */
    public interface IDMSDeviceOperator {
        /**
         * Get DMS list\n
         * @return A list of DMSDevice.
         */
        public List<Device> getDMSDeviceList();

        /**
         * Get DMS selected device\n
         * @return DMSDevice
         */
        public Device getDMSSelectedDevice();
        
        /**
         * @param selectedDevice
         * Set DMS selected device\n
         */
        public void setDMSSelectedDevice(Device selectedDevice);
        
        /**
         * Get DMS clicked device\n
         * @return DMSDevice
         */
        public Device getDMSClickedDevice();
        
        /**
         * @param clickedDevice
         * Set DMS clicked device\n
         */
        public void setDMSClickedDevice(Device clickedDevice);
    }
    
    /**
     * The selected DMR is the device that every action class in this package sends commands to.
     */
    public interface IDMRDeviceOperator {
        /**
         * Get DMR list\n
         * @return A list of DMRDevice.
         */
        public List<Device> getDMRDeviceList();

        /**
         * Get DMR selected device\n
         * @return DMRDevice
         */
        public Device getDMRSelectedDevice();
        
        /**
         * @param selectedDevice
         * Set DMR selected device\n
         */
        public void setDMRSelectedDevice(Device selectedDevice);
        
    }
    
    /**
     * Selected, next and previous items are each read and written through their own pair of
     * methods.
     */
    public interface IDMSItemOperator {
        public MediaItem getDMSSelectedItem();
        
        public void setDMSSelectedItem(MediaItem selecteditem);
        
        public MediaItem getDMSNextItem();
        
        public void setDMSNextItem(MediaItem nextItem);
        
        public MediaItem getDMSPrevItem();
        
        public void setDMSPrevItem(MediaItem prevItem);
        
    }
}
