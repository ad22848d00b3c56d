/*
 * Sends the UPnP AVTransport Stop action to the selected renderer on a background thread and
 * reports the outcome through an optional callback. Each public call starts a thread. The thread
 * holds the class lock while the private stop method resets, and later fills, the static isSuccess
 * and err, and while it copies them into locals. It then calls the callback outside the lock, on
 * that same worker thread. Missing renderer, service or action ends the run early with the reset
 * values: false and an empty status.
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

public class DMCStop {

    private final static CommonLog log = LogFactory.createLog();

    /**
     * Static result fields are shared by all calls. Each run writes and reads them under the class
     * lock, so each callback sees its own run's result.
     */
    private static boolean isSuccess = false;
    private static UPnPStatus err = null;
    
    /**
     * onStopDone gets true with the initial empty status when the device accepted Stop. Otherwise
     * it gets false with either the device's control status or that empty status.
     */
    public static interface StopRequestCallback{
        public void onStopDone(boolean isSuccess, UPnPStatus err);
    }
    
    /**
     * Returns at once. Stop carries no argument besides the instance, so the renderer stops
     * whatever that instance is playing.
     */
    public static void syncStop(final Context context, final int instanceID, final StopRequestCallback callback) {
        Thread task = new Thread(new Runnable() {
            
            @Override
            public void run() {
                boolean success;
                UPnPStatus status;
                synchronized (DMCStop.class) {
                    try {
                        stop(context, instanceID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    success = isSuccess;
                    status = err;
                }
                // Called after the lock is released, so a slow callback does not block another
                // stop run.
                if (callback != null) {
                    callback.onStopDone(success, status);
                }
            }
        });
        task.start();
    }
    
    public static void syncStop(final Context context, final StopRequestCallback callback) {
        // Targets AVTransport instance 0.
        syncStop(context, 0, callback);
    }

    private static void stop(Context context, int instanceID) throws Exception {
        log.e("Action: Stop is invoked.");
        // Cleared first so an early return never passes the previous run's result to this run's
        // callback.
        isSuccess = false;
        err = new UPnPStatus();
        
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
        Action stopAction = avtransService.getAction("Stop");
        if (stopAction == null) {
            log.e("action for Stop is null!!!");
            return;
        }

        ArgumentList argList = stopAction.getArgumentList();
        argList.getArgument("InstanceID").setValue(instanceID);
        
        if (stopAction.postControlAction()) {
            isSuccess = true;
        } else {
            // Replaces the empty status with the device's reported code and description.
            err = stopAction.getControlStatus();
            log.e("Error Code = " + err.getCode());
            log.e("Error Desc = " + err.getDescription());
        }
    }
}
