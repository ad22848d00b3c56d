/*
 * Subscribes a control point to UPnP event notifications from a given service, on a new background
 * thread. The control point is read from ApplicationManager once, when the class is loaded. Every
 * later call uses that same instance. The outcome is only logged.
 */
package com.oppo.mediacontrol.dlna.actions;

import com.oppo.mediacontrol.dlna.util.LogFactory;
import com.oppo.mediacontrol.util.ApplicationManager;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Service;
import org.cybergarage.util.CommonLog;

public class DMCSubscribeService {
    private final static CommonLog log = LogFactory.createLog();
    
    private static ControlPoint mControlPoint;
    
    static {
        // getInstance is called before getControlPoint is read. Its return value is not kept.
        ApplicationManager.getInstance();
        mControlPoint = ApplicationManager.getControlPoint();
    }
    
    public static void syncSubscribeService(final Service service) {
        Thread subscribeServiceAction = new Thread(new Runnable() {
            @Override
            public void run() {
                // service is used as given. A null service reaches the control point unchecked.
                boolean isSuccess = mControlPoint.subscribe(service);
                if (isSuccess) {
                    log.i("subscribe: " + service.toString());
                } else {
                    log.e("subscribe not successful: " + service.toString());
                }
            }
        });
        subscribeServiceAction.start();
    }
}
