/*
 * Starts playback of a sync playlist item: playSyncMediaItem looks up the item's index in the sync
 * playlist, fills in the play parameters with the item and the current playlist id, and hands them
 * to PlaylistControl.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.content.Context;
import android.util.Log;

import com.oppo.mediacontrol.tidal.netcommand.PlaylistControl;

public class DmcActionCenter {

	private static DmcActionCenter dmcCenter;
	private Context mContext;

	private static String TAG = "DmcActionCenter";

	private DmcActionCenter(Context context) {
		super();
		mContext = context;
	}

	/**
	 * The context is kept from the first call only, while every call replaces the shared log tag.
	 */
	public synchronized static DmcActionCenter getInstance(Context context, String tag) {
		if (dmcCenter == null) {
			dmcCenter = new DmcActionCenter(context);
		}
		TAG = tag;
		return dmcCenter;
	}

	public void playSyncMediaItem(SyncMediaItem item, PlayAndSyncMusic.PlaySyncParas playSyncParas) {
		int index = ChunkCal.getItemIndex(item);
		String playListId = PlaylistSyncManager.getInstance(mContext).getCurrentSyncPlaylistId();
		Log.i(TAG, "Play Netease/Dms/Usb Media Item.");
		playSyncParas.setItem(item);
		playSyncParas.setPlaylistId(playListId);
		// With a null or empty play URL nothing is played and only a warning is logged.
		if ( null != item.getPlayUrl() && (!item.getPlayUrl().equals("")) ) {
			PlaylistControl.initAndPlay(item.getPlayUrl(), index, playSyncParas);
		} else {
			Log.w(TAG, "item.getPlayUrl() is empty.");
		}

	}
}
