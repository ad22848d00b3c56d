/*
 * Builds playlist and playback commands as key-value maps and hands each one to the inherited
 * HttpRequest senders, always aiming at the single /playlistcontrolcommand path with a "command"
 * entry naming the action. Most methods fire a GET and return nothing. The methods that carry
 * track lists (addTracks, newPlaylist, addToPlaylist) post them instead and can hand back the
 * resulting Future. Track lists are rebuilt item by item into new SyncMediaItem objects before
 * sending. initAndPlay also touches shared HomeActivity state and addTracks sets the
 * PlayAndSyncMusic sync flag, so both have effects beyond the outgoing request.
 */
package com.oppo.mediacontrol.tidal.netcommand;

import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class PlaylistControl extends HttpRequest {

    private static final String TAG = "PlaylistControl";
    /**
     * Every method sends to this one path, so the "command" entry is what distinguishes one
     * request from another.
     */
    private static final String REQUEST_PLAYLIST_CONTROL_COMMAND = "/playlistcontrolcommand";

    /**
     * Asks for one chunk by its index; order is passed through unchanged as the "order" parameter,
     * with no range check here.
     */
    public static void requestChunk(int chunkIndex, int order) {
        Log.d(TAG, "sendPlaylistControlCommand: requestChunk");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "requestChunk");
        params.put("chunkId", chunkIndex);
        params.put("order", order);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void requestFirstChunk() {
        Log.d(TAG, "sendPlaylistControlCommand: requestFirstChunk");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "requestFirstChunk");

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void requestNowplayingPlaylist() {
        Log.d(TAG, "sendPlaylistControlCommand: requestNowPlaylingPlaylist");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "requestNowplayingPlaylist");

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void requestTidalNowplayingTrackInfo() {
        Log.d(TAG, "sendPlaylistControlCommand: requestTidalNowplayingTrackInfo");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "requestTidalNowplayingTrackInfo");

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    /**
     * Posts a batch of tracks to be added at the position and with the type taken from syncParas.
     * It returns the Future from sendPostCommand, or null when playlist is empty, so callers must
     * check the result for null.
     */
    public static Future addTracks(List<SyncMediaItem> playlist, PlayAndSyncMusic.PlaySyncParas syncParas) {
        Log.d(TAG, "sendPlaylistControlCommand: addTracks");

        // The sync flag is set before the empty check, so it stays true even on the early null
        // return.
        PlayAndSyncMusic.setNeedToSync(true);
        Map<String, Object> params = new HashMap<>();
        List<SyncMediaItem> syncAddlist = new ArrayList<SyncMediaItem>();
        // Each entry goes through the SyncMediaItem constructor that takes an existing item, so
        // the sent list holds new objects rather than the caller's.
        for (int i = 0; i < playlist.size(); i++) {
            SyncMediaItem item = new SyncMediaItem(playlist.get(i));
            syncAddlist.add(item);
        }
        if (syncAddlist.size() <=0) {
            Log.w(TAG, "playlist is empty, return.");
            return null;
        } else {
            Log.i(TAG, "addTracks playlist size is: " + playlist.size());
            params.put("command", "addTracks");
            params.put("tracks", syncAddlist);
            // The playlist id here is this fixed literal, not syncParas.getPlaylistId() as the
            // chunk commands below use.
            params.put("playlistId", "tidalPlaylistId");
            params.put("position", syncParas.getPosition());
            params.put("type", syncParas.getType());
            return sendPostCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
        }
    }
    
    public static void setTidalQuality(int quality) {
        Log.d(TAG, "sendPlaylistControlCommand: setTidalQuality");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "setTidalQuality");
        params.put("quality", quality);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    /**
     * The session id is sent under the "sessionID" key; nothing here checks it for null or empty.
     */
    public static void setTidalSessionID(String sessionId) {
        Log.d(TAG, "sendPlaylistControlCommand: setTidalSessionID");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "setTidalSessionID");
        params.put("sessionID", sessionId);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void setTidalSignOut() {
        Log.d(TAG, "sendPlaylistControlCommand: setTidalSignOut");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "tidalSignOut");

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void setTidalCountryCode(String countryCode) {
        Log.d(TAG, "sendPlaylistControlCommand: setTidalCountryCode");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "setTidalCountryCode");
        params.put("countryCode", countryCode);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    /**
     * Sends the mode through the playlist-control path; TidalPlayModeControl.setTidalPlayMode
     * sends the same value to its own /settidalplaymode path instead.
     */
    public static void setTidalPlayMode(int playMode) {
        Log.d(TAG, "sendPlaylistControlCommand: setTidalPlayMode");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "setTidalPlayMode");
        params.put("playMode", playMode);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    /**
     * Shared body of newPlaylist and addToPlaylist: it rebuilds the chunk items, tags them with
     * chunkId and the playlist id from syncParas, and posts them under cmd. Unlike addTracks it
     * calls the three-argument sendPostCommand, passing false as the extra argument.
     */
    private static Future sendPlaylistControlCommand(String cmd, List<SyncMediaItem> chunkPlaylist, int chunkId, PlayAndSyncMusic.PlaySyncParas syncParas) {
        Log.d(TAG, "sendPlaylistControlCommand: " + cmd);

        Map<String, Object> params = new HashMap<>();
        List<SyncMediaItem> syncChunkList = new ArrayList<SyncMediaItem>();
        for (int i = 0; i < chunkPlaylist.size(); i++) {
            SyncMediaItem item = new SyncMediaItem(chunkPlaylist.get(i));
            syncChunkList.add(item);
        }
        params.put("command", cmd);
        params.put("chunkId", chunkId);
        params.put("chunk", syncChunkList);
        params.put("playlistId", syncParas.getPlaylistId());

        return sendPostCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params, false);
    }

    /**
     * Sends a chunk under the "new" command and returns its Future, whereas addToPlaylist discards
     * the Future of its "add" command.
     */
    public static Future newPlaylist(List<SyncMediaItem> chunkPlaylist, int chunkId, PlayAndSyncMusic.PlaySyncParas syncParas) {
        Future ft = sendPlaylistControlCommand("new", chunkPlaylist, chunkId, syncParas);
        return ft;
    }

    public static void addToPlaylist(List<SyncMediaItem> chunkPlaylist, int chunkId, PlayAndSyncMusic.PlaySyncParas syncParas) {
        sendPlaylistControlCommand("add", chunkPlaylist, chunkId, syncParas);
    }

    /**
     * Removes several items at once: the whole idList is put into the GET parameters as one value,
     * unlike deleteTrack, which names a single index.
     */
    public static void deleteItem(String playlistId, List<String> idList) {
        Log.d(TAG, "sendPlaylistControlCommand: deleteItem");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "deleteItem");
        params.put("playlistId", playlistId);
        params.put("idList", idList);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void deleteTrack(String playlistId, int index) {
        Log.d(TAG, "sendPlaylistControlCommand: deleteTrack");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "deleteTrack");
        params.put("playlistId", playlistId);
        params.put("index", index);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void deletePlaylist(String playlistId) {
        Log.d(TAG, "sendPlaylistControlCommand: deletePlaylist");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "deletePlaylist");
        params.put("playlistId", playlistId);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    /**
     * Moves one track; oldIndex and newIndex are sent as originalPosition and newPosition.
     */
    public static void setTrackPosition(String playlistId, int oldIndex, int newIndex) {
        Log.d(TAG, "sendPlaylistControlCommand: setTrackPosition");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "setTrackPosition");
        params.put("playlistId", playlistId);
        params.put("originalPosition", oldIndex);
        params.put("newPosition", newIndex);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    /**
     * Starts playback of one track: the stream URL and the metadata of the SyncMediaItem held by
     * syncParas go out in a single GET, and then the home screen is told that playback has begun.
     */
    public static void initAndPlay(String streamUrl, int index, PlayAndSyncMusic.PlaySyncParas syncParas) {
        Log.d(TAG, "sendPlaylistControlCommand: initAndPlay");

        Map<String, Object> params = new HashMap<>();
        SyncMediaItem item = null;
        // If the item is not a SyncMediaItem, item stays null, yet every field read below comes
        // from it, so callers must supply a SyncMediaItem.
        if (syncParas.getItem() instanceof SyncMediaItem)
            item = (SyncMediaItem) syncParas.getItem();

        params.put("playUrl", streamUrl);
        params.put("command", "initAndPlay");
        params.put("id", item.getId());
        params.put("name", item.getName());
        params.put("album", item.getAlbum());
        params.put("artist", item.getArtist());
        params.put("coverUrl", item.getCoverUrl());
        params.put("playlistId", syncParas.getPlaylistId());
        params.put("index", index);
        params.put("artistId", item.getArtistId());
        params.put("albumId", item.getAlbumId());
        params.put("duration", item.getDuration());
        params.put("itemType", item.getItemType());
        params.put("shareUrl", item.getShareUrl());

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);

        // The notice is only sent when HomeActivity has a live handler; mediaType is set to 0
        // before the message is posted, so it is already set when the handler runs.
        if (HomeActivity.mMsghandler != null) {
            Log.i(TAG, "sendMessage: HomeActivity.BEGIN_PLAY_MSG");
            HomeActivity.mediaType = 0;
            // message 1: begin play
            HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(1));
        }
    }

    /**
     * Uses the same "play" command as playByIndex; this one picks the track by id, playByIndex by
     * index, within playlistId.
     */
    public static void playById(String trackID, String playlistId) {
        Log.d(TAG, "sendPlaylistControlCommand: play by id");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "play");
        params.put("id", trackID);
        params.put("playlistId", playlistId);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }

    public static void playByIndex(int index, String playlistId) {
        Log.d(TAG, "sendPlaylistControlCommand: play by id");

        Map<String, Object> params = new HashMap<>();
        params.put("command", "play");
        params.put("playlistId", playlistId);
        params.put("index", index);

        sendGetCommand(REQUEST_PLAYLIST_CONTROL_COMMAND, params);
    }
}
