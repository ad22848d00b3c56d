/*
 * Stores devices in two lists and the chosen devices and items in plain fields, with every method
 * synchronized on the instance so calls from different threads see one state. addDevice sorts each
 * Device with UpnpUtil's tests and removeDevice drops it by UDN, both through the shared remove
 * helper. The getters hand back copies of the lists, taken under the lock.
 */
package com.oppo.mediacontrol.dlna.upnp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * Keeps the media servers and the valid renderers found (UpnpUtil decides which a device is), one
 * entry per UDN, and the selections. Devices arrive on the UPnP threads and are read on the main
 * thread, so the lists are handed out as copies.
 */
public class MediaServerMng extends AbstractMediaMng {
	private final Context mContext;
	private final List<Device> mDMSList = new ArrayList<Device>();
	private final List<Device> mDMRList = new ArrayList<Device>();
	/**
	 * Selections are not tied to the lists: removeDevice and clear leave them set, so a device
	 * that has disappeared can still be returned here.
	 */
	private Device mSelectedDMS, mClickedDMS, mSelectedDMR;
	private MediaItem mSelectedItem, mNextItem, mPrevItem;

	public MediaServerMng(Context context) {
		mContext = context;
	}

	/**
	 * The server test runs first, so a device passing both tests joins only mDMSList; one passing
	 * neither is ignored. Removing by UDN before adding replaces an earlier entry, so a device
	 * announced twice appears once, moved to the end.
	 */
	@Override
	public synchronized void addDevice(Device d) {
		if (UpnpUtil.isMediaServerDevice(d)) {
			remove(mDMSList, d);
			mDMSList.add(d);
		} else if (UpnpUtil.isValidRenderDevice(d)) {
			remove(mDMRList, d);
			mDMRList.add(d);
		}
	}

	/**
	 * Matches by UDN, so the argument need not be the same object that was added; an unknown
	 * device changes nothing.
	 */
	@Override
	public synchronized void removeDevice(Device d) {
		remove(mDMSList, d);
		remove(mDMRList, d);
	}

	private static void remove(List<Device> list, Device d) {
		// Walking backwards keeps the indices of unvisited entries valid after a removal, and
		// every entry with the UDN is removed.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getUDN().equals(d.getUDN())) {
				list.remove(i);
			}
		}
	}

	@Override
	public synchronized void clear() {
		mDMSList.clear();
		mDMRList.clear();
	}

	@Override
	public synchronized List<Device> getDMSList() {
		// Callers may change or keep the copy without touching the store; later additions do not
		// appear in it.
		return new ArrayList<Device>(mDMSList);
	}

	@Override
	public synchronized Device getSelectedDMSDevice() {
		return mSelectedDMS;
	}

	@Override
	public synchronized void setSelectedDMSDevice(Device device) {
		mSelectedDMS = device;
	}

	@Override
	public synchronized Device getClickedDMSDevice() {
		return mClickedDMS;
	}

	@Override
	public synchronized void setClickedDMSDevice(Device device) {
		mClickedDMS = device;
	}

	@Override
	public synchronized List<Device> getDMRList() {
		return new ArrayList<Device>(mDMRList);
	}

	@Override
	public synchronized Device getSelectedDMRDevice() {
		return mSelectedDMR;
	}

	@Override
	public synchronized void setSelectedDMRDevice(Device device) {
		mSelectedDMR = device;
	}

	@Override
	public synchronized MediaItem getSelectedDMSItem() {
		return mSelectedItem;
	}

	@Override
	public synchronized void setSelectedDMSItem(MediaItem item) {
		mSelectedItem = item;
	}

	@Override
	public synchronized MediaItem getNextDMSItem() {
		return mNextItem;
	}

	@Override
	public synchronized void setNextDMSItem(MediaItem item) {
		mNextItem = item;
	}

	@Override
	public synchronized MediaItem getPrevDMSItem() {
		return mPrevItem;
	}

	@Override
	public synchronized void setPrevDMSItem(MediaItem item) {
		mPrevItem = item;
	}
}
