/*
 * Shows search auto-complete suggestions in a popup anchored to the top-right of a view, with one
 * row per Artist, Album, Track or Playlist object in a mixed list. The inner adapter reads the
 * outer window's list each time it builds a row, so replacing that list with setMenuListData
 * changes what later rows show. Tapping a row hides the keyboard, leaves search mode and closes
 * the popup. It then records the choice through SearchHistoryFragment's shared database helper and
 * opens the matching artist or track-list screen. The context passed in must be a
 * TidalMainActivity, because the click path casts it to one.
 */
package com.oppo.mediacontrol.tidal.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;

import java.util.List;

public class SearchAutoPopupWindow extends PopupWindow {

    private static final String TAG = "tidalPopupMenu";
	private Context mContext;
	private ListView menuList;
	/**
	 * Mixed list of Artist, Album, Track and Playlist objects; a row for any other type keeps the
	 * layout's default icon and text.
	 */
	private List<Object> menuListData;
	private LayoutInflater inflater;
	private PopupListAdapter mAdapter;
	private View mView;
	/**
	 * mActivity is not kept, and every later cast uses the context instead. The height is fixed
	 * here from the initial list: an empty list gives height 0, so nothing shows, and a later
	 * setMenuListData does not revisit that choice.
	 */
	public SearchAutoPopupWindow(Context context,Activity mActivity,
			List<Object> data) {
		super(context);
		this.mContext = context;
		this.menuListData = data;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mView = (LinearLayout) inflater.inflate(
				R.layout.tidal_popup_menu, null);
		menuList = (ListView) mView.findViewById(R.id.tidal_popup_listview);

		this.setContentView(mView);
		// setWidth takes raw pixels, so this width is not scaled by screen density.
		setWidth(750);
		if(data.size()==0){
			setHeight(0);
		}
		else{
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setOutsideTouchable(true);

		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		menuList.setFocusable(true);
		menuList.setFocusableInTouchMode(true);
		initListView();
	}
	
	
	public ListView getMenuList() {
		return menuList;
	}
	
	
	/**
	 * Only swaps the reference; rows refresh after notifyDataSetChanged is called on the adapter
	 * reached through getMenuList().
	 */
	public void setMenuListData(List<Object> menuListData) {
		this.menuListData = menuListData;
	}

	public List<Object> getMenuListData() {
		return menuListData;
	}

	private void initListView() {
		mAdapter = new PopupListAdapter();
		menuList.setAdapter(mAdapter);
	}

	
	/**
	 * With RIGHT|TOP gravity the offsets are measured from the right and top edges of the anchor's
	 * window: 155 px in from the right and 220 px down.
	 */
	public void show(View view) {
		showAtLocation(view, Gravity.RIGHT | Gravity.TOP,155, 220);
	}

	public class PopupListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getCount and getItem allow a null list, but getView indexes menuListData directly,
			// so rows are only built while it is non-null.
			return (menuListData != null) ? menuListData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (menuListData != null) ? menuListData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index = position;
			// A new row is inflated on every call, and convertView is not reused.
			View contentView =LayoutInflater.from(mContext).inflate(R.layout.tidal_auto_search_item, null);
			
			ImageView cover = (ImageView) contentView.findViewById(R.id.cover);
			TextView title = (TextView) contentView.findViewById(R.id.search_result_item);
			TextView name = (TextView) contentView.findViewById(R.id.artist_name);
			
			// Artist and Playlist rows leave the secondary name field at its layout default.
			if (menuListData.get(position) instanceof Artist) {
				cover.setImageResource(R.drawable.tidal_auto_search_artist);
				title.setText(((Artist)menuListData.get(position)).getName());
					
			}
			else if (menuListData.get(position) instanceof Album) {
				cover.setImageResource(R.drawable.tidal_type_albums);
				title.setText(((Album)menuListData.get(position)).getTitle());
				name.setText(((Album)menuListData.get(position)).getArtist().getName());
			}
			else if (menuListData.get(position) instanceof Track) {
				cover.setImageResource(R.drawable.tidal_auto_search_album);
				title.setText(((Track)menuListData.get(position)).getName());
				name.setText(((Track)menuListData.get(position)).getArtist());
			}
			else if (menuListData.get(position) instanceof Playlist) {
				cover.setImageResource(R.drawable.tidal_icn_playlist);
				title.setText(((Playlist)menuListData.get(position)).getTitle());
			}
			
			contentView.setOnClickListener(new View.OnClickListener() {

                 // Teardown runs before navigation: the keyboard is hidden from the shared search
                 // field, search mode is exited and the popup is dismissed. index is the position
                 // captured when the row was built, and it is looked up in the list as it stands
                 // at click time.
                 public void onClick(View v) {
					Log.i(TAG, "PopupListAdapter onClick position:" + index);
                    InputMethodManager imm = (InputMethodManager)(((TidalMainActivity)mContext).getSystemService(Context.INPUT_METHOD_SERVICE));

                    imm.hideSoftInputFromWindow(TidalMainActivity.searchEditText.getWindowToken(), 0);
                    TidalMainActivity activity = (TidalMainActivity)mContext;
                    activity.exitSearch(true, false);
                    dismiss();
                    if (getMenuListData().get(index) instanceof Artist) {
                        Artist artist = (Artist)getMenuListData().get(index);
                        // myHelper is static and is created only in
                        // SearchHistoryFragment.onCreateView, so that fragment must have been
                        // shown first. The artist id is stored as a string and is parsed back to
                        // an int when the history entry is tapped.
                        SearchHistoryFragment.myHelper.insertData(artist.getName(), artist.getId().toString(), "ARTIST", null, null, null, null);
                        Artistfragment.setArtistId(artist.getId());
                        Fragment newContent = new Artistfragment();
                        ((TidalMainActivity)mContext).switchContent(newContent, null);
                        ((TidalMainActivity)mContext).getSlidingMenu().showContent();
                    }
                    else if (getMenuListData().get(index) instanceof Playlist) {
                    	Playlist playlist = (Playlist)getMenuListData().get(index);
                    	SearchHistoryFragment.myHelper.insertData(playlist.getTitle(), playlist.getUuid(), "PLAYLIST", null, playlist.getImage(), playlist.getUrl(), playlist.getDescription());
                        // Called only in the playlist branch, before the screen is switched.
                        WhatsnewFragment.saveScrollOffset();
                        // Playlists open the track list in mode 0, keyed by uuid with numeric id
                        // 0. Albums and tracks use mode 1 with a numeric album id and a null uuid.
                        TracksFragment.changeToTrackFragment(0, (TidalMainActivity)mContext, ((Playlist)getMenuListData().get(index)).getTitle(),
                                ((Playlist)getMenuListData().get(index)).getImage(), ((Playlist)getMenuListData().get(index)).getUuid(), 0, 0, ((Playlist)getMenuListData().get(index)).getDescription()
                                , ((Playlist)getMenuListData().get(index)).getUrl(), null, null, null);
                    }
                    else if (getMenuListData().get(index) instanceof Album) {
                        Album album = (Album)getMenuListData().get(index);
                        SearchHistoryFragment.myHelper.insertData(album.getTitle(), album.getId().toString(), "ALBUM", album.getArtist().getName(), album.getCover(), album.getUrl(), album.getGenre());
                        TracksFragment.changeToTrackFragment(1, (TidalMainActivity)mContext, album.getTitle(), album.getCover(), null,
                                album.getId(), 0, album.getGenre(), album.getUrl(), album.getArtist().getName(), album.getReleaseDate(), album.getCopyright());
                    }
                    else if (getMenuListData().get(index) instanceof Track) {
                        Track track = (Track)getMenuListData().get(index);
                        // A track is saved and opened by its album id with an empty title, so
                        // choosing a track shows its album's track list. The history click replays
                        // the same call from the stored id.
                        SearchHistoryFragment.myHelper.insertData(track.getTitle(), new Integer(track.getAlbumId()).toString(), "TRACK", track.getArtist(), track.getSmallCoverUrl(), track.getUrl(), track.getDescription());
                        TracksFragment.changeToTrackFragment(1, (TidalMainActivity)mContext, "", track.getSmallCoverUrl(), null,
                                track.getAlbumId(), 0, track.getDescription(), track.getUrl(), null, null, null);
                    }
                 }

			});

			return contentView;
		}
	}

}
