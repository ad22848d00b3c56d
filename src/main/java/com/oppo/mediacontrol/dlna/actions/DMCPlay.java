/*
 * Starts playback on the renderer selected in ControlProxy through its AVTransport Play action, on
 * a background thread. syncPlay starts a thread that runs play. play looks up the device, service
 * and action in turn and returns with a log line if one is missing. It then fills InstanceID and
 * Speed and posts the action. Results are only logged.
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

public class DMCPlay {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Returns at once. The caller cannot learn whether playback actually started.
	 */
	public static void syncPlay(final Context context, final int instanceID) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					play(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static void syncPlay(final Context context) {
		// Uses instance 0 by default.
		syncPlay(context, 0);
	}

	private static void play(Context context, int instanceID) throws Exception {

		log.e("Action: Play is invoked.");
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

		Action action = service.getAction("Play");
		if (action == null) {
			log.e("action for Play is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		Argument aSpeed = aList.getArgument("Speed");
		// "1" is the normal playback rate in AVTransport. The rate is fixed here, so callers of
		// this class cannot request another speed.
		aSpeed.setValue("1");

		boolean isSuccess = action.postControlAction();

		// A failed post logs the UPnP error code and description; nothing is retried.
		if (!isSuccess) {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
