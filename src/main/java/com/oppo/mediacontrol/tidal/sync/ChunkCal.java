/*
 * Splits the shared sync playlist, fetched from PlaylistSyncManager on each call, into numbered
 * chunks of CHUNK_SIZE items and picks the order in which chunks are visited, moving outward from
 * a chosen start chunk. All state is static and shared across the process: the cached chunk count
 * and chunk map, two independent walk cursors (one for chunks, one for URL chunks), the lowest and
 * highest chunk id recorded, and the lists of chunk ids already sent. resetChunkCal clears all of
 * it and cancels the running sync. Callers then set the start chunk with setChunkId and pull ids
 * until the walk returns -1.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.util.Log;

import com.oppo.mediacontrol.util.ApplicationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChunkCal {

	private static final String TAG = "ChunkCal";
	public static final int MAX_PLAYLIST_SIZE = 100000000;
	public static final int MAX_CHUNK_SIZE = 20;
	public static final int CHUNK_SIZE = 20;

	/**
	 * Counts the steps taken by the chunk walk; once it reaches the chunk count the walk ends, so
	 * at most chunkCount - 1 ids follow the start chunk.
	 */
	private static int mLoopCount = 0;
	private static int mUrlLoopCount = 0;
	private static int mNextChunkId = 0;
	private static int mNextUrlChunkId = 0;
	private static int mMinChunkId = -1;
	private static int mMaxChunkId = -1;
	private static int mChunkCount = 0;

	private static Map<Integer, ArrayList<SyncMediaItem>> mMLists = null;

	private static List mSentChunksList = null;
	private static List mSentUrlChunksList = null;

	/**
	 * Walk direction for getNextChunkId (flag1) and getNextUrlChunkId (flag2): 0 means still
	 * alternating sides, 1 means stepping down by one and 2 means stepping up by one, since
	 * (-1)^flag gives -1 or +1.
	 */
	private static int flag1 = 0, flag2 = 0;

	public static Map<Integer, ArrayList<SyncMediaItem>> getChunkListsMap() {
		if (calChunkLists()) {
			return mMLists;
		}
		return null;
	}

	public static boolean calChunkLists() {
		List<SyncMediaItem> mAlist = getPlayList();
		if (null == mAlist) {
			Log.w(TAG, "getChunkLists: PlayList is null, so return.");
			return false;
		}
		// The map is built only once, and later calls reuse it even if the playlist has changed,
		// until resetChunkCal sets it back to null.
		if (null == mMLists || mMLists.size() == 0) {
			mMLists = new HashMap<Integer, ArrayList<SyncMediaItem>>();
			int playListSize = mAlist.size();
			int chunkCount = getChunkCount();
			for( int loop = 0; loop < chunkCount; loop++) {
				int startIndex = loop * CHUNK_SIZE;
				int endIndex = (loop+1) * CHUNK_SIZE;
				// The last chunk is cut at the playlist end, so with 45 items chunk 2 covers
				// indices 40 to 44.
				if ( endIndex >= playListSize ) {
					endIndex = playListSize;
				}
				List<SyncMediaItem> listChunk = mAlist.subList(startIndex, endIndex);
				ArrayList<SyncMediaItem> list = new ArrayList<SyncMediaItem>();
				list.addAll(listChunk);
				mMLists.put(loop, list);
			}
		} else {
			Log.i(TAG, "calChunkLists: mAlist is NOT changed.");
		}
		return true;
	}

	public static int getChunkCount() {
		// The count is cached once the playlist is non-null; while the playlist is null it stays 0
		// and is recomputed on the next call.
		if(mChunkCount == 0) {
			if ( getPlayList() == null ) {
				Log.w(TAG, "PlayList is null, so chunkCount is 0...");
			} else {
				Log.i(TAG, "PlayList.size is: " + getPlayList().size());
				// An empty playlist still counts as one chunk, so calChunkLists stores one empty
				// list under key 0.
				if ( getPlayList().size() <= CHUNK_SIZE ) {
					mChunkCount = 1;
				} else {
					// The division rounds up: 45 items / 20 = 2.25, giving 3 chunks.
					mChunkCount = (int) Math.ceil(getPlayList().size() / ((double) CHUNK_SIZE));
				}
			}
		}
		return mChunkCount;
	}

	public static void setChunkCount(int count) {
		mChunkCount = count;
	}

	/**
	 * Sets the start chunk for both walks; the step counters and flags are not cleared here, so a
	 * fresh walk needs resetChunkCal first.
	 */
	public static void setChunkId(int id) {
		mNextChunkId = id;
		mNextUrlChunkId = id;
	}

	public static List<SyncMediaItem> getPlayList() {
		return PlaylistSyncManager.getInstance(ApplicationManager.getInstance()).getSyncPlaylist();
	}

	public static int getMinChunkId() {
		return mMinChunkId;
	}

	public static void setMinChunkId(int min) {
		mMinChunkId = min;
	}

	public static int getMaxChunkId() {
		return mMaxChunkId;
	}

	public static void setMaxChunkId(int max) {
		mMaxChunkId =  max;
	}

	/**
	 * The first chunk id after a reset sets both bounds through the -1 checks, and later ids only
	 * widen the range.
	 */
	public static void updateMinMaxChunkId(int chunkId) {
		Log.i(TAG, "updateMinMaxChunkId");
		if (mMinChunkId == -1) {
			mMinChunkId = chunkId;
		}
		if (mMaxChunkId == -1) {
			mMaxChunkId = chunkId;
		}
		if (chunkId < mMinChunkId) {
			mMinChunkId = chunkId;
		} else if (chunkId > mMaxChunkId) {
			mMaxChunkId = chunkId;
		}
		Log.i(TAG, "mMinChunkId: " + mMinChunkId);
		Log.i(TAG, "mMaxChunkId: " + mMaxChunkId);
	}

	public static void resetChunkCal() {
		Log.i(TAG, "resetChunkCal");
		mLoopCount = 0;
		mUrlLoopCount = 0;
		mNextChunkId = 0;
		mNextUrlChunkId = 0;
		mMinChunkId = -1;
		mMaxChunkId = -1;
		flag1 = 0;
		flag2 = 0;
		mMLists = null;
		mChunkCount = 0;
		// The sent lists start as null, so this reset must run before any save or isChunkSent
		// call.
		mSentChunksList = new ArrayList();
		mSentUrlChunksList = new ArrayList();
		PlaylistSyncCenter.cancelSync();
	}

	// Steps outward from the starting chunk, alternating sides; once one end is hit, keeps going the other way.
	public static int getNextChunkId() {
		int chunkCount = getChunkCount();
		if ( chunkCount <= 0 ) {
			Log.w(TAG, "chunkCount <= 0, so return -1");
			return -1;
		}
		// Starting at the last chunk there is nothing above, so flag1 = 1 makes the walk step down
		// one chunk at a time: start 4 of 5 chunks gives 3, 2, 1, 0.
		if (mLoopCount == 0 && mNextChunkId == (chunkCount - 1) ) {
			flag1 = 1;
		}
		mLoopCount++;
		// With 5 chunks the fifth call returns -1, and every later call also returns -1 until
		// resetChunkCal clears the counter.
		if ( mLoopCount >= chunkCount ) {
			Log.w(TAG, "mLoopCount:" + mLoopCount + " > chunkCount:" + chunkCount + ", so return -1");
			return -1;
		}
		int temp = 0;
		if( flag1 == 0 ) {
			// The term (-1)^(n+1) * n adds +1, -2, +3, -4 on successive calls, so start 1 visits
			// 2, then 0, then 3.
			temp = mNextChunkId + ((int)Math.pow(-1.0, mLoopCount+1.0)) * mLoopCount;
		} else {
			temp = mNextChunkId + ((int)Math.pow(-1.0, flag1));
		}
		// When a step goes below 0, the walk switches to stepping up from the current chunk: with
		// 5 chunks and start 1 the fourth step gives -1, so 3 + 1 = 4 is used instead.
		if(temp < 0) {
			if (flag1 == 0) {
				flag1 = 2;
			}
			temp = mNextChunkId + ((int)Math.pow(-1.0, flag1));
		} else if (temp >= chunkCount) {
			if (flag1 == 0) {
				flag1 = 1;
			}
			temp = mNextChunkId + ((int)Math.pow(-1.0, flag1));
		}
		mNextChunkId = temp;
		Log.e(TAG, "next chunk id: " + mNextChunkId);
		return mNextChunkId;
	}

	public static List getSentChunksList() {
		return mSentChunksList;
	}

	public static void saveChunkIdToSentChunksList(int chunkId) {
		mSentChunksList.add(chunkId);
	}

	public static boolean isChunkSent(int chunkId) {
		return mSentChunksList.contains(chunkId);
	}

	public static int getItemChunkId( SyncMediaItem item) {
		Map<Integer, ArrayList<SyncMediaItem>> tempMLists = getChunkListsMap();
		if ( tempMLists == null ) {
			Log.w(TAG, "getItemChunkId: PlayList is null, so return -1.");
			return -1;
		}
		// Keys run from 0 to size - 1, so the result is the first chunk holding an item that
		// isEqual to the given one; the map is built on demand by getChunkListsMap.
		for( int loop = 0; loop < tempMLists.size(); loop++ ) {
			List<SyncMediaItem> list = tempMLists.get(loop);
			if ( null == list ) {
				continue;
			}
			for ( int loop2 = 0; loop2 < list.size(); loop2++ ) {
				if ( list.get(loop2).isEqual(item) ){
					Log.i(TAG, "getItemChunkId: chunkId is: " + loop);
					return loop;
				}
			}
		}
		Log.w(TAG, "getItemChunkId: cannot find item, so return -1.");
		return -1;
	}

	public static int getItemIndex(SyncMediaItem item) {
		List<SyncMediaItem> list = getPlayList();
		if (null == list) {
			Log.w(TAG, "getItemIndex: PlayList is null, so return -1.");
			return -1;
		}
		int size = list.size();
		for ( int loop = 0; loop < size; loop++ ) {
			if ( list.get(loop) instanceof SyncMediaItem ) {
				SyncMediaItem tempItem = (SyncMediaItem) list.get(loop);
				if ( tempItem.isEqual(item) ) {
					return loop;
				}
			}
		}
		Log.w(TAG, "getItemIndex: Can not find item index, so return -1.");
		return -1;
	}

	public static int getItemIndexById(String mediaId) {
		List<SyncMediaItem> list = getPlayList();
		if (null == list) {
			Log.w(TAG, "getItemIndex: PlayList is null, so return -1.");
			return -1;
		}
		int size = list.size();
		for ( int loop = 0; loop < size; loop++ ) {
			if ( list.get(loop) instanceof SyncMediaItem ) {
				SyncMediaItem tempItem = (SyncMediaItem) list.get(loop);
				if ( tempItem.getId().equals(mediaId) ) {
					return loop;
				}
			}
		}
		return -1;
	}

	public static int getChunkId() {
		return mNextChunkId;
	}

	/**
	 * This is the same walk as getNextChunkId but with its own cursor, counter and flag2, so chunk
	 * and URL progress advance independently from the same start.
	 */
	public static int getNextUrlChunkId() {
		int chunkCount = getChunkCount();
		if (chunkCount <= 0) {
			Log.w(TAG, "chunkCount <= 0, so return -1");
			return -1;
		}
		if (mUrlLoopCount == 0 && mNextUrlChunkId == (chunkCount - 1)) {
			flag2 = 1;
		}
		mUrlLoopCount++;
		if (mUrlLoopCount >= chunkCount) {
			Log.w(TAG, "mUrlLoopCount:" + mUrlLoopCount + " > chunkCount:"
					+ chunkCount + ", so return -1");
			return -1;
		}
		int temp = 0;
		if (flag2 == 0) {
			temp = mNextUrlChunkId
					+ ((int) Math.pow(-1.0, mUrlLoopCount + 1.0))
					* mUrlLoopCount;
		} else {
			temp = mNextUrlChunkId + ((int) Math.pow(-1.0, flag2));
		}
		if (temp < 0) {
			if (flag2 == 0) {
				flag2 = 2;
			}
			temp = mNextUrlChunkId + ((int) Math.pow(-1.0, flag2));
		} else if (temp >= chunkCount) {
			if (flag2 == 0) {
				flag2 = 1;
			}
			temp = mNextUrlChunkId + ((int) Math.pow(-1.0, flag2));
		}
		mNextUrlChunkId = temp;
		Log.e(TAG, "next url chunk id: " + mNextUrlChunkId);
		return mNextUrlChunkId;
	}
	public static int getUrlChunkId() {
		return mNextUrlChunkId;
	}
	public static List getSentUrlChunksList() {
		return mSentUrlChunksList;
	}
	public static void saveUrlChunkIdToSentChunksList(int urlChunkId) {
		mSentUrlChunksList.add(urlChunkId);
	}
	public static boolean isUrlChunkSent(int urlChunkId) {
		return mSentUrlChunksList.contains(urlChunkId);
	}

}
