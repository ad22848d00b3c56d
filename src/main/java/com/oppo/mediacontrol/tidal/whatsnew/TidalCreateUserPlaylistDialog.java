/*
 * Shows a dialog with a name field, prefilled from the item passed in, for creating a new user
 * playlist that will receive that item. OK dismisses the dialog and sends the typed name with the
 * item to Tidal.postUserPlaylistForAddTracks. Cancel dismisses it and, if MyMusicDatamanager
 * already holds own playlists, starts a worker thread that requests the playlists again and polls
 * a ready flag every 50 ms. The worker then messages handler, which on the dialog's thread opens
 * TidalAddToPlaylistDialog, or this dialog again if no own playlists remain.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.List;

public class TidalCreateUserPlaylistDialog extends Dialog {
	private Context mContext;
	private String mTitle;

	private EditText titleEditText;
	private TextView mSubject;
	private TextView mCancel;
	private TextView mOK;

	/**
	 * The item to add: a Playlist, Album, Track, SyncMediaItem or List. It is passed unchanged to
	 * the post call and to whichever dialog opens after Cancel.
	 */
	private Object mObj;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
                Log.i("", "v.getId() = " + v.getId());
                switch (v.getId()) {
                case R.id.cancel:
                        
                       dismiss();
                       
                       // Cancel returns to the add-to-playlist choice only when own playlists
                       // already exist; with a null or empty list it just closes.
                       if(MyMusicDatamanager.getInstance().getOwnPlayList()!=null &&MyMusicDatamanager.getInstance().getOwnPlayList().size()>0){
                       Runnable getRun= new Runnable(){

                    	   public void run() {
                    		   Tidal.getUserPlaylistsForAddTracks("DATE", "DESC", 9999, 0);
                    		   
                    		   // wait until the user playlists have been loaded
                    		   while(true){
                    			   // Polls every 50 ms with no timeout, so the thread keeps
                    			   // running until MyMusicDatamanager reports ready. An interrupt
                    			   // is printed and polling continues.
                    			   if(!MyMusicDatamanager.getInstance().isReadyAddTrackToPlaylist()){
                    				   try {
										Thread.sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
                    			   } else {
                    				   break;
                    			   }
                    		   }

                    		   // handler belongs to the thread that built the dialog, so the next
                    		   // dialog is created there and not on this worker thread.
                    		   handler.sendEmptyMessage(0);   
                    		   
                    	   }};
                       Thread getTh = new Thread(getRun);
                       getTh.start();               	   
                       }
                       
                        break;

                case R.id.ok:
                        dismiss();
                        // The name is sent exactly as typed, including when it is empty.
                        Tidal.postUserPlaylistForAddTracks(titleEditText.getText().toString(), null, mObj);
                        
                        break;
                }
        }
	};
	public TidalCreateUserPlaylistDialog(Context context) {
		super(context);
	}

	protected TidalCreateUserPlaylistDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The only constructor that sets mContext and mObj; the keyboard runnable and handler both
	 * read mContext.
	 */
	public TidalCreateUserPlaylistDialog(Context context, int theme, Object obj) {
		super(context, theme);
		mContext = context;
		mObj = obj;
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
		mSubject.setText(R.string.tidal_create_new_playlist);

		titleEditText = (EditText) findViewById(R.id.titletextedit);
		mTitle = getTitle();
		titleEditText.setText(mTitle);

		mCancel = (TextView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(mOnClickListener);
		mOK = (TextView) findViewById(R.id.ok);
		mOK.setOnClickListener(mOnClickListener);
		
		// The 50 ms delay lets the view attach before focusing it; the keyboard is toggled only
		// when the input method manager reports active.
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
	 * Playlist and Album give their own title; Track and SyncMediaItem give ""; a List gives
	 * TracksFragment.getCoverExplain(); any other value, including null, gives null.
	 */
	String getTitle() {
		String title = null;

		if (mObj instanceof Playlist) {
			title = ((Playlist) mObj).getTitle();

		} else if (mObj instanceof Album) {
			title = ((Album) mObj).getTitle();

		} else if (mObj instanceof Track) {
			title = "";

		} else if (mObj instanceof SyncMediaItem) {
			title = "";
			((SyncMediaItem) mObj).getName();
		} else if (mObj instanceof List) {
			title = TracksFragment.getCoverExplain();

		}
		return title;
	}

	private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {
		 if(MyMusicDatamanager.getInstance().getOwnPlayList()!=null && 
				 MyMusicDatamanager.getInstance().getOwnPlayList().size()>0){
	        	// Clears the ready flag so the next Cancel's wait loop blocks until a fresh load
	        	// completes.
	        	MyMusicDatamanager.getInstance().setReadyAddTrackToPlaylist(false);
	            TidalAddToPlaylistDialog mdialog = new TidalAddToPlaylistDialog(mContext, 
	                       R.style.tidal_longclick_dialog, MyMusicDatamanager.getInstance().getOwnPlayList(), mObj);
		    	// Any exception from show is caught, and the dialog is simply not shown.
		    	try{
		    		mdialog.show(); 
		    	}catch(Exception e){
		    		
		    	}
		                    		 
		 } else {
	     // With no own playlists left, a new create dialog opens for the same item.
	     TidalCreateUserPlaylistDialog mdialog = new TidalCreateUserPlaylistDialog(mContext, 
	                          R.style.tidal_longclick_dialog, mObj);
	    	try{
	    		mdialog.show(); 
	    	}catch(Exception e){
	    		
	    	}
	                		 
		 }
		    		 
		 }
		
	};
    
}
