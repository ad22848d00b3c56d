/*
 * Reads AVTransport GetMediaInfo from the selected media renderer on a worker thread and passes
 * the nine output values to a callback as a MediaInfo holder. Track count, duration, current and
 * next URIs with their metadata, play and record medium, and write status are all kept as the raw
 * strings the renderer returns. Any number or time parsing is therefore left to the caller.
 * Failures are reported only through logging and a null or empty result, not through a status
 * object.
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

public class DMCGetMediaInfo {
	private static final CommonLog log = LogFactory.createLog();
	
	/**
	 * Each field maps one-to-one to the GetMediaInfo output argument of the same name and stays
	 * null until a successful post fills it. The package-private constructor keeps creation inside
	 * this package.
	 */
	public static class MediaInfo {
		private String mNrTracks;
		private String mMediaDuration;
		private String mCurrentURI;
		private String mCurrentURIMetaData;
		private String mNextURI;
		private String mNextURIMetaData;
		private String mPlayMedium;
		private String mRecordMedium;
		private String mWriteStatus;

		MediaInfo() {
			mNrTracks = null;
			mMediaDuration = null;
			mCurrentURI = null;
			mCurrentURIMetaData = null;
			mNextURI = null;
			mNextURIMetaData = null;
			mPlayMedium = null;
			mRecordMedium = null;
			mWriteStatus = null;
		}
		
		public void setNrTracks(String nrTracks) {
			mNrTracks = nrTracks;
		}
		
		public String getNrTracks() {
			return mNrTracks;
		}
		
		public void setMediaDuration(String mediaDuration) {
			mMediaDuration = mediaDuration;
		}
		
		public String getMediaDuration() {
			return mMediaDuration;
		}
		
		public void setCurrentURI(String currentURI) {
			mCurrentURI = currentURI;
		}
		
		public String getCurrentURI() {
			return mCurrentURI;
		}
		
		public void setCurrentURIMetaData(String currentURIMetaData) {
			mCurrentURIMetaData = currentURIMetaData;
		}
		
		public String getCurrentURIMetaData() {
			return mCurrentURIMetaData;
		}
		
		public void setNextURI(String nextURI) {
			mNextURI = nextURI;
		}
		
		public String getNextURI() {
			return mNextURI;
		}
		
		public void setNextURIMetaData(String nextURIMetaData) {
			mNextURIMetaData = nextURIMetaData;
		}
		
		public String getNextURIMetaData() {
			return mNextURIMetaData;
		}
		
		public void setPlayMedium(String playMedium) {
			mPlayMedium = playMedium;
		}
		
		public String getPlayMedium() {
			return mPlayMedium;
		}
		
		public void setRecordMedium(String recordMedium) {
			mRecordMedium = recordMedium;
		}
		
		public String getRecordMedium() {
			return mRecordMedium;
		}
		
		public void setWriteStatus(String writeStatus) {
			mWriteStatus = writeStatus;
		}
		
		public String getWriteStatus() {
			return mWriteStatus;
		}
	}
	
	public interface MediaInfoRequestCallback
	{
		public void onGetMediaInfo(MediaInfo mediaInfo);
	}
	
	public static void syncGetMediaInfo(final Context context,final int instanceID, final MediaInfoRequestCallback callback)
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// An exception from GetMediaInfo leaves this all-null holder for the callback. A
				// missing renderer, service or action, or a failed post, makes GetMediaInfo return
				// null instead, so the callback can see either form of failure.
				MediaInfo mediaInfo = new MediaInfo();
				try {
					
					mediaInfo = GetMediaInfo(context, instanceID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(callback!=null)
					callback.onGetMediaInfo(mediaInfo);
			}
		});		
		// Returns at once; the request and the callback both run on the new thread.
		thread.start();		
	}
	
	public static void syncGetMediaInfo(final Context context, final MediaInfoRequestCallback callback)
	{
		// Uses InstanceID 0 for the transport instance.
		syncGetMediaInfo(context, 0, callback);
	}
	
	/**
	 * Only AVTransport version 1 is looked up. Returns null before posting when any lookup fails,
	 * and null after a failed post once the stack's error code and description are logged. A
	 * MediaInfo is created only on success.
	 */
	private static MediaInfo GetMediaInfo(Context context, int instanceID) throws Exception
	{	
		log.e("Action: MediaInfo is invoked.");
		MediaInfo mediaInfo = null;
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
			
		Action action = avtService.getAction("GetMediaInfo");
		if(action == null) {
			log.e("action for GetMediaInfo is null!!!");
			return null;
		}
		
		ArgumentList argList = action.getArgumentList();
		argList.getArgument("InstanceID").setValue(instanceID);
		
		if(action.postControlAction()) {				    
			ArgumentList outArgList = action.getOutputArgumentList();
			Argument outArg1 = outArgList.getArgument("NrTracks");
			Argument outArg2 = outArgList.getArgument("MediaDuration");
			Argument outArg3 = outArgList.getArgument("CurrentURI");
			Argument outArg4 = outArgList.getArgument("CurrentURIMetaData");
			Argument outArg5 = outArgList.getArgument("NextURI");
			Argument outArg6 = outArgList.getArgument("NextURIMetaData");
			Argument outArg7 = outArgList.getArgument("PlayMedium");
			Argument outArg8 = outArgList.getArgument("RecordMedium");
			Argument outArg9 = outArgList.getArgument("WriteStatus");
			log.d("NrTracks value = \n" + outArg1.getValue());
			log.d("MediaDuration value = \n" + outArg2.getValue());
			log.d("CurrentURI value = \n" + outArg3.getValue());
			log.d("CurrentURIMetaData value = \n" + outArg4.getValue());
			log.d("NextURI value = \n" + outArg5.getValue());
			log.d("NextURIMetaData value = \n" + outArg6.getValue());
			log.d("RecordMedium value = \n" + outArg8.getValue());
			log.d("PlayMedium value = \n" + outArg7.getValue());
			log.d("WriteStatus value = \n" + outArg9.getValue());
			

			mediaInfo = new MediaInfo();
			mediaInfo.setNrTracks(outArg1.getValue());
			mediaInfo.setMediaDuration(outArg2.getValue());
			mediaInfo.setCurrentURI(outArg3.getValue());
			mediaInfo.setCurrentURIMetaData(outArg4.getValue());
			mediaInfo.setNextURI(outArg5.getValue());
			mediaInfo.setNextURIMetaData(outArg6.getValue());
			mediaInfo.setRecordMedium(outArg8.getValue());
			mediaInfo.setPlayMedium(outArg7.getValue());
			mediaInfo.setWriteStatus(outArg9.getValue());
			
		} else {
			UPnPStatus err = action.getControlStatus();
			log.e("Error Code = " + err.getCode());
			log.e("Error Desc = " + err.getDescription());
		}
		
		return mediaInfo;
	}

	
}
