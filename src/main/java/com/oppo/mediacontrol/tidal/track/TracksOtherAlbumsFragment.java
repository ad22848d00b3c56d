/*
 * Shows a grid of the artist's other albums. onCreateView sends an album request for the artist id
 * held by TracksFragment and creates the static handler. When that handler receives
 * MSG_TRACKS_OTHER_ALBUMS_GET_ALBUMS, it rebuilds the static ls_Album list, toggles the
 * empty-state text and refreshes the grid adapter. The adapter binds each album's cover, title and
 * artist name, and attaches touch, click and long-click listeners given the position and the list.
 * The static view and adapter are shared between instances, and onDestroy releases them only while
 * they still belong to this one.
 */
package com.oppo.mediacontrol.tidal.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TracksOtherAlbumsFragment extends Fragment {
	private static final String TAG = "TracksOtherAlbumsFragment";
	
	//Message carrying the artist's albums.
	public final static int MSG_TRACKS_OTHER_ALBUMS_GET_ALBUMS = 0;
	
	/**
	 * Static so the static handler can reach it. onDestroy also uses it as the marker for whether
	 * the shared state still belongs to this instance.
	 */
	private static TextView text_mOtherAblumsHasNotOtherAlbums = null;
	
	
	//Adapter
	private static MyGridViewAdapter mMyGridViewAdapter = null;
	// handler receiving the artist's albums
	public static TracksOtherAlbumsFragmentHandler mTracksOtherAlbumsFragmentHandler = null;

	
	//Tidal utils
	public static ArrayList<Album> ls_Album = null;
	
	
	private View view = null;
	private GridView mGridView = null;
	private Context mContext =null;
	
	private int size_width = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tidal_track_otheralbums, null);
		text_mOtherAblumsHasNotOtherAlbums = (TextView)view.findViewById(R.id.otherablumshasnototheralbums);
		//request the artist's albums
		Tidal.getArtistAlbums((TracksFragment.getMartistAlbumsId()), "ALBUMS",9999,0,"ALBUMS_ARTIST_OTHERALBUM");
		// Created right after the album request is sent; the grid stays empty until this handler
		// gets the result message. Each new view replaces the static handler, which holds the
		// fragment only weakly.
		mTracksOtherAlbumsFragmentHandler = new TracksOtherAlbumsFragmentHandler(this);
		
		size_width = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		size_width = (size_width-30)/2;
		mContext  = this.getActivity();
		
		
		initGridView();
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onResume(){
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Drop the static view and adapter only if they still belong to this fragment.
		if (view != null && text_mOtherAblumsHasNotOtherAlbums == view.findViewById(R.id.otherablumshasnototheralbums)) {
			text_mOtherAblumsHasNotOtherAlbums = null;
			mMyGridViewAdapter = null;
		}
		super.onDestroy();
	}
	
	
	private void initGridView(){
		mMyGridViewAdapter = new MyGridViewAdapter();
		mGridView = (GridView)view.findViewById(R.id.tidal_track_otherablums);
		// Padding and spacing are given in pixels, not dp.
		mGridView.setPadding(18, 18, 18, 18);
		mGridView.setVerticalSpacing(40);
		mGridView.setHorizontalSpacing(40);
		mGridView.setAdapter(mMyGridViewAdapter);
	}
	
	private  class MyGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return ls_Album == null?0:ls_Album.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Optimization solution: Placeholder view
		 */
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			boolean is_layout_item = false;
			// is_layout_item is true only when position 0 is requested while the grid is scrolled
			// away from the top and the parent has no children yet. Such a placeholder request
			// binds no album data.
			if((mGridView.getFirstVisiblePosition()!=0)&&(position==0)){
				if(parent.getChildCount()==position){
					is_layout_item = true;
				}
				
			}
			Log.d(TAG, "==========>position is:"+position);
			OtherAblumsHolderItem mOtherAblumsHolderItem = null;
			LayoutInflater inflate = LayoutInflater.from(TracksOtherAlbumsFragment.this.getActivity());
			if(convertView != null){
				// A recycled view carries its holder in the tag and is reused as is. One without a
				// tag is replaced by a freshly inflated item unless this is a placeholder request.
				if(convertView.getTag() != null){
					mOtherAblumsHolderItem = (OtherAblumsHolderItem) convertView.getTag();
					
				}else{
					if(!is_layout_item || convertView==null){
						mOtherAblumsHolderItem = new OtherAblumsHolderItem();
						convertView = inflate.inflate(R.layout.tidal_whatsnew_albums_gridview_item,parent, false);
						mOtherAblumsHolderItem.image = (ImageView)convertView.findViewById(R.id.cover);
						mOtherAblumsHolderItem.image_name = (TextView)convertView.findViewById(R.id.albummaininfo);
						mOtherAblumsHolderItem.artist_name =(TextView)convertView.findViewById(R.id.albumsubinfo);
						
						convertView.setTag(mOtherAblumsHolderItem);
					}
				}
				
			}else{
				if(!is_layout_item || convertView==null){
					mOtherAblumsHolderItem = new OtherAblumsHolderItem();
					convertView = inflate.inflate(R.layout.tidal_whatsnew_albums_gridview_item,parent, false);
					mOtherAblumsHolderItem.image = (ImageView)convertView.findViewById(R.id.cover);
					mOtherAblumsHolderItem.image_name = (TextView)convertView.findViewById(R.id.albummaininfo);
					mOtherAblumsHolderItem.artist_name =  (TextView)convertView.findViewById(R.id.albumsubinfo);
			
					convertView.setTag(mOtherAblumsHolderItem);
				}
			}
			
		
			
			if(!is_layout_item){
				// Picasso shows the default grid drawable while loading and on failure, and
				// resizes to the album cover dimension. It tags the request with TAG, so all of
				// this fragment's image requests share one tag.
				Picasso.with(getActivity())
					.load(Tidal.getAlbumDetailCoverUrl(ls_Album.get(position).getCover()))
					.placeholder(R.drawable.tidal_albums_grid_default)
					.error(R.drawable.tidal_albums_grid_default)
					.resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
					.centerInside()
					.tag(TAG)
					.into(mOtherAblumsHolderItem.image);
					mOtherAblumsHolderItem.image_name.setText(ls_Album.get(position).getTitle());
					mOtherAblumsHolderItem.artist_name.setText(ls_Album.get(position).getArtist().getName());
					
					// Listeners are set again on every bind because a recycled view may now show a
					// different position.
					convertView.setOnTouchListener(new TidalOnTouchListener(new Album(),convertView));
					convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(),position,TracksOtherAlbumsFragment.ls_Album,1));
					convertView.setOnLongClickListener(new TidalOnLongClickListener(mContext,position,TracksOtherAlbumsFragment.ls_Album));
			}
			
			
			return convertView;
		}
		
		
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		private int position;
		public MyOnClickListener(int _position){
			position = _position;
		}

		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.otheralbums_img:
					TracksFragment.changeToTrackFragment(TracksFromWhichFragmentClass.FROM_ALBUMS ,(TidalMainActivity)getActivity(), 
							ls_Album.get(position).getTitle(), 
							ls_Album.get(position).getCover(), 
							null, 
							ls_Album.get(position).getId(), 
							ls_Album.get(position).getArtist().getId(), 
							ls_Album.get(position).getGenre(), 
							ls_Album.get(position).getUrl(), 
							ls_Album.get(position).getArtist().getName(),
							ls_Album.get(position).getReleaseDate(),
							ls_Album.get(position).getCopyright());
					break;
			}
		}
		
	}
	
	private class OtherAblumsHolderItem{
		ImageView image;
		TextView artist_name;
		TextView image_name;
	}
	
	
	
	public static class TracksOtherAlbumsFragmentHandler extends Handler {
		/**
		 * A weak reference, so a queued message does not keep a destroyed fragment alive.
		 */
		private final WeakReference<TracksOtherAlbumsFragment> mTracksOtherAlbumsFragment;

		public TracksOtherAlbumsFragmentHandler(TracksOtherAlbumsFragment tracksOtherAlbumsFragment) {
			mTracksOtherAlbumsFragment = new WeakReference<TracksOtherAlbumsFragment>(tracksOtherAlbumsFragment);
		}

	
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			TracksOtherAlbumsFragment tracksOtherAlbumsFragment = mTracksOtherAlbumsFragment.get();
			
			// Messages are dropped once the fragment is gone or once onDestroy has cleared the
			// shared view and adapter.
			if(tracksOtherAlbumsFragment != null && text_mOtherAblumsHasNotOtherAlbums != null && mMyGridViewAdapter != null){
				switch (msg.what) {
					case MSG_TRACKS_OTHER_ALBUMS_GET_ALBUMS:
						
						ArrayList<Album> ls_Album1 =  (ArrayList<Album>) msg.obj;
						Log.d(TAG, "ls_Album1 size is;"+ls_Album1.size());
						ls_Album = new  ArrayList<Album>();
						int ls_Albumsize = ls_Album1.size();
						Log.d(TAG, "TracksFragment.wherefrom is:"+TracksFragment.getWherefrom());
						// When the tracks screen came from an album, albums whose title equals
						// TracksFragment.getCoverExplain() are left out. For example, five results
						// with one matching title show four tiles, and two results with that same
						// title are both dropped. Other sources keep every result.
						if(TracksFragment.getWherefrom()==TracksFromWhichFragmentClass.FROM_ALBUMS){
							for(int i = 0;i<ls_Albumsize;i++){
								if(!ls_Album1.get(i).getTitle().equals(TracksFragment.getCoverExplain())){
									ls_Album.add(ls_Album1.get(i));
								}
								
							}
						}else{
							for(int i = 0;i<ls_Albumsize;i++){
								ls_Album.add(ls_Album1.get(i));	
							}
						}
						
						
						// An empty list shows the no-other-albums text. Otherwise the text is made
						// INVISIBLE, which keeps its space in the layout.
						if(ls_Album.size()==0){
							text_mOtherAblumsHasNotOtherAlbums.setVisibility(View.VISIBLE);
							text_mOtherAblumsHasNotOtherAlbums.setText("This artist doesn't have any other albums available.");
						}else{
							text_mOtherAblumsHasNotOtherAlbums.setVisibility(View.INVISIBLE);
						}
						
						// Makes the grid read ls_Album again through getCount and getView.
						mMyGridViewAdapter.notifyDataSetChanged();
						break;
						
						
						
				}
			}
			
		}
	}


	
}
