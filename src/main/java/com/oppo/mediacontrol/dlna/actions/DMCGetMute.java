/*
 * Queries the selected renderer's RenderingControl GetMute for one channel on a worker thread and
 * passes the raw CurrentMute string to a callback, without turning it into a boolean.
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

public class DMCGetMute {

	private static final CommonLog log = LogFactory.createLog();
	
	public interface MuteRequestCallback
	{
		public void onGetMute(String isMute);
	}
	
	public static void syncGetMute(final Context context,final int instanceID,final String Channel, final MuteRequestCallback callback)
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// If getMute throws, the callback receives this newly created empty string; a
				// missing renderer, service or action, or a failed post, gives null instead.
				String currentMute = new String();
				try {
					
					currentMute = getMute(context, instanceID, Channel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(callback!=null)
					callback.onGetMute(currentMute);
			}
		});		
		// Returns at once; the query and the callback run on the new thread.
		thread.start();		
	}
	
	public static void syncGetMute(final Context context, final String Channel, final MuteRequestCallback callback)
	{
		// Uses InstanceID 0; Channel is passed through unchanged.
		syncGetMute(context, 0, Channel, callback);
	}
	
	/**
	 * Only RenderingControl version 1 is looked up, and both InstanceID and Channel are set before
	 * the post. On failure the stack's error code and description are logged and null is returned.
	 */
	private static String  getMute(Context context, int instanceID, String Channel) throws Exception
	{	
		log.e("Action: GetMute is invoked.");
		String outVal = null;
		
		Device selDMRDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		
		if(selDMRDevice == null ) {
			log.e("no selDMRDevice!!!");
			return null;
		}
		
		Service rnService = selDMRDevice.getService("urn:schemas-upnp-org:service:RenderingControl:1");
		if(rnService == null) {
			log.e("no service for RenderingControl!!!");
			return null;
		}
			
		Action action = rnService.getAction("GetMute");
		if(action == null) {
			log.e("action for GetMute is null!!!");
			return null;
		}
		
		ArgumentList argList = action.getArgumentList();
		argList.getArgument("InstanceID").setValue(instanceID);
		argList.getArgument("Channel").setValue(Channel);
			
		if(action.postControlAction()) {				    
			Argument outArg = action.getOutputArgumentList().getArgument("CurrentMute");
			log.d("CurrentMute value = \n" + outArg.getValue());
			outVal = outArg.getValue();
			
		} else {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}

		return outVal;	
	}
		
}
