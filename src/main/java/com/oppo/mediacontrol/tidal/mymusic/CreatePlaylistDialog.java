/*
 * Shows a dialog with a playlist-name field and OK and Cancel buttons. onCreate inflates the
 * layout, wires the buttons, fixes the title, makes the window focusable and raises the soft
 * keyboard on the name field. OK sends the entered name to Tidal.postUserPlaylist, and both
 * buttons then clear focus, hide the keyboard and dismiss.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Tidal;

public class CreatePlaylistDialog extends Dialog{
	Context mContext;
	public CreatePlaylistDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	 protected CreatePlaylistDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		 super(context, cancelable, cancelListener);
		 mContext = context;
	 }
	 
	 /**
	  * Whatever title is passed in, the dialog shows the create-new-playlist string.
	  */
	 @Override
	 public void setTitle(CharSequence title) {
		 super.setTitle(mContext.getString(R.string.tidal_create_new_playlist));
	 }
	public CreatePlaylistDialog(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tidal_mymusic_create_new_playlist_dialog);
		initview();
		setTitle(mContext.getString(R.string.tidal_create_new_playlist));
		// Clearing these flags lets the window take focus and connect to the input method; with
		// SOFT_INPUT_STATE_VISIBLE the keyboard comes up when the dialog opens.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		showInputKeyBoard();
		((EditText)findViewById(R.id.playlist_name_edittext)).requestFocus();
	}
	
	public void showInputKeyBoard(){
		InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The request is made only while the input method manager is active; otherwise the
		// keyboard is left as the soft-input mode sets it.
		if (m.isActive()) {
			m.showSoftInputFromInputMethod(((EditText) findViewById(R.id.playlist_name_edittext)).getWindowToken(), InputMethodManager.SHOW_FORCED);
		}
	}
	public void hideInputKeyBoard(){
		InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (m.isActive()) {
			m.hideSoftInputFromWindow(((EditText) findViewById(R.id.playlist_name_edittext)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	void initview() {
		TextView cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((EditText)findViewById(R.id.playlist_name_edittext)).clearFocus();
				hideInputKeyBoard();
				dismiss();
			}
		});
		TextView ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is posted as entered, empty or not, with no check here; the same call
				// runs whether or not a user name is set.
				String title = ((EditText)findViewById(R.id.playlist_name_edittext)).getText().toString();
				if (TidalMainActivity.userName != null) {	
					Tidal.postUserPlaylist(title, null);
					
				} else {
					Tidal.postUserPlaylist(title, null);
				}
				((EditText)findViewById(R.id.playlist_name_edittext)).clearFocus();
				hideInputKeyBoard();
				dismiss();
			}
		});
	}
	
}
