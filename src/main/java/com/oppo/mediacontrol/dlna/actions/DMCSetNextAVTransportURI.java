/*
 * Asks the selected renderer to queue the selected media server item as its next track, using the
 * UPnP AVTransport SetNextAVTransportURI action, then reports the outcome through an optional
 * callback. Each public call starts a new thread. That thread takes the class lock, runs the
 * private request method, which first resets and later sets the shared static isSuccess and err,
 * and copies both into locals before letting go of the lock. The callback then runs on that worker
 * thread, not on the caller's thread.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCSetNextAVTransportURI {
    private final static CommonLog log = LogFactory.createLog();
    /**
     * isSuccess and err are static, so every call shares them. Runs hold the class lock while
     * they set and read them, so each callback gets its own run's result.
     */
    private static boolean isSuccess = false;
    private static UPnPStatus err = null;
    
    /**
     * Receives one run's result: isSuccess is true only when the device accepted the action.
     * Otherwise err holds the device's control status, or the empty status set at the start of the
     * run if it stopped early.
     */
    public static interface SetNextAVTransportURIRequestCallback{
        public void onSetNextAVTransportURIDone(boolean isSuccess, UPnPStatus err);
    }
    
    /**
     * Returns at once. Several quick calls each get their own thread, so the class lock runs them
     * one at a time, but not always in the order they were called.
     */
    public static void syncSetNextAVTransportURI(final Context context, final int instanceID, final SetNextAVTransportURIRequestCallback callback) {
        Thread task = new Thread(new Runnable() {
            
            @Override
            public void run() {
                boolean success;
                UPnPStatus status;
                synchronized (DMCSetNextAVTransportURI.class) {
                    try {
                        SetNextAVTransportURI(context, instanceID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    success = isSuccess;
                    status = err;
                }
                // Runs outside the lock, so a slow callback does not hold up the next queued run.
                if (callback != null) {
                    callback.onSetNextAVTransportURIDone(success, status);
                }
            }
        });
        task.start();
    }
    
    public static void syncSetNextAVTransportURI(final Context context, final SetNextAVTransportURIRequestCallback callback) {
        // Uses AVTransport instance 0.
        syncSetNextAVTransportURI(context, 0, callback);
    }
    
    private static void SetNextAVTransportURI(Context context, int instanceID) throws Exception {
        log.e("Action: SetNextAVTransportURI is invoked.");
        // Resetting first means every early return below leaves false and an empty status, not the
        // previous run's result.
        isSuccess = false;
        err = new UPnPStatus();
        
        ControlProxy mControlProxy = ControlProxy.getInstance(context);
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
        Action setNextAVTransportURIAction = avtransService.getAction("SetNextAVTransportURI");
        
        if (setNextAVTransportURIAction == null) {
            log.e("action for SetNextAVTransportURI is null!!!");
            return;
        }
        // The next URI and its metadata come from the item currently selected on the media server
        // side, not from a parameter. That item has to be set through ControlProxy before this
        // call.
        MediaItem mSeletedItem = mControlProxy.getDMSSelectedItem();
        
        ArgumentList argList = setNextAVTransportURIAction.getArgumentList();
        argList.getArgument("InstanceID").setValue(instanceID);
        argList.getArgument("NextURI").setValue(mSeletedItem.getRes());
        argList.getArgument("NextURIMetaData").setValue(mSeletedItem.getFixedMetaData());
        
        // postControlAction sends the request and waits on this worker thread for the reply. On
        // failure, getControlStatus gives the code and description that were reported.
        if (setNextAVTransportURIAction.postControlAction()) {
            isSuccess = true;
        } else {
            err = setNextAVTransportURIAction.getControlStatus();
            log.e("Error Code = " + err.getCode());
            log.e("Error Desc = " + err.getDescription());
        }
    }
}
