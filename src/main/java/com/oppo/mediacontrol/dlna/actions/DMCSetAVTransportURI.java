/*
 * Points the AVTransport of the renderer selected in ControlProxy at the item chosen on the
 * selected media server, then reports success or the UPnP error through a callback. The outcome
 * travels back through two static fields that every run rewrites. The worker thread therefore
 * holds the class lock while SetAVTransportURI runs, copies the two values before releasing the
 * lock, and invokes the callback outside it. The metadata sent along with the URI depends on the
 * server's manufacturer string.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dlna.util.LogFactory;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCSetAVTransportURI {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Outcome of the latest run. It is read and written only while the class lock is held.
	 */
	private static boolean isSuccess = false;

	/**
	 * After a failed post, the device's control status. Otherwise it is a blank status created at
	 * the start of the run.
	 */
	private static UPnPStatus err;

	public interface SetAVTransportURIRequestCallback {

		/**
		 * Runs on the worker thread. err is a blank status whenever no post failed: early returns,
		 * exceptions and successes.
		 */
		abstract public void onSetAVTransportURIDone(boolean isSuccess, UPnPStatus err);
	}

	public static void syncSetAVTransportURI(final Context context, final int instanceID, 
			final SetAVTransportURIRequestCallback setAVTransportURIRequestCallback) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean resultSuccess;
				UPnPStatus resultErr;
				// The lock also makes concurrent calls run one after another, so a second call
				// waits until the first one's request has finished.
				synchronized (DMCSetAVTransportURI.class) {
					try {
						SetAVTransportURI(context, instanceID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Copying inside the lock keeps the next run from overwriting these values
					// before this callback reads them.
					resultSuccess = isSuccess;
					resultErr = err;
				}

				if (setAVTransportURIRequestCallback != null) {
					setAVTransportURIRequestCallback.onSetAVTransportURIDone(resultSuccess , resultErr);
				}
			}
		});
		thread.start();
	}

	public static void syncSetAVTransportURI(final Context context, 
			final SetAVTransportURIRequestCallback setAVTransportURIRequestCallback) {
		syncSetAVTransportURI(context, 0, setAVTransportURIRequestCallback);
	}

	private static void SetAVTransportURI(Context context, int instanceID) throws Exception {

		log.e("Action: SetAVTransportURI is invoked.");
		// The reset comes first, so every early return and every exception thrown later reports
		// false with a blank status rather than an earlier call's result.
		isSuccess = false;
		err = new UPnPStatus();
		ControlProxy mControlProxy = ControlProxy.getInstance(context);
		Device dmsDevice = mControlProxy.getDMSSelectedDevice();
		Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();

		if (selDevice == null) {
			log.e("no selDMRDevice!!!");
			return;
		}

		Service service = selDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if (service == null) {
			log.e("no service for AVTransport!!!");
			return;
		}

		Action action = service.getAction("SetAVTransportURI");
		if (action == null) {
			log.e("action for SetAVTransportURI is null!!!");
			return;
		}

		// The item and the server device must be non-null once the renderer and action are found.
		// Otherwise a dereference below throws, run() prints it, and the callback gets false with
		// a blank status.
		MediaItem selectedItem = mControlProxy.getDMSSelectedItem();

		ArgumentList aList = action.getArgumentList();

		Argument aInstanceID = aList.getArgument("InstanceID");
		aInstanceID.setValue(instanceID);

		Argument aCurrentURI = aList.getArgument("CurrentURI");
		aCurrentURI.setValue(selectedItem.getRes());

		// Holds the item's unmodified metadata. It is used only in the log line that sets it
		// beside what is actually sent.
		String meta;

		// BUFFALO media servers get the item metadata, all others the fixed metadata.
		if (dmsDevice.getManufacture().contains("BUFFALO INC")) {
			// The branch is chosen by a case-sensitive substring match on the server's
			// manufacturer name.
			Argument aMetaData = aList.getArgument("CurrentURIMetaData");
			aMetaData.setValue(selectedItem.getItemMetaData());

			meta = selectedItem.getMetaData();
			log.w("Original MetaData = " + meta);
			log.e("Sent MetaData = " + selectedItem.getItemMetaData());
		} else {
			Argument aMetaData = aList.getArgument("CurrentURIMetaData");
			aMetaData.setValue(selectedItem.getFixedMetaData());

			meta = selectedItem.getMetaData();
			log.w("Original MetaData = " + meta);
			log.e("Sent MetaData = " + selectedItem.getFixedMetaData());
		}

		boolean success = action.postControlAction();

		if (success) {
			// On success err keeps the blank status from the reset.
			isSuccess = true;
		}else {
			// The device's status replaces the blank one so the callback can show the failure code
			// and description.
			err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
