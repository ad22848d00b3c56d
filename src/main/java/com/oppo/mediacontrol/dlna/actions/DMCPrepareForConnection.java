/*
 * Calls the ConnectionManager PrepareForConnection action on the renderer selected in
 * ControlProxy, on a background thread. syncPrepareForConnection starts a thread that runs
 * PrepareForConnection. PrepareForConnection resolves the device, service and action, and returns
 * early with a log line if any is missing. It fills all four input arguments with constant values
 * and posts the action. On success the returned connection, transport and rendering IDs are
 * written to the log only.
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

public class DMCPrepareForConnection {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Takes no instance or connection parameters, since every input argument is a constant set
	 * below.
	 */
	public static void syncPrepareForConnection(final Context context) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					PrepareForConnection(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Exceptions thrown here reach run(), which prints the stack trace; the caller never sees
	 * them.
	 */
	private static void PrepareForConnection(Context context) throws Exception {

		ControlProxy mControlProxy = ControlProxy.getInstance(context);
		Device selDevice = mControlProxy.getDMRSelectedDevice();

		if (selDevice == null) {
			log.e("no selDMRDevice!!!");
			return;
		}

		Service service = selDevice.getService("urn:schemas-upnp-org:service:ConnectionManager:1");
		if (service == null) {
			log.e("no service for ConnectionManager!!!");
			return;
		}

		Action action = service.getAction("PrepareForConnection");
		if (action == null) {
			log.e("action for PrepareForConnection is null!!!");
			return;
		}

		ArgumentList aList = action.getArgumentList();

		Argument aRemoteProtocolInfo = aList.getArgument("RemoteProtocolInfo");
		// The offered protocol is fixed to MP3 over HTTP GET, so no other media format is
		// negotiated through this call.
		aRemoteProtocolInfo.setValue("http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;");

		Argument aPeerConnectionManager = aList.getArgument("PeerConnectionManager");
		aPeerConnectionManager.setValue("CyberConnectionManager");

		Argument aPeerConnectionID = aList.getArgument("PeerConnectionID");
		// Peer connection ID 0 is sent with the peer manager name as a constant pair.
		aPeerConnectionID.setValue(0);

		Argument aDirection = aList.getArgument("Direction");
		aDirection.setValue("input");

		boolean isSuccess = action.postControlAction();

		if (isSuccess) {

			// The returned IDs are only logged, not stored or returned. The other actions in these
			// files keep using the instance ID their callers pass, 0 by default.
			ArgumentList outAList = action.getOutputArgumentList();
			Argument argSource = outAList.getArgument("ConnectionID");
			Argument argSink = outAList.getArgument("AVTransportID");
			Argument argRcsID = outAList.getArgument("RcsID");

			log.d("argSource value = \n" + argSource.getValue());
			log.d("argSink value = \n" + argSink.getValue());
			log.d("argSink value = \n" + argRcsID.getValue());
		} else {
			// Failure is logged with the device's UPnP code and description.
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
	}
}
