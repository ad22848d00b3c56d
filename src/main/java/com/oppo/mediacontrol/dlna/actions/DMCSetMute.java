/*
 * Sets or clears mute on one channel of the renderer selected in ControlProxy through its
 * RenderingControl SetMute action, on a background thread. syncSetMute starts a thread that runs
 * setMute. setMute returns with a log line when the device, service or action is missing.
 * Otherwise it fills InstanceID, Channel and DesiredMute and posts the action. No result is passed
 * back; failures are only logged.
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

public class DMCSetMute {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Channel and mute state are plain strings forwarded unchecked. For example, Channel "Master"
	 * with "1" mutes and with "0" unmutes.
	 */
	public static void syncSetMute(final Context context, final int instanceID, 
			final String Channel, final String upnpDesiredMute) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					setMute(context, instanceID, Channel, upnpDesiredMute);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Sends to instance 0.
	 */
	public static void syncSetMute(final Context context, String Channel, final String upnpDesiredMute) {

		syncSetMute(context, 0, Channel, upnpDesiredMute);
	}

	/**
	 * Any exception here is caught and printed in run(), so the caller never sees it.
	 */
	private static void setMute(Context context, int instanceID, String Channel, String desiredMute) throws Exception {

		ControlProxy mControlProxy = ControlProxy.getInstance(context);
		Device selDevice = mControlProxy.getDMRSelectedDevice();

		if (selDevice == null) {
			log.e("no selDMRDevice!!!");
			return;
		}

		Service service = selDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
		if (service == null) {
			log.e("no service for RenderingControl!!!");
			return;
		}

		Action action = service.getAction("SetMute");
		if (action == null) {
			log.e("action for SetMute is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		Argument aChannel = aList.getArgument("Channel");
		aChannel.setValue(Channel);

		Argument aDesiredMute = aList.getArgument("DesiredMute");
		aDesiredMute.setValue(desiredMute);

		boolean isSuccess = action.postControlAction();

		// A rejected value, such as an unknown channel name, surfaces here as the device's UPnP
		// error, which is logged.
		if (!isSuccess) {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
