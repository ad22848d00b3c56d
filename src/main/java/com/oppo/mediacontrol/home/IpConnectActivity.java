/*
 * Connects to a player at an IPv4 address the user types in, then routes the result to the right
 * screen. The connect button checks the address and starts the HTTP client service if it isn't
 * running. It then sends one UDP message on a worker thread and posts IPDIRECT_CONNECT_MSG, so
 * ipDirectConnect runs on the handler's thread and asks for the firmware version. The
 * PLAYER_VERSION_MSG reply goes through cmpVersion. The connection either continues to
 * ViewMainActivity or ends in a dialog. Connection state is shared with other screens through
 * static fields here and in HttpClientRequest, PlayerActivity and DataManager.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerService;
import com.oppo.mediacontrol.net.LoginService;
import com.oppo.mediacontrol.net.UdpBroadcast;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IpConnectActivity extends Activity {
	private static final String TAG = "IpConnectActivity";
	/**
	 * Static, so code outside this activity can post to the live screen; it is replaced each time
	 * onCreate runs.
	 */
	public static IpConnectMsgHandler mMsgHandler;
	/**
	 * The last address the connect button read, kept even when it fails isIpv4; ipDirectConnect
	 * passes it to the HTTP client.
	 */
	public static String Ip_Address;
	private EditText IpAddress;
	private ProgressBar ipConnectProgress;
	private IpAddressListener mIpAddressListener;

	public static final int DEV_INFO_MSG = 0;
	public static final int IPDIRECT_CONNECT_MSG = 1;
	public static final int CONNECTION_FAILED_MSG = 2;
	public static final int PLAYER_VERSION_MSG = 3;
	public static final int ENTER_FEEDBACK_MSG = 4;
	public static final int CONNECT_START_MSG = 5;
	public static final int NOT_CHECK_VERSION = 6;
	/**
	 * Lowest firmware number that is rejected: cmpVersion accepts only numbers strictly greater
	 * than this.
	 */
	public static final int VALID_VERSION = 78;
	/**
	 * Set by ipDirectConnect and cleared on failure; it picks which dialog an old-version reply
	 * shows.
	 */
	public static boolean isipdirectlogin = false;
	/**
	 * Set only once the mail chooser has started, so the next onResume shows dialog 17 once and
	 * clears it.
	 */
	public static boolean fg_ipconnectactivitysendfeedmail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipconnect);
		ApplicationManager.getInstance().addActivity(this);
		mMsgHandler = new IpConnectMsgHandler();
		IpAddress = (EditText) findViewById(R.id.IpConnectEdit);
		IpAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IpAddress.setCursorVisible(true);
			}
		});
		ipConnectProgress = (ProgressBar) findViewById(R.id.IpConnectProgress);

		Button ipConnectBtnBack = (Button) findViewById(R.id.IpConnectBtnBack);
		ipConnectBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		Button ipConnectBtnConnect = (Button) findViewById(R.id.IpConnectBtnConnect);
		ipConnectBtnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Ip_Address = IpAddress.getText().toString();
				// Invalid input does nothing at all: no progress bar, no message and no service
				// start.
				if (isIpv4(Ip_Address)) {
					mMsgHandler.sendMessage(mMsgHandler
							.obtainMessage(CONNECT_START_MSG));
					stopService(new Intent(IpConnectActivity.this,
							LoginService.class));
					Log.i("ipdirect", "start http client service");
					// A non-null looper thread means the client service is already running, and it
					// isn't started a second time.
					if (HttpClientRequest.mhttpclientlooperthread == null) {
						Log.i(TAG,
								"starthttpserverlib httpclientservice is not started, start it");
						startService(new Intent(getApplicationContext(),
								HttpClientRequest.class));
					} else {
						Log.i(TAG,
								"starthttpserverlib httpclientservice is started, not to start it again");
					}
					DataManager.DataManagerStart();

					try {
						Thread udpThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Runs off the main thread. The connect message is posted only
								// after sendsingle returns, so the UDP send always comes before
								// the HTTP setup.
								UdpBroadcast.sendsingle(null,
										IpAddress.getText().toString());
								mMsgHandler
										.sendMessage(mMsgHandler
												.obtainMessage(IPDIRECT_CONNECT_MSG));
							}
						});
						udpThread.start();

					} catch (Throwable e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG,
				"-------------------------------------------------->onResume");

		// Returning from the mail chooser started by aboutFeedbackStartEmail shows the follow-up
		// dialog once.
		if (fg_ipconnectactivitysendfeedmail) {
			DialogClass.creatDialog(this, 17);
			fg_ipconnectactivitysendfeedmail = false;
		}
		// Marks this screen as the current caller in DataManager each time it comes to the front.
		DataManager.callerActivityTag = TAG;
	}

	/**
	 * Picks the recipient from the default locale's language code. Languages other than the three
	 * listed fall back to the same address as English. It then opens a chooser to compose the mail
	 * with request code 100.
	 */
	public void aboutFeedbackStartEmail() {
		if (Locale.getDefault().getLanguage().equals("en"))
		{
			AboutFeedbackActivity.feedbackSendAndReceiveMial = "feedback@mail.example";
		} else if (Locale.getDefault().getLanguage().equals("zh"))
		{
			AboutFeedbackActivity.feedbackSendAndReceiveMial = "feedback-cn@mail.example";
		} else if (Locale.getDefault().getLanguage().equals("ja"))
		{
			AboutFeedbackActivity.feedbackSendAndReceiveMial = "feedback-jp@mail.example";
		} else {
			AboutFeedbackActivity.feedbackSendAndReceiveMial = "feedback@mail.example";
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		String[] tos = { AboutFeedbackActivity.feedbackSendAndReceiveMial };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(
				R.string.Aboutfeedbacksubjectname).toString()
				+ " "
				+ getString(R.string.app_viewversion).toString());
		intent.setType("image/*");
		intent.setType("message/rfc822");
		intent = Intent.createChooser(intent, "Choose Email Client");
		try {
			startActivityForResult(intent, 100);
			// Reached only if the chooser started. When no mail app is found the flag stays false
			// and onResume shows no dialog.
			fg_ipconnectactivitysendfeedmail = true;
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "------->Not hava email app!" + e);
		}
		Log.d(TAG, "--->"+"startActivityForResult!<---");
	}

	public boolean isIpv4(String ipAddress) {
		String ip = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
		return ipAddress.matches(ip);
	}

	private void ipDirectConnect() {
		if (HttpClientRequest.mHttpServerIp != null) {
			// Saves the current server IP before mHttpClientInit replaces it, so
			// CONNECTION_FAILED_MSG can restore it.
			HttpClientRequest.mLastHttpServerIp = new String(HttpClientRequest.mHttpServerIp);
		}
		Log.i("test", "request login");
		HttpClientRequest.mHttpClientInit(Ip_Address, "436");
		HttpClientRequest.OHttpClientRequestGetmainfirmwareversion(null, null);
		isipdirectlogin = true;
		DataManager.isDisconnect = false;
	}

	/**
	 * Reads "bbkver" from the JSON and takes the number after its first '-'. For example, "A-79"
	 * gives 79 > 78, which is true, while "A-78" gives false. If the JSON, the number or the '-'
	 * is missing, the exception is caught and the method returns true.
	 */
	public static boolean cmpVersion(String version) {
		JSONObject json;
		boolean isNewer = true;
		try {
			json = new JSONObject(version);
			String ver = json.getString("bbkver");
			int versionNum = Integer.parseInt(ver.split("-")[1]);
			if (versionNum > VALID_VERSION) {
				Log.i(TAG, "version " + versionNum + "is newer than "
						+ VALID_VERSION);
			} else {
				Log.i(TAG, "version " + versionNum + "is older than "
						+ VALID_VERSION);
				isNewer = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return isNewer;
	}

	public class IpAddressListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.i("ipdirect", "input come" + IpAddress.getText().toString());
			new Thread(new Runnable() {
				public void run() {
					ipDirectConnect();
				}
			}).start();

			return false;
		}

	}

	public class IpConnectMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DEV_INFO_MSG:
				Log.i(TAG, "DEV_INFO_MSG starthttpserver++++++++++++++++++++");
				Log.i(TAG, "PLAYER_VERSION_MSG starthttpserver++++++++++++++++++++");
				// The server service is started only when neither its handler nor its looper
				// thread exists.
				if (HttpServerService.mMsghandler == null && HttpServerService.mLooperThread == null) {
					startService(new Intent(getApplicationContext(),
							HttpServerService.class));
				}
				Log.i(TAG, "receive device list,turn to device list page");
				Intent intent = new Intent();
				intent.setClass(IpConnectActivity.this, ViewMainActivity.class);
				startActivity(intent);
				break;
			case IPDIRECT_CONNECT_MSG:
				ipDirectConnect();
				break;
			case CONNECT_START_MSG:
				// Shows progress and hides the soft keyboard, so the IP field stops taking input
				// while the connection runs.
				ipConnectProgress.setVisibility(View.VISIBLE);
				IpAddress.clearFocus();
				IpAddress.setCursorVisible(false);
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(IpAddress.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case CONNECTION_FAILED_MSG:
				isipdirectlogin = false;
				// the player connected before the attempt is the one the app talks to again
				HttpClientRequest.mHttpServerIp = HttpClientRequest.mLastHttpServerIp;
				ipConnectProgress.setVisibility(View.GONE);
				DialogClass.creatDialog(IpConnectActivity.this, 19);
				break;
			case ENTER_FEEDBACK_MSG:
				DataManager.isMenu = true;
				aboutFeedbackStartEmail();
				Log.i(TAG, "PLAYER_START_FEEDBACK_ACTIVITY_MSG");
				break;
			case NOT_CHECK_VERSION:
				Log.i(TAG, "starthttpserver++++++++++++++++++++");
				if (HttpServerService.mMsghandler == null && HttpServerService.mLooperThread == null) {
					Log.i(TAG,
							"starthttpserverlib HttpServerService is not started, start it");
					startService(new Intent(getApplicationContext(),
							HttpServerService.class));
				} else {
					Log.i(TAG,
							"starthttpserverlib HttpServerService is started, not to start it again");
				}

				Log.i(TAG, "receive device list,turn to device list page");
				startActivity(new Intent(IpConnectActivity.this, ViewMainActivity.class));
				break;
			case PLAYER_VERSION_MSG:
				// If no version check is needed, the flow is the same as the accepted-version
				// path: start the server service if needed, record the IP, open the main screen,
				// log in and ask for the device list.
				if (PlayerActivity.needCheckVersion) {
					String versionJSON = msg.obj.toString();
					boolean versionflag = cmpVersion(versionJSON);
					if (versionflag) {
						Log.i(TAG, "PLAYER_VERSION_MSG starthttpserver++++++++++++++++++++");
						if (HttpServerService.mMsghandler == null
								&& HttpServerService.mLooperThread == null) {
							startService(new Intent(getApplicationContext(),
									HttpServerService.class));
						}
						PlayerActivity.isSelectedIp = new String(
								HttpClientRequest.mHttpServerIp);
						startActivity(new Intent(IpConnectActivity.this, ViewMainActivity.class));
						HttpClientRequest
								.mHttpClientRequestLogin(null, null, 1);
						HttpClientRequest.mHttpClientRequestGetdevlist(null,
								null);
					} else {
						// A rejected version shows dialog 5 only for a direct-IP login, and
						// records that player's IP. Otherwise it shows dialog 19, the same one
						// used for a failed connection.
						if (isipdirectlogin) {
							ipConnectProgress.setVisibility(View.GONE);
							PlayerActivity.isSelectedIp = new String(
									HttpClientRequest.mHttpServerIp);
							DialogClass.creatDialog(IpConnectActivity.this, 5);
						} else {
							DialogClass.creatDialog(IpConnectActivity.this, 19);
						}
					}

				} else {
					if (HttpServerService.mMsghandler == null
							&& HttpServerService.mLooperThread == null) {
						startService(new Intent(getApplicationContext(),
								HttpServerService.class));
					}
					PlayerActivity.isSelectedIp = new String(HttpClientRequest.mHttpServerIp);
					startActivity(new Intent(IpConnectActivity.this, ViewMainActivity.class));
					HttpClientRequest.mHttpClientRequestLogin(null, null, 1);
					HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
				}

				break;
			}
		}
	}
}
