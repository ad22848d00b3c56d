/*
 * Applies a named preset through the RenderingControl SelectPreset action of the renderer selected
 * in ControlProxy, on a background thread. syncSelectPreset starts a thread that runs
 * selectPreset. selectPreset returns with a log line when the device, service or action is
 * missing. Otherwise it sets InstanceID and PresetName and posts the action. The outcome is only
 * logged.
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

public class DMCSelectPreset {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Returns at once. A call issued after DMCListPresets is not guaranteed to run after that
	 * query finishes, because each one uses its own thread.
	 */
	public static void syncSelectPreset(final Context context, final int instanceID,
			final String upnpPresetName) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					selectPreset(context, instanceID, upnpPresetName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static void syncSelectPreset(final Context context, final String upnpPresetName) {

		// Uses instance 0.
		syncSelectPreset(context, 0, upnpPresetName);
	}

	private static void selectPreset(Context context, int instanceID, String upnpPresetName)
			throws Exception {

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

		Action action = service.getAction("SelectPreset");
		if (action == null) {
			log.e("action for SelectPreset is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		Argument aPresetName = aList.getArgument("PresetName");
		// The name is sent unchecked. It should be one of the entries the renderer reports through
		// ListPresets, for example "FactoryDefaults"; an unknown name fails on the device side and
		// is logged.
		aPresetName.setValue(upnpPresetName);

		boolean isSuccess = action.postControlAction();

		// The device's UPnP status is used only for logging.
		if (!isSuccess) {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
