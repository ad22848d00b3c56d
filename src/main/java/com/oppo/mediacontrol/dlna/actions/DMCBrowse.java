/*
 * Runs the UPnP ContentDirectory Browse action against a media server chosen through ControlProxy,
 * either listing the root, listing a given object's children, or fetching one object's metadata.
 * The two syncGet methods start a worker thread, call getDirectory or getItems under the class
 * lock, and copy the shared static outcome fields isSuccess, err and device before releasing the
 * lock. They then pass those values with the parsed items to the callback. The static fields are
 * reset at the start of each browse, so they describe only the most recent call.
 */
package com.oppo.mediacontrol.dlna.actions;

import android.content.Context;

import com.oppo.mediacontrol.dlna.proxy.ControlProxy;
import com.oppo.mediacontrol.dlna.upnp.MediaItem;
import com.oppo.mediacontrol.dlna.util.LogFactory;
import com.oppo.mediacontrol.dlna.util.ParseUtil;

import java.util.List;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.util.CommonLog;

public class DMCBrowse {

	private static final CommonLog log = LogFactory.createLog();
	/**
	 * Outcome of the latest browse; reset to false at the start of each getDirectory or getItems
	 * call and set true only after the result has been parsed.
	 */
	private static boolean isSuccess = false;
	private static Thread thread;
	/**
	 * Status of the latest browse: a fresh UPnPStatus given code -2 when no device, service or
	 * Browse action is found, or the stack's control status after a failed post.
	 */
	private static UPnPStatus err;

	/**
	 * Server used by the latest browse; stays null when ControlProxy supplies none, and is handed
	 * to BrowseItemRequestCallback alongside the items.
	 */
	private static Device device = null;

	public interface BrowseRequestCallback {

		public void onGetItems(boolean isSuccess, UPnPStatus err,
				List<MediaItem> items);

	}
	
	public interface BrowseItemRequestCallback {

		public void onGetItems(boolean isSuccess, UPnPStatus err,
				List<MediaItem> items, Device dmsDevice);

	}

	/**
	 * Returns at once; the browse and the callback both run on the new thread, so on Android the
	 * callback is not on the main thread.
	 */
	public static void syncGetDirectory(final Context context,
			final BrowseItemRequestCallback callback) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				List<MediaItem> items = null;
				boolean success;
				UPnPStatus status;
				Device dms;
				// Holding the class lock across the browse and the reads of the static fields
				// keeps another worker's browse from overwriting them in between.
				synchronized (DMCBrowse.class) {
					try {
						items = getDirectory(context);

					} catch (Exception e) {

						// On an exception items stays null, while the status fields keep whatever
						// the browse had set before it threw.
						e.printStackTrace();
					}
					success = isSuccess;
					status = err;
					dms = device;
				}
				if (callback != null)
					callback.onGetItems(success, status, items, dms);
			}
		});
		thread.start();
	}

	/**
	 * Same threading as syncGetDirectory; startIndex and requestCount only take effect when
	 * isRequestAll is true.
	 */
	public static void syncGetItems(final Context context,
			final String objectID, final boolean isRequestAll,
			final int startIndex, final int requestCount,
			final BrowseItemRequestCallback callback) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				List<MediaItem> items = null;
				boolean success;
				UPnPStatus status;
				Device dms;
				synchronized (DMCBrowse.class) {
					try {
						items = getItems(context, objectID, isRequestAll,
								startIndex, requestCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
					success = isSuccess;
					status = err;
					dms = device;
				}
				if (callback != null)
					callback.onGetItems(success, status, items, dms);
			}
		});
		thread.start();
	}

	/**
	 * Lists the root container (ObjectID 0) of the clicked server in one request; returns null
	 * with err code -2 when the server, a ContentDirectory service or its Browse action is
	 * missing, and null with the stack's status when the post fails.
	 */
	public static List<MediaItem> getDirectory(Context context) throws Exception {

		log.e("Action: Browse is invoked.");

		isSuccess = false;
		err = new UPnPStatus();

		List<MediaItem> items = null;

		device = ControlProxy.getInstance(context).getDMSClickedDevice();

		if (device == null) {
			log.e("no selDevice!!!");
			err.setCode(-2);
			return null;
		}

		// ContentDirectory versions are tried 1, then 2, then 3, and the first one the device
		// offers is used.
		Service service = device
				.getService("urn:schemas-upnp-org:service:ContentDirectory:1");
		if (service == null) {
			service = device
					.getService("urn:schemas-upnp-org:service:ContentDirectory:2");
			if (service == null) {
				service = device
						.getService("urn:schemas-upnp-org:service:ContentDirectory:3");
				if (service == null) {
					log.e("no service for ContentDirectory!!!");
					err.setCode(-2);
					return null;
				}
			}

		}

		Action action = service.getAction("Browse");
		if (action == null) {
			log.e("action for Browse is null!!!");
			err.setCode(-2);
			return null;
		}

		ArgumentList argList = action.getArgumentList();

		argList.getArgument("ObjectID").setValue("0");
		argList.getArgument("BrowseFlag").setValue("BrowseDirectChildren");
		argList.getArgument("StartingIndex").setValue("0");
		// StartingIndex 0 with RequestedCount 0 asks, per the UPnP ContentDirectory rules, for all
		// children in a single reply.
		argList.getArgument("RequestedCount").setValue("0");
		argList.getArgument("Filter").setValue("*");
		argList.getArgument("SortCriteria").setValue("");

		if (action.postControlAction()) {
			Argument outArg = action.getOutputArgumentList().getArgument(
					"Result");
			log.d("result value = \n" + outArg.getValue());
			items = ParseUtil.parseResult(outArg, true);
			ParseUtil.setCurrentParentID(null);
			isSuccess = true;
		} else {
			isSuccess = false;
			err = action.getControlStatus();
			log.e("isSuccess = " + isSuccess);
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}

		return items;

	}

	/**
	 * Example: getItems(ctx, "12", true, 0, 50) browses the clicked server for children 0 to 49 of
	 * object 12, while getItems(ctx, "12", false, 0, 50) asks the selected server for the metadata
	 * of object 12 and sends StartingIndex and RequestedCount as 0.
	 */
	public static List<MediaItem> getItems(Context context, String objectID,
			boolean isRequestAll, int startIndex, int requestCount)
			throws Exception {

		log.e("Action: Browse is invoked.");

		isSuccess = false;
		err = new UPnPStatus();

		List<MediaItem> items = null;

		// Root requests and child listings go to the clicked server; metadata requests for any
		// other object go to the selected server.
		if ("0".equals(objectID) || isRequestAll) {
			device = ControlProxy.getInstance(context).getDMSClickedDevice();
		}else{
			
			device = ControlProxy.getInstance(context).getDMSSelectedDevice();

		}
		
		if (device == null) {
			log.e("no selDevice!!!");
			err.setCode(-2);
			return null;
		}

		Service service = device
				.getService("urn:schemas-upnp-org:service:ContentDirectory:1");
		if (service == null) {
			service = device
					.getService("urn:schemas-upnp-org:service:ContentDirectory:2");
			if (service == null) {
				service = device
						.getService("urn:schemas-upnp-org:service:ContentDirectory:3");
				if (service == null) {
					log.e("no service for ContentDirectory!!!");
					err.setCode(-2);
					return null;
				}
			}

		}

		final Action action = service.getAction("Browse");
		if (action == null) {
			log.e("action for Browse is null");
			err.setCode(-2);
			return null;
		}

		// A null objectID is checked only after the device and service lookups, and it leaves err
		// at its fresh default code rather than -2.
		if (objectID == null) {
			log.e("ObjectID is null");
			return null;
		}

		ArgumentList argList = action.getArgumentList();
		argList.getArgument("ObjectID").setValue(objectID);
		argList.getArgument("Filter").setValue("*");
		argList.getArgument("SortCriteria").setValue("");

		if (isRequestAll) {
			argList.getArgument("BrowseFlag").setValue("BrowseDirectChildren");
			argList.getArgument("StartingIndex").setValue(
					String.valueOf(startIndex));
			argList.getArgument("RequestedCount").setValue(
					String.valueOf(requestCount));

		} else {
			argList.getArgument("BrowseFlag").setValue("BrowseMetadata");
			argList.getArgument("StartingIndex").setValue("0");
			argList.getArgument("RequestedCount").setValue("0");
		}

		// The UPnP stack keeps its post socket to itself; a browse that hangs ends at the stack's
		// own 80 s socket timeout.
		if (action.postControlAction()) {
			Argument outArg = action.getOutputArgumentList().getArgument(
					"Result");
			log.d("result value = \n" + outArg.getValue());
			// isRequestAll is passed to the parser along with the result, telling it which kind of
			// browse produced it.
			items = ParseUtil.parseResult(outArg, isRequestAll);
			ParseUtil.setCurrentParentID(null);
			isSuccess = true;

		} else {

			isSuccess = false;
			err = action.getControlStatus();
			log.e("isSuccess = " + isSuccess);
			System.out.println("Error Code = " + err.getCode());
			System.out.println("Error Desc = " + err.getDescription());
		}

		return items;
	}

}
