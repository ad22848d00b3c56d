/*
 * Asks the renderer selected in ControlProxy to seek through its AVTransport Seek action, on a
 * background thread. syncSeek starts a thread that runs seek. seek returns with a log line if the
 * device, service or action is missing. Otherwise it copies the caller's unit and target into the
 * action's arguments and posts it. The result is only logged.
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

public class DMCSeek {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * seekMode and seekTarget are forwarded as they are, with no format check. A value the
	 * renderer rejects comes back as a logged UPnP error.
	 */
	public static void syncSeek(final Context context, final int instanceID, 
			final String seekMode, final String seekTarget) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					seek(context, instanceID, seekMode, seekTarget);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static void syncSeek(final Context context, final String seekMode, final String seekTarget) {
		// Instance 0 is used when none is given.
		syncSeek(context, 0, seekMode, seekTarget);
	}

	private static void seek(Context context, int instanceID, String seekMode, String seekTarget)
			throws Exception {

		log.e("Action: Seek is invoked.");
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

		Action action = service.getAction("Seek");
		if (action == null) {
			log.e("action for Seek is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		Argument aUnit = aList.getArgument("Unit");
		// Holds an AVTransport seek unit. For example, "REL_TIME" with a target of "00:01:30" asks
		// for a position 90 seconds into the current track.
		aUnit.setValue(seekMode);

		Argument aTarget = aList.getArgument("Target");
		aTarget.setValue(seekTarget);

		boolean isSuccess = action.postControlAction();

		// On failure the device's error code and description are logged. The caller is not told.
		if (!isSuccess) {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
