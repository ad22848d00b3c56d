/*
 * Fetches the preset name list from the RenderingControl service of the renderer selected in
 * ControlProxy, then passes the result to a caller callback. Each public entry point starts a new
 * thread that calls listPresets. listPresets resolves the device, service and action, sets
 * InstanceID, posts the action and reads the CurrentPresetNameList output. The callback receives
 * null when a lookup fails, when the post fails, or when an exception is thrown.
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

public class DMCListPresets {

	private static final CommonLog log = LogFactory.createLog();

	public interface ListPresetsRequestCallback {

		/**
		 * Runs on the worker thread, not on the caller's thread, so any UI work in the callback
		 * has to be moved back onto the UI thread.
		 */
		abstract public void onGetListPresets(String strCurrentPresetNameList);
	}

	/**
	 * Returns at once. Each call gets its own thread, so two calls can finish and report in either
	 * order.
	 */
	public static void syncListPresets(final Context context, final int instanceID, 
			final ListPresetsRequestCallback listPresetsRequestCallback) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String strCurrentPresetNameList = null;

				try {
					strCurrentPresetNameList = listPresets(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A null callback is allowed. The query still runs and its result is dropped.
				if (listPresetsRequestCallback != null) {
					listPresetsRequestCallback.onGetListPresets(strCurrentPresetNameList);
				}
			}
		});
		thread.start();
	}

	public static void syncListPresets(final Context context,
			final ListPresetsRequestCallback listPresetsRequestCallback) {
		// Instance 0 is used when the caller does not name one.
		syncListPresets(context, 0, listPresetsRequestCallback);
	}

	private static String listPresets(Context context, int instanceID) throws Exception {

		String strCurrentPresetNameList = null;

		ControlProxy mControlProxy = ControlProxy.getInstance(context);
		Device selDevice = mControlProxy.getDMRSelectedDevice();

		if (selDevice == null) {
			log.e("no selDMRDevice!!!");
			return strCurrentPresetNameList;
		}

		Service service = selDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
		if (service == null) {
			log.e("no service for RenderingControl!!!");
			return strCurrentPresetNameList;
		}

		Action action = service.getAction("ListPresets");
		if (action == null) {
			log.e("action for ListPresets is null!!!");
			return strCurrentPresetNameList;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		// Sends the request and waits for the reply on this worker thread. The output arguments
		// are read only when this returns true.
		boolean isSuccess = action.postControlAction();

		if (isSuccess) {

			ArgumentList outAList = action.getOutputArgumentList();
			Argument CurrentPresetNameList = outAList.getArgument("CurrentPresetNameList");

			log.d("CurrentPresetNameList value = \n" + CurrentPresetNameList.getValue());

			// Per the RenderingControl standard, this is a comma-separated list such as
			// "FactoryDefaults".
			strCurrentPresetNameList = CurrentPresetNameList.getValue();
		} else {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}

		return strCurrentPresetNameList;
	}
}
