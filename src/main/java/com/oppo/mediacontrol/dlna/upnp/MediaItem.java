package com.oppo.mediacontrol.dlna.upnp;

/**
 * One object of a media server's ContentDirectory, an item or a container, as ParseUtil reads it
 * from a Browse result.
 */
public class MediaItem {
	private String objectClass;
	private String res;
	private String protocolInfo;
	private String metaData;

	/** The upnp:class, e.g. "object.item.audioItem.musicTrack" or "object.container". */
	public String getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	/** The URL of the item's first resource. */
	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	/** The protocolInfo of the item's first resource. */
	public String getprotocolInfo() {
		return protocolInfo;
	}

	public void setprotocolInfo(String protocolInfo) {
		this.protocolInfo = protocolInfo;
	}

	/** The item's own element of the Browse result, as the server sent it. */
	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	/**
	 * The file extension of the resource with its dot, e.g. ".mp3", or "" when the URL has none.
	 */
	public String getExtention() {
		if (res == null) {
			return "";
		}
		String path = res;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot);
	}

	/** The item's metadata as a DIDL-Lite document, as a renderer takes it. */
	public String getItemMetaData() {
		return UpnpUtil.DIDL_LITE_HEAD + metaData + UpnpUtil.DIDL_LITE_TAIL;
	}

	/**
	 * The item's DIDL-Lite metadata with its protocolInfo replaced where UpnpUtil knows a better
	 * one for the extension.
	 */
	public String getFixedMetaData() {
		return UpnpUtil.replaceProtocolInfo(this, getItemMetaData());
	}
}
