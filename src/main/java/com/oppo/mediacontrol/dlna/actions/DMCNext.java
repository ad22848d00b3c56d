/*
 * Sends the AVTransport Next command to the renderer selected in ControlProxy, on a background
 * thread. syncNext starts a thread that runs Next. Next stops with a log entry at the first
 * missing device, service or action; otherwise it sets InstanceID and posts the action. Nothing is
 * returned to the caller, so failures show only in the log or as a printed stack trace.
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

public class DMCNext {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Fire-and-forget. It returns before the command is sent, and separate calls are not ordered
	 * against each other.
	 */
	public static void syncNext(final Context context, final int instanceID) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Next(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static void syncNext(final Context context) {
		syncNext(context, 0);
	}

	/**
	 * Any exception thrown here, such as from a missing argument, reaches run(), which prints it
	 * and ends the thread.
	 */
	private static void Next(Context context, int instanceID) throws Exception {

		log.e("Action: Next is invoked.");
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

		Action action = service.getAction("Next");
		if (action == null) {
			log.e("action for Next is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		boolean isSuccess = action.postControlAction();

		// On failure, the device's control status supplies the UPnP error code and description
		// that are logged.
		if (!isSuccess) {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
