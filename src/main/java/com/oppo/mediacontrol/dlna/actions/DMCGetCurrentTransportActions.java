/*
 * Asks the selected media renderer for its AVTransport GetCurrentTransportActions value on a
 * worker thread and hands the raw Actions string to a callback. The callback receives null
 * whenever the renderer, the AVTransport:1 service or the action is missing, when the post fails,
 * or when an exception is thrown.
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

public class DMCGetCurrentTransportActions {

	private static final CommonLog log = LogFactory.createLog();
	
	public interface CurrentTransportActionsRequestCallback
	{
		public void onGetCurrentTransportActions(String Actions);
	}
	
	/**
	 * Returns at once; the lookup and the callback both run on the new thread rather than the
	 * caller's.
	 */
	public static void syncGetCurrentTransportActions(final Context context,final int instanceID, final CurrentTransportActionsRequestCallback callback)
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				String currentTransportActions = null;
				try {					
					currentTransportActions = GetCurrentTransportActions(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(callback!=null)
					callback.onGetCurrentTransportActions(currentTransportActions);
			}
		});		
		thread.start();		
	}
	
	/**
	 * Uses InstanceID 0.
	 */
	public static void syncGetCurrentTransportActions(final Context context, final CurrentTransportActionsRequestCallback callback)
	{
		syncGetCurrentTransportActions(context, 0, callback);
	}
	
	/**
	 * Only AVTransport version 1 is looked up. The Actions value is returned unparsed; on a failed
	 * post the stack's error code and description are logged and null is returned.
	 */
	private static String  GetCurrentTransportActions(Context context, int instanceID) throws Exception
	{	
		String outVal = null;
		
		Device selDMRDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		
		if(selDMRDevice == null ) {
			log.e("no selDMRDevice!!!");
			return null;
		}
		
		Service avtService = selDMRDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if(avtService == null) {
			log.e("no service for AVTransport!!!");
			return null;
		}
			
		Action action = avtService.getAction("GetCurrentTransportActions");
		if(action == null) {
			log.e("action for GetCurrentTransportActions is null!!!");
			return null;
		}
		
		ArgumentList argList = action.getArgumentList();
			
		// The int is set directly as the InstanceID input argument before posting.
		argList.getArgument("InstanceID").setValue(instanceID);
		
		if(action.postControlAction()) {				    
			Argument outArg = action.getOutputArgumentList().getArgument("Actions");
			log.d("Actions value = \n" + outArg.getValue());
			outVal = outArg.getValue();
			
		} else {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}

		return outVal;	
	}
}
