/*
 * Shows a grid of albums, capped at a set number of cells, with Picasso loading each cover. Column
 * count and cell limit are static and set by the factory methods before the grid is built, so they
 * apply to every instance. Callers fill the list with setAlbumLists and then call refresh, which
 * hides the loading view and redraws; initView shows the loading view while the list is empty. The
 * inflated view is also static, and onDestroyView clears it only when it still belongs to this
 * fragment.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.MyGridView;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EditorialAlbumsFragment extends Fragment {
	Context mcontext;
	MyGridView mAlbumGridView; //album's GridView
	public MyAlbumsAdapter mAlbumAdapter; //album's adapter
	public List<Album> mAlbumList;
	static View myView;
	public static final String TAG = EditorialAlbumsFragment.class.getSimpleName();
	/**
	 * Static, so the latest value given to newInstance applies to every instance; initView reads
	 * it when a view is created.
	 */
	static int mnumColumns=2;
	/**
	 * Static cap on the number of cells getCount reports, set by showInstance and shared by all
	 * instances.
	 */
	static int mgridlen=4;
	private ViewGroup mcontainer;
	private LinearLayout networkError;
	
	/**
	 * Returns the fragment already registered under TAG, if any; otherwise creates one without
	 * adding it to the manager.
	 */
	public static EditorialAlbumsFragment getInstance (FragmentManager fragmanage , int ncolumn){
		EditorialAlbumsFragment fragment =  (EditorialAlbumsFragment) fragmanage.findFragmentByTag(TAG);
		if (fragment == null ){
			fragment = newInstance(fragmanage,ncolumn);
		}
		return fragment;
	}
	
	public static EditorialAlbumsFragment newInstance(FragmentManager fragmanage,int ncolumn){
		EditorialAlbumsFragment fragment = new EditorialAlbumsFragment();
		mnumColumns = ncolumn;
		return fragment;
	}

	/**
	 * Always creates a new fragment and replaces the contents of container id with it under TAG.
	 * commit only schedules the transaction, so the view does not exist yet on return and refresh
	 * does nothing until it does.
	 */
	public static EditorialAlbumsFragment showInstance(FragmentManager fragmanage,int id,int ncolumn,int len){
		EditorialAlbumsFragment fragment = (EditorialAlbumsFragment) fragmanage.findFragmentByTag(TAG);
		Log.d(TAG, "new a fragment");
			fragment = newInstance(fragmanage,ncolumn);
			fragmanage.beginTransaction().replace(id, fragment,TAG).commit();
		
		
		mgridlen = len;
		return fragment;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_tidal_editorialalbumfragment, container, false);
		networkError = (LinearLayout) myView.findViewById(R.id.networkerror);
		mcontext = TidalMainActivity.mContext;
		mcontainer = container;
		initView();
		return myView;
	}

	public void showNetworkError(boolean isshow){
		if (isshow){
			networkError.setVisibility(View.VISIBLE);
		}
		else {
			networkError.setVisibility(View.GONE);
		}
	}

	public void hideLoading () {
		if( myView != null ) {
			if ( myView.findViewById(R.id.loading) != null){
				myView.findViewById(R.id.loading).setVisibility(View.GONE);
			}
		}
	}

	
	void initView (){
		mAlbumGridView = (MyGridView) myView.findViewById(R.id.albumsgridview);
		mAlbumAdapter = new MyAlbumsAdapter();
		mAlbumGridView.setAdapter(mAlbumAdapter);
		mAlbumGridView.setNumColumns(mnumColumns);
		// Padding and spacing are raw pixel values, not scaled for screen density.
		mAlbumGridView.setPadding(18, 18, 18, 18);
		mAlbumGridView.setVerticalSpacing(40);
		mAlbumGridView.setHorizontalSpacing(40);
		mAlbumGridView = (MyGridView) myView.findViewById(R.id.albumsgridview);
		
		// A list filled before the view exists skips the loading view; an empty or unset list
		// shows it until refresh or hideLoading hides it.
		if (mAlbumList != null && mAlbumList.size()>0){
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}
		else {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Copies the given albums into this fragment's own list, replacing what was there; null or
	 * empty input leaves an empty list rather than null, so getCount and the listeners always find
	 * a list.
	 */
	public void setAlbumLists(List<Album> albumlisd){
		if (albumlisd == null || albumlisd.size() <= 0){
			if (mAlbumList == null ){
				mAlbumList = new ArrayList<Album>();
			}
			else {
				mAlbumList.clear();
			}
			return;
		}
		if (mAlbumList == null ){
			mAlbumList = new ArrayList<Album>();
		}
		else {
			mAlbumList.clear();
		}
		for (Album show : albumlisd){
			mAlbumList.add(show);
		}
	}
	
	@Override
	public void onViewCreated (View view ,Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
	}
	//hide loading, create the adapter if needed and refresh the grid
	public void refresh(){
		// Without a view there is nothing to refresh; initView fills the grid when the view is
		// made again.
		if (myView == null) {
			return;
		}
		// Loading is hidden even when the list is still empty.
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		if ( mAlbumAdapter == null){
			mAlbumAdapter = new MyAlbumsAdapter();
		}
		// The adapter is attached only when the grid has none, so repeated calls reuse it.
		if ( mAlbumGridView.getAdapter() == null ){
			mAlbumGridView.setAdapter(mAlbumAdapter);
		}
		mAlbumAdapter.notifyDataSetChanged(); 
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onDestroyView( ){

		Picasso picasso = Picasso.with(getActivity());
		// Cancels pending cover loads tagged with TAG; the tag is shared, so loads started by
		// other instances are cancelled too.
		picasso.cancelTag(TAG);
		// myView is static, so it is cleared only while it is still this fragment's view and not
		// one made by another instance.
		if (myView == getView()) {
			myView = null;
		}
		
		super.onDestroyView();
	}
	
	//click to jump to the album's tracks fragment
	class MyAlbumGridViewOnItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TracksFragment.changeToTrackFragment(1,((TidalMainActivity)getActivity()) 
					,mAlbumList.get(position).getTitle(),
					mAlbumList.get(position).getCover(),null,
					mAlbumList.get(position).getId(), 
					mAlbumList.get(position).getArtist().getId(),
					mAlbumList.get(position).getGenre(),
					mAlbumList.get(position).getUrl(),
					mAlbumList.get(position).getArtist().getName(),
					mAlbumList.get(position).getReleaseDate(),
					mAlbumList.get(position).getCopyright()
					);
		}
	}

	
	public class MyAlbumsAdapter extends BaseAdapter {
		public int getCount() {
			// The count is the list size capped at mgridlen; 10 albums with mgridlen 4 give 4
			// cells, and a null list gives 0.
			int len = (mAlbumList == null) ? 0 : mAlbumList.size();
			if(len > mgridlen)len = mgridlen;

			Log.i(TAG, "the playlists size is " + len);
			return len;
		}

		public Object getItem(int position) {
			return mAlbumList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// During MyGridView's measure pass a recycled view is returned unchanged, which skips
			// rebinding and a new image request.
			if( parent instanceof MyGridView ) {
				MyGridView gridView = (MyGridView)parent;
				if( convertView != null &&
						gridView.isMeasure() ) {
					return convertView;
				}
			}
			Log.i(TAG, "the getview position is " + position);
			ViewHolder holder;
			// Recycled views reuse their holder; otherwise the item layout is inflated and its
			// three views are cached in a new holder set as the tag.
			if ( convertView != null && convertView.getTag() != null ){
				holder = (ViewHolder) convertView.getTag();
			}
			else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.tidal_whatsnew_albums_gridview_item,null);
				holder.cover = (ImageView) convertView.findViewById(R.id.cover);
				holder.maininfo = (TextView)convertView.findViewById(R.id.albummaininfo);
				holder.subinfo = (TextView) convertView.findViewById(R.id.albumsubinfo);
				convertView.setTag(holder);
			}
			// The placeholder is set first so a recycled cell does not show the previous album's
			// cover while the new one loads.
			holder.cover.setImageDrawable(getResources().getDrawable(R.drawable.tidal_album_placeholder_small)); //set default icon
			holder.maininfo.setText(mAlbumList.get(position).getTitle());
			// An album with no artist shows the literal text null.
			holder.subinfo.setText(( mAlbumList.get(position).getArtist() ==null ) ? "null" : mAlbumList.get(position).getArtist().getName());
			// The cover is resized to the cover dimension and tagged with TAG so onDestroyView can
			// cancel it.
			Picasso.with(mcontext).load(Tidal.getAlbumCoverUrl(mAlbumList.get(position).getCover())).placeholder(R.drawable.tidal_album_placeholder_small)
			.resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside().error(R.drawable.tidal_album_placeholder_small)
			.tag(TAG).into(holder.cover);
			Log.d(TAG, "url is " + mAlbumList.get(position).getCover());
			// Listeners are rebuilt on each bind so they refer to the current position; the click
			// and long click ones get the whole list with that position.
			convertView.setOnTouchListener(new TidalOnTouchListener(new Album(),convertView));
			convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(),position,mAlbumList,1));
			convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext,position,mAlbumList));
			return convertView;
		}
	}

	//view holder
	class ViewHolder {
		ImageView cover;
		TextView maininfo;
		TextView subinfo;
	}
}
