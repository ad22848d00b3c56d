/*
 * Renames a user playlist in a dialog that reuses the create-playlist layout, with the field
 * prefilled with the current name. OK dismisses the dialog and sends the new title with the
 * playlist's uuid to Tidal.postPlaylist; Cancel only dismisses it. It is built either from a
 * Playlist or from a uuid plus name. getTitle and the OK handler prefer mPlaylist when it is
 * non-null and otherwise use mName and mUuid.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;

public class TidalPlaylistRenameDialog extends Dialog {
	private Context mContext;
	private String mTitle;

	private EditText titleEditText;
	private TextView mSubject;
	private TextView mCancel;
	private TextView mOK;

	/**
	 * Set by the Playlist constructor; mUuid and mName are used only when it is null.
	 */
	private Playlist mPlaylist;
	private String mUuid;
	private String mName;
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
                Log.i("", "v.getId() = " + v.getId());
                switch (v.getId()) {
                case R.id.cancel:
                        
                       dismiss();
                       
                       
                        break;

                case R.id.ok:
                        dismiss();
                        // Without a Playlist, mUuid is used; it stays null under the one- and
                        // three-argument Context constructors.
                        if (mPlaylist != null) {
                        	// The title is sent as typed, with no trimming and no check for an
                        	// empty name.
                        	Tidal.postPlaylist(mPlaylist.getUuid(), titleEditText.getText().toString(), null);
                        }
                        else {
                        	Tidal.postPlaylist(mUuid, titleEditText.getText().toString(), null);
                        }
                        break;
                }
        }
	};
	public TidalPlaylistRenameDialog(Context context) {
		super(context);
	}

	protected TidalPlaylistRenameDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Sets mContext, which the keyboard runnable needs, along with the playlist.
	 */
	public TidalPlaylistRenameDialog(Context context, int theme, Playlist playlist) {
		super(context, theme);
		mContext = context;
		mPlaylist = playlist;
	}

	/**
	 * mPlaylist is set to null so getTitle and the OK handler fall back to name and uuid.
	 */
	public TidalPlaylistRenameDialog(Context context, int theme, String playlistUuid, String name) {
		super(context, theme);
		mContext = context;
		mPlaylist = null;
		mUuid = playlistUuid;
		mName = name;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tidal_post_user_playlist_dialog);
		initDialogView();
	}

	void initDialogView() {
		mSubject = (TextView) findViewById(R.id.subject);
		mSubject.setText(R.string.tidal_playlist_rename);

		titleEditText = (EditText) findViewById(R.id.titletextedit);
		mTitle = getTitle();
		titleEditText.setText(mTitle);

		mCancel = (TextView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(mOnClickListener);
		mOK = (TextView) findViewById(R.id.ok);
		mOK.setOnClickListener(mOnClickListener);
		
		// The 50 ms delay lets the view attach before focus is requested; the keyboard is toggled
		// only when the input method manager reports active.
		titleEditText.postDelayed(new Runnable() {
	        public void run() {
	        	titleEditText.requestFocus();
	            InputMethodManager m =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	            if(m.isActive()){
	                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	            }
	        }
	    }, 50);
	}

	/**
	 * Returns the Playlist's title when one was given, otherwise mName, which may be null.
	 */
	String getTitle() {
		String title;
		
		if(mPlaylist != null)
			title =mPlaylist.getTitle();
		else
			title = mName;

		return title;
	}
}
