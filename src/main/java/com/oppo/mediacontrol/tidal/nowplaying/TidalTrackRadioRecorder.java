/*
 * A lazily created process-wide singleton that holds a map from a track's id to a list of radio
 * tracks. Callers replace or read the whole map, or look up one list by a track's id.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TidalTrackRadioRecorder {
    private static final String TAG = "TidalTrackRadioRecorder";

    public static TidalTrackRadioRecorder tidalTrackRadioRecorder = null;

    private Map<String, List<SyncMediaItem>> radioMap = null;

    private TidalTrackRadioRecorder() {
        radioMap = new HashMap<String, List<SyncMediaItem>>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TidalTrackRadioRecorder getInstance() {
        if (tidalTrackRadioRecorder == null) {
            tidalTrackRadioRecorder = new TidalTrackRadioRecorder();
        }

        return tidalTrackRadioRecorder;
    }

    /**
     * Clears the static reference and this instance's map. The next getInstance builds a fresh
     * instance with an empty map, while code still holding this object sees a null map.
     */
    public void resetInstance() {
        tidalTrackRadioRecorder = null;
        radioMap = null;
    }

    public Map<String, List<SyncMediaItem>> getRadioMap() {
        return radioMap;
    }

    public void setRadioMap(Map<String, List<SyncMediaItem>> map) {
        radioMap = map;
    }

    public List<SyncMediaItem> getRadioListByKey(SyncMediaItem keyItem) {
        // Returns null when no list is stored for the item's id.
        return radioMap.get(keyItem.getId());
    }

}
