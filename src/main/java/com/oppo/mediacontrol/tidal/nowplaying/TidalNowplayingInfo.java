/*
 * Holds the Tidal now-playing state in static fields shared across the app and passes changes on
 * to the UI. Setters store a value and, for each screen that has a handler, post an empty message
 * whose code marks what changed: 0 for a new item, 1 for time, 4 for play state, 5 for volume, 8
 * for mute and 16 for quality. Null handlers are skipped, so setters still work before any screen
 * exists. ResetMusic puts most fields back to their start values without notifying anyone.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.graphics.Bitmap;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;

import java.util.List;

public class TidalNowplayingInfo {

    private static final String TAG = "TidalNowplayingInfo";

    /**
     * These values are what playMode holds; ResetMusic restores PLAY_MODE_LOOP.
     */
    public static int PLAY_MODE_LOOP = 0;
    public static int PLAY_MODE_SHUFFLE = 1;
    public static int PLAY_MODE_ONE = 2;

    private static boolean isPlay = false;
    private static boolean isLoved = false;
    private static boolean isMute = false;
    private static int playMode = PLAY_MODE_LOOP;
    private static int volume;
    private static int currentTime;
    private static int totalTime;
    /**
     * -1 means no track index has been set; ResetMusic puts it back to -1.
     */
    private static int index = -1;
    private static int totalCount = 0;
    /**
     * Starts at 2 and is not touched by ResetMusic.
     */
    private static int quality = 2;
    private static SyncMediaItem nowplayingItem = null;
    private static Bitmap coverBitmap = null;
    private static Bitmap bgBitmap = null;


    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once the value reaches an hour, padding each part
     * to two digits. For 125: sec 5, min 2, hour 0, giving "02:05". For 3725: sec 5, min (3725 %
     * 3600) / 60 = 2, hour 1, giving "01:02:05".
     */
    public static String ShowTime(int time) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        String newtime = null;
        sec = time % 60;
        hour = (time / 60) / 60;
        // Minutes come from the remainder after whole hours, so they stay in 0 to 59 and do not
        // repeat the hours.
        min = (time % 3600) / 60;
        if (hour == 0) {
            newtime = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
        } else {
            newtime = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
        }
        return newtime;
    }

    public static SyncMediaItem getNowplayingItem() {
        return nowplayingItem;
    }

    /**
     * A null item only logs a warning, so the previous item, the total time and the screens stay
     * as they were.
     */
    public static void setNowplayingItem(SyncMediaItem mItem) {
        if (mItem == null) {
            Log.w(TAG, "setNowplayingItem NULL.");
        } else {
            Log.d(TAG, "setNowplayingItem: ");
            mItem.logOut();
            nowplayingItem = mItem;
            // Total time is taken from the item's duration here, so callers need not set it
            // separately.
            TidalNowplayingInfo.setTotalTime(mItem.getDuration());
            if (TidalNowplayingMinibar.mHandler != null)
                TidalNowplayingMinibar.mHandler.sendEmptyMessage(0);
            if (TidalNowplayingFragment.mHandler != null)
                TidalNowplayingFragment.mHandler.sendEmptyMessage(0);
            if (TidalNowplayingPlaylistFragment.mHandler != null)
                TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Reads the current synced list from the PlaylistSyncManager singleton rather than keeping a
     * copy here.
     */
    private static List<SyncMediaItem> getNowplayingList() {
        return PlaylistSyncManager.getInstance(ApplicationManager.getInstance()).getSyncPlaylist();
    }

    public static Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public static void setCoverBitmap(Bitmap coverBitmap) {
        TidalNowplayingInfo.coverBitmap = coverBitmap;
    }

    public static Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public static void setBgBitmap(Bitmap bgBitmap) {
        TidalNowplayingInfo.bgBitmap = bgBitmap;
    }

    public static boolean isPlay() {
        return isPlay;
    }

    /**
     * Besides notifying the minibar and the now-playing screen, this starts or stops
     * HomeActivity's time updates to match the new state.
     */
    public static void setPlay(boolean play) {
        Log.w(TAG, "setPlay\uff1a " + play);
        isPlay = play;
        if (TidalNowplayingMinibar.mHandler != null)
            TidalNowplayingMinibar.mHandler.sendEmptyMessage(4);
        if (TidalNowplayingFragment.mHandler != null)
            TidalNowplayingFragment.mHandler.sendEmptyMessage(4);
        if (play) HomeActivity.updateTimeBegin();
        else HomeActivity.updateTimeStop();

    }

    public static boolean isLoved() {
        return isLoved;
    }

    public static void setLoved(boolean loved) {
        Log.w(TAG, "isLoved\uff1a " + loved);
        isLoved = loved;
    }

    public static boolean isMute() {
        return isMute;
    }

    public static void setMute(boolean mute) {
        Log.w(TAG, "setMute\uff1a " + mute);
        isMute = mute;
        if (TidalNowplayingFragment.mHandler != null)
            TidalNowplayingFragment.mHandler.sendEmptyMessage(8);
    }

    public static int getPlayMode() {
        return playMode;
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    public static int getVolume() {
        return volume;
    }

    /**
     * The value is always stored, but the volume message is posted only while not muted.
     */
    public static void setVolume(int v) {
        volume = v;
        if (TidalNowplayingFragment.mHandler != null && !isMute)
            TidalNowplayingFragment.mHandler.sendEmptyMessage(5);
    }

    public static int getCurrentTime() {
        return currentTime;
    }

    public static void setCurrentTime(int time) {
        currentTime = time;
        if (TidalNowplayingFragment.mHandler != null) {
            Log.i(TAG, "Inform nowplaying activity to update time");
            TidalNowplayingFragment.mHandler.sendEmptyMessage(1);
        }
        if (TidalNowplayingMinibar.mHandler != null) {
            Log.i(TAG, "Inform nowplaying minibar to update time");
            TidalNowplayingMinibar.mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Resets item, play, loved, mode, time, index and count, and reloads volume from DataManager.
     * isMute, quality and both bitmaps keep their values.
     */
    public static void ResetMusic() {
        Log.w(TAG, "resetMusic info");
        nowplayingItem = null;
        TidalNowplayingInfo.isPlay = false;
        TidalNowplayingInfo.isLoved = false;
        TidalNowplayingInfo.playMode = PLAY_MODE_LOOP;
        TidalNowplayingInfo.volume = DataManager.NowplayingInfo.getVolume();
        TidalNowplayingInfo.currentTime = 0;
        TidalNowplayingInfo.totalTime = 0;
        TidalNowplayingInfo.index = -1;
        TidalNowplayingInfo.totalCount = 0;
    }

    public static int getTotalTime() {
        return totalTime;
    }

    /**
     * Like setIndex, setTotalCount, setPlayMode and setLoved, this setter posts no message to any
     * handler.
     */
    public static void setTotalTime(int time) {
        totalTime = time;
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int i) {
        Log.d(TAG, "tidal nowplaying index is set to " + i);
        index = i;
    }

    public static int getTotalCount() {
        return totalCount;
    }

    public static void setTotalCount(int total) {
        totalCount = total;
    }

    public static int getQuality() {
        return quality;
    }

    public static void setQuality(int i) {
        quality = i;
        if (TidalNowplayingFragment.mHandler != null) {
            Log.i(TAG, "Inform nowplaying hifi status changed");
            TidalNowplayingFragment.mHandler.sendEmptyMessage(16);
        }
    }

}
