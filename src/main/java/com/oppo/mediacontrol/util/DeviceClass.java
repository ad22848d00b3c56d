package com.oppo.mediacontrol.util;

/**
 * One drive of the connected player, as DataManager.parseDevice reads it from the device list:
 * its display name, its path on the player and its sub type (e.g. usb or samba).
 */
public class DeviceClass {
	public String name;
	public String path;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
