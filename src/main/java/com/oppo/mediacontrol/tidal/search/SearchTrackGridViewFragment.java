/*
 * Shows search-result tracks in a list that grows page by page. Pages are added through
 * setTracksList and shown by refresh, which redraws and hides the loading view. The inner adapter
 * reads the fragment's track list directly. The scroll listener asks Tidal for the next page of
 * the same query when the list is idle at its end, no load is running and the total has not been
 * reached. Each row gets its own touch, click and long-click listeners over the shared list, and
 * the inflated root view and column count are static, so every instance shares them.
 */
package com.oppo.mediacontrol.tidal.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.DataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * show the searched track list
 */
public class SearchTrackGridViewFragment extends Fragment {

	public static final String TAG = SearchTrackGridViewFragment.class
			.getSimpleName();
	ListView mTracksListView;
	public List<Track> mTracksList;
	Context mContext;
	/**
	 * Static, so refresh and hideloading act on the view from the latest onCreateView of any
	 * instance.
	 */
	static View myView;
	static int mnumColumns = 2;
	static int mgridlen = 4;
	/**
	 * Starts true, so the scroll listener requests no page until setIsloading(false) is called.
	 */
	boolean isLoading = true;
	public String mSearchText;
	public MyTracksListAdapter mTracksListAdapter = new MyTracksListAdapter();

	/**
	 * Returns a new fragment holding query q, which the scroll listener reuses for every later
	 * page; G_NumColumns goes into the shared static field.
	 */
	public static SearchTrackGridViewFragment getInstance(FragmentManager fm,
			int G_NumColumns, String q) {
		SearchTrackGridViewFragment instance = (SearchTrackGridViewFragment) fm
				.findFragmentByTag(TAG);
		instance = SearchTrackGridViewFragment.newInstance(fm, G_NumColumns);
		instance.mSearchText=q;
		return instance;
	}
	
	public static SearchTrackGridViewFragment newInstance(FragmentManager fm,int G_NumColumns){
		SearchTrackGridViewFragment instance = new SearchTrackGridViewFragment();
		SearchTrackGridViewFragment.mnumColumns = G_NumColumns;
		return instance;
	}

	/**
	 * Reuses the fragment already tagged TAG if one exists; otherwise it creates one and puts it
	 * in container_id. The commit is asynchronous, so the new fragment has no view yet when this
	 * returns.
	 */
	public static SearchTrackGridViewFragment showInstance(FragmentManager fm,
			int container_id, int G_NumColumns) {
		SearchTrackGridViewFragment instance = (SearchTrackGridViewFragment) fm
				.findFragmentByTag(TAG);
		if (instance == null) {
			instance = SearchTrackGridViewFragment.newInstance(fm, G_NumColumns);
			fm.beginTransaction().replace(container_id, instance, TAG).commit();
		} 
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(
				R.layout.tidal_whatsnew_track_gridview_fragment, null);
		mContext = getActivity();
		initView();
		return myView;
    }
    
    /**
     * transfer the searched track to the list
     * @param tracklist
     */
	public void setTracksList(List<Track> tracklist) {
		// A non-empty page is appended, not swapped in; a null or empty page clears the list
		// instead.
		if (tracklist != null && tracklist.size() > 0) {
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			}
			for (Track track : tracklist) {
				mTracksList.add(track);
			}
			Log.i(TAG, "mTracksList size is " + mTracksList.size());
			// Paging stops once the list reaches the adapter's total: with a total of 45, sizes go
			// 20, 40, then 45 and the flag turns false. total_nums defaults to 0, so setTotalNums
			// must be called before the first page, or that page already ends paging.
			if (mTracksList.size() >= mTracksListAdapter.getTotalNums()) {
				mTracksListAdapter.hasmoredatatoload = false;
			}
		} else {
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			} else {
				mTracksList.clear();
			}
		}
	}

	/**
	 * Wires the adapter, the paging scroll listener and an item click that plays the whole list
	 * from the clicked position; the loading view stays visible until the list holds a track.
	 */
	void initView() {
		mTracksListView = (ListView) myView.findViewById(R.id.trackslistview);
		mTracksListView.setAdapter(mTracksListAdapter);
		mTracksListView
				.setOnScrollListener(new MyGridviewScrollListener(mTracksListAdapter));
		mTracksListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Track track = mTracksList.get(position);
						Log.i(TAG, "the clickde track is: " + track.getTitle());
						PlayAndSyncMusic.PlaySyncParas config = new PlayAndSyncMusic.PlaySyncParas(mTracksList,
								track, "tidalPlaylistId", position);
						PlayAndSyncMusic.startPlayAndSyncMusic(mContext, config);
					}
				});
			
				
		if (mTracksList == null || mTracksList.size() <= 0) {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG,"onresume");
		TidalMainActivity.initBarsVisibility(SearchTrackGridViewFragment.this);
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Adapter over the fragment's mTracksList; total_nums is the result count given through
	 * setTotalNums, and hasmoredatatoload turns false once that many tracks are held.
	 */
	public class MyTracksListAdapter extends BaseAdapter {
		boolean hasmoredatatoload = true;
		int total_nums;

		public void setTotalNums(int num) {
			total_nums = num;
		}

		public int getTotalNums() {
			return total_nums;
		}

		@Override
		public int getCount() {
			return (mTracksList == null ? 0 : mTracksList.size());
		}

		@Override
		public Object getItem(int position) {
			return mTracksList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A position past the list end returns convertView unbound.
			if (position < mTracksList.size()) {
				ViewHolder holder = null;
				boolean is_layout_item = false;
				// Position 0 requested while the list is scrolled away from the top and the parent
				// has no children yet is flagged; if a convertView came in for that case, it is
				// returned as is without binding.
				if (mTracksListView.getFirstVisiblePosition() != 0
						&& position == 0
						&& parent.getChildCount() == position) {
					is_layout_item = true;
				}

				// Views without a ViewHolder tag are inflated and tagged, unless the flagged case
				// applies, so later calls reuse their child lookups.
				if (convertView == null || convertView.getTag() == null) {
					Log.d(TAG, "the inflate called the convertview is " + convertView);
					if (is_layout_item&&convertView!=null) {

					} else {
						holder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate(
								R.layout.tidal_whatsnew_tracklist_item, null);
						holder.trackcover = (ImageView) convertView.findViewById(R.id.trackcover);
						holder.trackname = (TextView) convertView.findViewById(R.id.trackname);
						holder.trackinfo = (TextView) convertView.findViewById(R.id.trackinfo);
						holder.tracktime = (TextView) convertView.findViewById(R.id.tracktime);
						convertView.setTag(holder);
					}
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (is_layout_item&&convertView!=null) {

				} else {
					holder.trackname.setText(mTracksList.get(position).getTitle());
					// The artist and album line is set only when both objects exist. Otherwise the
					// line is cleared.
					if (mTracksList.get(position).getTidalArtistClass() != null&&mTracksList.get(position).getTidalAlbumClass() != null) {
						holder.trackinfo.setText(mTracksList.get(position).getArtist()+" - "+mTracksList.get(position).getAlbum());
					} else {
						holder.trackinfo.setText("");
					}
					String timestr;
					timestr = DataHelper.getMinuteWithZeroTimeFromint(mTracksList.get(position).getTidalDuration());
					holder.tracktime.setText(timestr);
					// With no album object a null path is passed and Picasso shows the small
					// placeholder; covers are resized to the cover dimension and fitted inside it.
					Picasso.with(mContext)
							.load(mTracksList.get(position).getTidalAlbumClass() != null ? Tidal.getSearchTrackCoverUrl(mTracksList.get(position).getTidalAlbumClass().getCover()) : null)
							.placeholder(R.drawable.tidal_album_placeholder_small)
							.error(R.drawable.tidal_album_placeholder_small)
							.resizeDimen(R.dimen.tidal_album_cover_size,
									R.dimen.tidal_album_cover_size)
							.centerInside()
							.into(holder.trackcover);
					Log.d(TAG,"url is "+mTracksList.get(position).getSmallCoverUrl());
					// The new Track only serves as a type marker: the touch listener's setAlpha
					// uses it to pick the trackcover and trackinfolayout views to dim.
					convertView.setOnTouchListener(new TidalOnTouchListener(
							new Track(), convertView));
					// Because the list holds Track objects, the click starts playback of the list
					// from this position; the 1 only matters for album lists.
					convertView.setOnClickListener(new TidalOnClickListener(
							(TidalMainActivity) getActivity(), position,
							mTracksList, 1));
					convertView.setOnLongClickListener(new TidalOnLongClickListener(
							mContext, position, mTracksList));
				}
			}
			return convertView;
		}

	}

	class ViewHolder {
		ImageView trackcover;
		TextView trackinfo;
		TextView trackname;
		TextView tracktime;
	}

	/**
	 * Holds the adapter so it can read hasmoredatatoload when deciding whether to fetch another
	 * page.
	 */
	class MyGridviewScrollListener implements AbsListView.OnScrollListener {
		MyTracksListAdapter madapter;

		public MyGridviewScrollListener() {
		}

		public MyGridviewScrollListener(MyTracksListAdapter adapter) {
			madapter = adapter;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG, "view.getLastVisiblePosition() is " + view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mTracksList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());
			switch (scrollState) {
			// scrolled to the end while idle: load the next page
			case SCROLL_STATE_IDLE: {
				// Loads only when idle at the end, with no load running and results remaining;
				// isLoading is set first so later idle events send no second request. The call
				// passes 20 and the current count, for example 40 after two full pages.
				if (view.getLastVisiblePosition() >= mTracksList.size()
						&& !getIsLoading() && madapter.hasmoredatatoload) {
					setIsloading(true);
					Tidal.getSearchTracks(mSearchText, 20, mTracksList.size());
				}
				Picasso.with(getActivity());
				break;

			}
			case SCROLL_STATE_FLING: {
				Picasso.with(getActivity());
				break;
			}
			case SCROLL_STATE_TOUCH_SCROLL: {
				Picasso.with(getActivity());
				break;
			}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is " + view.getLastVisiblePosition());
		}
	}

	/**
	 * Needs mTracksList set, since the log line reads its size, and a created view, since it uses
	 * the static myView.
	 */
	public void refresh() {
		Log.d(TAG, "refresh the listsize is " + mTracksList.size());

		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		mTracksListAdapter.notifyDataSetChanged();
	}

	public void setIsloading(boolean b) {
		isLoading = b;
	}

	public boolean getIsLoading() {
		return isLoading;
	}

	/**
	 * Recreates the adapter if it is null, so callers always get an adapter back.
	 */
	public MyTracksListAdapter getTrackAdapter() {
		if (mTracksListAdapter == null) {
			mTracksListAdapter = new MyTracksListAdapter();
		}
		return mTracksListAdapter;
	}

	/**
	 * Unlike refresh, it checks for a missing view and shows the loading view again whenever the
	 * list is empty.
	 */
	public void hideloading() {
		if(myView!=null&&mTracksList != null && mTracksList.size() > 0){

			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}else if(myView!=null){
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

}
