/*
 * Reads the selected renderer's PlayMode and RecQualityMode through the UPnP AVTransport
 * GetTransportSettings action on a new thread and passes them to a callback. Each call is
 * independent and shares no state; the callback receives no success flag or error status.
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

public class DMCGetTransportSettings
{
	private static final CommonLog log = LogFactory.createLog();
	/**
	 * This method is not synchronized; every call starts a separate thread, so several calls may
	 * query the renderer at the same time.
	 */
	public static void syncGetTransportSettings(final Context context, final int instanceID,
	        final TransportSettingsRequestCallback callback)
	{
		final Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// The callback gets this object, with both fields null, only if the query throws;
				// other failures give null.
				TransportSettings transportSettings = new TransportSettings();
				try
				{
					transportSettings = GetTransportSettings(context, instanceID);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (callback != null)
				{
					callback.onGetTransportSettings(transportSettings);
				}
			}
		});
		thread.start();
	}
	public static void syncGetTransportSettings(final Context context, final TransportSettingsRequestCallback callback)
	{
		// Queries instance 0.
		syncGetTransportSettings(context, 0, callback);
	}

	/**
	 * The result is null when no renderer is selected, the AVTransport service or the action is
	 * missing, or the renderer rejects the request.
	 */
	private static TransportSettings GetTransportSettings(Context context, int instanceID) throws Exception
	{
		TransportSettings transportSettings = null;
		Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		if (selDevice == null)
		{
			log.e("no selDMRDevice!!!");
			return transportSettings;
		}
		Service service = selDevice.getService("urn:schemas-upnp-org:service:AVTransport:1");
		if (service == null)
		{
			log.e("no service for AVTransport!!!");
			return transportSettings;
		}
		Action action = service.getAction("GetTransportSettings");
		if (action == null)
		{
			log.e("action for GetTransportSettings is null!!!");
			return transportSettings;
		}
		// Sets the only input argument; the renderer answers for this transport instance.
		action.getArgumentList().getArgument("InstanceID").setValue(instanceID);
		if (action.postControlAction())
		{
			ArgumentList argumentList = action.getOutputArgumentList();
			Argument argPlayMode = argumentList.getArgument("PlayMode");
			Argument argRecQualityMode = argumentList.getArgument("RecQualityMode");
			log.d("PlayMode value = \n" + argPlayMode.getValue());
			log.d("RecQualityMode value = \n" + argRecQualityMode.getValue());
			transportSettings = new TransportSettings();
			transportSettings.setPlayMode(argPlayMode.getValue());
			transportSettings.setRecQualityMode(argRecQualityMode.getValue());
		}
		else
		{
			// The failure is only logged and the status is not passed on, so the caller sees only
			// a null result.
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
		return transportSettings;
	}
	
	public static class TransportSettings
	{
		private String mPlayMode = null;
		private String mRecQualityMode = null;
		TransportSettings()
		{
		}
		
		public void setPlayMode(String playMode)
		{
			mPlayMode = playMode;
		}
		
		public void setRecQualityMode(String recQualityMode)
		{
			mRecQualityMode = recQualityMode;
		}
		
		public String getPlayMode()
		{
			return mPlayMode;
		}
		
		public String getRecQualityMode()
		{
			return mRecQualityMode;
		}
	}
	
	/**
	 * Invoked on the worker thread; transportSettings may be null.
	 */
	public interface TransportSettingsRequestCallback
	{
		public void onGetTransportSettings(TransportSettings transportSettings);
	}
}
