/*
 * Shows a titleless dialog naming an artist while a radio track list is obtained elsewhere, then
 * starts playback once that list arrives. Senders reach the open dialog through the static
 * mHandler and post INFORM_DISMISS_MSG with a List<SyncMediaItem> in msg.obj. The handler picks a
 * starting track, passes the list to PlayAndSyncMusic, messages the now-playing fragments'
 * handlers and closes the dialog. Only the three-argument constructor publishes mHandler, and
 * dismiss() clears it, so senders must null-check it.
 */
package com.oppo.mediacontrol.tidal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;

import java.util.Iterator;
import java.util.List;

public class TidalArtistRadioDialog extends Dialog{
	private static final String TAG = "TidalArtistRadioDialog";
    public static final int INFORM_DISMISS_MSG = 0;
	/**
	 * Shared by all instances: building another dialog replaces it, and dismissing any instance
	 * sets it to null.
	 */
	public static TidalArtistRadioDialogHandler mHandler;
	private Context						mContext;
	private String mArtistName;
	private TextView mTitle;


	
	public TidalArtistRadioDialog(Context context){
		super(context);
	}
	/**
	 * Only this constructor sets mContext, mArtistName and mHandler; the handler binds to the
	 * calling thread's Looper, which that thread must have.
	 */
	public TidalArtistRadioDialog(Context context, int theme,  String artistName){
		super(context, theme);
		mContext = context;
		mArtistName = artistName;
		mHandler = new TidalArtistRadioDialogHandler();
	}
	protected TidalArtistRadioDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, and initDialogView needs
		// the inflated layout, so these three steps must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.tidal_track_radio_dialog);
		initDialogView();
	}
	@Override
	public void dismiss() {
		Log.i(TAG,"dismiss");
		// Cleared before closing so later senders see null and skip posting; messages already
		// queued still reach this handler.
		mHandler = null;
		super.dismiss();
	}
	
	void initDialogView(){
		mTitle = (TextView)findViewById(R.id.track_name);
		mTitle.setText(mArtistName);
		findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
	}
	
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.i(TAG,"v.getId() = " + v.getId());
			switch (v.getId()) {
				case R.id.cancel:
					dismiss();
					break;
			}
		}
	};
	
	public class TidalArtistRadioDialogHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
			switch (msg.what) {
				case INFORM_DISMISS_MSG:
					List<SyncMediaItem> list = (List<SyncMediaItem>) msg.obj;			
					// A null or empty list plays nothing, but the dialog is still closed below.
					if(null != list && list.size(  ) > 0){
						SyncMediaItem selectedItem = getFirstAllowStreamedTrack(list);
						PlayAndSyncMusic.startPlayAndSyncMusic(mContext,
				                new PlayAndSyncMusic.PlaySyncParas(list, selectedItem, "tidalPlaylistId", 0, false, -1, 1));
						if(null != TidalNowplayingFragment.mHandler){
							TidalNowplayingFragment.mHandler.sendEmptyMessage(7);
						}
						if(null != TidalNowplayingPlaylistFragment.mHandler){
							TidalNowplayingPlaylistFragment.mHandler.sendEmptyMessage(0);
						}
					}else{
						Log.w(TAG,"ERROR: track radio list is null.");
					}
					dismiss();
					break;
			}			
			
			super.handleMessage(msg);
		}
    }
		
	/**
	 * Returns the first track whose isCanPlay() is true, otherwise the first element; for [A not
	 * playable, B playable] it returns B. The list must be non-empty, which the handler checks
	 * first.
	 */
	private SyncMediaItem getFirstAllowStreamedTrack(List<SyncMediaItem> list){
		SyncMediaItem item = null;
		Iterator<SyncMediaItem> iterable = list.iterator();
		while(iterable.hasNext()){
			item = (SyncMediaItem)iterable.next();
			if (item.isCanPlay()){
				return item;
			}
		}
		item = list.get(0);
		return item;
	}	
}
