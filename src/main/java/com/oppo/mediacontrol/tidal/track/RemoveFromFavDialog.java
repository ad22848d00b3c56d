/*
 * Confirmation dialog for taking an album, playlist or artist off the user's Tidal favorites. The
 * four-argument constructor supplies the kind, as a type_ constant, and the item in obj, and
 * initview wires the two buttons. Remove calls the matching Tidal removal and closes the dialog.
 * Cancel closes it and passes true to the fav-icon setter of TracksFragment or
 * DiscographyFragment.
 */
package com.oppo.mediacontrol.tidal.track;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.artist.DiscographyFragment;
import com.oppo.mediacontrol.tidal.utils.Tidal;

public class RemoveFromFavDialog extends Dialog {
	public static final int type_album = 0;
	public static final int type_playlist = 1;
	public static final int type_artist = 2;
	/**
	 * Only the four-argument constructor sets type and obj; the other constructors leave type at 0
	 * (type_album) and obj null.
	 */
	int type;
	Object obj;
	Context mContext;
	protected RemoveFromFavDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}
	public RemoveFromFavDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public RemoveFromFavDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public RemoveFromFavDialog(Context context,int theme,int type,Object obj){
		super(context, theme);
		mContext = context;
		this.type = type;
		this.obj = obj;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tidal_remove_from_fav);
		initview();
		setTitle(mContext.getString(R.string.tidal_favorite_removed));
		// A touch outside the dialog no longer dismisses it, so a close that skips both button
		// handlers cannot come from an outside tap.
		super.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void setTitle(CharSequence title){
		super.setTitle(mContext.getString(R.string.tidal_favorite_removed));
	}
	
	
	
	
	void initview(){
		TextView cancel = (TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				RemoveFromFavDialog.this.dismiss();
				// A type outside the three constants matches no case, so only the dismiss happens.
				switch(type){
				case type_album:
					TracksFragment.setAlubmOrPlaylistFavIcon(true);
					break;
				case type_playlist:
					TracksFragment.setAlubmOrPlaylistFavIcon(true);
					break;
				case type_artist:
					DiscographyFragment.setArtistFavIcon(true);
					break;
				}
				
			}});
		
		TextView remove = (TextView)findViewById(R.id.remove);
		remove.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// obj must be an Integer for albums and artists and a String for playlists, or the
				// cast throws ClassCastException. The dialog closes only after the removal call
				// returns.
				switch(type){
				case type_album:
					
					Tidal.removeUserFavoriteAlbum((Integer)obj);
					break;
				case type_playlist:
					Tidal.removeUserFavoritePlaylist((String)obj);
					break;
				case type_artist:
					Tidal.removeUserFavoriteArtist((Integer)obj);
					break;
				}
				RemoveFromFavDialog.this.dismiss();
			}});
	}

}
