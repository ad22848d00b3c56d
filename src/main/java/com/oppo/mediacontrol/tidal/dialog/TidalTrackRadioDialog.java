/*
 * Shows a titleless dialog with a seed track's artist and name while its radio list is obtained
 * elsewhere, then records and plays that list. Senders post INFORM_DISMISS_MSG with a
 * List<SyncMediaItem> in msg.obj to the static mHandler. The handler stores the list in
 * TidalTrackRadioRecorder under the seed track's id, picks a starting track, starts
 * PlayAndSyncMusic, messages the now-playing fragments' handlers and dismisses. mHandler is
 * non-null only between the three-argument constructor and dismiss().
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
import com.oppo.mediacontrol.tidal.nowplaying.TidalTrackRadioRecorder;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;

import java.util.Iterator;
import java.util.List;

public class TidalTrackRadioDialog extends Dialog{
	private static final String TAG = "TidalTrackRadioDialog";
    public static final int INFORM_DISMISS_MSG = 0;
	/**
	 * Shared by all instances: building another dialog replaces it, and dismissing any instance
	 * sets it to null.
	 */
	public static TidalTrackRadioDialogHandler mHandler;
	private Context						mContext;
	private SyncMediaItem mSyncMediaItem;
	private TextView mTitle;


	
	public TidalTrackRadioDialog(Context context){
		super(context);
	}
	/**
	 * Only this constructor sets mContext, mSyncMediaItem and mHandler; the handler binds to the
	 * calling thread's Looper, which that thread must have.
	 */
	public TidalTrackRadioDialog(Context context, int theme,  SyncMediaItem  syncMediaItem){
		super(context, theme);
		mContext = context;
		mSyncMediaItem = syncMediaItem;
		mHandler = new TidalTrackRadioDialogHandler();
	}
	protected TidalTrackRadioDialog(Context context, boolean cancelable,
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
		// mSyncMediaItem is set only by the three-argument constructor and must be non-null when
		// the dialog is created.
		mTitle.setText(mSyncMediaItem.getArtist() + " - " + mSyncMediaItem.getName());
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
	
	public class TidalTrackRadioDialogHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
			switch (msg.what) {
				case INFORM_DISMISS_MSG:
					List<SyncMediaItem> list = (List<SyncMediaItem>) msg.obj;			
					if(null != list && list.size(  ) > 0){
				    	// The list is recorded under the seed track's id before playback starts; a
				    	// null or empty list is neither recorded nor played, but the dialog still
				    	// closes.
				    	TidalTrackRadioRecorder.getInstance().getRadioMap().put(mSyncMediaItem.getId(), list);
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
