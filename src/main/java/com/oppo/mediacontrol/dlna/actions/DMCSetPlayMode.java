/*
 * Sends the UPnP AVTransport SetPlayMode action to the currently selected renderer on a new
 * background thread, without waiting for or returning a result. The public overloads only start
 * the thread. The private method looks up the renderer, then its AVTransport service, then the
 * action, and stops with a log line at the first one that is missing. It then fills InstanceID and
 * NewPlayMode and posts the request. Failures and exceptions are only logged or printed, and the
 * caller is never told of them.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCSetPlayMode {
    private final static CommonLog log = LogFactory.createLog();
    
    /**
     * upnpPlayMode goes to the device unchanged, so it has to be a play mode string the renderer
     * understands, such as NORMAL or REPEAT_ALL. The device decides whether to accept it.
     */
    public static void syncSetPlayMode(final Context context, final int instanceID, final String upnpPlayMode) {
        Thread syncAction = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SetPlayMode(context, instanceID, upnpPlayMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        syncAction.start();
    }
    
    public static void syncSetPlayMode(final Context context, final String upnpPlayMode) {
        // Targets AVTransport instance 0.
        syncSetPlayMode(context, 0, upnpPlayMode);
    }
    
    private static void SetPlayMode(Context context, int instanceID, String upnpPlayMode) throws Exception {
        Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
        if (selDevice == null) {
            log.e("no selDMRDevice!!!");
            return;
        }
        
        Service avtransService = selDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avtransService == null) {
            log.e("no service for AVTransport!!!");
            return;
        }
        Action setPlayModeAction = avtransService.getAction("SetPlayMode");
        
        if (setPlayModeAction == null) {
            log.e("action for SetPlayMode is null!!!");
            return;
        }
        
        ArgumentList argList = setPlayModeAction.getArgumentList();
        argList.getArgument("InstanceID").setValue(instanceID);
        argList.getArgument("NewPlayMode").setValue(upnpPlayMode);
        
        // A rejected mode shows up only in these two log lines.
        if (!setPlayModeAction.postControlAction()) {
            UPnPStatus err = setPlayModeAction.getControlStatus();
            log.e("Error Code = " + err.getCode());
            log.e("Error Desc = " + err.getDescription());
        }
    }
}
