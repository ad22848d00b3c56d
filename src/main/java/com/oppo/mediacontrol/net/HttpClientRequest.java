/*
 * Builds HTTP GET requests to a media player and routes the player's replies to the app's screens.
 * mHttpClientInit stores the player address that every default URL is built from, so it must run
 * before the request methods are called. Each request method puts its parameters into a JSON
 * object, URL-encodes it as the query string, and hands the URL and a numeric response tag to an
 * HttpClient. The response tags are the same values that the two message handlers switch on as
 * msg.what. Those handlers are the static mHttpClientReqHandler and the one LooperThread builds.
 * Each handler first saves the reply text in the shared clientRequestResponse map under its tag,
 * then forwards the reply to DataManager, HomeActivity, LoginActivity, PlayerActivity,
 * IpConnectActivity or PlayerSetupMenuClass, chosen by the tag and by
 * DataManager.callerActivityTag. The Service's onCreate starts the LooperThread, onDestroy quits
 * its looper, and mHttpClientUninit clears the shared address and map.
 */
package com.oppo.mediacontrol.net;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.home.IpConnectActivity;
import com.oppo.mediacontrol.home.LoginActivity;
import com.oppo.mediacontrol.home.PlayerActivity;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.PlayerSetupMenuClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request building and the reply routing are all static, so callers use them without binding.
 * A Service instance only owns the lifetime of the shared LooperThread, through onCreate and
 * onDestroy.
 */
public class HttpClientRequest extends Service {

	public static final String TAG = "HttpClientRequest";
	/**
	 * This is the player address placed in every default URL. mHttpClientInit sets it and
	 * mHttpClientUninit clears it. The request methods read it at call time, so it must be set
	 * before they run.
	 */
	public static String mHttpServerIp = null;
	/** The player connected before the last direct IP connect. */
	public static String mLastHttpServerIp = null;
	/**
	 * mHttpClientInit stores this port and falls back to "19999" when none is given. The default
	 * request URLs below take their port from bd_HTTPPORT, not from this field.
	 */
	public static String mHttpServerPort = null;
	/**
	 * android_HTTPPORT and ios_HTTPPORT are used only by OHttpClientRequestDisplayDeviceName,
	 * which asks another device on both of them. bd_HTTPPORT is the port of every request sent to
	 * the player.
	 */
	public static final String android_HTTPPORT = "4360";
	public static final String ios_HTTPPORT = "436";
	public static final String bd_HTTPPORT = "436";
	/**
	 * Holds the latest reply text for each response tag. Both handlers write to it before routing
	 * a message, and mHttpClientGetResponse reads from it. A newer reply with the same tag
	 * replaces the older one. mHttpClientInit swaps in an empty map and mHttpClientUninit sets the
	 * field to null.
	 */
	public static HashMap<Integer, String> clientRequestResponse = new HashMap<Integer, String>();

	/**
	 * The codes in each group run from 0 in steps of one. The trailing _MAX entry equals the
	 * number of codes before it, for example APP_DEVICE_TYPE_MAX is 4 after the four codes 0 to 3.
	 */
	public static final int APP_DEVICE_TYPE_NONE = 0;
	public static final int APP_DEVICE_TYPE_USB = 1;
	public static final int APP_DEVICE_TYPE_CIFS = 2;
	public static final int APP_DEVICE_TYPE_DLNA = 3;
	public static final int APP_DEVICE_TYPE_MAX = 4;

	/**
	 * These are values for the appIconType field of the login and logout requests. The
	 * two-argument mHttpClientRequestLogin sends APP_ICOM_TYPE_MEDIAONTROL_MOBILE, which is 1.
	 */
	public static final int APP_ICOM_TYPE_REMOTECONTROL_MOBILE = 0;
	public static final int APP_ICOM_TYPE_MEDIAONTROL_MOBILE = 1;
	public static final int APP_ICOM_TYPE_MEDIACONTROL_HD = 2;

	/**
	 * Media type codes 0 to 5 with MAX 6. They are plain ints, and the request builders below send
	 * whatever int their callers pass, without checking it against these values.
	 */
	public static final int BD_FILE_MEDIA_TYPE_AUDIO = 0;
	public static final int BD_FILE_MEDIA_TYPE_VIDEO = 1;
	public static final int BD_FILE_MEDIA_TYPE_PICTURE = 2;
	public static final int BD_FILE_MEDIA_TYPE_ALL = 3;
	public static final int BD_FILE_MEDIA_TYPE_NONE = 4;
	public static final int BD_FILE_MEDIA_TYPE_UNKNOWN = 5;
	public static final int BD_FILE_MEDIA_TYPE_MAX = 6;

	/**
	 * File type codes 0 to 3 with MAX 4, following the same consecutive pattern as the groups
	 * above.
	 */
	public static final int BD_FILE_TYPE_DEVICE = 0;
	public static final int BD_FILE_TYPE_FOLDER = 1;
	public static final int BD_FILE_TYPE_FILE = 2;
	public static final int BD_FILE_TYPE_UNKNOWN = 3;
	public static final int BD_FILE_TYPE_MAX = 4;

	/**
	 * Play mode codes 0 to 5 with MAX 6, following the same consecutive pattern.
	 */
	public static final int BD_PLAY_MODE_NORMAL = 0;
	public static final int BD_PLAY_MODE_SHUFFLE = 1;
	public static final int BD_PLAY_MODE_RANDOM = 2;
	public static final int BD_PLAY_MODE_REPEAT_ONE = 3;
	public static final int BD_PLAY_MODE_REPEAT_ALL = 4;
	public static final int BD_PLAY_MODE_UNKNOWN = 5;
	public static final int BD_PLAY_MODE_MAX = 6;

	/**
	 * Sub-device codes 0 to 8 with MAX 9, following the same consecutive pattern.
	 */
	public static final int BD_SUB_DEVICE_TYPE_DLNA = 0;
	public static final int BD_SUB_DEVICE_TYPE_HDD = 1;
	public static final int BD_SUB_DEVICE_TYPE_USB = 2;
	public static final int BD_SUB_DEVICE_TYPE_CARD = 3;
	public static final int BD_SUB_DEVICE_TYPE_DISC = 4;
	public static final int BD_SUB_DEVICE_TYPE_MTP = 5;
	public static final int BD_SUB_DEVICE_TYPE_NFS = 6;
	public static final int BD_SUB_DEVICE_TYPE_CIFS = 7;
	public static final int BD_SUB_DEVICE_TYPE_UNKNOWN = 8;
	public static final int BD_SUB_DEVICE_TYPE_MAX = 9;

	// the init oppo media control local ip information
	public static boolean mHttpClientInit(final String serpath,
			final String serport) {
		// Returns false only when the address is null or empty, and in that case leaves all stored
		// state untouched. Otherwise it stores the address and port, resets the response map and
		// returns true.
		boolean init_flag = false;
		if (serpath == null || (serpath != null && serpath.length() == 0)) {
			Log.e(TAG, "the ip can't null or empty");
			return init_flag;
		}
		Log.i(TAG, serpath + serport);
		// The address is copied into a new String. Any non-empty text is accepted here, with no
		// check on its form.
		mHttpServerIp = new String(serpath.toString());
		// A null or empty port falls back to "19999". For example, mHttpClientInit(address, null)
		// and mHttpClientInit(address, "") both store "19999", while a port of "4360" is kept as
		// given.
		mHttpServerPort = new String((serport == null || (serport != null && serport
				.length() == 0)) ? "19999" : serport.toString());
		// Replies saved before this call are dropped, so mHttpClientGetResponse starts empty for
		// the newly set player.
		clientRequestResponse = new HashMap<Integer, String>();
		init_flag = true;
		return init_flag;
	}

	// the response tag
	public static final int Connect_to_bdplayer = 1;
	/**
	 * Each tag goes to HttpClient with its request. The same value is the msg.what that both
	 * handlers switch on and the key under which the reply is stored, so the values must stay
	 * distinct. A tag with no case in a handler, such as CheckfolderhasBDMV or Upgdialogok, is
	 * only stored in the map.
	 */
	public static final int DisConnect_to_bdplayer = 2;
	public static final int Get_bd_devicelist = 3;
	public static final int Get_bd_filelist = 4;
	public static final int Getmusicfilelocalcover = 5;
	public static final int Getmusicfilegncover = 6;
	public static final int Getvideofilegncover = 7;
	public static final int LoginSambaWithID = 8;
	public static final int LoginSambaWithOutID = 9;
	public static final int GetSambaShareFolderlist = 10;
	public static final int MountSharedFolder = 11;
	public static final int Getvolume = 12;
	public static final int Getmusiclocalid3info = 13;
	public static final int Getmusicgnid3info = 14;
	public static final int Getmusicplayinfo = 15;
	public static final int Getphotoplayinfo = 16;
	public static final int Getmovieplayinfo = 17;
	public static final int Getvideogninfo = 18;
	public static final int Getaudiomenulist = 19;
	public static final int Getsubtitlemenulist = 20;
	public static final int Getglobalinfo = 21;
	public static final int Getplayingtime = 22;
	public static final int Sendremotekey = 23;
	public static final int Setvolume = 24;
	public static final int Setaudiomenulist = 25;
	public static final int Setsubttmenulist = 26;
	public static final int Setplaytime = 27;
	public static final int Requestcontrolkey = 28;
	public static final int Setphotoplayspeed = 29;
	public static final int Setphototransition = 30;
	public static final int Setzoominout = 31;
	public static final int Playnormalfile = 32;
	public static final int CheckfolderhasBDMV = 33;
	public static final int Getplaymode = 34;
	public static final int Getmainfirmwareversion = 35;
	public static final int c2crequest = 36;
	public static final int Tclsendremotekey = 37;
	public static final int Getplayersetupmenu = 38;
	public static final int Updateplayersetupmenu = 39;
	public static final int Getsleeptimer = 40;
	public static final int Settesttoneoff = 41;
	public static final int Upgdialogok = 42;
	public static final int Upgdialogcancel = 43;
	public static final int Getupgprogress = 44;


	/**
	 * Looks the tag up in the shared map, with the int boxed to an Integer key. The result is null
	 * when no reply with that tag has been stored since the last mHttpClientInit. Although this is
	 * an instance method, it reads only static state.
	 */
	public String mHttpClientGetResponse(final int type) {
		String rs = new String();
		rs = (String) clientRequestResponse.get(type);
		return rs;
	}

	/**
	 * These paths are appended directly after the host and port and are used exactly as written,
	 * mixed case included: "/GetSetupMenu" stands beside "/getvolume".
	 */
	public static final String REQUEST_LOGINSAMBAWITHID = "/loginSambaWithID";
	public static final String REQUEST_LOGINSAMBAWITHOUTID = "/loginSambaWithOutID";
	public static final String REQUEST_GETSAMBASHAREFOLDERLIST = "/getSambaShareFolderlist";
	public static final String REQUEST_MOUNTSHAREDFOLDER = "/mountSharedFolder";
	public static final String REQUEST_GETVOLUME = "/getvolume";
	public static final String REQUEST_GETMUSICLOCALID3INFO = "/getmusiclocalid3info";
	public static final String REQUEST_GETMUSICGNID3INFO = "/getmusicgnid3info";
	public static final String REQUEST_GETMUSICPLAYINFO = "/getmusicplayinfo";
	public static final String REQUEST_GETPHOTOPLAYINFO = "/getphotoplayinfo";
	public static final String REQUEST_GETMOVIEPLAYINFO = "/getmovieplayinfo";
	public static final String REQUEST_GETVIDEOGNINFO = "/getvideogninfo";
	public static final String REQUEST_GETAUDIOMENULIST = "/getaudiomenulist";
	public static final String REQUEST_GETSUBTITLEMENULIST = "/getsubtitlemenulist";
	public static final String REQUEST_GETGLOBALINFO = "/getglobalinfo";
	public static final String REQUEST_GETPLAYINGTIME = "/getplayingtime";
	public static final String REQUEST_SENDREMOTEKEY = "/sendremotekey";
	public static final String REQUEST_SETVOLUME = "/setvolume";
	public static final String REQUEST_SETAUDIOMENULIST = "/setaudiomenulist";
	public static final String REQUEST_SETSUBTIMENULIST = "/setsubttmenulist";
	public static final String REQUEST_SETPLAYTIME = "/setplaytime";
	public static final String REQUEST_REQUESTCONTROLKEY = "/requestcontrolkey";
	public static final String REQUEST_SETPHOTOPLAYSPEED = "/setphotoplayspeed";
	public static final String REQUEST_SETPHOTOTRANSITION = "/setphototransition";
	public static final String REQUEST_SETZOOMINOUT = "/setzoominout";
	public static final String REQUEST_PLAYNORMALFILE = "/playnormalfile";
	public static final String REQUEST_CHECKFOLDERHASBDMV = "/checkfolderhasBDMV";
	public static final String REQUEST_GETPLAYMODE = "/getplaymode";
	public static final String REQUEST_GETMAINFIRMWAREVERSION = "/getmainfirmwareversion";
	public static final String REQUEST_C2CREQUEST = "/c2crequest";
	public static final String REQUEST_TCLSENDREMOTEKEY = "/tclsendremotekey";
	public static final String REQUEST_GETSETUPMENU = "/GetSetupMenu";
	public static final String REQUEST_UPDATESETUPMENU = "/UpdateSetupMenu";
	public static final String REQUEST_GETSLEEPTIMER = "/GetSleepTimer";
	public static final String REQUEST_SETTESTTONEOFF = "/SetTestToneOff";
	public static final String REQUEST_UPGDIALOGOK = "/UpgDialogOk";
	public static final String REQUEST_UPGDIALOGCANCEL = "/UpgDialogCancel";
	public static final String REQUEST_GETUPGPROGRESS = "/GetUpgProgress";

	/**
	 * Paths for sign-in, sign-out, the device list, the file list and the three cover requests.
	 * Their URLs are built the same way as those above.
	 */
	public static final String REQUEST_SIGNIN = "/signin";
	public static final String REQUEST_SIGNOUT = "/signout";
	public static final String REQUEST_GETDEVLIST = "/getdevicelist";
	public static final String REQUEST_GETFILELIST = "/getfilelist";
	public static final String REQUEST_GETMUSICFILELOCALCOVER = "/getmusicfilelocalcover";
	public static final String REQUEST_GETMUSICFILEGNCOVER = "/getmusicfilegncover";
	public static final String REQUEST_GETVIDEOFILEGNCOVER = "/getvideofilegncover";


	/**
	 * The no-argument Handler constructor runs during class initialization. The handler is
	 * therefore bound to the Looper of whichever thread first initializes this class, and that
	 * thread must already have a Looper.
	 */
	public static mHttpClientReqHandler mHttpClientReqHandler = new  mHttpClientReqHandler();
	/**
	 * Saves each reply and routes it by tag. Compared with the handler built in LooperThread, it
	 * has no case for c2crequest, the setup menu or the sleep timer. It sends LoginSambaWithID
	 * results only to LoginActivity and Getmainfirmwareversion only to PlayerActivity, and it does
	 * nothing extra on DisConnect_to_bdplayer.
	 */
	public static class mHttpClientReqHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {//the message info process
			super.handleMessage(msg);
			// The reply is stored before the switch, so every tag can be read back through
			// mHttpClientGetResponse, even one whose case does nothing. msg.obj must be non-null
			// here, because toString is called on it.
			clientRequestResponse.put(msg.what, msg.obj.toString());
			Log.i(TAG,  msg.what + msg.obj.toString());
			switch (msg.what) {
				case Connect_to_bdplayer:
					Log.i(TAG, msg.obj.toString());
					break;
				case DisConnect_to_bdplayer:
					Log.i(TAG, msg.obj.toString());
					break;
				case Get_bd_devicelist:
					// The targets use their own what codes, not the response tags. Here
					// Get_bd_devicelist, which is 3, becomes what 1 on
					// DataManager.mDateMsgHandler, and the original reply object goes along as
					// obj.
					DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(1, msg.obj));
					break;
				case Get_bd_filelist:
					Log.i(TAG, msg.obj.toString());
					// File list replies go to HomeActivity as what 0. GetSambaShareFolderlist
					// below uses the same code, so HomeActivity receives both kinds of list with
					// one what.
					HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(0, msg.obj));
					break;
				case Getmusicfilelocalcover:
					DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(12, msg.obj));
					break;
				case Getmusicfilegncover:
					DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(11, msg.obj));
					break;
				case Getvideofilegncover:
					DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(13, msg.obj));
					break;
				case LoginSambaWithID:
					JSONObject mjson_loginwithid = null;
					try {
						mjson_loginwithid = new JSONObject(msg.obj.toString());
						// getString returns the field as text, so both a boolean true and the
						// string "true" match. A reply without a success field, or one that is not
						// JSON, throws JSONException. That exception is caught and nothing is
						// forwarded.
						if (mjson_loginwithid.getString("success").equals("true")) {
							// LoginActivity receives what 0 for success and what 1 for failure,
							// with the whole reply attached in both cases.
							LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(0, msg.obj));
						} else {
							LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(1, msg.obj));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
					case LoginSambaWithOutID://this samba is the sharing files find on the specific pc
						Log.i(TAG, msg.obj.toString());
						JSONObject mjson_loginwithoutid = null;
						try {
							mjson_loginwithoutid = new JSONObject(msg.obj.toString());
							if (mjson_loginwithoutid.getString("success").equals("true")) {
								// A successful login without an ID chains straight into the share
								// folder request, with the default URL and a null caller tag. That
								// request carries the GetSambaShareFolderlist tag, which is
								// handled below.
								OHttpClientRequestGetSambaShareFolderlist(null, null);
							}else {
								// A failed login without an ID goes to HomeActivity as what 15.
								// LooperThread's handler uses the same code for LoginSambaWithID
								// failures when LoginActivity has no handler.
								HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(15, msg.obj));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case GetSambaShareFolderlist:
						Log.i(TAG, msg.obj.toString());
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(0, msg.obj));
						break;
					case MountSharedFolder:
						Log.i(TAG, msg.obj.toString());
						// DataManager.callerActivityTag decides the target. LoginActivity receives
						// what 3 when parseSuccess is true and what 4 otherwise. HomeActivity
						// receives what 21 either way, with the reply attached. If the tag names
						// neither screen, the reply is only stored.
						boolean bmountflag = DataManager.parseSuccess(msg.obj.toString());
						if (DataManager.callerActivityTag.equals("LoginActivity")) {
							Log.i(TAG, "now is login activity");
							if (bmountflag == true) {
								LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(3,msg.obj));
							} else {
								LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(4, msg.obj));
							}
						} else if (DataManager.callerActivityTag.equals("HomeActivity")) {
							Log.i(TAG, "now is the homeactivity");
							HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(21,msg.obj));
						}
						break;
					case Getvolume:
						// The DataManager codes used in this switch are: 1 device list, 2 volume,
						// 3 play mode, 4 playing time, 5 global info, and 6, 7 and 8 for music,
						// photo and movie play info. 9 and 10 are the two id3 infos, 11 to 13 the
						// three covers, 14 video info, and 15 and 16 the audio and subtitle menus.
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(2, msg.obj));
						break;
					case Getmusiclocalid3info:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(9, msg.obj));
						break;
					case Getmusicgnid3info:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(10, msg.obj));
						break;
					case Getmusicplayinfo:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(6, msg.obj));
						break;
					case Getphotoplayinfo:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(7, msg.obj));
						break;
					case Getmovieplayinfo:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(8, msg.obj));
						break;
					case Getvideogninfo:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(14, msg.obj));
						break;
					case Getaudiomenulist:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(15, msg.obj));
						break;
					case Getsubtitlemenulist:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(16, msg.obj));
						break;
					case Getglobalinfo:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(5, msg.obj));
						break;
					case Getplayingtime:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(4, msg.obj));
						break;
					// These commands are not forwarded anywhere. Their replies are only stored in
					// clientRequestResponse.
					case Sendremotekey:
						break;
					case Setvolume:
						break;
					case Setaudiomenulist:
						break;
					case Setsubttmenulist:
						break;
					case Setplaytime:
						// Unlike the other set commands, the Setplaytime reply is forwarded, to
						// HomeActivity as what 7.
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(7, msg.obj));
						break;
					case Requestcontrolkey:
						break;
					case Playnormalfile:

						Log.i(TAG, msg.obj.toString());
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(1, msg.obj));
						break;
					case Getplaymode:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(3, msg.obj));
						break;
					case Getmainfirmwareversion://handled by the player activity
						// This handler always uses PlayerActivity's what 1 and ignores
						// callerActivityTag. LooperThread's handler instead sends the version to
						// IpConnectActivity when that screen is the caller.
						PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(1,msg.obj));
						break;
				default:
					break;
			}
		}
	}

	// the local abstract interface which is only for the blue ray communication

	public static void mHttpClientRequestLogin(final String turl,final String netcallerstatetag) {
		// This is the default overload. It sends appIconType 1, the value of
		// APP_ICOM_TYPE_MEDIAONTROL_MOBILE.
		int loginpost_type = APP_ICOM_TYPE_MEDIAONTROL_MOBILE;
		mHttpClientRequestLogin(turl, netcallerstatetag, loginpost_type);
	}

	/**
	 * Builds {"appIconType":apptype}, URL-encodes it and sends it as the query of /signin on
	 * bd_HTTPPORT, tagged Connect_to_bdplayer. For apptype 1 the query is
	 * %7B%22appIconType%22%3A1%7D. A non-null turl is used verbatim, and the encoded body is then
	 * discarded.
	 */
	public static void mHttpClientRequestLogin(final String turl,
			final String netcallerstatetag, int apptype) {
		//the login request ask to send the app type to the server
		final Map<String, Object> mlogin_typemap = new HashMap<String, Object>();
		mlogin_typemap.put("appIconType", apptype);
		JSONObject loginobjt = new JSONObject(mlogin_typemap);
		Log.i("getfilelist debug", "the request content is " + apptype);
		String request_content = loginobjt.toString();
		String turl_result = null;
		try {
			// URL encoding keeps the JSON braces, quotes and colons from breaking the query
			// string. UTF-8 is an encoding every Java runtime must support, so the catch does not
			// run in practice.
			turl_result = URLEncoder.encode(request_content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SIGNIN + "?"
				+ turl_result) : turl;
		// The reply comes back under Connect_to_bdplayer, which both handlers only log and store.
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag, Connect_to_bdplayer);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends a plain /signout with no query, tagged DisConnect_to_bdplayer. In LooperThread's
	 * handler, that reply also finishes a pending exit when
	 * ApplicationManager.fg_wait_logout_when_exit is set.
	 */
	public static void mHttpClientRequestLogout(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SIGNOUT) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,DisConnect_to_bdplayer);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Works like the two-argument logout, but adds an appIconType query built the same way as the
	 * login body.
	 */
	public static void mHttpClientRequestLogout(final String turl,
			final String netcallerstatetag, int apptype) {
		final Map<String, Object> mlogout_typemap = new HashMap<String, Object>();
		mlogout_typemap.put("appIconType", apptype);
		JSONObject logoutobjt = new JSONObject(mlogout_typemap);
		Log.i("getfilelist debug", "the request content is " + apptype);
		String request_content = logoutobjt.toString();
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(request_content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SIGNOUT + "?"
				+ turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				DisConnect_to_bdplayer);
		mhttpclient.mHttpClientGetUrl(request_url);
	}
	/**
	 * Uses the same URL and tag as the overload above. The only difference is that it calls
	 * mGetUrl on the HttpClient instead of mHttpClientGetUrl.
	 */
	public static void mHttpClientRequestLogoutsync(final String turl,
			final String netcallerstatetag, int apptype) {
		final Map<String, Object> mlogout_typemap = new HashMap<String, Object>();
		mlogout_typemap.put("appIconType", apptype);
		JSONObject logoutobjt = new JSONObject(mlogout_typemap);
		Log.i("getfilelist debug", "the request content is " + apptype);
		String request_content = logoutobjt.toString();
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(request_content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SIGNOUT + "?"
				+ turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				DisConnect_to_bdplayer);
		mhttpclient.mGetUrl(request_url);
	}

	/**
	 * Requests the device list with no query. Both handlers forward the reply to DataManager as
	 * what 1.
	 */
	public static void mHttpClientRequestGetdevlist(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETDEVLIST)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Get_bd_devicelist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}
	// request the file list of a path on the player
	public static void OHttpClientRequestGetfilelist(
			final String netcallerstatetag, final String turl,
			int fileType, int mediatype) {
		// The argument order differs from the three-argument overload: the caller tag comes first,
		// and turl here is the player path, not a URL. For path "/a", fileType 1 and mediatype 0,
		// the body carries path, fileType and mediaType. A HashMap keeps no key order, so the key
		// order in the JSON text may vary.
		final Map<String, Object> mfilelist_map = new HashMap<String, Object>();
		Map<String, Integer> mfilelist_map2 = new HashMap<String, Integer>();
		mfilelist_map.put("path", turl);
		mfilelist_map.put("fileType", fileType);
		mfilelist_map.put("mediaType", mediatype);
		JSONObject filelistobjt = new JSONObject(mfilelist_map);
		JSONObject filelistobjt2 = new JSONObject(mfilelist_map2);
		String request_content = filelistobjt.toString();
		// Passing null as the URL makes the overload build the default /getfilelist URL from
		// mHttpServerIp.
		OHttpClientRequestGetfilelist(null, netcallerstatetag, request_content);
	}

	/**
	 * Encodes the content and sends /getfilelist?<encoded content>, tagged Get_bd_filelist. The
	 * debug log prints the content before it is encoded.
	 */
	public static void OHttpClientRequestGetfilelist(final String turl,
			final String netcallerstatetag, String content) {
		Log.i("getfilelist debug", "the request content is " + content);
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETFILELIST
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Get_bd_filelist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * The three cover requests send no parameters. The local cover reply reaches DataManager as
	 * what 12, the music cover as 11 and the video cover as 13.
	 */
	public static void OHttpClientRequestGetmusicfilelocalcover(
			final String turl, final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETMUSICFILELOCALCOVER) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmusicfilelocalcover);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetmusicfilegncover(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETMUSICFILEGNCOVER) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmusicfilegncover);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetvideofilegncover(
			final String turl, final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETVIDEOFILEGNCOVER) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getvideofilegncover);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Packs serverName, userName, the password under the key "psssword", and the int bRememberID
	 * into JSON. It then sends the JSON through the three-argument overload with the default URL.
	 */
	public static void OHttpClientRequestLoginSambaWithID(
			final String netcallerstatetag, String server, String username,
			String password, int bremember) {
		final Map<String, Object> mloginsamba_map = new HashMap<String, Object>();
		mloginsamba_map.put("serverName", server);
		mloginsamba_map.put("userName", username);
		mloginsamba_map.put("psssword", password);
		mloginsamba_map.put("bRememberID", bremember);
		OHttpClientRequestLoginSambaWithID(null, netcallerstatetag,
				new JSONObject(mloginsamba_map).toString());
	}

	public static void OHttpClientRequestLoginSambaWithID(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_LOGINSAMBAWITHID
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				LoginSambaWithID);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Only serverName is sent. When the reply reports success, either handler goes on to request
	 * the share folder list.
	 */
	public static void OHttpClientRequestLoginSambaWithOutID(
			final String netcallerstatetag, String server) {
		final Map<String, String> mloginsamba_map = new HashMap<String, String>();
		mloginsamba_map.put("serverName", server);
		OHttpClientRequestLoginSambaWithOutID(null, netcallerstatetag,
				new JSONObject(mloginsamba_map).toString());
	}

	public static void OHttpClientRequestLoginSambaWithOutID(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_LOGINSAMBAWITHOUTID + "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				LoginSambaWithOutID);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Both handlers call this with two nulls after a login without an ID succeeds, so in that case
	 * the HttpClient gets a null caller tag.
	 */
	public static void OHttpClientRequestGetSambaShareFolderlist(
			final String turl, final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETSAMBASHAREFOLDERLIST) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				GetSambaShareFolderlist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * The keys differ from the login request: server and folder instead of serverName, and
	 * password instead of psssword. bwithid and bremember go out as ints. userName and password
	 * are added whatever bwithid holds.
	 */
	public static void OHttpClientRequestMountSharedFolder(
			final String netcallerstatetag, String servername,
			String foldername, int bwithid, String username, String password,
			int bremember) {
		final Map<String, Object> mmountsharedfolder_map = new HashMap<String, Object>();
		mmountsharedfolder_map.put("server", servername);
		mmountsharedfolder_map.put("folder", foldername);
		mmountsharedfolder_map.put("bWithID", bwithid);
		mmountsharedfolder_map.put("userName", username);
		mmountsharedfolder_map.put("password", password);
		mmountsharedfolder_map.put("bRememberID", bremember);
		OHttpClientRequestMountSharedFolder(null, netcallerstatetag,
				new JSONObject(mmountsharedfolder_map).toString());
	}

	public static void OHttpClientRequestMountSharedFolder(String turl,
			final String netcallerstatetag, String request_content) {
		// the content may hold the share password, so it is not logged
		Log.i(TAG, "the mount shared folder request is sent");
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(request_content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_MOUNTSHAREDFOLDER
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				MountSharedFolder);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * The query-free getters from here to Getplayingtime all work the same way. The default URL is
	 * the host, bd_HTTPPORT and the path, and the tag decides which DataManager code the reply is
	 * forwarded under.
	 */
	public static void OHttpClientRequestGetvolume(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETVOLUME)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getvolume);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetmusiclocalid3info(
			final String turl, final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETMUSICLOCALID3INFO) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmusiclocalid3info);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetmusicgnid3info(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETMUSICGNID3INFO) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmusicgnid3info);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetmusicplayinfo(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETMUSICPLAYINFO)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmusicplayinfo);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetphotoplayinfo(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETPHOTOPLAYINFO) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getphotoplayinfo);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetmovieplayinfo(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETMOVIEPLAYINFO) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmovieplayinfo);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetvideogninfo(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETVIDEOGNINFO)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getvideogninfo);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetaudiomenulist(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETAUDIOMENULIST)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getaudiomenulist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetsubtitlemenulist(
			final String turl, final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETSUBTITLEMENULIST) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getsubtitlemenulist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetglobalinfo(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETGLOBALINFO)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getglobalinfo);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestGetplayingtime(final String turl,
			final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETPLAYINGTIME)
				: turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getplayingtime);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends {"key":key}. Sendremotekey has an empty case in both handlers, so its reply is only
	 * stored.
	 */
	public static void OHttpClientRequestSendremotekey(
			final String netcallerstatetag, final String key) {
		final Map<String, String> msendremotekey_map = new HashMap<String, String>();
		msendremotekey_map.put("key", key);
		OHttpClientRequestSendremotekey(null, netcallerstatetag, new JSONObject(
				msendremotekey_map).toString());
	}

	public static void OHttpClientRequestSendremotekey(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SENDREMOTEKEY
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Sendremotekey);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends {"cur_vol":volume}. For example, 20 becomes the query %7B%22cur_vol%22%3A20%7D. No
	 * range check is made on the volume here.
	 */
	public static void OHttpClientRequestSetvolume(
			final String netcallerstatetag, final int volume) {
		final Map<String, Integer> msetvolume_map = new HashMap<String, Integer>();
		msetvolume_map.put("cur_vol", volume);
		OHttpClientRequestSetvolume(null, netcallerstatetag, new JSONObject(
				msetvolume_map).toString());
	}

	/**
	 * This overload is private, so volume changes always go through the int overload above, and
	 * therefore always use the default URL.
	 */
	private static void OHttpClientRequestSetvolume(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETVOLUME + "?"
				+ turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setvolume);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Wraps the index as {"cur_index":cur_index} and sends it through the String overload, which
	 * encodes it.
	 */
	public static void OHttpClientRequestSetaudiomenulist(
			final String netcallerstatetag, int cur_index) {
		final Map<String, Object> msetaudiomenulist_map = new HashMap<String, Object>();
		msetaudiomenulist_map.put("cur_index", cur_index);
		OHttpClientRequestSetaudiomenulist(null, netcallerstatetag,
				new JSONObject(msetaudiomenulist_map).toString());
	}

	public static void OHttpClientRequestSetaudiomenulist(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETAUDIOMENULIST
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setaudiomenulist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Unlike the String overload, this one appends the int raw. An index of 2 gives
	 * /setaudiomenulist?2 rather than the encoded JSON object. Java picks this overload whenever
	 * the third argument is an int.
	 */
	public static void OHttpClientRequestSetaudiomenulist(String turl,
			final String netcallerstatetag, int requestcontent) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETAUDIOMENULIST
				+ "?" + requestcontent) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setaudiomenulist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * This is the subtitle counterpart of the audio menu setter. It sends {"cur_index":...} to
	 * /setsubttmenulist, and the reply is only stored.
	 */
	public static void OHttpClientRequestSetsubttmenulist(
			final String netcallerstatetag, int cur_index) {
		final Map<String, Object> msetsubttmenulist_map = new HashMap<String, Object>();
		msetsubttmenulist_map.put("cur_index", cur_index);
		OHttpClientRequestSetsubttmenulist(null, netcallerstatetag,
				new JSONObject(msetsubttmenulist_map).toString());
	}

	public static void OHttpClientRequestSetsubttmenulist(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETSUBTIMENULIST
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setsubttmenulist);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends h, m and s as separate ints, in HashMap order. For 1, 2 and 3 the body holds "h":1,
	 * "m":2 and "s":3. The values are not normalised, so 0 hours and 90 minutes goes out with m as
	 * 90.
	 */
	public static void OHttpClientRequestSetplaytime(
			final String netcallerstatetag, int hour, int minute, int second) {
		final Map<String, Integer> msetplaytime_map = new HashMap<String, Integer>();
		msetplaytime_map.put("h", hour);
		msetplaytime_map.put("m", minute);
		msetplaytime_map.put("s", second);
		OHttpClientRequestSetplaytime(null, netcallerstatetag, new JSONObject(
				msetplaytime_map).toString());
	}

	public static void OHttpClientRequestSetplaytime(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETPLAYTIME
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setplaytime);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * The mediatype goes out under "type" and usbpath under "key". Requestcontrolkey has an empty
	 * case in both handlers.
	 */
	public static void OHttpClientRequestRequestcontrolkey(
			final String netcallerstatetag, int mediatype, String usbpath) {
		final Map<String, Object> mRequestcontrolkey_map = new HashMap<String, Object>();
		mRequestcontrolkey_map.put("type", mediatype);
		mRequestcontrolkey_map.put("key", usbpath);
		OHttpClientRequestRequestcontrolkey(null, netcallerstatetag,
				new JSONObject(mRequestcontrolkey_map).toString());
	}

	public static void OHttpClientRequestRequestcontrolkey(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_REQUESTCONTROLKEY
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Requestcontrolkey);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends {"speed":speed}. No handler case exists for Setphotoplayspeed, so the reply is only
	 * stored.
	 */
	public static void OHttpClientRequestSetphotoplayspeed(
			final String netcallerstatetag, int speed) {
		final Map<String, Object> mSetphotoplayspeed_map = new HashMap<String, Object>();
		mSetphotoplayspeed_map.put("speed", speed);
		OHttpClientRequestSetphotoplayspeed(null, netcallerstatetag,
				new JSONObject(mSetphotoplayspeed_map).toString());
	}

	public static void OHttpClientRequestSetphotoplayspeed(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETPHOTOPLAYSPEED
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setphotoplayspeed);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends {"transition":transition}. Like the speed setter, its reply is only stored.
	 */
	public static void OHttpClientRequestSetphototransition(
			final String netcallerstatetag, int transition) {
		final Map<String, Object> mSetphototransition_map = new HashMap<String, Object>();
		mSetphototransition_map.put("transition", transition);
		OHttpClientRequestSetphototransition(null, netcallerstatetag,
				new JSONObject(mSetphototransition_map).toString());
	}

	public static void OHttpClientRequestSetphototransition(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETPHOTOTRANSITION
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setphototransition);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * fg_isin goes out as iszoomin and repeat_cnt as repeatable, both as ints. The reply is only
	 * stored.
	 */
	public static void OHttpClientRequestSetzoominout(
			final String netcallerstatetag, int fg_isin, int repeat_cnt) {
		final Map<String, Object> mSetzoominout_map = new HashMap<String, Object>();
		mSetzoominout_map.put("iszoomin", fg_isin);
		mSetzoominout_map.put("repeatable", repeat_cnt);
		OHttpClientRequestSetzoominout(null, netcallerstatetag,
				new JSONObject(mSetzoominout_map).toString());
	}
	public static void OHttpClientRequestSetzoominout(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_SETZOOMINOUT
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Setzoominout);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestPlaynormalfile(
			final String netcallerstatetag, String path, int index,
			int filemediatype, int devicetype, String deviceip) {
		// fileType: 1-文件夹,2-文件 mediaType:1-VIDEO，0-AUDIO，2-PHOTO

		final Map<String, Object> mPlaynormalfile_map = new HashMap<String, Object>();
		// The deviceip argument goes out under the key extraNetPath, and filemediatype under type.
		mPlaynormalfile_map.put("path", path);
		mPlaynormalfile_map.put("index", index);
		mPlaynormalfile_map.put("type", filemediatype);
		mPlaynormalfile_map.put("appDeviceType", devicetype);
		mPlaynormalfile_map.put("extraNetPath", deviceip);
		OHttpClientRequestPlaynormalfile(null, netcallerstatetag,
				new JSONObject(mPlaynormalfile_map).toString());
	}

	/**
	 * Both handlers forward the reply of this request to HomeActivity as what 1.
	 */
	public static void OHttpClientRequestPlaynormalfile(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_PLAYNORMALFILE
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Playnormalfile);
		mhttpclient.mHttpClientGetUrl(request_url);
	}
	public static void OHttpClientRequestCheckfolderhasBDMV(
			final String netcallerstatetag, String folderpath) {
		// Sends {"folderpath":...}. CheckfolderhasBDMV has no case in either handler, so they only
		// store the reply, where mHttpClientGetResponse(CheckfolderhasBDMV) can read it.
		final Map<String, String> mCheckfolderhasBDMV_map = new HashMap<String, String>();
		mCheckfolderhasBDMV_map.put("folderpath", folderpath);
		OHttpClientRequestCheckfolderhasBDMV(null, netcallerstatetag,
				new JSONObject(mCheckfolderhasBDMV_map).toString());
	}

	public static void OHttpClientRequestCheckfolderhasBDMV(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_CHECKFOLDERHASBDMV
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				CheckfolderhasBDMV);
		mhttpclient.mHttpClientGetUrl(request_url);
	}
	public static void OHttpClientRequestGetplaymode(
			final String netcallerstatetag, int filemdieatype) {
		// The int goes out under the key "filemediatype", and the reply reaches DataManager as
		// what 3.
		final Map<String, Integer> mGetplaymode_map = new HashMap<String, Integer>();
		mGetplaymode_map.put("filemediatype", filemdieatype);
		OHttpClientRequestGetplaymode(null, netcallerstatetag,
				new JSONObject(mGetplaymode_map).toString());
	}

	public static void OHttpClientRequestGetplaymode(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_GETPLAYMODE
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getplaymode);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Sends no query. The reply goes to PlayerActivity as what 1, except that LooperThread's
	 * handler sends it to IpConnectActivity as PLAYER_VERSION_MSG when that screen is the caller.
	 */
	public static void OHttpClientRequestGetmainfirmwareversion(
			final String turl, final String netcallerstatetag) {
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT
				+ REQUEST_GETMAINFIRMWAREVERSION) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Getmainfirmwareversion);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	// touch keyboard input: type 0 adds the text in key, 1 deletes, 2 enters, 3 adds a space
	public static void OHttpClientRequestTclSendremotekey(
			final String netcallerstatetag, final String key, int type) {
		// type goes out as an int and key as text in the same body. Tclsendremotekey has no
		// handler case, so the reply is only stored.
		final Map<String, Object> mtclsendremotekey_map = new HashMap<String, Object>();
		mtclsendremotekey_map.put("type", type);
		mtclsendremotekey_map.put("key", key);
		OHttpClientRequestTclSendremotekey(null, netcallerstatetag, new JSONObject(
				mtclsendremotekey_map).toString());
	}

	public static void OHttpClientRequestTclSendremotekey(String turl,
			final String netcallerstatetag, String requestcontent) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = (turl == null) ? new String("http://"
				+ mHttpServerIp + ":" + bd_HTTPPORT + REQUEST_TCLSENDREMOTEKEY
				+ "?" + turl_result) : turl;
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				Tclsendremotekey);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	// the player's setup menu: the request, and the updates sent back as json
	public static void OHttpClientRequestGetPlayerSetupMenu(
			final String netcallerstatetag, String requestcontent) {
		// Both setup menu calls share OHttpClientRequestSetupMenu and differ only in path and tag.
		// LooperThread's handler passes Getplayersetupmenu replies to PlayerSetupMenuClass as 0,
		// while Updateplayersetupmenu replies are only stored.
		OHttpClientRequestSetupMenu(REQUEST_GETSETUPMENU, netcallerstatetag,
				requestcontent, Getplayersetupmenu);
	}

	public static void OHttpClientRequestUpdatePlayerSetupMenu(
			final String netcallerstatetag, String requestcontent) {
		OHttpClientRequestSetupMenu(REQUEST_UPDATESETUPMENU, netcallerstatetag,
				requestcontent, Updateplayersetupmenu);
	}

	/**
	 * Takes no turl, so it always builds the default URL from mHttpServerIp and bd_HTTPPORT. The
	 * caller's requestcontent is sent as given, only URL-encoded, and no JSON is built here.
	 */
	private static void OHttpClientRequestSetupMenu(String request,
			final String netcallerstatetag, String requestcontent, int tag) {
		String turl_result = null;
		try {
			turl_result = URLEncoder.encode(requestcontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String request_url = new String("http://" + mHttpServerIp + ":"
				+ bd_HTTPPORT + request + "?" + turl_result);
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag, tag);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	public static void OHttpClientRequestSleepTimer() {
		// The five no-argument commands share OHttpClientRequestSetupMenuCommand. Of their tags,
		// only Getsleeptimer is routed, to PlayerSetupMenuClass as 10. The other four replies are
		// only stored.
		OHttpClientRequestSetupMenuCommand(REQUEST_GETSLEEPTIMER, Getsleeptimer);
	}

	public static void OHttpClientSetTestToneOff() {
		OHttpClientRequestSetupMenuCommand(REQUEST_SETTESTTONEOFF, Settesttoneoff);
	}

	public static void OHttpClientUpgDialogOk() {
		OHttpClientRequestSetupMenuCommand(REQUEST_UPGDIALOGOK, Upgdialogok);
	}

	public static void OHttpClientUpgDialogCancel() {
		OHttpClientRequestSetupMenuCommand(REQUEST_UPGDIALOGCANCEL, Upgdialogcancel);
	}

	public static void OHttpClientUpgDialogProgress() {
		OHttpClientRequestSetupMenuCommand(REQUEST_GETUPGPROGRESS, Getupgprogress);
	}

	/**
	 * Sends just the path, with no query and a null caller tag.
	 */
	private static void OHttpClientRequestSetupMenuCommand(String request, int tag) {
		final String request_url = new String("http://" + mHttpServerIp + ":"
				+ bd_HTTPPORT + request);
		HttpClient mhttpclient = new HttpClient(request_url, null, tag);
		mhttpclient.mHttpClientGetUrl(request_url);
	}

	/**
	 * Asks another app instance at mediacontrolip, not the player, for its display name. The body
	 * is {"name":"getdevicedisplayname"}, which encodes to
	 * %7B%22name%22%3A%22getdevicedisplayname%22%7D.
	 */
	public static void OHttpClientRequestDisplayDeviceName(final String turl,
			final String netcallerstatetag, String turl2,String mediacontrolip) {
		String turl_result = null;

		final Map<String, String> mGetdisplaydevicename_map = new HashMap<String, String>();
		mGetdisplaydevicename_map.put("name", "getdevicedisplayname");
		JSONObject mGetplaymodeobjt = new JSONObject(
				mGetdisplaydevicename_map);
		String temp = mGetplaymodeobjt.toString();
		try {
			turl_result = URLEncoder.encode(temp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// the name is asked on both the ios port 436 and the android port 4360
		final String request_url = (turl == null) ? new String("http://"
				+ mediacontrolip + ":" + ios_HTTPPORT +  REQUEST_C2CREQUEST
				+ "?" + turl_result) : turl;
		// Only LooperThread's handler has a c2crequest case, and that case reads the device_name
		// field of the reply.
		HttpClient mhttpclient = new HttpClient(request_url, netcallerstatetag,
				c2crequest);
		mhttpclient.mHttpClientGetUrl(request_url);

		// The second request ignores turl and always uses the default URL on android_HTTPPORT.
		// Both replies carry the c2crequest tag, so whichever one holding a device_name is handled
		// last sets DataManager.Otherdevicename.
		final String request_url2 = new String("http://"
				+ mediacontrolip + ":" + android_HTTPPORT +  REQUEST_C2CREQUEST
				+ "?" + turl_result);
		HttpClient mhttpclient2 = new HttpClient(request_url2, netcallerstatetag,
				c2crequest);
		mhttpclient2.mHttpClientGetUrl(request_url2);

	}

	/**
	 * The platform creates services through a public no-argument constructor, so this one must
	 * stay.
	 */
	public HttpClientRequest() {

	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Each bind gets a fresh HttpClientBinder. The binder exposes no methods, so clients get
		// nothing from it beyond the binding itself.
		return new HttpClientBinder();
	}

	/**
	 * Empty binder. All request methods are static and are called directly rather than through it.
	 */
	public class HttpClientBinder extends Binder {

	}

	/**
	 * Runs the second reply handler on its own Looper thread. mHandler stays null until run has
	 * prepared the looper and built the handler, so it cannot be used right after start().
	 */
	public class LooperThread extends Thread {
		public Handler mHandler;
		@Override
		public void run() {
			// A negative niceness raises this thread's priority above the default of 0. The scale
			// ends at -20, so -19 is one step from the highest priority.
			android.os.Process.setThreadPriority(-19);
			// Looper.prepare must come before new Handler(). Otherwise the constructor throws,
			// because the thread has no Looper.
			Looper.prepare();
			// Follows the routing of mHttpClientReqHandler, and adds cases for exit after logout,
			// c2crequest, the setup menu and the sleep timer.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					clientRequestResponse.put(msg.what, msg.obj.toString());
					Log.i(TAG,  msg.what + msg.obj.toString());
					switch (msg.what) {
					case Connect_to_bdplayer:
						Log.i(TAG, msg.obj.toString());
						break;
					case DisConnect_to_bdplayer:
						Log.i(TAG, msg.obj.toString());
						// The flag is cleared before exit_activity, so a later
						// DisConnect_to_bdplayer reply does not call the exit again.
						if (ApplicationManager.fg_wait_logout_when_exit) {
							ApplicationManager.fg_wait_logout_when_exit = false;
							ApplicationManager.getInstance().exit_activity();
						}
						break;
					case Get_bd_devicelist:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(1, msg.obj));
						break;
					case Get_bd_filelist:
						Log.i(TAG, msg.obj.toString());
						HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(0, msg.obj));
						break;
					case Getmusicfilelocalcover:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(12, msg.obj));
						break;
					case Getmusicfilegncover:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(11, msg.obj));
						break;
					case Getvideofilegncover:
						DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(13, msg.obj));
						break;
					case LoginSambaWithID:
						JSONObject mjson_loginwithid = null;
						try {
							mjson_loginwithid = new JSONObject(msg.obj.toString());
							if (mjson_loginwithid.getString("success").equals("true")) {
								// On success the target follows DataManager.callerActivityTag.
								// LoginActivity gets what 0 if its handler exists, and
								// HomeActivity gets what 27. Any other tag drops the reply after
								// it is stored.
								if (DataManager.callerActivityTag.equals("LoginActivity") && LoginActivity.mMsgHandler != null) {
									LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(0, msg.obj));
								} else if (DataManager.callerActivityTag.equals("HomeActivity")) {
										Log.i(TAG, "loginsambawithid success");
										HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(27, msg.obj));
								}

							} else {
								// On failure the choice depends on whether
								// LoginActivity.mMsgHandler is null, not on callerActivityTag. A
								// null handler sends what 15 to HomeActivity; otherwise
								// LoginActivity gets what 1.
								if (LoginActivity.mMsgHandler == null) {
									Log.i(TAG, "loginsambawithid failed");
									HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(15, msg.obj));
								} else {
									Log.i(TAG, "the loginsambawithid failed and send login error msg to loginactiviyt");
									if (LoginActivity.mMsgHandler != null)
										LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(1, msg.obj));
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						break;
						case LoginSambaWithOutID://this samba is the sharing files find on the specific pc
							Log.i(TAG, msg.obj.toString());
							JSONObject mjson_loginwithoutid = null;
							try {
								mjson_loginwithoutid = new JSONObject(msg.obj.toString());
								if (mjson_loginwithoutid.getString("success").equals("true")) {
									// As in the static handler, a successful login without an ID
									// immediately requests the share folder list, with no URL and
									// no caller tag.
									OHttpClientRequestGetSambaShareFolderlist(null, null);
								}else {
									Log.i(TAG, "loginsambawithoutid failed");
									HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(15, msg.obj));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case GetSambaShareFolderlist:
							Log.i(TAG, msg.obj.toString());
							HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(0, msg.obj));
							break;
						case MountSharedFolder:
							Log.i(TAG, msg.obj.toString());
							// Same routing as in the static handler: LoginActivity gets 3 or 4
							// depending on parseSuccess, and HomeActivity gets 21.
							boolean bmountflag = DataManager.parseSuccess(msg.obj.toString());
							if (DataManager.callerActivityTag.equals("LoginActivity")) {
								Log.i(TAG, "now is login activity");
								if (bmountflag == true) {
									LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(3,msg.obj));
								} else {
									LoginActivity.mMsgHandler.sendMessage(LoginActivity.mMsgHandler.obtainMessage(4, msg.obj));
								}
							} else if (DataManager.callerActivityTag.equals("HomeActivity")) {
								Log.i(TAG, "now is the homeactivity");
								HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(21,msg.obj));
							}
							break;
						case Getvolume:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(2, msg.obj));
							break;
						case Getmusiclocalid3info:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(9, msg.obj));
							break;
						case Getmusicgnid3info:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(10, msg.obj));
							break;
						case Getmusicplayinfo:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(6, msg.obj));
							break;
						case Getphotoplayinfo:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(7, msg.obj));
							break;
						case Getmovieplayinfo:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(8, msg.obj));
							break;
						case Getvideogninfo:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(14, msg.obj));
							break;
						case Getaudiomenulist:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(15, msg.obj));
							break;
						case Getsubtitlemenulist:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(16, msg.obj));

							break;
						case Getglobalinfo:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(5, msg.obj));
							break;
						case Getplayingtime:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(4, msg.obj));
							break;
						case Sendremotekey:
							break;
						case Setvolume:
							break;
						case Setaudiomenulist:
							break;
						case Setsubttmenulist:
							break;
						case Setplaytime:
							HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(7, msg.obj));
							break;
						case Requestcontrolkey:
							break;
						case Playnormalfile:

							Log.i(TAG, msg.obj.toString());
							HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(1, msg.obj));
							break;
						case Getplaymode:
							DataManager.mDateMsgHandler.sendMessage(DataManager.mDateMsgHandler.obtainMessage(3, msg.obj));
							break;
						case Getmainfirmwareversion:
							// IpConnectActivity receives the version as PLAYER_VERSION_MSG when it
							// is the caller. Every other caller tag sends what 1 to
							// PlayerActivity.
							if (DataManager.callerActivityTag.equals("IpConnectActivity")) {
								IpConnectActivity.mMsgHandler.sendMessage(IpConnectActivity.mMsgHandler.obtainMessage(IpConnectActivity.PLAYER_VERSION_MSG, msg.obj));
							} else {
								PlayerActivity.mPlayerMsgHandler.sendMessage(PlayerActivity.mPlayerMsgHandler.obtainMessage(1,msg.obj));
							}
							break;
						case c2crequest:
							Log.i(TAG, msg.obj.toString());
							// The two parse steps are kept separate. A body that is not JSON
							// leaves mjson_c2c null, and a JSON body without device_name leaves
							// dn_string null. In both cases the check below leaves the switch
							// without storing or sending anything.
							String dn_string = null;
							JSONObject mjson_c2c = null;
							try {
								mjson_c2c = new JSONObject(msg.obj.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								dn_string = (mjson_c2c != null) ? mjson_c2c.getString("device_name") : null;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (dn_string == null)
								break;
							// what 24 carries no obj, so this shared field is the only place the
							// name is passed on.
							DataManager.Otherdevicename = new  String(dn_string);
							// the dialog the message opens shows the name just read
							if (HomeActivity.mMsghandler != null)
								HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(24));
							break;
						case Getplayersetupmenu:
							// When getInstance(null) gives no instance, the reply is not forwarded
							// and stays only in the map. Setup menu replies are passed on as 0,
							// and sleep timer replies below as 10.
							if (PlayerSetupMenuClass.getInstance(null) != null)
								PlayerSetupMenuClass.getInstance(null).sendMessage(0, msg.obj);
							break;
						case Getsleeptimer:
							if (PlayerSetupMenuClass.getInstance(null) != null)
								PlayerSetupMenuClass.getInstance(null).sendMessage(10, msg.obj);
							break;
						default:
							break;
					}
				}
			};
			// Blocks here, processing messages, until onDestroy quits this Looper. Then run
			// returns and the thread ends.
			Looper.loop();
		}
	}

	/**
	 * Static, so the thread outlives any one service instance and can be reached from other
	 * classes.
	 */
	public static LooperThread mhttpclientlooperthread;

	@Override
	public void onCreate() {
		Log.i(TAG, "the http client oncreate looper thread is start");
		super.onCreate();
		// A new thread is started only when none exists or the old one has ended. A repeated
		// onCreate therefore never runs two loopers, and a service created after onDestroy gets a
		// fresh thread.
		if (mhttpclientlooperthread == null || !mhttpclientlooperthread.isAlive()) {
			mhttpclientlooperthread = new LooperThread();
			mhttpclientlooperthread.start();
		}
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "the http clint onDestroy the looper is quit");
		super.onDestroy();
		// The null check covers a thread that has not yet created its handler, so there is no
		// Looper to quit yet.
		if (mhttpclientlooperthread.mHandler != null)
			mhttpclientlooperthread.mHandler.getLooper().quit();
	}

	/**
	 * Undoes mHttpClientInit: the address, port and response map all become null. mHttpClientInit
	 * must run again before the next request is sent or any reply is handled. mLastHttpServerIp is
	 * left unchanged.
	 */
	public static void mHttpClientUninit() {
		mHttpServerIp = null;
		mHttpServerPort = null;
		clientRequestResponse = null;
	}
}
