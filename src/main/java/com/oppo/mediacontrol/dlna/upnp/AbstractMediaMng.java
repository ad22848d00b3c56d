/*
 * Declares, as abstract methods only, what a device store must offer: adding, removing and
 * clearing found devices, reading the server and renderer lists, and get/set pairs for the
 * selected server, clicked server and selected renderer and for the selected, next and previous
 * MediaItem. MediaServerMng is the implementation shown here.
 */
package com.oppo.mediacontrol.dlna.upnp;

import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * The devices found on the network, split into media servers and renderers, and what the user
 * has chosen among them.
 */
public abstract class AbstractMediaMng {

	public abstract void addDevice(Device d);

	public abstract void removeDevice(Device d);

	public abstract void clear();

	public abstract List<Device> getDMSList();

	public abstract Device getSelectedDMSDevice();

	public abstract void setSelectedDMSDevice(Device device);

	public abstract Device getClickedDMSDevice();

	public abstract void setClickedDMSDevice(Device device);

	public abstract List<Device> getDMRList();

	public abstract Device getSelectedDMRDevice();

	public abstract void setSelectedDMRDevice(Device device);

	/**
	 * The three MediaItem slots are set separately; nothing in this contract keeps them consistent
	 * with one another or with a server list.
	 */
	public abstract MediaItem getSelectedDMSItem();

	public abstract void setSelectedDMSItem(MediaItem item);

	public abstract MediaItem getNextDMSItem();

	public abstract void setNextDMSItem(MediaItem item);

	public abstract MediaItem getPrevDMSItem();

	public abstract void setPrevDMSItem(MediaItem item);
}
