/*
 * Reads the selected renderer's supported protocols through the UPnP ConnectionManager
 * GetProtocolInfo action on a new thread and passes the Source and Sink strings to a callback. No
 * state is shared between calls, so calls may overlap, and the callback gets no error status.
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

public class DMCGetProtocolInfo
{
	private static final CommonLog log = LogFactory.createLog();
	/**
	 * This method is not synchronized and has no repeat form; each call starts its own thread,
	 * which runs the query and then the callback.
	 */
	public static void syncGetProtocolInfo(final Context context, final ProtocolInfoRequestCallback callback)
	{
		final Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// The callback gets this object, with both fields null, only if the query throws;
				// early returns and failed requests give null.
				ProtocolInfo protocolInfo = new ProtocolInfo();
				try
				{
					protocolInfo = GetProtocolInfo(context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (callback != null)
				{
					callback.onGetProtocolInfo(protocolInfo);
				}
			}
		});
		thread.start();
	}
	
	
	private static ProtocolInfo GetProtocolInfo(Context context) throws Exception
	{
		log.e("Action: GetProtocolInfo is invoked.");
		ProtocolInfo protocolInfo = null;
		Device selDevice = ControlProxy.getInstance(context).getDMRSelectedDevice();
		if (selDevice == null)
		{
			log.e("no selDMRDevice!!!");
			return protocolInfo;
		}
		Service service = selDevice.getService("urn:schemas-upnp-org:service:ConnectionManager:1");
		if (service == null)
		{
			log.e("no service for ConnectionManager!!!");
			return protocolInfo;
		}
		Action action = service.getAction("GetProtocolInfo");
		if (action == null)
		{
			log.e("action for GetProtocolInfo is null!!!");
			return protocolInfo;
		}

		// No input argument is set before the request is posted.
		if (action.postControlAction())
		{
			ArgumentList argumentList = action.getOutputArgumentList();
			Argument argSource = argumentList.getArgument("Source");
			Argument argSink = argumentList.getArgument("Sink");
			log.d("argSource value = \n" + argSource.getValue());
			log.d("argSink value = \n" + argSink.getValue());
			protocolInfo = new ProtocolInfo();
			protocolInfo.setSource(argSource.getValue());
			protocolInfo.setSink(argSink.getValue());
		}
		else
		{
			// The failure is only logged and the status stays local, so the caller sees only a
			// null result.
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
		return protocolInfo;
	}
	
	public static class ProtocolInfo
	{
		private String mSource = null;
		private String mSink = null;
		ProtocolInfo()
		{
		}
		
		public void setSource(String source)
		{
			mSource = source;
		}
		
		public void setSink(String sink)
		{
			mSink = sink;
		}
		
		public String getSource()
		{
			return mSource;
		}
		
		public String getSink()
		{
			return mSink;
		}
	}
	
	/**
	 * Invoked on the worker thread. protocolInfo is null when the renderer, service or action is
	 * missing or the request fails.
	 */
	public interface ProtocolInfoRequestCallback
	{
		public void onGetProtocolInfo(ProtocolInfo protocolInfo);
	}
}
