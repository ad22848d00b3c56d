/*
 * Shows a waiting message while a playlist or playlist track is deleted or tracks are reordered.
 * One static instance and a static mObj are shared by every caller. getInstance builds a new
 * dialog on first use or when a different Activity asks, and otherwise only swaps mObj. The
 * subject is chosen in onStart, so each show reflects the latest object.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;

public class TidalDeleteOrReorderWaitingDialog extends Dialog {
	private Context mContext;

	private TextView mSubject;

	/**
	 * Static, so getInstance can swap it without building a new dialog. Any new construction also
	 * changes what the existing instance shows.
	 */
	private static Object mObj;

	private static TidalDeleteOrReorderWaitingDialog instance = null;

	public TidalDeleteOrReorderWaitingDialog(Context context) {
		super(context);
	}

	protected TidalDeleteOrReorderWaitingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	
	public TidalDeleteOrReorderWaitingDialog(Context context, int theme, Object obj) {
		super(context, theme);
		mContext = context;
		mObj = obj;
	}
	
	
	/**
	 * A new instance is made when another screen asks for it. Other calls, such as the dismissals
	 * made with the application context, only swap the object.
	 */
	public static TidalDeleteOrReorderWaitingDialog getInstance(Context context,int theme, Object obj){
		// Example: a first call from Activity A creates the dialog, and a later call from A reuses
		// it. A call from Activity B creates a new one. A call with a non-Activity context reuses
		// whichever instance exists.
		if(instance==null || (context instanceof Activity && instance.mContext != context)){
			instance = new TidalDeleteOrReorderWaitingDialog(context, theme,obj);
		}else{
			mObj = obj;
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tidal_delete_waiting_dialog);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Set here, not in onCreate, because onCreate runs once per dialog while a reused instance
		// may have a new mObj at each show.
		initDialogView();
	}

	void initDialogView() {
		mSubject = (TextView) findViewById(R.id.subject);
		setSubjectAndHintText();


	}

	private void setSubjectAndHintText() {
		// Playlist shows the delete-playlist text, Track the delete-track text, and null the
		// reorder text; any other type keeps the layout's default.
		if (mObj instanceof Playlist) {

			mSubject.setText(R.string.tidal_delete_user_playlist);

		} else if (mObj instanceof Album) {
			// albums keep the layout's default subject
		} else if (mObj instanceof Track) {

			mSubject.setText(R.string.tidal_delete_user_playlist_track);

		} else if (mObj == null) {

			mSubject.setText(R.string.tidal_reorder_user_playlist_track);

		}
}
	

}
