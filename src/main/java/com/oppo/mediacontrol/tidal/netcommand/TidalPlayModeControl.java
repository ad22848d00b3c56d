/*
 * Sends the Tidal play mode as a lone playMode parameter to the /settidalplaymode path, with no
 * "command" entry, unlike PlaylistControl's method of the same name.
 */
package com.oppo.mediacontrol.tidal.netcommand;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TidalPlayModeControl extends HttpRequest {

    private static final String TAG = "TIdalPlayModeControl";
    private static final String REQUEST_TIDAL_PLAY_MODE_CONTROL_COMMAND = "/settidalplaymode";

    public static void setTidalPlayMode(int playMode) {
        Log.d(TAG, "sendTIdalPlayModeControlCommand: setTidalPlayMode");

        Map<String, Object> params = new HashMap<>();
        params.put("playMode", playMode);

        sendGetCommand(REQUEST_TIDAL_PLAY_MODE_CONTROL_COMMAND, 0, params, false);
    }

}
