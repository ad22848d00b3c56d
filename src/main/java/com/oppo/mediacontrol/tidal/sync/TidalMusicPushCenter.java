/*
 * Plays a Tidal track in two steps that share the paras and selectedTrack fields.
 * getTidalStreamUrlAndPlay stores them and asks Tidal for a stream URL at a bitrate chosen from
 * the Wi-Fi quality setting. pushCenterPlayMediaItem, given the resulting StreamUrl, attaches it
 * to the stored track and passes the track and paras to DmcActionCenter.playSyncMediaItem. A new
 * request made before the URL arrives overwrites the stored track and paras.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.content.Context;
import android.util.Log;

import com.oppo.mediacontrol.tidal.utils.Settings;
import com.oppo.mediacontrol.tidal.utils.StreamUrl;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;

public class TidalMusicPushCenter {
	private static TidalMusicPushCenter dlnaMusicPushCenter;
	public DmcActionCenter dmcCenter;

	public static final String TAG = "TidalMusicPushCenter";

	public static final int NETEASE_SONG_BITRATE_320 = 320;
	public static final int NETEASE_SONG_BITRATE_160 = 160;
	public static final int NETEASE_SONG_BITRATE_96 = 96;

	public static final int TYPE_DLNA_NETEASE_SONG = 0;
	public static final int TYPE_DLNA_DMS = 1;
	public static final int TYPE_DLNA_USB = 2;
	public static final int TYPE_DLNA_GENERAL = 3;

	private PlayAndSyncMusic.PlaySyncParas paras;
	private Track selectedTrack;

	private TidalMusicPushCenter(Context context) {
		this.dmcCenter = DmcActionCenter.getInstance(context, TAG);
	}

	public static synchronized TidalMusicPushCenter getInstance(
			Context paramContext) {
		if (dlnaMusicPushCenter == null)
			dlnaMusicPushCenter = new TidalMusicPushCenter(paramContext);
		return dlnaMusicPushCenter;
	}

	/**
	 * Requests the stream URL of the track at the Wi-Fi streaming quality and
	 * keeps the track and paras for pushCenterPlayMediaItem.
	 */
	public void getTidalStreamUrlAndPlay(Track track, PlayAndSyncMusic.PlaySyncParas paras) {
		setParas(paras);
		selectedTrack = track;
		String bitrateType;
		// "HiFi" maps to LOSSLESS and "High" to HIGH; "Normal" and any other value fall back to
		// LOW.
		if(Settings.getWifiStreamingQuality().equals("HiFi"))
			bitrateType = "LOSSLESS";
		else if(Settings.getWifiStreamingQuality().equals("High"))
			bitrateType = "HIGH";
		else if(Settings.getWifiStreamingQuality().equals("Normal"))
			bitrateType = "LOW";
		else
			bitrateType = "LOW";
		Log.d(TAG, "initAndPlay tidal bitrateType is: " + bitrateType);
		Tidal.getTrackStreamUrl(track.getTidalId(), bitrateType, null);
	}

	private PlayAndSyncMusic.PlaySyncParas getParas() {
		return paras;
	}

	private void setParas(PlayAndSyncMusic.PlaySyncParas paras) {
		this.paras = paras;
	}

	/**
	 * Needs an earlier getTidalStreamUrlAndPlay so that selectedTrack is set. paras is cleared
	 * afterwards while selectedTrack stays, so a repeated URL without a new request is only
	 * logged.
	 */
	public void pushCenterPlayMediaItem(StreamUrl streamUrl) {
		String url = streamUrl.getUrl();
		Log.d(TAG, "Tidal track Url is: " + url);
		Track track = selectedTrack;
		track.setStreamUrl(streamUrl);
		if (getParas() != null) {
			playMediaItem(track, getParas());
		} else {
			Log.w(TAG, "TYPE_DLNA_NETEASE_SONG paras is null");
		}
		setParas(null);
	}

	private void playMediaItem(SyncMediaItem item,
			PlayAndSyncMusic.PlaySyncParas paras) {

		// Track is passed here as a SyncMediaItem, so this check rejects only null.
		if (item instanceof SyncMediaItem) {
			this.dmcCenter.playSyncMediaItem(item, paras);
		}

	}

}
