/*
 * Keeps the app-wide synchronized playlist as one flat ordered list of SyncMediaItem, plus a map
 * of chunks keyed by chunk id from which that list is rebuilt in ascending key order. Playlists
 * arrive in three ways: whole, through setSyncPlaylist and the init methods; as Tidal batches
 * spliced in around the current index, through addSyncTidalPlaylist and addTidalPlaylistManuel; or
 * as numbered chunks through addSyncPlaylist, whose bookkeeping lives in ChunkCal. The init
 * methods reset the list, the chunk map and ChunkCal before loading. The synchronize methods then
 * hand the context, ChunkCal's current chunk id and the parameters to PlaylistSyncCenter. After a
 * Tidal splice, the handlers of both now-playing fragments are messaged.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.content.Context;
import android.util.Log;

import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistSyncManager {
	public static final String TAG = "PlaylistSyncManager";
	/**
	 * Flat list returned by getSyncPlaylist; callers get the live list rather than a copy, and
	 * setSyncPlaylist replaces the reference.
	 */
	private List<SyncMediaItem> syncPlaylist = null;
	/**
	 * Chunks keyed by chunk id; updateSyncMLists stores incoming lists by reference and rebuilds
	 * syncPlaylist from them.
	 */
	private Map<Integer, List<SyncMediaItem>> syncMLists = null;
	private String currentSyncPlaylistId = null;
	private static PlaylistSyncManager mPlaylistSyncManager;

	private Context mContext;

	private PlaylistSyncManager(Context mContext) {
		this.mContext = mContext;
		syncPlaylist = new ArrayList<SyncMediaItem>();
		syncMLists = new HashMap<Integer, List<SyncMediaItem>>();
	}

	/**
	 * Lazily creates the single instance; the context from the first call is kept and contexts
	 * passed later are ignored.
	 */
	public static synchronized PlaylistSyncManager getInstance(Context context) {
		if (mPlaylistSyncManager == null) {
			mPlaylistSyncManager = new PlaylistSyncManager(context);
		}
		return mPlaylistSyncManager;
	}

	public List<SyncMediaItem> getSyncPlaylist() {
		if (syncPlaylist != null) {
			Log.i(TAG, "syncPlaylist size is: " + syncPlaylist.size());
		}
		return syncPlaylist;
	}

	/**
	 * Replaces syncPlaylist with a copy of the argument only when its first element is a
	 * SyncMediaItem, otherwise the list stays cleared; with the raw List type, only element 0 is
	 * type-checked.
	 */
	public void setSyncPlaylist(List playlist) {
		Log.i(TAG, "setSyncPlaylist.");
		clearSyncPlaylist();
		List<SyncMediaItem> items = new ArrayList<SyncMediaItem>();
		if ((playlist != null) && (playlist.size() > 0)
				&& (playlist.get(0) instanceof SyncMediaItem)) {
			syncPlaylist = new ArrayList<SyncMediaItem>(playlist);
		} else {
			Log.w(TAG, "paras.getPlaylist() is null || playlist.size() == 0");
		}
	}

	/**
	 * Splices a Tidal batch into syncPlaylist relative to idx: position -1 inserts right after idx
	 * and -2 appends at the end. Type 0 inserts as is, type 1 first drops items after idx marked
	 * canDelete, and type 2 drops the batch's first item and everything after idx. idx + 1 must
	 * not exceed the list size.
	 */
	public void addSyncTidalPlaylist(int idx, PlayAndSyncMusic.PlaySyncParas paras) {
		List<SyncMediaItem> temp = null;

		if ((syncPlaylist != null) && (syncPlaylist.size() > 0)) {
			// need compare position and add the remote playlist to syncplaylist
			Log.i(TAG, "syncPlaylist is NOT empyt, addSyncTidalPlaylist, index is: " + idx);
			Log.i(TAG, "paras.getPosition(): " + paras.getPosition() + ", paras.getType(): "
					+ paras.getType());
			if (paras.getPosition() == -1) {
				if (paras.getType() == 0) {
					TidalNowplayingInfo.setIndex(idx);
					syncPlaylist.addAll(idx + 1, paras.getPlaylist());
				} else if (paras.getType() == 1) {
					TidalNowplayingInfo.setIndex(idx + 1);
					// Removing at i and stepping back keeps i on the element that slid into that
					// slot, so none is skipped; items flagged with setCanDelete(false) survive.
					for (int i = idx + 1; i < syncPlaylist.size(); i++) {
						SyncMediaItem item = syncPlaylist.get(i);
						if (item.isCanDelete()) {
							syncPlaylist.remove(i);
							i--;
						}
					}
					syncPlaylist.addAll(idx + 1, paras.getPlaylist());
				} else if (paras.getType() == 2) {
					TidalNowplayingInfo.setIndex(idx);
					// Type 2 needs a non-empty batch, since subList(1, size) throws when size is
					// 0; the trimmed list is also written back into paras.
					temp = new ArrayList<SyncMediaItem>(paras.getPlaylist()
							.subList(1, paras.getPlaylist().size()));
					paras.setPlaylist(temp);
					// Each pass removes the element at idx + 1 until the size is idx + 1. Example:
					// [A,B,C,D] with idx 1 and batch [X,Y,Z] ends as [A,B,Y,Z].
					for (int i = idx + 1; i < syncPlaylist.size(); i++) {
						syncPlaylist.remove(i);
						i--;
					}
					syncPlaylist.addAll(idx + 1, temp);
				}
			} else if (paras.getPosition() == -2) {
				if (paras.getType() == 0) {
					TidalNowplayingInfo.setIndex(idx);
					// Position -2 has no type 1 case, so such a call changes neither the list nor
					// the index.
					syncPlaylist.addAll(paras.getPlaylist());
				} else if (paras.getType() == 2) {
					TidalNowplayingInfo.setIndex(idx);
					temp = new ArrayList<SyncMediaItem>(paras.getPlaylist()
							.subList(1, paras.getPlaylist().size()));
					paras.setPlaylist(temp);
					for (int i = idx + 1; i < syncPlaylist.size(); i++) {
						syncPlaylist.remove(i);
						i--;
					}
					syncPlaylist.addAll(idx + 1, temp);
				}
			}
		} else {
			Log.i(TAG, "syncPlaylist is empty, setSyncPlaylist.");
			// With an empty list the batch becomes the whole list with the index at 0, and its
			// first item becomes the now-playing item only if none is set yet.
			TidalNowplayingInfo.setIndex(0);
			// need init now playing item
			if (paras.getPlaylist() != null) {
				if (paras.getPlaylist().size() > 0) {
					setSyncPlaylist(paras.getPlaylist());
					if (paras.getPlaylist().get(0) instanceof SyncMediaItem) {
						Log.i(TAG, "nowplaying item is empty, setNowplayingItem.");
						if (TidalNowplayingInfo.getNowplayingItem() == null) {
							Log.w(TAG, "playandsyncmusic 138");
							TidalNowplayingInfo.setNowplayingItem((SyncMediaItem) paras.getPlaylist().get(0));
						}
					}
				}
			}
		}

		// The handlers are static and are null while their fragments are absent, so each send is
		// guarded.
		if (TidalNowplayingFragment.mHandler != null) {
			TidalNowplayingFragment.mHandler.sendEmptyMessage(7);
		}
		if (TidalNowplayingPlaylistFragment.mHandler != null) {
			TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Only an idx strictly between 0 and the list size splices the batch in; idx 0, an
	 * out-of-range idx or a null list replaces the whole list instead. Unlike
	 * addSyncTidalPlaylist, it neither filters items nor touches the now-playing index or the
	 * handlers.
	 */
	public void addTidalPlaylistManuel(int idx, PlayAndSyncMusic.PlaySyncParas paras) {
		if ((syncPlaylist != null) && (idx < syncPlaylist.size()) && (idx > 0)) {
			Log.w(TAG, "syncPlaylist is NOT empyt, addTidalPlaylistAsNext.");
			if (paras.getPosition() == -1) {
				Log.i(TAG, "syncPlaylist is NOT empyt, addTidalPlaylistAsNext.");
				syncPlaylist.addAll(idx + 1, paras.getPlaylist());
			} else if (paras.getPosition() == -2) {
				Log.i(TAG, "syncPlaylist is NOT empyt, addTidalPlaylistAsNext.");
				syncPlaylist.addAll(paras.getPlaylist());
			}
		} else {
			Log.w(TAG, "syncPlaylist is empty, setSyncPlaylist.");
			setSyncPlaylist(paras.getPlaylist());
		}
	}

	/**
	 * A chunk not yet recorded by ChunkCal is appended when its id exceeds the largest seen and
	 * prepended when below the smallest, then recorded. Every call then goes through
	 * updateSyncMLists, which rebuilds syncPlaylist from the chunk map.
	 */
	public void addSyncPlaylist(List<SyncMediaItem> playlist, int chunk_id) {
		if (!ChunkCal.isChunkSent(chunk_id)) {
			int min_id = ChunkCal.getMinChunkId();
			int max_id = ChunkCal.getMaxChunkId();

			if (chunk_id > max_id) {

				syncPlaylist.addAll(playlist);

			} else if (chunk_id < min_id) {

				syncPlaylist.addAll(0, playlist);
			}

			ChunkCal.updateMinMaxChunkId(chunk_id);

			ChunkCal.saveChunkIdToSentChunksList(chunk_id);
		}

		updateSyncMLists(chunk_id, playlist);
	}

	public Map<Integer, List<SyncMediaItem>> getSyncMLists() {
		return syncMLists;
	}

	/**
	 * A known key keeps its stored items and takes only the play URLs from the new list, by
	 * position, so the new list must be at least as long; setPlayUrl ignores empty URLs.
	 * syncPlaylist is then rebuilt in ascending key order: keys 3, 1, 2 give chunks 1, 2, 3.
	 */
	public void updateSyncMLists(int Key, List<SyncMediaItem> playList) {

		if (syncMLists.containsKey(Key)) {
			List<SyncMediaItem> list = syncMLists.get(Key);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setPlayUrl(playList.get(i).getPlayUrl());
			}
		} else {
			syncMLists.put(Key, playList);
		}

		if (!syncMLists.isEmpty()) {

			syncPlaylist.clear();

			Object[] key = syncMLists.keySet().toArray();

			// Keys are Integer, so the natural-order sort gives numeric chunk order.
			Arrays.sort(key);

			for (int i = 0; i < key.length; i++) {
				syncPlaylist.addAll(syncMLists.get(key[i]));
			}

		}

	}

	public String getCurrentSyncPlaylistId() {
		return currentSyncPlaylistId;
	}

	public void setCurrentSyncPlaylistId(String playlistId) {
		Log.i(TAG, "playlistId is: " + playlistId);
		this.currentSyncPlaylistId = playlistId;
	}

	public void clearSyncPlaylist() {
		if (syncPlaylist != null) {
			syncPlaylist.clear();
		}
	}

	public void clearSyncMlist() {
		if (syncMLists != null) {
			syncMLists.clear();
		}
	}

	/**
	 * Returns false when no id has been set, even when id is null too.
	 */
	public boolean isCurrentPlaylist(String id) {
		String pid = getCurrentSyncPlaylistId();
		if (pid != null) {
			if (pid.equals(id)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public void synchronizePlaylistAdd(List playlist, int type) {
	}

	/**
	 * Clears the list, the chunk map and ChunkCal together, so chunks from a previous playlist
	 * cannot merge into a new one.
	 */
	private void resetSyncPlaylist() {
		Log.i(TAG, "resetSyncPlaylist.");
		clearSyncPlaylist();
		clearSyncMlist();
		ChunkCal.resetChunkCal();
	}

	public void initSyncPlaylist(List playlist, String playlistId, SyncMediaItem item) {
		Log.i(TAG, "init SyncPlay list.");
		// Reset must come first, because setSyncPlaylist leaves the chunk map and ChunkCal
		// untouched.
		resetSyncPlaylist();
		setSyncPlaylist(playlist);
		setCurrentSyncPlaylistId(playlistId);
		// The starting item's chunk id becomes ChunkCal's current chunk, which startToSynchronize
		// later passes on.
		int chunkId = ChunkCal.getItemChunkId(item);
		ChunkCal.setChunkId(chunkId);
	}

	public void initSyncPlaylist(PlayAndSyncMusic.PlaySyncParas paras) {
		Log.i(TAG, "init SyncPlay list.");
		resetSyncPlaylist();
		setSyncPlaylist(paras.getPlaylist());
		setCurrentSyncPlaylistId(paras.getPlaylistId());
		// A null or non-SyncMediaItem item leaves ChunkCal's chunk id as resetChunkCal left it.
		if ((paras.getItem()) instanceof SyncMediaItem) {
			int chunkId = ChunkCal.getItemChunkId((SyncMediaItem) paras.getItem());
			ChunkCal.setChunkId(chunkId);
		}
	}

	public void synchronizePlaylist(PlayAndSyncMusic.PlaySyncParas paras) {
		startToSynchronize(paras);
	}

	private void startToSynchronize(PlayAndSyncMusic.PlaySyncParas paras) {
		Log.i(TAG, "start To Synchronize.");
		int chunkId = ChunkCal.getChunkId();
		PlaylistSyncCenter.startSyncPlaylist(mContext, chunkId, paras);
	}

	public void continueSyncPlaylist(PlayAndSyncMusic.PlaySyncParas paras) {
		continueToSynchronize(paras);
	}

	private void continueToSynchronize(PlayAndSyncMusic.PlaySyncParas paras) {
		Log.i(TAG, "continue To Synchronize.");
		// Unlike startToSynchronize, this reloads the list from paras first but keeps the chunk
		// map and ChunkCal state.
		setSyncPlaylist(paras.getPlaylist());
		int chunkId = ChunkCal.getChunkId();
		PlaylistSyncCenter.startSyncPlaylist(mContext, chunkId, paras);
	}

	/**
	 * sync tidal playlist, add remote playlist to current playlist, and set
	 * nowplay item
	 * 
	 */

	public void initSyncTidalPlaylist(PlayAndSyncMusic.PlaySyncParas paras) {
		Log.i(TAG, "initSyncTidalPlaylist.");
		// The current now-playing index is the splice point.
		addSyncTidalPlaylist(TidalNowplayingInfo.getIndex(), paras);
		setCurrentSyncPlaylistId(paras.getPlaylistId());

	}

	public void synchronizeTidalPlaylist(PlayAndSyncMusic.PlaySyncParas paras) {
		PlaylistSyncCenter.startSyncTidalPlaylist(mContext, paras);
	}
	
	/**
	 * Flags every item; the type 1 splice in addSyncTidalPlaylist removes only items flagged true.
	 */
	public static void setCanDelete(List<SyncMediaItem> trackList,boolean canDelete)
    {
    	for (SyncMediaItem item: trackList)
    	{
    		item.setCanDelete(canDelete);
    	}
    }

}
