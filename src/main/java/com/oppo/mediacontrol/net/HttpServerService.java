/*
 * Runs the phone-side push endpoint and turns player notifications into refresh requests. onCreate
 * records this phone's Wi-Fi IP, starts one daemon LooperThread and waits for its handler, then
 * starts the server through HttpServerRequest on its own thread. JSON notifications from
 * notifyfromnative or from RequestCommandHandler are posted to LooperThread.mHandler, which calls
 * notifyfromnative_handler on that thread. notifyfromnative_handler filters by sender and maps
 * each msg_type to HttpClientRequest queries or to messages for the current screen's handler,
 * using shared state in DataManager. onDestroy stops the server and quits the looper, so nothing
 * can be posted until onCreate runs again.
 */
package com.oppo.mediacontrol.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.home.PhotoNowplayingActivity;
import com.oppo.mediacontrol.home.PlayerActivity;
import com.oppo.mediacontrol.util.DataManager;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpServerService extends Service {
	
	private final static String TAG = "HttpServerService";

	/*
	 * here,define the msg type which the http server service recevie
	 */
	public static final int PUSH_MSG = 0;
	/**
	 * PUSH_UPDATETIME_MSG carries PB_UPDATE_TIME notifications. LooperThread handles it like
	 * PUSH_MSG apart from an extra log line, while HttpServerServiceMsghandler ignores it.
	 */
	public static final int PUSH_UPDATETIME_MSG = 1;
	
	private WebServer server = null;
	private Thread server_thread = null;
	public Thread process_thread = null;
	/**
	 * Created by onCreate on the service's main thread, so its messages are handled there and not
	 * on LooperThread.
	 */
	public static HttpServerServiceMsghandler mMsghandler;
	/**
	 * Static so one looper thread is shared by every service instance and by the static callbacks.
	 * onCreate creates it only while it is null, and onDestroy sets it back to null.
	 */
	public static LooperThread mLooperThread = null;
	/** A timer watching the connected player; exit() cancels it. */
	public static Timer listen_player_timer;
	static {
		// Runs when the class is first loaded. A missing library throws UnsatisfiedLinkError at
		// that point.
		System.loadLibrary("httpserver");
	}
	/**
	 * This phone's Wi-Fi IP in dotted form, set by onCreate. CONNECTION_CHANGED compares the new
	 * target address with it.
	 */
	public static String mapp_ip ;
	
	/*
	 * cb:get the request msg content
	 * para[0]:the request message content
	 * pata[1]:the response message content
	 */
	public static String getdevicenamefromjava(String requestcontent,String responsecontent){
		Log.w(TAG, "the c2c requestcontent is " + requestcontent);
		
        // The result is Build.MODEL whichever branch runs; requestcontent is only logged.
        String devicename = new  String(Build.MODEL);
       	if (responsecontent == null) {
       		devicename = new String(Build.MODEL);
		}
        else {
        	devicename = new  String(Build.MODEL);
		}
       	Log.i(TAG , "the responscontent is ===>" + devicename);
        return devicename;
	}
	
	/*
	 * cb:get the notify request from bd player
	 * para:the request message content come from the bd player;now only one para;
	 * because we have the sourceaddr and targetaddr in the request content
	 */
	public static void notifyfromnative(String notifymsg){
		// Only msg_type is read here, to pick the message code. The full JSON string is forwarded
		// so the handler can parse it again on the looper thread. Input that is not JSON or lacks
		// msg_type is dropped after the stack trace.
		String notifyMsg = null;
		try {
			JSONObject mJsonObject = new JSONObject(notifymsg);				
			notifyMsg = mJsonObject.getString("msg_type");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
    	if (notifyMsg.contentEquals("PB_UPDATE_TIME")) {
    		Message pushmsg = new Message();
    		pushmsg.what = HttpServerService.PUSH_UPDATETIME_MSG;
    		pushmsg.obj = new String(notifymsg);
    		// Needs onCreate to have run, because mLooperThread is null before it and after
    		// onDestroy.
    		HttpServerService.mLooperThread.mHandler.sendMessage(pushmsg);
		}
    	else {
    		Message pushmsg = new Message();
    		pushmsg.what = HttpServerService.PUSH_MSG;
    		pushmsg.obj = new String(notifymsg);
    		HttpServerService.mLooperThread.mHandler.sendMessage(pushmsg);
		}
	}
	
	/**
	 * Runs on LooperThread. Any missing msg_type, target_addr or source_addr drops the message.
	 * After the sender filter, the else-if chain is walked in order: the first matching type wins,
	 * and types that match nothing are ignored.
	 */
	public static void notifyfromnative_handler(String notifymsg){
		Log.i(TAG , "===============the notify from native msg is " + notifymsg);
		
		/*
		 * [1] msg ,[2] target_addr ,[3] source_addr
		 */
		String[] para = new String[5];
		for(int mi=0;mi < 5;mi++){
			para[mi] = null;
		}
		try {
			JSONObject mJsonObject = new JSONObject(notifymsg);				
			para[1] = mJsonObject.getString("msg_type");
			para[2] = mJsonObject.getString("target_addr");			
			para[3] = mJsonObject.getString("source_addr");		
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Every type except CONNECTION_CHANGED is accepted only from the player whose address is
		// HttpClientRequest.mHttpServerIp. For example, a PB_PBC_STT_PLAY from any other
		// source_addr returns here. While mHttpServerIp is null, equals is false, so only
		// CONNECTION_CHANGED gets through.
		if (!para[1].contentEquals("CONNECTION_CHANGED") && !para[3].equals(HttpClientRequest.mHttpServerIp)) {
			// if now i'm not connect with bd player right now,don't process the notify msg
			Log.w(TAG , "the type is " + para[1] + "the target is " + para[2] + " the source is" + para[3]+ " the mhttpserverip is" + HttpClientRequest.mHttpServerIp);
			Log.w(TAG , "don't process the notify msg from the bd player connected now,return");
			return;
		}
		
		
		if (para[1].contentEquals("DEV_CIFS_ATTACH")||para[1].contentEquals("DEV_CIFS_DETACH")|| para[1].contentEquals("DEV_MOUNTED")||para[1].contentEquals("DEV_DETACH")) {
			Log.i(TAG, "the msg usb/samba mount/detached");

			if (para[1].contentEquals("DEV_CIFS_DETACH")||para[1].contentEquals("DEV_DETACH")) {							
				HomeActivity.havedevicedeteched = true;
				// new Handler() binds to the calling thread's Looper, here LooperThread, so after
				// a detach the device-list request runs there 1000 ms later. Mounts and attaches
				// request the list at once.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Log.i(TAG, "have delayed 1s to get devlist");
						HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
					}
				}, 1000);
				
			} 
			else {
				HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
			}
		}

		else if(para[1].contentEquals("PB_MSG_PBC_STT")){
			HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);						
		}
		else if (para[1].contentEquals("PBMG_INTERNAL_FILE")) {	
			Log.i(TAG, "have recive the pb_internal mag\n");
			// Refreshes only the media kind DataManager marks as playing. Audio gets play info and
			// local ID3 info, video gets movie play info, and anything else gets nothing.
			if (DataManager.NowplayingInfo.isAudioPlaying) {
				HttpClientRequest.OHttpClientRequestGetmusicplayinfo(null, null);
				HttpClientRequest.OHttpClientRequestGetmusiclocalid3info(null, null);
			}
			else if (DataManager.NowplayingInfo.isVideoPlaying) {
				HttpClientRequest.OHttpClientRequestGetmovieplayinfo(null, null);
			}						
		}
		else if(para[1].contentEquals("CURRENT_MUSIC_FILE_LOCAL_COVER")){
			HttpClientRequest.OHttpClientRequestGetmusicfilelocalcover(null, null);						
		}
		else if(para[1].contentEquals("CURRENT_MUSIC_FILE_GN_COVER")){
			HttpClientRequest.OHttpClientRequestGetmusicfilegncover(null, null);						
		}
		else if(para[1].contentEquals("CURRENT_MUSIC_FILE_GN_TEXT")){
			HttpClientRequest.OHttpClientRequestGetmusicgnid3info(null, null);						
		}
		else if(para[1].contentEquals("CURRENT_VIDEO_FILE_GN_INFO_IN_CACHE")){
			HttpClientRequest.OHttpClientRequestGetvideogninfo(null, null);
			HttpClientRequest.OHttpClientRequestGetvideofilegncover(null, null);
		}
		else if (para[1].contentEquals("CURRENT_VIDEO_FILE_GN_INFO_LOOKUP_FINISHED")) {
			HttpClientRequest.OHttpClientRequestGetvideogninfo(null, null);
			HttpClientRequest.OHttpClientRequestGetvideofilegncover(null, null);
		}
	
		else if (para[1].contentEquals("PLAYER_PRE_POWER_OFF")) {
		}
		else if(para[1].contentEquals("PLAYER_POWER_OFF")){
    		// Power-off reaches only the screen named by DataManager.callerActivityTag:
    		// PlayerActivity, or HomeActivity when its handler exists, which also receives the raw
    		// JSON. On any other screen it is dropped.
    		if ( DataManager.callerActivityTag.equals("PlayerActivity")){
    			PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(3));	
    		}
    		else if (DataManager.callerActivityTag.equals("HomeActivity") && HomeActivity.mMsghandler != null) {
				Log.w(TAG, "have recieve the player poweroff msg" + notifymsg);
				HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(26, notifymsg));
			}						
		}
		else if(para[1].contentEquals("PLAYER_POWER_CUT")){
		}
		else if(para[1].contentEquals("PLAYER_POWER_ON")){
			if ( DataManager.callerActivityTag.equals("PlayerActivity")){
				PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(3));	
			}
		}
		else if (para[1].contentEquals("PB_PBC_STT_PLAY") || para[1].contentEquals("PB_PBC_STT_PAUSE")||
				para[1].contentEquals("PB_PBC_STT_STOP") || para[1].contentEquals("PB_PBC_STT_FF")||
				para[1].contentEquals("PB_PBC_STT_FR")|| para[1].contentEquals("PB_PBC_STT_SF")||
				para[1].contentEquals("PB_PBC_STT_SR") || para[1].contentEquals("PB_PBC_STT_STEP")||
				para[1].contentEquals("PB_PBC_STT_FSPLAY")) {
			// Playback state changes re-read play info for audio or video only; unlike
			// PBMG_INTERNAL_FILE, no ID3 info is fetched.
			if (DataManager.NowplayingInfo.isAudioPlaying) {
				HttpClientRequest.OHttpClientRequestGetmusicplayinfo(null, null);
			}	
			else if (DataManager.NowplayingInfo.isVideoPlaying) {
				HttpClientRequest.OHttpClientRequestGetmovieplayinfo(null, null);
			}
		}
		
		else if(para[1].contentEquals("ACFG_VOL_SET")){
			// Volume and mute changes both re-read the volume.
			HttpClientRequest.OHttpClientRequestGetvolume(null, null);						
		}
		else if(para[1].contentEquals("ACFG_MUTE_SET")){
			HttpClientRequest.OHttpClientRequestGetvolume(null, null);		
		}
		else if (para[1].contentEquals("PB_MSG_PBC_STT_PIC_STOP")) {
			HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
		}	
		else if (para[1].contentEquals("PB_MSG_PBC_STT_PIC_PAUSE")) {
			HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
		}
		else if (para[1].contentEquals("PB_FILE_DEC_FINISH")) {
			HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
		}
		
		else if (para[1].contentEquals("CONNECTION_CHANGED")) {
			Log.i(TAG, "the bd player have connection changed");			
			String ip = null;
			try {
				// target_addr is parsed a second time; it holds the same value as para[2].
				JSONObject targetjsonObject = new JSONObject(notifymsg);	
				ip = targetjsonObject.getString("target_addr");			
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// The link is marked as changed before the comparison. When the new target is this
			// phone itself, only a log line follows; otherwise OHttpClientRequestDisplayDeviceName
			// is called with that address.
			DataManager.isDisconnect = true;
			DataManager.Otherdeviceip = new String(ip);
			
			if (DataManager.Otherdeviceip.equals(mapp_ip)) {
				Log.w(TAG, "my ip is" +mapp_ip+" the otherdeviceip is " + DataManager.Otherdeviceip);
			}
			else{
				Log.w(TAG, "my ip is" +mapp_ip+" the otherdeviceip is " + DataManager.Otherdeviceip);
				
				HttpClientRequest.OHttpClientRequestDisplayDeviceName(null, null, null, ip);
			}
		}	
		
		else if(para[1].contentEquals("PBMG_INTERNAL_SPEED_STT")){
			HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);						
		}
		else if(para[1].contentEquals("PBMG_INTER_REPEAT_STT") || para[1].contentEquals("PBMG_INTER_RANDOM_STT")
				|| para[1].contentEquals("PBMG_INTER_SHUFFLE_STT")){
			
			// The photo screen takes precedence over the media flags: with audio playing while
			// PhotoNowplayingActivity is the caller, mode 2 is still requested. Video and BDMV
			// share mode 1, and with no flag set nothing is requested.
			if ( DataManager.callerActivityTag.equals("PhotoNowplayingActivity")){
				HttpClientRequest.OHttpClientRequestGetplaymode(null, 2);	
			}
			else if (DataManager.NowplayingInfo.isAudioPlaying) {
				HttpClientRequest.OHttpClientRequestGetplaymode(null, 0);
			}
			else if (DataManager.NowplayingInfo.isVideoPlaying) {
				HttpClientRequest.OHttpClientRequestGetplaymode(null, 1);
			}
			else if (DataManager.NowplayingInfo.isBdmvPlaying) {
				HttpClientRequest.OHttpClientRequestGetplaymode(null, 1);
			}
		}		
		else if (para[1].contains("AM_NOTIFY_APP_PAUSED_")) {
			HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);						
		}		
		else if (para[1].contentEquals("PLAYBACK_APP_PAUSE_FCT")) {
			// Forwarded only while the photo screen is the caller.
			if ( DataManager.callerActivityTag.equals("PhotoNowplayingActivity")){
				PhotoNowplayingActivity.mMsgHandler.sendMessage(PhotoNowplayingActivity.mMsgHandler.obtainMessage(4));	
			}
		}
		else if (para[1].contentEquals("PLAYBACK_APP_RESUME_FCT")) {			
		}
		else if (para[1].contentEquals("MC_APP_PAUSE_FCT")) {
		}
		else if (para[1].contentEquals("PB_UPDATE_TIME")) {
			// Reached through PUSH_UPDATETIME_MSG, the code notifyfromnative picks for this type.
			HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);
		}
	}

	
	private static String intToIp(int i) {       
		return (i & 0xFF) + "." +       
		((i >> 8) & 0xFF) + "." +       
		((i >> 16) & 0xFF) +  "." +       
		(i >> 24 & 0xFF) ;       
		}

	
	/**
	 * Has no methods, so binding clients get no API through it.
	 */
	public class HttpServerBinder extends Binder
	{
		
	}
	
	/**
	 * Only PUSH_MSG is dispatched. PUSH_UPDATETIME_MSG falls through to default and is ignored.
	 */
	public class HttpServerServiceMsghandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PUSH_MSG:
				HttpServerService.notifyfromnative_handler(msg.obj.toString());
				break;
			case PUSH_UPDATETIME_MSG:
				
			default:
				break;
			}
		}
		
	}

    		
	
	@Override
	public IBinder onBind(Intent intent) {
		return new HttpServerBinder();
	}

	@Override
	public void onCreate() {
		
		Log.i(TAG, "httpserver service on create");
		super.onCreate();
		
    	WifiManager mwifimgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        if (!mwifimgr.isWifiEnabled()) 
        {
            Log.i(TAG ,"wifi is not enable");
            mwifimgr.setWifiEnabled(true);
        }
        WifiInfo mwifiinfo = mwifimgr.getConnectionInfo();
        int int_ip = mwifiinfo.getIpAddress();
        
        mapp_ip = HttpServerService.intToIp(int_ip);
        
        // The static guard keeps later onCreate calls from starting a second looper thread while
        // one exists.
        if (mLooperThread == null) {
        	mLooperThread = new LooperThread();
			mLooperThread.setDaemon(true); // must before start
			mLooperThread.start();
			// Spins until run() has published the volatile mHandler, so once onCreate returns no
			// caller can post to a null handler.
			while (mLooperThread.mHandler == null) {
				Thread.yield();
			}
			mMsghandler = new HttpServerServiceMsghandler();
		}
		
		// server_thread is per instance, so each new service instance starts the server again even
		// though the looper thread is reused.
		if (server_thread == null) {
			Runnable r = new Runnable() {      
				public void run() {  				    
					Log.i(TAG, "startHttpServer");
					HttpServerRequest.stopHttpServer();
					HttpServerRequest.startHttpServer();
					
				}
			};		
			server_thread = new Thread(r);
			server_thread.start();
		}
	}
	

	@Override
	public void onDestroy() {
		Log.i(TAG, "httpserver service on Destroy");
		HttpServerRequest.stopHttpServer();
		// Quitting the looper drops messages still queued. Nulling mLooperThread lets the next
		// onCreate build a new thread; until then, posts from notifyfromnative and
		// RequestCommandHandler have no handler.
		mLooperThread.mHandler.getLooper().quit();
		mLooperThread = null;
		super.onDestroy();
	}

	/**
	 * Service has no onPause or onResume callback, so the framework never calls these two; they
	 * only log.
	 */
	public void onPause() {
		Log.i(TAG, "httpserver service on onPause"); 
	}
	
	public void onResume() {
		Log.i(TAG, "httpserver service on onResume"); 
	}
	
		
   	class LooperThread extends Thread {
		/**
		 * volatile so the handler assigned in run() becomes visible to the thread spinning in
		 * onCreate.
		 */
		public volatile Handler mHandler;

		public void run() {
			// prepare must come before the Handler is created, because the Handler binds to this
			// thread's Looper.
			Looper.prepare();
			android.os.Process.setThreadPriority(-19);
			mHandler = new Handler() {
				public void handleMessage(Message msg) {

					switch (msg.what) {
					case HttpServerService.PUSH_MSG:
						HttpServerService.notifyfromnative_handler(msg.obj.toString());
						break;
					case HttpServerService.PUSH_UPDATETIME_MSG:
						Log.i(TAG, "now is the nowplaying page,handle the update time msg");
						HttpServerService.notifyfromnative_handler(msg.obj.toString());
						break;
					default:
						break;
					}

				};

			};

			// Blocks until onDestroy quits the looper.
			Looper.loop();

		}
		
   	}
   	
	public class processrunnable implements Runnable{

		@Override
		public void run() {					
		}
		
	}

}
