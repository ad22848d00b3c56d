/*
 * Shows a capped grid of editorial playlists, each cell with a cover, a title and a line giving
 * the track count and duration. A caller attaches the fragment through showInstance, which stores
 * the column count and cell cap in static fields that initView and the adapter read later. Data is
 * pushed with setPlayLists and only appears once refresh notifies the adapter. The adapter binds
 * cells from the shared playlist list and loads covers through Picasso under the fragment tag, and
 * onDestroyView cancels those loads.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.annotation.SuppressLint;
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
import com.oppo.mediacontrol.tidal.utils.MyGridView;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EditorialPlaylistsFragment extends Fragment {
	public final static String TAG = EditorialPlaylistsFragment.class.getSimpleName();
	MyGridView mPlayListGridView ;
	public MyPlayListsAdapter mPlayListAdapter;
	/**
	 * Static, so the most recently inflated view is shared by every instance; initView, refresh
	 * and hideLoading look up child views through it.
	 */
	static View myView;
	public List<Playlist> mPlaylistList;
	ViewGroup mcontainer;
	Context mcontext;
	/**
	 * Read by initView; static and overwritten by each newInstance call, so the last value set
	 * applies to any grid built afterwards.
	 */
	static int mnumColumns = 2;
	private LinearLayout networkError;			//网络错误
	/**
	 * Upper bound on the cells the adapter reports, set by showInstance; for example 10 playlists
	 * with a value of 4 show 4 cells.
	 */
	static int mgridlen = 4;
	public EditorialPlaylistsFragment(){
		
	}
	/**
	 * Reuses the fragment registered under TAG; only when none exists is a new one made, and that
	 * call still updates the shared column count.
	 */
	public static EditorialPlaylistsFragment getInstance(FragmentManager fm, int numcolumns) {
		EditorialPlaylistsFragment fragment = (EditorialPlaylistsFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = newInstance( fm, numcolumns);
		}
		return fragment;
	}
	public static EditorialPlaylistsFragment newInstance(FragmentManager fm, int numcolumns) {
		EditorialPlaylistsFragment fragment = new EditorialPlaylistsFragment();
		mnumColumns = numcolumns;
		return fragment;
	}
	/**
	 * Always builds a new fragment and replaces whatever occupies fragmentviewid, registering it
	 * under TAG so getInstance can find it. mgridlen is set after commit(), which only schedules
	 * the transaction, so the value is in place before the new view and adapter are built.
	 */
	public static EditorialPlaylistsFragment showInstance(FragmentManager fragmentManager, int fragmentviewid, int mnumcolumns, int gridlen) {
		EditorialPlaylistsFragment fragment = (EditorialPlaylistsFragment) fragmentManager.findFragmentByTag(TAG);
		Log.d(TAG, "new a fragment");
		fragment = EditorialPlaylistsFragment.newInstance( fragmentManager,mnumcolumns);
		fragmentManager.beginTransaction().replace(fragmentviewid, fragment, TAG).commit();
		mgridlen = gridlen;
		return fragment;
	}
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(
				R.layout.fragment_tidal_editorialplaylistfragemnt, container,
				false);
		networkError = (LinearLayout) myView.findViewById(R.id.networkerror);
		// Grid cells are later inflated with the activity's static context, not with this
		// inflater.
		mcontext = TidalMainActivity.mContext;
		mcontainer = container;
		initView();
		return myView;
	}
	
	//显示网络错误提示
	public void showNetworkError(boolean flag){
		// networkError is assigned only in onCreateView, so this must run after the view exists.
		if(flag){
			networkError.setVisibility(View.VISIBLE);
		}else{
			networkError.setVisibility(View.GONE);
		}
	}
	//刷新加载图标，不显示
	public void hideLoading(){
		// Unlike refresh, this tolerates a call before inflation or a layout without a loading
		// view.
		if(null!=myView){
			if(null!=myView.findViewById(R.id.loading))
				myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}
	/**
	 * Binds a fresh adapter and applies the static column count. If playlists arrived before the
	 * view existed, the loading indicator is hidden at once; otherwise it stays until refresh or
	 * hideLoading.
	 */
	void initView() {
		mPlayListGridView = (MyGridView) myView
				.findViewById(R.id.playlistgridview);
		mPlayListAdapter = new MyPlayListsAdapter();
		mPlayListGridView.setAdapter(mPlayListAdapter);
		mPlayListGridView.setNumColumns(mnumColumns);
		mPlayListGridView.setPadding(18, 18, 18, 18);
		mPlayListGridView.setVerticalSpacing(40);
		mPlayListGridView.setHorizontalSpacing(40);
		
		//没有数据显示加载
		if((null!=mPlaylistList)&&(mPlaylistList.size()>0)){
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}else{
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Copies the elements into the fragment's own list, reusing it when present, so later changes
	 * to the caller's list do not reach the grid; null or empty input leaves it empty. The adapter
	 * is not notified here, so refresh must follow.
	 */
	public void setPlayLists(List<Playlist> list) {
		if ((null!=list)&&(list.size() > 0)) {
			if (mPlaylistList == null) {
				mPlaylistList = new ArrayList<Playlist>();
			} else {
				mPlaylistList.clear();
			}
			for (Playlist playlist : list) {
				mPlaylistList.add(playlist);
			}
		} else {
			if (mPlaylistList == null) {
				mPlaylistList = new ArrayList<Playlist>();
			} else {
				mPlaylistList.clear();
			}
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Needs onCreateView to have run, since myView and the grid are dereferenced; the loading
	 * indicator is hidden even when the list is empty.
	 */
	public void refresh() {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		if (mPlayListAdapter == null) {
			mPlayListAdapter = new MyPlayListsAdapter();
		}
		if (null == mPlayListGridView.getAdapter()) {
			mPlayListGridView.setAdapter(mPlayListAdapter);
		}
		mPlayListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		Picasso picasso = Picasso.with(getActivity());
		// getView tags every cover load with TAG, so this drops pending loads into the cells being
		// destroyed.
		picasso.cancelTag(TAG);
		super.onDestroyView();

	}	
	public class MyPlayListsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = mPlaylistList == null ? 0 :mPlaylistList.size();
			// Caps the count at mgridlen; a null list counts as zero.
			count = count > mgridlen ? mgridlen : count;
			Log.i(TAG, "the playlists size is "+count);
			return count;
		}

		@Override
		public Object getItem(int position) {

			return mPlaylistList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mholder;
			// When the parent is a MyGridView reporting isMeasure() and a recycled view exists,
			// that view is returned without rebinding; every other case binds the cell.
			if ((!(parent instanceof MyGridView))
					|| (null == convertView)
					|| (!(((MyGridView) parent).isMeasure()))) {
				Log.i(TAG, "the getview position is "+position);
				// A recycled view without a ViewHolder tag is discarded and a new one inflated.
				if ((null == convertView) || (null == convertView.getTag())) {
					mholder = new ViewHolder();
					convertView = LayoutInflater.from(mcontext).inflate(
							R.layout.tidal_whatsnew_playlists_gridview_item,
							null);
					mholder.maininfo = (TextView) convertView
							.findViewById(R.id.playlistmaininfo);
					mholder.subinfo = (TextView) convertView
							.findViewById(R.id.playlistsubinfo);
					mholder.cover = (ImageView) convertView
							.findViewById(R.id.cover);
					convertView.setTag(mholder);

				} else {
					mholder = (ViewHolder) convertView.getTag();
				}
				mholder.maininfo.setText(mPlaylistList.get(position).getTitle());
				String timestr = DataHelper.getTimeFromint(mPlaylistList.get(position).getDuration());
				mholder.subinfo.setText(mPlaylistList.get(position).getNumberOfTracks()+" tracks ("+timestr+")");
				
				Picasso.with(mcontext).load(Tidal.getPlaylistCoverUrl(mPlaylistList.get(position).getImage())).placeholder(R.drawable.tidal_playlist_placeholder_medium).error(R.drawable.tidal_playlist_placeholder_medium).resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside().tag(TAG).into(mholder.cover);
			// Listeners are rebuilt on each bind so a recycled cell acts on its current position.
			convertView.setOnTouchListener(new TidalOnTouchListener(new Playlist(),convertView));
			convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(), position, mPlaylistList, 0));
			convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext, position, mPlaylistList));
			}
			return convertView;
		}
	}

	/**
	 * Opens the track list for the tapped playlist, passing its title, image, uuid, description
	 * and url.
	 */
	class MyPlayListGridViewOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.w(TAG, "the description is "+mPlaylistList.get(position).getDescription());
			TracksFragment.changeToTrackFragment(0,(TidalMainActivity)getActivity(),mPlaylistList.get(position).getTitle(), 
					mPlaylistList.get(position).getImage(), mPlaylistList.get(position).getUuid(), 0,0, mPlaylistList.get(position).getDescription(),
					mPlaylistList.get(position).getUrl(), null, null, null);

			
		}
		
	}
	class ViewHolder {
		TextView maininfo;
		TextView subinfo;
		ImageView cover;

	}
}
