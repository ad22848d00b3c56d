/*
 * Sends a playlist to a player in chunks and fills in Tidal stream URLs for each chunk's items,
 * which are then sent again as a URL chunk. Chunk ids, their item lists and the sent/unsent
 * bookkeeping come from ChunkCal, and the network commands go through PlaylistControl, whose
 * returned Futures are read with a three-second limit. URL lookups run one per item on a shared
 * cached thread pool. Each result lands at its item's position in the static mList buffer, and
 * once listSize results have arrived the buffer is compacted and handed to a callback. A new URL
 * chunk must start only after the previous chunk's callback, because startGetUrlAndSync resets
 * mList, count and listSize.
 */
package com.oppo.mediacontrol.tidal.sync;

import android.content.Context;
import android.util.Log;

import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.netcommand.PlaylistControl;
import com.oppo.mediacontrol.tidal.utils.StreamUrl;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.TidalConstant;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.util.ApplicationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistSyncCenter {

    private static final String TAG = "PlaylistSyncCenter";
    public static final String TIDAL_PLAYLIST = "tidalPlaylistId";

    /**
     * Result buffer indexed by the item's position in the chunk being resolved; init fills it with
     * nulls so set(position) works whatever order results arrive in. The same object, not a copy,
     * is later handed to the callback.
     */
    public static ArrayList<SyncMediaItem> mList;
    /**
     * Number of results addToList waits for before it fires the callback; set from the size of the
     * chunk's list.
     */
    public static int listSize = 0;
    /**
     * Checked by the chunk loop in startSyncPlaylist and by the scheduling loop in
     * startGetUrlAndSync; only startSyncPlaylist sets it back to false.
     */
    public static boolean cancelSync = false;
    /**
     * One-shot retry switch for the 'new' command: the first failure clears it and retries, and a
     * second failure sets it back and gives up.
     */
    public static boolean resendNewChunk = true;
    /**
     * Recreated by syncGetTidalItemUrl whenever it is null or shut down, and shut down by the
     * startSyncPlaylistUrl callback once a chunk's lookups are all in.
     */
    public static ExecutorService m_pool = null;
    /**
     * Results received so far for the current URL chunk; only changed under the mList lock in
     * addToList.
     */
    private static int count = 0;

    public interface PlaylistSyncRequestCallback {
        void onPlaylistSyncRequestDone(ArrayList<SyncMediaItem> list);
    }

    /**
     * Assigns a new list rather than clearing the old one, so a holder of the old reference, such
     * as a callback's list argument, keeps its contents.
     */
    public static void init() {
        mList = new ArrayList<>();
        for (int j = 0; j < 100; j++) {
            mList.add(null);
        }
    }

    public static void cancelSync() {
        cancelSync = true;
    }

    /**
     * On a new thread, the given chunk is sent first with the 'new' command and must succeed
     * before later chunks are appended with addToPlaylist. If the Future is null, the chunk is
     * still marked sent and sync carries on without a response check.
     */
    public static void startSyncPlaylist(final Context context, final int chunkId, final PlayAndSyncMusic.PlaySyncParas paras) {
        cancelSync = false;
        Thread thread = new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    if (!ChunkCal.isChunkSent(chunkId)) {
                        Log.i(TAG, "Send playlist chunk " + chunkId);
                        Future ft = PlaylistControl.newPlaylist((List<SyncMediaItem>) ChunkCal.getChunkListsMap().get(chunkId), chunkId, paras);
                        if(ft != null) {
                            // A response slower than three seconds throws TimeoutException; the
                            // outer catch then ends this thread without marking the chunk sent.
                            String response = ft.get(3000, TimeUnit.MILLISECONDS).toString();
                            Log.i(TAG, "Command new response is: " + response);
                            if(!response.contains("HTTP/1.1 200 OK")) {
                                Log.e(TAG, "Command 'new' NOT receive HTTP response OK.");
                                if(resendNewChunk) {
                                    resendNewChunk = false;
                                    Log.e(TAG, "Resend Command 'new'.");
                                    // The retry runs on a fresh thread and this one returns, so
                                    // later chunks are sent only by the retry's thread, and only
                                    // if its 'new' succeeds.
                                    startSyncPlaylist(context, chunkId, paras);
                                }
                                else {resendNewChunk = true;}
                                return;
                            }
                            else Log.i(TAG, "Command 'new' receive HTTP response OK.");
                        }
                        ChunkCal.saveChunkIdToSentChunksList(chunkId);
                        //add url
                        startSyncPlaylistUrl(context, chunkId, paras);
                    }
                    // Sends the remaining chunks in the order ChunkCal.getNextChunkId gives them,
                    // where -1 means none are left; URLs for those chunks come from the chain that
                    // startSyncPlaylistUrl started.
                    while (!cancelSync) {
                        final int chunkId = ChunkCal.getNextChunkId();
                        if (chunkId == -1) {
                            Log.i(TAG, "chunkId == -1, stop synchronizing playlist");
                            break;
                        }
                        if (!ChunkCal.isChunkSent(chunkId)) {
                            Log.i(TAG, "Send playlist chunk " + chunkId);
                            PlaylistControl.addToPlaylist((List<SyncMediaItem>) ChunkCal.getChunkListsMap().get(chunkId), chunkId, paras);
                            ChunkCal.saveChunkIdToSentChunksList(chunkId);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        thread.start();
    }

    /**
     * Sends the whole playlist from paras as one addTracks command on a new thread; the response
     * is only logged, with no retry and no sent-chunk bookkeeping.
     */
    public static void startSyncTidalPlaylist(final Context context, final PlayAndSyncMusic.PlaySyncParas paras) {
        Thread thread = new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    Log.i(TAG, "Send Tidal playlist");
                    Future ft = PlaylistControl.addTracks(paras.getPlaylist(), paras);
                    if(ft != null) {
                        String response = ft.get(3000, TimeUnit.MILLISECONDS).toString();
                        Log.i(TAG, "Command addTracks response is: " + response);
                        if(!response.contains("HTTP/1.1 200 OK")) {
                            Log.e(TAG, "Command 'addTracks' NOT receive HTTP response OK.");
                        }
                        else Log.i(TAG, "Command 'addTracks' receive HTTP response OK.");
                    }
                    else Log.w(TAG, "Future ft is null, startSyncTidalPlaylist end.");
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        thread.start();
    }

    @SuppressWarnings("unchecked")
    public static void startSyncPlaylistUrl(final Context context, final int urlChunkId, final PlayAndSyncMusic.PlaySyncParas paras) {
        if (!ChunkCal.isUrlChunkSent(urlChunkId)) {
            Log.i(TAG, "get Url chunk " + urlChunkId);
            startGetUrlAndSync(context, (List<SyncMediaItem>) ChunkCal.getChunkListsMap().get(urlChunkId), new PlaylistSyncRequestCallback() {
                @Override
                public void onPlaylistSyncRequestDone(ArrayList<SyncMediaItem> aList) {
                    Log.i(TAG, "Send playlist's Url chunk " + urlChunkId);
                    // Every lookup of the chunk has reported by now, so shutting the pool stops it
                    // taking new work without cutting off a running task; the next chunk's lookups
                    // get a new pool.
                    if (m_pool != null) m_pool.shutdown();
                    if(aList.size() <= 0) {
                        // The chunk is then neither sent nor marked, and the chain stops here.
                        Log.w(TAG, "List is empty, abort to sync, chunkId is: " + urlChunkId);
                        return;
                    }
                    PlaylistControl.addToPlaylist(aList, urlChunkId, paras);
                    ChunkCal.saveUrlChunkIdToSentChunksList(urlChunkId);
                    int nextUrlChunkId = ChunkCal.getNextUrlChunkId();
                    if(nextUrlChunkId != -1) startSyncPlaylistUrl(context, nextUrlChunkId, paras);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public static void startSyncPlaylistChunkId(final Context context, final int chunkId, final PlayAndSyncMusic.PlaySyncParas paras) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null playlist id stops the method here, as does a chunk id of -1.
                    String curPlaylistId = paras.getPlaylistId();
                    if (chunkId == -1 || curPlaylistId == null) {
                        Log.i(TAG, "chunkId == -1 || curPlaylistId == null, stop synchronizing playlist");
                        return;
                    }
                    if (!ChunkCal.isChunkSent(chunkId) && paras.getPlaylistId().equals(curPlaylistId)) {
                        Log.i(TAG, "Send playlist chunk: " + chunkId + ", playlistId: " + curPlaylistId);
                        if (chunkId >= ChunkCal.getChunkCount())
                        {
                            PlaylistControl.addToPlaylist(null, chunkId, paras);    //end chunk
                        } else {
                            PlaylistControl.addToPlaylist((List<SyncMediaItem>) ChunkCal.getChunkListsMap().get(chunkId), chunkId, paras);
                            ChunkCal.saveChunkIdToSentChunksList(chunkId);
                            //add url
                            startSyncPlaylistUrlChunkId(ApplicationManager.getInstance(), chunkId, paras);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private static void startSyncPlaylistUrlChunkId(Context context, final int urlChunkId, final PlayAndSyncMusic.PlaySyncParas paras) {
        if (!ChunkCal.isUrlChunkSent(urlChunkId)) {
            Log.i(TAG, "get Url chunk " + urlChunkId);
            startGetUrlAndSync(context, (List<SyncMediaItem>) ChunkCal.getChunkListsMap().get(urlChunkId), new PlaylistSyncRequestCallback() {
                @Override
                public void onPlaylistSyncRequestDone(ArrayList<SyncMediaItem> aList) {
                    Log.i(TAG, "Send playlist's Url chunk " + urlChunkId);
                    PlaylistControl.addToPlaylist(aList, urlChunkId, paras);
                    ChunkCal.saveUrlChunkIdToSentChunksList(urlChunkId);
                }
            });
        }
    }

    /**
     * Resets mList to 100 empty slots, so a list may hold at most 100 items. The count in
     * addToList is reset here as well.
     */
    private static void startGetUrlAndSync(Context context, List<SyncMediaItem> list, PlaylistSyncRequestCallback callback) {
        Log.i(TAG, "startGetUrlAndSync");
        init();
        count = 0;
        // For an empty list, listSize is 0 and the loop never calls addToList, so the callback
        // never fires.
        listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            // Breaking leaves later positions unfilled, so count stays below listSize and this
            // chunk's callback does not fire; lookups already scheduled still run.
            if(cancelSync) {Log.w(TAG, "cancelSync = true, synchronizing cancelled"); break;}
            SyncMediaItem item = list.get(i);
            // Items that already have a play url reach addToList directly from this loop.
            if((item.getPlayUrl() == null || item.getPlayUrl().equals(""))) {
                // items without a url are resolved on the pool and then added
                syncGetTidalItemUrl(context, item, i, callback);
            }
            else {
                Log.i(TAG, "Got Url already, position is: "+i+", continue.");
                addToList(item, i, callback);
            }
        }
    }

    /**
     * The Runnable is wrapped in a Thread that is never started; the pool calls its run method on
     * a pool thread. An exception is only printed and adds no result for that position, so the
     * chunk's callback then never fires.
     */
    private static void syncGetTidalItemUrl(final Context context, final SyncMediaItem item,
                                        final int position, final PlaylistSyncRequestCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int bitrateType = TidalMainActivity.getQualityBitrateValue();
                    Log.d(TAG, "sync get tidal bitrateType is: "+bitrateType);
                    getTidalItemUrl(context, item, position, bitrateType, callback);
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        // Creates or replaces the pool on demand, so lookups can be scheduled again after a
        // completion callback has shut it down.
        if(m_pool == null || m_pool.isShutdown()) m_pool = Executors.newCachedThreadPool();
        m_pool.execute(thread);
    }

    private static void getTidalItemUrl(Context context, SyncMediaItem item, int position, int bitrateType,
                                                    PlaylistSyncRequestCallback callback) throws Exception {
        Log.i(TAG, "getTidalItemUrl:position = " + position + ", name = " + item.getName() + ", bitrateType = " + bitrateType);
        // Maps the quality setting to a sound-quality name: 0 gives LOSSLESS, 1 HIGH and 2 LOW,
        // and any other value keeps LOSSLESS_HD.
        String type = "LOSSLESS_HD";
        switch (bitrateType) {
            case 0:
                type = "LOSSLESS";
                break;
            case 1:
                type = "HIGH";
                break;
            case 2:
                type = "LOW";
                break;
            default:
                break;
        }
        String response = requestTidalURL(Integer.valueOf(item.getId()), type, null);
        Log.i(TAG, "response = " + response);
        // Only Track items get a stream URL; any other item gets a placeholder SyncMediaItem("0")
        // with no play url, so its position still counts toward listSize.
        if (item instanceof Track) {
            Track track = (Track) item;
            StreamUrl streamUrl = parseJsonUrl(response);
            track.setStreamUrl(streamUrl);
            // A new item carrying only the item type and play url is stored, not the track itself.
            SyncMediaItem sItem = new SyncMediaItem(track.getItemType());
            sItem.setPlayUrl(track.getPlayUrl());
            addToList(sItem, position, callback);
        } else {
            SyncMediaItem sItem = new SyncMediaItem("0");
            addToList(sItem, position, callback);
        }
    }

    private static String requestTidalURL(Integer id, String soundQuality, String playlistUuid) {
        // Spaces in the built URL are escaped as %20 before the GET; a JSONException from
        // Tidal.get is logged and the method returns null.
        String urlNew = TidalConstant.getTrackStreamUrlUrl(id, soundQuality, playlistUuid).replaceAll(" ", "%20");
        Log.i(TAG, "urlNew = " + urlNew);
        String response = null;
        try {
            response = Tidal.get(urlNew, null, -1);
        } catch (JSONException e) {
            Log.w(TAG, "Tidal.get(urlNew, null, -1) ERROR.");
            e.printStackTrace();
        }
        return response;
    }

    private static int parseJsonCode(String response) {
        // Returns 0 when the response cannot be parsed or has no integer "code" field.
        int code = 0;
        try {
            JSONObject resJSON = new JSONObject(response);
            code = resJSON.getInt("code");
        } catch (Exception e) {
            Log.w(TAG, "parseJsonCode: " + e.toString());
        }
        return code;
    }

    private static StreamUrl parseJsonUrl(String response) {
        // Fields are read in order, and the first missing or malformed one silently ends parsing:
        // earlier fields stay set and later ones stay as the constructor left them.
        StreamUrl streamUrl = new StreamUrl();
        try {
            JSONObject resJSON = new JSONObject(response);
            streamUrl.setUrl(resJSON.getString("url"));
            streamUrl.setTrackId(resJSON.getInt("trackId"));
            streamUrl.setPlayTimeLeftInMinutes(resJSON.getInt("playTimeLeftInMinutes"));
            streamUrl.setEncryptionKey(resJSON.getString("encryptionKey"));
            streamUrl.setSoundQuality(resJSON.getString("soundQuality"));
        } catch (Exception e) {}
        return streamUrl;
    }

    /**
     * Stores one result at its position and counts it under the mList lock, so lookups finishing
     * on different pool threads cannot lose increments. Example: with listSize 3 and results for
     * positions 2, 0 and 1 arriving in that order, the third call reaches count 3, the 97 null
     * slots are removed, and the callback gets item0, item1, item2.
     */
    private static void addToList(SyncMediaItem sItem, int position,
                                  PlaylistSyncRequestCallback callback) {
        synchronized (mList) {
            mList.set(position, sItem);
            count++;
            if (count >= listSize) {
                count = 0;
                Collection<SyncMediaItem> nuCon = new ArrayList<SyncMediaItem>();
                nuCon.add(null);
                // removeAll drops every null, not just one, shrinking the 100-slot buffer to the
                // filled positions in position order.
                mList.removeAll(nuCon);
                Log.i(TAG, "list size is: " + mList.size());
                // The callback runs on whichever thread delivered the last result, while that
                // thread still holds the lock.
                if (callback != null) callback.onPlaylistSyncRequestDone(mList);
            }
        }
    }
}
