/*
 * Confirms removing an item from the user's favorites, removing a track from a playlist, or
 * deleting one of the user's own playlists. setSubjectAndHintText picks the texts from mObj's
 * runtime type, trackIndex and the two title flags, and for a Playlist it also sets isOwnOrFav.
 * The Delete button dismisses the dialog. For favorites it calls the matching
 * Tidal.removeUserFavorite method at once. Other cases show the shared waiting dialog, and 50 ms
 * later handler calls Tidal.removePlaylist or removePlaylistTracks. Cancel notifies the
 * now-playing screen and, for id-only favorites, sets the favorite icon back on.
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
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.artist.DiscographyFragment;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.sync.SyncMediaItem;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;

public class TidalDeleteOrRemoveDialog extends Dialog {
	private Context mContext;

	private TextView mSubject;
	private TextView hint;
	private TextView mCancel;
	private TextView mDelete;

	private Object mObj;
	/**
	 * -1 means the track is treated as a favorite. Any other value is the position, in the
	 * playlist from TracksFragment.getUuid(), of the track to remove.
	 */
	private int trackIndex;
	/**
	 * 1 means remove from favorites, 0 means delete the own playlist. The constructors set it, and
	 * setSubjectAndHintText may overwrite it for a Playlist.
	 */
	private int isOwnOrFav;
	private boolean needToReturn = false;
	
	private boolean IsRemoveTitle = false;
	private boolean IsDeleteTitle = false;

	/**
	 * Used only when mObj is a bare id (Integer or String), to pick which favorites list the id
	 * belongs to.
	 */
	private int type;
	private final static String TAG = "TidalDeleteOrRemoveDialog";
	public static final int TYPE_PLAYLIST = 0;
	public static final int TYPE_ALBUM = 1;
	public static final int TYPE_ARTIST = 2;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
        	switch(v.getId()){
        	case R.id.cancel:
        		 dismiss();
        		 if(TidalNowplayingFragment.mHandler!=null){
        			 // Sends message 10 only when the now-playing fragment's static handler
        			 // exists.
        			 TidalNowplayingFragment.mHandler.sendEmptyMessage(10);
        		 }
        		 // For a bare id in a favorites context, Cancel sets the favorite icon back on: in
        		 // TracksFragment for playlist and album types, in DiscographyFragment for
        		 // artists.
        		 if((mObj instanceof Integer || mObj instanceof String) && trackIndex == -1) {
            		 Log.i(TAG,"R.id.cancel, mObj instanceof Integer/String");
            		 if(type == TYPE_PLAYLIST || type == TYPE_ALBUM) {
            			 TracksFragment.setAlubmOrPlaylistFavIcon(true);
            		 } else if(type == TYPE_ARTIST) {
            			 DiscographyFragment.setArtistFavIcon(true);
            		 }
            	 }

        		break;
        	case R.id.delete:
        		dismiss();

        		if (mObj instanceof Playlist) {
        			// A favorite playlist is removed by uuid at once. An own playlist (isOwnOrFav
        			// 0) falls through to the waiting-dialog path below.
        			if(isOwnOrFav == 1){
        				Tidal.removeUserFavoritePlaylist(((Playlist) mObj).getUuid());
        				return;         			
        			}   	
        		} else if (mObj instanceof Artist) {
        			Tidal.removeUserFavoriteArtist(((Artist) mObj).getId());
        			return;
        		} else if (mObj instanceof Album) {
        			Tidal.removeUserFavoriteAlbum(((Album) mObj).getId());
        			return;
        		} else if (mObj instanceof SyncMediaItem && trackIndex == -1) {
        			Tidal.removeUserFavoriteTrack(Integer
        					.parseInt(((SyncMediaItem) mObj).getId()));
        			return;
        		} else if (mObj instanceof Track && trackIndex == -1) {
        			Tidal.removeUserFavoriteTrack(((Track) mObj).getTidalId());
        			return;
        		} else if ((mObj instanceof Integer || mObj instanceof String) && trackIndex == -1) {
        			Log.i(TAG,"R.id.delete, mObj instanceof Integer/String");
        			if(type == TYPE_PLAYLIST) {
        				Tidal.removeUserFavoritePlaylist((String)mObj);
        				return;
        			}  else if (type == TYPE_ALBUM) {
        				Tidal.removeUserFavoriteAlbum((Integer) mObj);
        				return;
        			} else if(type == TYPE_ARTIST) {
        				Tidal.removeUserFavoriteArtist((Integer) mObj);
        				return;
        			}
        		}
        		
        		// Reached for own playlists, for tracks with a real trackIndex, and for anything
        		// unmatched above. getInstance may hand back an existing shared dialog.
        		TidalDeleteOrReorderWaitingDialog mdialog = TidalDeleteOrReorderWaitingDialog
						.getInstance(mContext, R.style.tidal_longclick_dialog, mObj);
				// Not cancellable, so the back key cannot close it; it must be dismissed
				// elsewhere.
				mdialog.setCancelable(false);
				try{
					mdialog.show();			
				}catch(Exception e){
					
				}
				// The removal starts only if the waiting dialog really showed, 50 ms later, so it
				// appears before the request runs.
				if(mdialog.isShowing()){
					new Handler().postDelayed(new Runnable(){

						public void run() {
							handler.sendEmptyMessage(0);
						}}, 50);

				}
        		  
        		
        		break;
        	}
		}

    
    };

    /**
     * Runs on the thread that created the dialog. A SyncMediaItem with a real trackIndex, or a
     * Playlist with isOwnOrFav 1, reaches here and does nothing.
     */
    private Handler handler = new Handler(){
        
        public void handleMessage(Message msg) {
       	 if (mObj instanceof Playlist) {
          	 if(isOwnOrFav == 0){
            		Tidal.removePlaylist(((Playlist) mObj).getUuid());
            		if(needToReturn){
            			TracksFragment.wait_to_delete = true; 
            		}
       	 }
       	 
       	 } else if (mObj instanceof Track) {      		
       		// The index is sent as a string; for example, index 3 becomes "3".
       		Tidal.removePlaylistTracks(TracksFragment.getUuid(), "" + trackIndex);
       	 } 
       	 
        }       
    };

	public TidalDeleteOrRemoveDialog(Context context) {
		super(context);
	}

	/**
	 * The trackIndex argument is not stored: trackIndex is always -1 here, isOwnOrFav keeps its
	 * default 0, and needToReturn stays false.
	 */
	public TidalDeleteOrRemoveDialog(Context context, int theme, int type, Object obj, int trackIndex) {
		super(context, theme);
		mContext = context;
		this. type = type;
		mObj = obj;
		this.trackIndex = -1;

	}
	
	/**
	 * Defaults to the favorites mode (isOwnOrFav 1) without setting TracksFragment.wait_to_delete.
	 */
	public TidalDeleteOrRemoveDialog(Context context, int theme, Object obj, int trackIndex) {
		super(context, theme);
		mContext = context;
		mObj = obj;
		this.trackIndex = trackIndex;
		isOwnOrFav = 1;
		needToReturn = false;
	}
	
	public TidalDeleteOrRemoveDialog(Context context, int theme, Object obj, int trackIndex,boolean needtoReturn) {
		super(context, theme);
		mContext = context;
		mObj = obj;
		this.trackIndex = trackIndex;
		isOwnOrFav = 1;
		needToReturn = needtoReturn;
	}

	protected TidalDeleteOrRemoveDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		needToReturn = false;
	}
	
	/**
	 * Both title setters take effect only if called before the dialog is first shown, since
	 * onCreate reads the flags.
	 */
	public void setIsRemoveTitle(boolean isRemovetitle){
		this.IsRemoveTitle = isRemovetitle;
		
	}
	
	public void setIsDeleteTitle(boolean IsDeleteTitle){
		this.IsDeleteTitle = IsDeleteTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tidal_delete_dialog);
		initDialogView();
	}

	private void initDialogView() {
		mSubject = (TextView) findViewById(R.id.subject);
		hint = (TextView) findViewById(R.id.hint);
		mCancel = (TextView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(mOnClickListener);
		mDelete = (TextView) findViewById(R.id.delete);
		mDelete.setOnClickListener(mOnClickListener);
		setSubjectAndHintText();
	}

	private void setSubjectAndHintText() {
		if (mObj instanceof Playlist) {
			Log.d(TAG,"the isremove:isdelete is "+IsRemoveTitle+":"+IsDeleteTitle);
			
			// Favorite status, or a forced remove title, wins unless IsDeleteTitle is set. A
			// playlist that is neither favorite nor own, with no flags set, keeps the layout's
			// texts and the constructor's isOwnOrFav.
			if((MyMusicDatamanager.getInstance().isFavPlayList((Playlist)mObj)||IsRemoveTitle)&&!IsDeleteTitle){
				mSubject.setText(R.string.tidal_remove_from_favorites);
            	hint.setText(R.string.tidal_remove_from_favorites_hint);
            	mDelete.setText(R.string.tidal_track_remove);
            	isOwnOrFav = 1;
			}else if(MyMusicDatamanager.getInstance().isOwnPlayList((Playlist)mObj)|| IsDeleteTitle){
				mSubject.setText(R.string.tidal_delete_playlist);
            	hint.setText(R.string.tidal_playlist_delete_hint);
            	mDelete.setText(R.string.tidal_playlist_delete);
            	isOwnOrFav = 0;
			}
		} else if (mObj instanceof Artist) {
   
			mSubject.setText(R.string.tidal_remove_from_favorites);
        	hint.setText(R.string.tidal_remove_from_favorites_hint);
        	mDelete.setText(R.string.tidal_track_remove);
            
		} else if (mObj instanceof Album) {
			mSubject.setText(R.string.tidal_remove_from_favorites);
        	hint.setText(R.string.tidal_remove_from_favorites_hint);
        	mDelete.setText(R.string.tidal_track_remove);
		} else if (mObj instanceof Track || mObj instanceof SyncMediaItem) {  

			if (trackIndex == -1) {		
				mSubject.setText(R.string.tidal_remove_from_favorites);
            	hint.setText(R.string.tidal_remove_from_favorites_hint);
            	mDelete.setText(R.string.tidal_track_remove);				
			} else {
				mSubject.setText(R.string.tidal_remove_from_playlist);
	        	hint.setText(R.string.tidal_track_remove_hint);
	        	mDelete.setText(R.string.tidal_track_remove);				
			} 
		} else if (mObj instanceof Integer || mObj instanceof String) {
			Log.i(TAG,"mObj instanceof Integer/String");
			// A bare id with a real trackIndex keeps the layout's default texts.
			if (trackIndex == -1) {		
				mSubject.setText(R.string.tidal_remove_from_favorites);
            	hint.setText(R.string.tidal_remove_from_favorites_hint);
            	mDelete.setText(R.string.tidal_track_remove);
			}
		}
	}

}
