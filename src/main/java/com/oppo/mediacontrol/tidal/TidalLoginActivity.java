/*
 * A login screen that takes a user name and password, hands them to Tidal.login and reacts to the
 * outcome, plus a voucher-code banner. Results arrive as messages on the static mHandler under the
 * three MSG_ codes; TidalLoginHandler then either opens TidalMainActivity or shows an error
 * dialog. A successful login compares the stored user id in "TidalSettings" with Account, may
 * reset those settings, and saves the account to the "mediacontrol" preferences. The coupon code
 * is read from "mediacontrol" first; if none is stored, Tidal.getCouponCode is called, and the
 * parsed reply is stored and shown as a clickable link.
 */
package com.oppo.mediacontrol.tidal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Tidal;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TidalLoginActivity extends Activity {
	EditText etCustomName;
	EditText etCustomPwd;

	Button btnLogin;
	Button btnForgot;
	ImageButton btnCancel;
	String strName = null;
	String strPwd = null;

	/**
	 * Message codes for mHandler; msg.obj carries an error code for MSG_CUSTOM_LOGIN_FAILED and a
	 * JSONObject for MSG_GET_COUPON_CODE.
	 */
	public static final int MSG_CUSTOM_LOGIN_SUCCESS = 0;
	public static final int MSG_CUSTOM_LOGIN_FAILED = 1;
	public static final int MSG_GET_COUPON_CODE = 2;
	ProgressDialog dialog;
	/**
	 * Static so it can be reached without a reference to this activity; each onCreate replaces it
	 * with a handler bound to the newest instance.
	 */
	public static Handler mHandler;

	String couponCode = null;
	/**
	 * Both fields hold a single space when nothing was stored, and are overwritten by
	 * parseCouponCode when a reply arrives.
	 */
	String expDate = null;// yyyy-MM-dd

	TextView txtCouponCode;

	/**
	 * Set in onDestroy so that late login results are dropped instead of opening dialogs on a
	 * finished activity.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new TidalLoginHandler();
		setContentView(R.layout.tidal_login_activity);
		showView();
	}

	private void showView() {
		OnClickListener mOnListener = new MyOnListener();
		this.etCustomName = (EditText) findViewById(R.id.tidal_login_name);
		SharedPreferences mPreferences = getSharedPreferences("mediacontrol",
				MODE_PRIVATE);
		// if is has had login user before,default put the user name here
		String name = mPreferences.getString("UserName", "");
		if (name != null) {
			etCustomName.setText(name);
		}

		this.etCustomPwd = (EditText) findViewById(R.id.tidal_login_password);
		// Both fields share the same watcher logic, which only recolours the login button;
		// customLogin still checks for empty input itself.
		etCustomPwd.addTextChangedListener(new MyEdittextWatcher());
		etCustomName.addTextChangedListener(new MyEdittextWatcher());
		this.btnLogin = (Button) findViewById(R.id.tidal_login_login);
		btnLogin.setOnClickListener(mOnListener);
		this.btnForgot = (Button) findViewById(R.id.tidal_login_forgot);
		btnForgot.setOnClickListener(mOnListener);
		this.btnCancel = (ImageButton) findViewById(R.id.tidal_login_cancel);
		btnCancel.setOnClickListener(mOnListener);

		txtCouponCode = (TextView) findViewById(R.id.tidal_login_couponcode);
		getCouponCode();

	}

	private void showLoginDialog() {
		dialog = new ProgressDialog(this, R.style.TidalDialogTheme);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle(R.string.tidal_loggingin);
		dialog.setMessage(getResources().getString(R.string.tidal_login_wait));
		dialog.setIcon(null);
		dialog.show();
	}

	// 0: no previous user, 1: same user, 2: different user
	private int isSameCustomLogin() {
		SharedPreferences mPreferences = getSharedPreferences("TidalSettings",
				Activity.MODE_PRIVATE);
		int userId = mPreferences.getInt("UserId", 0);
		Log.i("TidalLoginActivity", "isSameCustomLogin() userId: " + userId);
		Log.i("TidalLoginActivity", "isSameCustomLogin() Account.getUserId(): "
				+ Account.getUserId());
		if (userId != 0) {
			if (Account.getUserId().equals(userId)) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}

	private void showDifferentCustomLoginAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.TidalDialogTheme);
		builder.setTitle(R.string.tidal_login_change_user_title);
		builder.setMessage(R.string.tidal_login_change_user_message);
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		// Accepting the new user clears the previous user's settings before saving the account and
		// moving on.
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				SharedPreferences mPreferences = getSharedPreferences(
						"TidalSettings", Activity.MODE_PRIVATE);
				SettingsFragment.resetSharedPreferences(mPreferences);

				customLoginSuccess();
			}

		});

		AlertDialog dialog1 = builder.create();
		dialog1.show();
	}

	private void showForgetDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.tidal_login_forgot_edit, null);
		final EditText et = (EditText) v
				.findViewById(R.id.tidal_login_forgot_edit);
		ImageButton btnInfo = (ImageButton) v
				.findViewById(R.id.tidal_login_forgot_info);
		Button btnOk = (Button) v.findViewById(R.id.tidal_login_forgot_ok);
		Button btnCancel = (Button) v.findViewById(R.id.tidal_login_forgot_cancel);

		final Dialog dl = new AlertDialog.Builder(this, R.style.TidalDialogTheme)
				.setTitle(R.string.tidal_login_forgot).setView(v).create();

		// Pre-fills the recovery field with whatever is in the login name box.
		strName = etCustomName.getText().toString();
		if (strName != null && strName.length() > 0) {
			et.setText(strName);
		}

		btnInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showFogotInfoDialog();
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et.getText().toString();
				// The dialog closes right after the request is sent; no result is reported back
				// here.
				Tidal.getUserRecoverPassword(name);
				dl.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dl.dismiss();
			}
		});

		dl.show();
	}

	// type 0: network error, 1: not a premium user, other: login failed
	private void showLoginFailedDialog(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.TidalDialogTheme);

		// check wifi
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if(mWifiManager.getWifiState()!=WifiManager.WIFI_STATE_ENABLED && mWifiManager.getWifiState()!= WifiManager.WIFI_STATE_ENABLING){
			builder.setMessage(R.string.tidal_failed_connect);
			builder.setTitle(R.string.tidal_network_error);
		}else{
			if (type == 0) {
				builder.setMessage(R.string.tidal_failed_connect);
				builder.setTitle(R.string.tidal_network_error);
			} else if (type == 1) {
				builder.setMessage(R.string.tidal_user_not_allowed_premium_client);
				builder.setTitle(R.string.tidal_login_failed);
			} else {
				builder.setMessage(R.string.tidal_login_failed_info);
				builder.setTitle(R.string.tidal_login_failed);
			}
		}

		 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		 }
		
		 });

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showFogotInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.TidalDialogTheme);
		builder.setMessage(R.string.tidal_login_forgot_info);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void customLogin() {
		strName = etCustomName.getText().toString();
		strPwd = etCustomPwd.getText().toString();
		// Does nothing when either field is empty, so tapping the button with blank input shows no
		// feedback.
		if (strName != null && strName.length() > 0 && strPwd != null
				&& strPwd.length() > 0) {
			Log.i("CustomLuanchLoginActivity", "CustomName:" + strName);
			showLoginDialog();
			Tidal.login(strName, strPwd, null, "v1");
		}
	}

	/**
	 * saveUser must run before finish so the next screen and later launches can restore the
	 * account through getUser.
	 */
	private void customLoginSuccess() {
		saveUser();

		Intent i = new Intent(this, TidalMainActivity.class);
		startActivity(i);
		finish();
	}

	private void customLoginFailed(int type) {
		showLoginFailedDialog(type);
	}

	private class MyEdittextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (etCustomName.getText().length() > 0
					&& etCustomPwd.getText().length() > 0) {
				// A lighter colour signals that both fields have text; the button stays clickable
				// in either state.
				btnLogin.setBackgroundResource(R.color.tidal_btn_grey_light);
			} else {
				btnLogin.setBackgroundResource(R.color.tidal_btn_grey);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	private class MyOnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tidal_login_login) {
				customLogin();
			} else if (id == R.id.tidal_login_forgot) {
				showForgetDialog();
			} else if (id == R.id.tidal_login_cancel) {
				finish();
			}
		}

	};

	private void saveUser() {
		SharedPreferences mPreferences = getSharedPreferences("mediacontrol",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("UserExist", true);
		editor.putString("UserName", Account.getUsername());
		editor.putInt("UserId", Account.getUserId());
		editor.putString("UserSessionId", Account.getSessionId());
		editor.putString("UserCountryCode", Account.getCountryCode());
		editor.commit();
	}

	/**
	 * Inverse of saveUser: loads the stored account back into Account, falling back to "" and 0
	 * when nothing was saved.
	 */
	public static void getUser(SharedPreferences mPreferences) {
		Account.setUsername(mPreferences.getString("UserName", ""));
		Account.setUserId(mPreferences.getInt("UserId", 0));
		Account.setSessionId(mPreferences.getString("UserSessionId", ""));
		Account.setCountryCode(mPreferences.getString("UserCountryCode", ""));
	}

	@SuppressLint("HandlerLeak")
	private class TidalLoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.i("TidalLoginHandler", "msg:" + msg);
			// Coupon replies are still handled after destroy because they only store and display
			// the code; login results are ignored then.
			if (mDestroyed && msg.what != MSG_GET_COUPON_CODE) {
				return;
			}
			switch (msg.what) {
			case MSG_CUSTOM_LOGIN_SUCCESS:
				// dialog is null if this instance never ran showLoginDialog(), e.g. after rotation.
				if (dialog != null) {
					dialog.dismiss();
				}
				// Case 0 (no stored id) resets settings and proceeds, case 1 (same user) proceeds
				// directly, case 2 asks before replacing the other user's settings.
				int type = isSameCustomLogin();
				switch (type) {
				case 0:
					SharedPreferences mPreferences = getSharedPreferences(
							"TidalSettings", Activity.MODE_PRIVATE);
					SettingsFragment.resetSharedPreferences(mPreferences);

					customLoginSuccess();
					super.handleMessage(msg);
					return;

				case 1:
					customLoginSuccess();
					super.handleMessage(msg);
					return;

				case 2:
					showDifferentCustomLoginAlertDialog();
					super.handleMessage(msg);
					return;
				default:
					super.handleMessage(msg);
					return;
				}
			case MSG_CUSTOM_LOGIN_FAILED:
				if (dialog != null) {
					dialog.dismiss();
				}
				// The error code is matched as text: "0" becomes a network error, "5001" a
				// non-premium account, anything else a generic failure.
				if (msg.obj.toString().equals("0")) {
					customLoginFailed(0);
				} else if (msg.obj.toString().equals("5001")) {
					customLoginFailed(1);
				} else {
					customLoginFailed(2);
				}
				break;

			case MSG_GET_COUPON_CODE:
				try {
					parseCouponCode((JSONObject) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Shown even if parsing failed, in which case showCouponCode sees the earlier
				// field values and hides the banner when they are invalid.
				showCouponCode(couponCode);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void getCouponCode() {
		SharedPreferences mPreferences = getSharedPreferences("mediacontrol",
				MODE_PRIVATE);
		// A single space is the "not stored" marker, which isCouponCodeValid also rejects through
		// its length check of more than one character.
		couponCode = mPreferences.getString("tidalCouponCode", " ");
		expDate = mPreferences.getString("tidalExpDate", " ");

		if (!couponCode.equalsIgnoreCase(" ")
				&& !expDate.equalsIgnoreCase(" ")) {
			showCouponCode(couponCode);

		} else {
			Log.w("getCouponCode", "first enter,getCouponCode.");
			// Only asks for a code when none is cached; the reply comes back as
			// MSG_GET_COUPON_CODE.
			Tidal.getCouponCode();
		}

	}

	/**
	 * Checks the fields rather than a parameter; both strings must be longer than one character,
	 * and the parsed expiry must still lie in the future.
	 */
	private boolean isCouponCodeValid() {
		boolean isValid;
		if (couponCode == null || couponCode.length() <= 1 || expDate == null
				|| expDate.length() <= 1) {
			isValid = false;
		} else {
			// The date parses to local midnight at the start of that day, so the code counts as
			// expired from the beginning of its expiry day.
			Long time = getTimeFromDate(expDate);
			Long cyrTime = System.currentTimeMillis();
			Log.i("isCouponCodeValid", "date:" + expDate + " codeTime:" + time
					+ " cyrTime:" + cyrTime);

			if (time > cyrTime) {
				isValid = true;
			} else {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Returns 0 when the string does not parse, which is always in the past and so marks the code
	 * invalid.
	 */
	private Long getTimeFromDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		long l = 0;
		try {
			l = sdf.parse(date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	private void showCouponCode(String code) {
		// Validity is judged from couponCode and expDate; the code argument only supplies the text
		// of the link.
		if (!isCouponCodeValid()) {
			Log.w("showCouponCode", "CouponCode is outof date!");

			txtCouponCode.setVisibility(View.GONE);

		} else {
			txtCouponCode.setVisibility(View.VISIBLE);

			String url = "https://go.tidal.com/reg/gbentrycode?code=" + code;
			String htmlLinkText = "<a href='"
					+ url
					+ "'><u>"
					+ " Try TIDAL! Click here to register with voucher code <B><font face='courier'>"
					+ code
					+ "</font></B> and enjoy a 90-day free trial for your OPPO product. "
					+ "</u></a>";

			txtCouponCode.setText(Html.fromHtml(htmlLinkText));
			// Without LinkMovementMethod the anchor inside the HTML text would render but not
			// respond to taps.
			txtCouponCode.setMovementMethod(LinkMovementMethod.getInstance());

			// The code is placed on the clipboard every time it is shown, so it can be pasted on
			// the sign-up page.
			copyCouponCodeToClip(code);
		}

	}

	private void copyCouponCodeToClip(String code) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("CouponCode", code);
		clipboard.setPrimaryClip(clip);

	}

	private void parseCouponCode(JSONObject data) throws JSONException {

		try {
			// If "CouponCode" is read but "ExpDate" is missing, couponCode keeps the new value
			// while expDate keeps its earlier one, because the exception is ignored.
			couponCode = data.getString("CouponCode");
			expDate = data.getString("ExpDate");
		} catch (JSONException e) {

		}

		// Only values longer than one character are persisted, so the single-space marker never
		// overwrites a stored code.
		if (couponCode != null && couponCode.length() > 1 && expDate != null
				&& expDate.length() > 1) {
			SharedPreferences mPreferences = getSharedPreferences(
					"mediacontrol", MODE_PRIVATE);
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("tidalCouponCode", couponCode);
			editor.putString("tidalExpDate", expDate);
			editor.commit();
		}

	}
	
}
