/*
 * Starts playback of a chosen item and pushes its playlist to the speaker through
 * PlaylistSyncManager, with the sync usually run shortly after playback begins. The single-item
 * path trims the playlist to playable items from the chosen index, prepares the sync and requests
 * a stream URL. The synchronize call then comes from a handler message or from a 2000 ms timer
 * armed by GOT_URL_START_TIMER_MSG, whichever claims the timer first. Context and parameters for
 * that later sync sit in static fields, so a newer request replaces an older pending one.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.nowplaying.TidalShuffleHelper;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayAndSyncMusic {

	private static final String TAG = "PlayAndSyncMusic";
	/**
	 * Non-null only while a deferred sync is pending; claimSync and stopTimer clear it.
	 */
	private static Timer timer = null;
	/**
	 * Delay in milliseconds before the timer runs the sync on its own.
	 */
	private static final int SYNC_TIME_UP = 2000;
	/**
	 * Message code that asks for the deferred sync at once instead of waiting for the timer.
	 */
	public static final int CURRENT_TIME_IS_LESS_THEN_3S = 0;

	private static Context dataContext = null;
	/**
	 * Written by the play entry points and read when the deferred sync fires, so the sync uses
	 * whichever request was stored last.
	 */
	private static PlaySyncParas dataParas = null;

	private static boolean isNeedToSync = false;

	public static PlayAndSyncMusicHandler mHandler = null;

	public static final int GOT_URL_START_TIMER_MSG = 1;

	/**
	 * Handles both message codes on the looper it was created with; both the immediate and the
	 * timed sync go through claimSync.
	 */
	public static class PlayAndSyncMusicHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CURRENT_TIME_IS_LESS_THEN_3S:
				// A non-null timer means no sync has run since the URL arrived. claimSync checks
				// and nulls it under one lock, so whichever of this message or the 2000 ms
				// task comes first syncs and the other does nothing.
				if (claimSync()) {
					Log.i(TAG, "Current time is 1s, start to sync playlist.");
					// getItem is typed SyncMediaItem, so this passes whenever the item is
					// non-null; the Track test then picks the Tidal sync over the generic one.
					if (getDataParas().getItem() instanceof SyncMediaItem) {
						Log.i(TAG, "sync playlist SyncMediaItem.");
						/* start to sync playlist */
						if (getDataParas().getItem() instanceof Track) {
							Log.i(TAG, "sync playlist: Tidal tracks.");
							startToSyncTidalPlaylist(getDataContext(),
									getDataParas());
						} else {
							Log.i(TAG, "sync playlist: Non-Tidal tracks.");
							startToSyncPlaylist(getDataContext(),
									getDataParas());
						}
					}

				} else {
					Log.w(TAG, "Timer is up, no need to sync playlist.");
				}
				break;

			case GOT_URL_START_TIMER_MSG:// got url
				Log.i(TAG, "GOT_URL_START_TIMER_MSG, start timer.");
				// Stopping first makes a repeated message restart the 2000 ms countdown instead of
				// leaving two timers running.
				stopTimer();
				startTimer();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	public static void init() {
		Log.i(TAG, "initial class and handler.");
		// The no-argument Handler constructor binds to the calling thread's Looper, so init must
		// run on a thread with a looper before anything posts to mHandler.
		mHandler = new PlayAndSyncMusicHandler();
	}

	/**
	 * Whether need to sync music
	 */
	public static boolean isNeedToSync() {
		return isNeedToSync;
	}

	public static void setNeedToSync(boolean isNeedToSync) {
		PlayAndSyncMusic.isNeedToSync = isNeedToSync;
	}

	public static Context getDataContext() {
		return dataContext;
	}

	public static void setDataContext(Context dataContext) {
		PlayAndSyncMusic.dataContext = dataContext;
	}

	public static PlaySyncParas getDataParas() {
		return dataParas;
	}

	public static void setDataParas(PlaySyncParas dataParas) {
		PlayAndSyncMusic.dataParas = dataParas;
	}

	/**
	 * Returns true to exactly one caller per armed timer: it cancels and nulls the timer under the
	 * class lock, so a second caller finds null and gets false.
	 */
	private static synchronized boolean claimSync() {
		if (timer == null) {
			return false;
		}
		stopTimer();
		return true;
	}

	private static synchronized void stopTimer() {
		if (timer != null) {
			Log.i(TAG, "stop timer.");
			timer.cancel();
		}
		timer = null;

	}

	private static synchronized void startTimer() {
		timer = new Timer();
		// The task runs on the Timer's own background thread, so this sync path runs off the
		// handler thread; claimSync keeps it from repeating a sync the handler already ran.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!claimSync()) {
					return;
				}
				Log.w(TAG, "2000ms time is up, start to sync playlist.");

				// sync playlist
				if (getDataParas().getItem() instanceof SyncMediaItem) {
					Log.i(TAG, "sync playlist SyncMediaItem.");
					/* start to sync playlist */
					if (getDataParas().getItem() instanceof Track) {
						Log.i(TAG, "sync playlist: Tidal tracks.");
						startToSyncTidalPlaylist(getDataContext(),
								getDataParas());
					} else {
						Log.i(TAG, "sync playlist: Non-Tidal tracks.");
						startToSyncPlaylist(getDataContext(), getDataParas());
					}
				}

			}
		}, SYNC_TIME_UP);

	}

	private static boolean isCanPlay(SyncMediaItem item) {
		boolean isCanPlay = item.isCanPlay();
		return isCanPlay;
	}

	public static void startPlayAndSyncMusic(Context context,
			PlaySyncParas paras) {

		Log.i(TAG, "startPlayAndSyncMusic:");

		// Both the item and the playlist must be present, since getSyncSubList and isCanPlay
		// dereference them.
		if (paras.getItem() == null || paras.getPlaylist() == null) {
			Log.w(TAG,
					"startPlayAndSyncMusic: paras.getItem() == null || paras.getPlaylist() == null.");
			return;
		}

		if (!isCanPlay(paras.getItem())) {
			Log.w(TAG, "startPlayAndSyncMusic: Music item can NOT play.");
			String message = context.getString(R.string.tidal_track_cannot_play);
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			return;
		}

		// Trimming runs before shuffling and sync preparation, so both work on the playable
		// sub-list and not on the full playlist.
		getSyncSubList(paras);
		/* check if it is current playlist */
		final boolean isSamePlaylist = PlaylistSyncManager.getInstance(context)
				.isCurrentPlaylist(paras.getPlaylistId());

		setDataContext(context);
		setDataParas(paras);

		if (getDataParas().getItem() instanceof SyncMediaItem) {
			if (getDataParas().getItem() instanceof Track) {
				/* Tidal. */

				/* shuffle music */
				TidalShuffleHelper.shufflePlaylist(paras.getPlaylist(), 0);

				preSyncTidalAction(context, paras);
			} else {
				preSyncAction(context, paras);
			}

			/* update now play info */
			updateNowplaying(paras.getItem());

			/* play music */
			startToPlayMusic(context, paras);

			/* check if we need to sync playlist */
			if (isSamePlaylist
					&& !paras.getPlaylistId().equals("tidalPlaylistId")) {
				Log.w(TAG, "Same playlistId, check if need to sync.");

			}
		} else {
			Log.w(TAG, "Music item is NOT SyncMediaItem.");
		}

	}

	/**
	 * Unlike startPlayAndSyncMusic, this skips trimming and shuffling, prepares with
	 * initSyncPlaylist for every item type and syncs at once when the playlist is not the current
	 * one.
	 */
	public static void startPlayAllAndSyncMusic(Context context,
			PlaySyncParas paras) {
		if (paras.getItem() == null) {
			return;

		}

		if (!isCanPlay(paras.getItem())) {
			Log.w(TAG, "Music item can NOT play.");
			return;
		}

		/* check if it is current playlist */
		boolean isSamePlaylist = PlaylistSyncManager.getInstance(context)
				.isCurrentPlaylist(paras.getPlaylistId());

		/* pre-sync */
		preSyncAction(context, paras);

		/* play music */
		startToPlayMusic(context, paras);

		setDataContext(context);
		setDataParas(paras);

		/* check if we need to sync playlist */
		if (isSamePlaylist) {

			Log.w(TAG, "Same playlistId, check if need to sync.");

		} else {

			if (paras.getItem() instanceof SyncMediaItem) {
				Log.i(TAG, "sync playlist SyncMediaItem.");
				/* start to sync playlist */
				if (paras.getItem() instanceof Track) {
					Log.i(TAG, "sync playlist: Tidal tracks.");
					startToSyncTidalPlaylist(context, paras);
				} else {
					Log.i(TAG, "sync playlist: Non-Tidal tracks.");
					startToSyncPlaylist(context, paras);
				}
			}

		}
	}

	private static void updateNowplaying(SyncMediaItem item) {
		Log.w(TAG, "playandsyncmusic 287");
		TidalNowplayingInfo.setNowplayingItem(item);
	}

	/**
	 * Pre-sync playlist
	 */
	private static void preSyncAction(Context context, PlaySyncParas paras) {
		Log.i(TAG, "preSync action: initSyncPlaylist.");
		PlaylistSyncManager.getInstance(context).initSyncPlaylist(paras);
	}

	/**
	 * Play music
	 */
	private static void startToPlayMusic(Context context, PlaySyncParas paras) {
		// Only Track items are sent for playback; any other SyncMediaItem gets its sync
		// preparation but no play request here.
		if (paras.getItem() instanceof SyncMediaItem) {
			Log.i(TAG, "Play SyncMediaItem.");

			/* start to play now play */
			if (paras.getItem() instanceof Track) {
				Log.i(TAG, "Play music: Tidal track.");

				Track track = (Track) paras.getItem();
				TidalMusicPushCenter.getInstance(context)
						.getTidalStreamUrlAndPlay(track, paras);
			}
		}
	}

	/**
	 * Start to sync playlist
	 */
	private static void startToSyncPlaylist(Context context, PlaySyncParas paras) {
		Log.i(TAG, "Sync playlist to speaker: synchronizePlaylist.");
		// Cancelling the timer first stops a pending deferred sync from running again after this
		// direct one.
		stopTimer();
		PlaylistSyncManager.getInstance(context).synchronizePlaylist(paras);
	}

	private static void continueToSyncPlaylist(Context context,
			PlaySyncParas paras) {
		Log.i(TAG, "Sync playlist to speaker: synchronizePlaylist.");
		PlaylistSyncManager.getInstance(context).continueSyncPlaylist(paras);
	}

	/**
	 * Re-syncs a Tidal playlist straight away with the given shuffle type, trimming first and
	 * cancelling any pending timed sync through startToSyncTidalPlaylist.
	 */
	public static void syncTidalPlaylist(Context context, PlaySyncParas paras,
			int shuffleType) {

		Log.i(TAG, "syncTidalPlaylist:");

		getSyncSubList(paras);
		TidalShuffleHelper.shufflePlaylist(paras.getPlaylist(), shuffleType);
		preSyncTidalAction(context, paras);
		startToSyncTidalPlaylist(context, paras);

	}

	private static void preSyncTidalAction(Context context, PlaySyncParas paras) {
		Log.i(TAG, "preSyncTidalAction.");
		PlaylistSyncManager.getInstance(context).initSyncTidalPlaylist(paras);
	}

	/**
	 * Start to sync playlist
	 */
	private static void startToSyncTidalPlaylist(Context context,
			PlaySyncParas paras) {
		Log.i(TAG, "startToSyncTidalPlaylist.");
		stopTimer();
		PlaylistSyncManager.getInstance(context)
				.synchronizeTidalPlaylist(paras);
	}

	/**
	 * Keeps only playable items from the start index to the end. Example: playlist [A,B,C,D],
	 * index 1, C unplayable gives sub-list [B,C,D], then [B,D], which becomes the new playlist.
	 */
	private static void getSyncSubList(PlaySyncParas paras) {

		Log.i(TAG, "getSyncSubList.");
		int index = 0;
		if (paras.getIndex() == -1) {
			Log.i(TAG, "nowplaying item is null.");
			index = 0;
		} else {
			index = paras.getIndex();
		}

		// An index of -1 maps to 0; any other index must lie between 0 and the list size, or
		// subList throws IndexOutOfBoundsException.
		List<SyncMediaItem> list = paras.getPlaylist().subList(index,
				paras.getPlaylist().size());

		for (int i = 0; i < list.size(); i++) {
			SyncMediaItem item = list.get(i);
			boolean isCanPlay = false;
			if (item instanceof Track) {
				isCanPlay = ((Track) item).isCanPlay();
			} else {
				isCanPlay = item.isCanPlay();
			}

			if (!isCanPlay) {
				list.remove(item);
				// Removing shifts the next item into slot i, so stepping back makes the loop check
				// that item.
				i--;
			}
		}

		// The stored list is a subList view backed by the ArrayList copy made in the PlaySyncParas
		// constructor, so the caller's original list is left unchanged.
		paras.setPlaylist(list);
	}

	/**
	 * Returns the first track that allows streaming, or the first track if none do.
	 */
	public static Track getFirstAllowStreamedTrack(List<Track> list) {

		for (Track t : list) {
			if (t.isAllowStreaming()) {
				return t;
			}
		}
		// On an empty list this get throws IndexOutOfBoundsException.
		return list.get(0);
	}

	/**
	 * Carries one play-and-sync request: the playlist, the selected item, the playlist id, and the
	 * start index used for trimming.
	 */
	public static class PlaySyncParas {
		private List playlist = null;
		private SyncMediaItem item = null;
		private String playlistId = null;
		private boolean isGroupList = false;
		private int position = -1;
		/**
		 * -1 means there is no now-playing item, and getSyncSubList then starts from the first
		 * entry.
		 */
		private int index = -1;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		private int type = 1;


		public PlaySyncParas(List playlist, SyncMediaItem item,
				String playlistId, int index) {
			// Copying into a new ArrayList lets getSyncSubList remove entries without touching the
			// list the caller passed in.
			this.playlist = new ArrayList(playlist);
			this.item = item;
			this.playlistId = playlistId;
			this.index = index;

			this.isGroupList = false;
			this.position = -1;
			this.type = 1;
		}

		public PlaySyncParas(List playlist, SyncMediaItem item,
				String playlistId, int index, boolean isGroupList,
				int position, int type) {
			this.playlist = new ArrayList(playlist);
			this.item = item;
			this.playlistId = playlistId;
			this.index = index;
			this.isGroupList = isGroupList;
			this.position = position;
			this.type = type;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public List getPlaylist() {
			return playlist;
		}

		public void setPlaylist(List playlist) {
			this.playlist = playlist;
		}

		public SyncMediaItem getItem() {
			return item;
		}

		public void setItem(SyncMediaItem item) {
			this.item = item;
		}

		public String getPlaylistId() {
			return playlistId;
		}

		public void setPlaylistId(String playlistId) {
			this.playlistId = playlistId;
		}

		public boolean isGroupList() {
			return isGroupList;
		}

		public void setGroupList(boolean isGroupList) {
			this.isGroupList = isGroupList;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

}
