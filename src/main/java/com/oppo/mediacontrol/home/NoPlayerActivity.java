/*
 * Shown when no player is available, and offers three ways forward. Add opens IpConnectActivity on
 * top of this screen. Rescan opens PlayerActivity and closes this screen. Feedback opens a mail
 * chooser, and the next onResume then shows dialog 17 once.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.util.Locale;

public class NoPlayerActivity extends Activity {
	private static final String TAG = "NoPlayerActivity";
	/**
	 * Set only after the chooser starts, and cleared by the next onResume once the dialog is
	 * shown.
	 */
	public static boolean fg_noplayeractivitysendfeedmail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noplayer);
		ApplicationManager.getInstance().addActivity(this);
		// Set here and again in onResume, so DataManager names this screen as the caller both on
		// first display and on every return.
		DataManager.callerActivityTag = TAG;
		showNoPlayerView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG,
				"-------------------------------------------------->onResume");
		if (fg_noplayeractivitysendfeedmail) {
			DialogClass.creatDialog(NoPlayerActivity.this, 17);
			fg_noplayeractivitysendfeedmail = false;
		}
		DataManager.callerActivityTag = TAG;
	}

	private void showNoPlayerView() {
		Button noPlayerAdd = (Button) findViewById(R.id.NoPlayerAdd);
		noPlayerAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(NoPlayerActivity.this, IpConnectActivity.class));
			}
		});

		Button noPlayerRescan = (Button) findViewById(R.id.NoPlayerRescan);
		noPlayerRescan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish() takes this screen off the stack, so the rescan starts from
				// PlayerActivity alone.
				startActivity(new Intent(NoPlayerActivity.this, PlayerActivity.class));
				finish();
			}
		});

		Button noPlayerFeedback = (Button) findViewById(R.id.NoPlayerFeedback);
		noPlayerFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DataManager.isMenu = true;
				aboutFeedbackStartEmail();
			}
		});
	}

	/**
	 * Works the same way as the copy in IpConnectActivity but sets this class's own flag.
	 * Languages other than the three listed use the English address. If no mail app can be found,
	 * the flag stays false and no dialog follows.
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
			fg_noplayeractivitysendfeedmail = true;
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "------->Not hava email app!" + e);
		}
	}

}
