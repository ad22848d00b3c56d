/*
 * Sends the AVTransport Pause command to the renderer selected in ControlProxy, without blocking
 * the caller. syncPause starts a thread that runs pause. pause returns quietly, after a log line,
 * when the device, the AVTransport service or the Pause action is missing. Otherwise it sets
 * InstanceID and posts the action. The outcome is never reported back; errors reach only the log.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCPause {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Returns before the request goes out. Overlapping calls run on separate threads with no
	 * ordering between them.
	 */
	public static void syncPause(final Context context, final int instanceID) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					pause(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static void syncPause(final Context context) {
		// Defaults to AVTransport instance 0.
		syncPause(context, 0);
	}

	private static void pause(Context context, int instanceID) throws Exception {

		log.e("Action: Pause is invoked.");
		ControlProxy mControlProxy = ControlProxy.getInstance(context);
		Device selDevice = mControlProxy.getDMRSelectedDevice();

		if (selDevice == null) {
			log.e("no selDMRDevice!!!");
			return;
		}

		Service service = selDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if (service == null) {
			log.e("no service for AVTransport!!!");
			return;
		}

		Action action = service.getAction("Pause");
		if (action == null) {
			log.e("action for Pause is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		boolean isSuccess = action.postControlAction();

		// The device's control status holds the UPnP error code and text, which are logged and
		// then discarded.
		if (!isSuccess) {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
