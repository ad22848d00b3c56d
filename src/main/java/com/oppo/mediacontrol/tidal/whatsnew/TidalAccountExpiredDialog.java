/*
 * Shows a fixed dialog telling the user the account is unauthorized; its single OK button
 * dismisses it. getInstance keeps one shared instance, and onCreate inflates the layout and wires
 * up its text views.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oppo.mediacontrol.R;

public class TidalAccountExpiredDialog extends Dialog  {
	private Context mContext;
	private TextView mHint;
	private TextView mSubject;
	private TextView mOK;
	/**
	 * Shared instance built by the first getInstance call.
	 */
	private static TidalAccountExpiredDialog instance = null;
	
	public TidalAccountExpiredDialog(Context context) {
		super(context);
	}
	
	protected TidalAccountExpiredDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public TidalAccountExpiredDialog(Context context, int theme) {
		super(context, theme);
		// Only this constructor stores the context.
		mContext = context;
	}
	
	/**
	 * The first call fixes the context and theme; later calls ignore their arguments and return
	 * the same dialog.
	 */
	public static TidalAccountExpiredDialog getInstance(Context context, int theme)
	  {
	    if (instance == null)
	    	instance = new TidalAccountExpiredDialog(context, theme);
	    return instance;
	  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tidal_account_expired_dialog);
		// Runs after setContentView, since findViewById needs the inflated layout.
		initDialogView();
	}
	
	View.OnClickListener mOnClickListener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	void initDialogView() {
		mSubject = (TextView)findViewById(R.id.subject);
		mSubject.setText(R.string.tidal_unauthorized);
		mHint = (TextView)findViewById(R.id.hint);
		mHint.setText(R.string.tidal_unauthorized_hint);
		mOK = (TextView)findViewById(R.id.ok);
		mOK.setOnClickListener(mOnClickListener);
	}
}
