/*
 * Sends the UPnP RenderingControl SetVolume action to the currently selected renderer on a new
 * background thread, and does not report the outcome to the caller. The public overloads only
 * start the thread. The private method finds the renderer, its RenderingControl service and the
 * action, and returns after logging at the first one that is missing. It then sets InstanceID,
 * Channel and DesiredVolume and posts the request. A device error is only logged, and an exception
 * is only printed.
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

public class DMCSetVolume {
    private final static CommonLog log = LogFactory.createLog();
    
    /**
     * Channel and desiredVolume are passed on with no range check here. For example, Channel
     * "Master" with 30 asks the renderer to set its master channel to 30 on its own volume scale.
     */
    public static void syncSetVolume(final Context context, final int instanceID, final String Channel, final int desiredVolume) {
        Thread syncAction = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setVolume(context, instanceID, Channel, desiredVolume);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        syncAction.start();
    }
    
    public static void syncSetVolume(final Context context, final String Channel, final int desiredVolume) {
        // Targets RenderingControl instance 0.
        syncSetVolume(context, 0, Channel, desiredVolume);
        
    }
    
    private static void setVolume(Context context, int instanceID, String Channel, int desiredVolume) throws Exception {
        Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
        if (selDevice == null) {
            log.e("no selDMRDevice!!!");
            return;
        }
        
        // Volume lives in the RenderingControl service, not in the AVTransport service used by the
        // transport actions.
        Service rendcontrolService = selDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendcontrolService == null) {
            log.e("no service for RenderingControl!!!");
            return;
        }
        Action setVolumeAction = rendcontrolService.getAction("SetVolume");
        if (setVolumeAction == null) {
            log.e("action for SetVolume is null!!!");
            return;
        }
        
        ArgumentList argList = setVolumeAction.getArgumentList();
        argList.getArgument("InstanceID").setValue(instanceID);
        argList.getArgument("Channel").setValue(Channel);
        argList.getArgument("DesiredVolume").setValue(desiredVolume);
        
        // An out-of-range or rejected value appears only in these log lines. The caller cannot
        // detect it.
        if (setVolumeAction.postControlAction() == false) {
            UPnPStatus err = setVolumeAction.getControlStatus();
            log.e("Error Code = " + err.getCode());
            log.e("Error Desc = " + err.getDescription());
        }
    }
    
}
