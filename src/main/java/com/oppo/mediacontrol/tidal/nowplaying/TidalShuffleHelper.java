/*
 * Reorders a playlist in place when the shuffle setting is on, and does nothing when it is off.
 * Type 0 keeps the first item fixed and shuffles the rest; type 1 shuffles the whole list.
 * shufflePlaylistAndSync checks the shuffle setting and that the now-playing index lies within the
 * list. getItemIndex finds a track's position by id.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.util.Log;

import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.utils.Settings;

import java.util.Collections;
import java.util.List;

public class TidalShuffleHelper {
    private static final String TAG = "TidalShuffleHelper";

    public static void shufflePlaylist(List<SyncMediaItem> list, int type) {
        Log.i(TAG, "shufflePlaylist.");
        boolean isShuffle = Settings.isShuffle();
        if (!isShuffle) {
            Log.w(TAG, "Shuffle is off.");
            return;
        }

        Log.w(TAG, "Shuffle is on, type is: " + type);

        switch (type) {
            case 0:
                // keep the first item in place, shuffle the rest
                if (list != null && list.size() > 1) {
                    // subList is a view backed by the original list, so shuffling it reorders
                    // positions 1 to the end of list itself. Example: [A,B,C,D] keeps A first and
                    // permutes B, C, D.
                    List<SyncMediaItem> subList = list.subList(1, list.size());
                    Collections.shuffle(subList);

                } else {
                    Log.w(TAG, "Shuffle passed.");
                }
                break;
            case 1:
                if (list != null) {
                    // Any other type value falls to default and leaves the list untouched.
                    Collections.shuffle(list);
                } else {
                    Log.w(TAG, "Shuffle failed: list == null");
                }
                break;
            default:
                break;
        }

    }

    public static void shufflePlaylistAndSync(List<SyncMediaItem> list) {
        boolean isShuffle = Settings.isShuffle();
        if (!isShuffle) {
            Log.w(TAG, "Shuffle is off.");
            return;
        }
        Log.w(TAG, "Shuffle is on.");

        int npIndex = TidalNowplayingInfo.getIndex();
        // Valid indexes are 0 to size-1. Example: with 3 items, index 3 or -1 returns here.
        if (npIndex >= list.size() || npIndex <= -1) {
            Log.w(TAG, "shufflePlaylistAndSync failed: npIndex >= list.size() || npIndex <= -1");
            return;
        }
    
    }

    /**
     * A linear scan that returns the first position whose id equals the item's id, or -1 when
     * nothing matches or either argument is null.
     */
    private static int getItemIndex(List<SyncMediaItem> list, SyncMediaItem item) {
        int index = -1;

        if (item == null || list == null) {
            return index;
        }

        String itemId = item.getId();

        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getId();
            if (id.equals(itemId)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
