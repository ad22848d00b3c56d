/*
 * Shows the user's favorite tracks in a scrolling list with a loading footer. The tracks come from
 * the MyMusicDatamanager cache or, when that cache is empty, from paged
 * Tidal.getUserFavoriteTracks requests. Each reply reaches Myhandler as a message. The handler
 * appends the page to mTracksList, updates the cache, re-sorts, and asks for the next offset until
 * the list reaches the reported total. The list, adapter, handler, context and sort choice are
 * static, so they outlive a single fragment instance and are reachable from other classes.
 * onCreateView runs initView before getData because getData reads the adapter that initView
 * creates. The chosen sort order is stored in the "track_sort" preferences and reapplied after
 * each load.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.comparator.TrackAlbumComp;
import com.oppo.mediacontrol.tidal.comparator.TrackArtistComp;
import com.oppo.mediacontrol.tidal.comparator.TrackDataAddedComp;
import com.oppo.mediacontrol.tidal.comparator.TrackTitleComp;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.utils.FavoriteTrack;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.DataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoriteTrackGridViewFragment extends Fragment{
	public static final String TAG = FavoriteTrackGridViewFragment.class
			.getSimpleName();
	/**
	 * Starts true, so the scroll listener cannot call getData until the first MSG_TRACKS reply
	 * with an offset and total calls setIsloading(false).
	 */
	boolean isLoading = true;
	/**
	 * Overwritten by every newInstance call, so the last caller's value applies to all instances.
	 */
	static int mnumColumns = 2;
	static int mgridlen = 4;
	/**
	 * Replaced on every onCreateView, so messages sent through this field reach the handler bound
	 * to the most recently created view.
	 */
	public static Myhandler mhandler;
	public static final int MSG_ERROR = 0;
	public static final int MSG_TRACKS = 1;
	ListView mTracksListView;

	/**
	 * Static, so the tracks survive view recreation; initView checks this list to decide whether
	 * the loading indicator starts hidden.
	 */
	public static List<FavoriteTrack> mTracksList;
	public static MyTracksListAdapter mTracksListAdapter;
	View myView;
	static Context mcontext;
	private LinearLayout netError;
	/**
	 * Used as the page size of each request; if the total exceeds it, the handler requests again
	 * using the current list size as the offset.
	 */
	private Integer limit = 9999;
	private String type;
	private ViewGroup mcontainer;
	public static String sortsubtype;
	private String path;
	private TextView favTrackNoneView;

	/**
	 * Always returns a fresh fragment from newInstance with path and type copied in; a null path
	 * or type throws a NullPointerException at toString.
	 */
	public static FavoriteTrackGridViewFragment getInstance(
			FragmentManager fragmentManager, int numcolumns, String path,
			String type) {
		FavoriteTrackGridViewFragment fragment = (FavoriteTrackGridViewFragment) fragmentManager
				.findFragmentByTag(TAG);

		FavoriteTrackGridViewFragment localEditorialTracksFragment = newInstance(
				fragmentManager, numcolumns);
		localEditorialTracksFragment.path = path.toString();
		localEditorialTracksFragment.type = type.toString();
		return localEditorialTracksFragment;

	}

	public static FavoriteTrackGridViewFragment newInstance(
			FragmentManager fragmentManager, int numcolumns) {
		FavoriteTrackGridViewFragment localEditorialTracksFragment = new FavoriteTrackGridViewFragment();
		mnumColumns = numcolumns;
		return localEditorialTracksFragment;
	}

	/**
	 * Reuses the fragment registered under TAG if there is one; otherwise it creates one and
	 * schedules a replace into fragmentviewid. The commit is asynchronous, so the returned
	 * fragment may not have a view yet.
	 */
	public static FavoriteTrackGridViewFragment showInstance(
			FragmentManager Manager, int fragmentviewid, int numcolumns,
			int gridlen) {

		FavoriteTrackGridViewFragment localEditorialTracksFragment = (FavoriteTrackGridViewFragment) Manager
				.findFragmentByTag(TAG);
		if (localEditorialTracksFragment == null) {
			Log.d(TAG, "new a fragment");
			localEditorialTracksFragment = newInstance(Manager, numcolumns);
			Manager.beginTransaction()
					.replace(fragmentviewid, localEditorialTracksFragment, TAG)
					.commit();
		}

		return localEditorialTracksFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "oncreateview");
		// A new handler per view keeps handleMessage writing to this view's widgets rather than a
		// destroyed one.
		mhandler = new Myhandler();

		myView = inflater.inflate(
				R.layout.tidal_whatsnew_track_gridview_fragment, container,
				false);
		netError = (LinearLayout) myView.findViewById(R.id.networkerror);
		
		favTrackNoneView = (TextView) myView.findViewById(R.id.noitems);
		favTrackNoneView.setText(R.string.tidal_favorite_tracks_none);
		mcontext = TidalMainActivity.mContext;
		mcontainer = container;
		
		// The sort choice saved by sortItem is restored here; with nothing saved, the date-added
		// order is the default.
		SharedPreferences sp = mcontext.getSharedPreferences("track_sort", Context.MODE_PRIVATE);
		sortsubtype = sp.getString("sorttype", null);
		if (sortsubtype == null) {
			sortsubtype = mcontext.getResources().getString(
					R.string.tidal_sort_date_added);
		}
		
		// Order matters: getData dereferences mTracksListAdapter, which only initView creates.
		initView();
		getData();
		
		return myView;
	}
	
	/**
	 * With a non-empty cache, the list is rebuilt from the cache and shown at once. Otherwise a
	 * request is sent starting at offset 0, or at the current list size if tracks remain from
	 * before. The reply arrives later as MSG_TRACKS.
	 */
	public void getData() {
		if(MyMusicDatamanager.getInstance().getFavTrack() != null  && MyMusicDatamanager.getInstance().getFavTrack().size() > 0) {
			if (mTracksList == null) {
				mTracksList = new ArrayList<FavoriteTrack>();
			} else {
				mTracksList.clear();
			}
			
			for (FavoriteTrack categoryTrack : MyMusicDatamanager.getInstance().getFavTrack()) {
				mTracksList.add(categoryTrack);
			}
			Log.i(TAG, "mTracksList size is " + mTracksList.size());
			// A freshly built adapter has total 0, so any non-empty cache turns off the footer;
			// for example, 30 cached tracks >= 0 sets hasmoredatatoload to false.
			if (mTracksList.size() >= mTracksListAdapter.getTotalNums()) {
				mTracksListAdapter.hasmoredatatoload = false;
			}
			// sortItem ignores its first argument; only the subtype string chooses the comparator.
			sortItem(4, sortsubtype);
			mTracksListAdapter.notifyDataSetChanged();
			hideloading();
			
		}else {
			if (mTracksList == null || mTracksList.size() == 0) {
				Tidal.getUserFavoriteTracks(limit, 0);
			} else {
				Tidal.getUserFavoriteTracks(limit, mTracksList.size());
			}
		}
		
	}

	/**
	 * Appends a non-empty list to the existing tracks rather than replacing them. The handler
	 * therefore clears mTracksList first when the offset is 0. Null or empty input clears the list
	 * instead.
	 */
	public  void setTracksList(List<FavoriteTrack> tracklist) {
		if (tracklist != null && tracklist.size() > 0) {
			if (mTracksList == null) {
				mTracksList = new ArrayList<FavoriteTrack>();;
			}
			for (FavoriteTrack categoryTrack : tracklist ) {
				mTracksList.add(categoryTrack);
			}
			Log.i(TAG, "mTracksList size is " + mTracksList.size());
			if (mTracksList.size() >= mTracksListAdapter.getTotalNums()) {
				mTracksListAdapter.hasmoredatatoload = false;
			}	
		} else {
			if (mTracksList == null) {
				mTracksList = new ArrayList<FavoriteTrack>();
			} else {
				mTracksList.clear();
			}
		}
		
	}

	/**
	 * Builds a new adapter on every call and attaches the scroll listener that drives further
	 * loading. The loading indicator stays visible until tracks exist.
	 */
	void initView() {
		mTracksListView = (ListView) myView
				.findViewById(R.id.trackslistview);
		mTracksListAdapter = new MyTracksListAdapter();
		mTracksListView.setAdapter(mTracksListAdapter);
		mTracksListView
				.setOnScrollListener(new MyGridviewScrollListener(
						mTracksListAdapter));
		if (mTracksList != null && mTracksList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
			favTrackNoneView.setVisibility(View.GONE);
		} else {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		mcontext = TidalMainActivity.mContext;
		
		super.onResume();
	}

	public class MyTracksListAdapter extends BaseAdapter {
		/**
		 * Starts true and is only ever set to false, so once every track has loaded, the footer
		 * row never returns for this adapter.
		 */
		boolean hasmoredatatoload = true;
		public MyTracksListAdapter() {

		}
        
		/**
		 * Holds totalNumberOfItems from the latest reply; it stays 0 until the first reply
		 * arrives.
		 */
		int total_nums;
		public void setTotalNums(int num) {
			this.total_nums = num;
		}
		
		public int getTotalNums() {
			return total_nums;
		}
		@Override
		public int getCount() {
			int count;
			if (mTracksList == null) {
				count = 0;
			} else {
				count = mTracksList.size();
			}
			// one extra row for the loading footer while more data can be loaded
			if (hasmoredatatoload &&mTracksList!=null&&mTracksList.size()>0) {
				return (count + 1);
			} else {
				return count;
			}

		}

		@Override
		public Object getItem(int position) {
			return mTracksList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Positions below the list size get a bound track row. Position size gets the loading
		 * footer while more data remains. Any other position returns convertView untouched.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (position < mTracksList.size()) {

				ViewHolder holder = null;
				boolean is_layout_item = false;
				// Detects a request for position 0 while the list is scrolled away from the top
				// and the parent has no children yet; such a request returns an existing
				// convertView as is, without rebinding.
				if (mTracksListView.getFirstVisiblePosition()!=0 && position == 0 && parent.getChildCount() == position ) {
					is_layout_item = true;
				}
				
				// The footer view carries no tag, so a recycled footer is never reused as a track
				// row; a new row is inflated instead.
				if (convertView == null || convertView.getTag() == null) {
					Log.d(TAG,"the inflate called the convertview is " + convertView);
					if (is_layout_item && convertView!=null ) {
						
					} else {
						holder = new ViewHolder();
						convertView = LayoutInflater
								.from(mcontext)
								.inflate(
										R.layout.tidal_whatsnew_tracklist_item,
										null);
						
						holder.trackcover = (ImageView) convertView
								.findViewById(R.id.trackcover);
						holder.trackname = (TextView) convertView
								.findViewById(R.id.trackname);
						holder.trackinfo = (TextView) convertView
								.findViewById(R.id.trackinfo);
						holder.tracktime = (TextView) convertView
								.findViewById(R.id.tracktime);
						convertView.setTag(holder);
					}
					
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (is_layout_item && convertView!=null) {
				} else {
					holder.trackname.setText(mTracksList.get(position)
							.getTitle());
					// The "artist - album" line is shown only when both the artist and album
					// objects exist; otherwise it is blanked so a recycled row keeps no stale
					// text.
					if ((mTracksList.get(position).getTidalArtistClass() != null)
								&& (mTracksList.get(position).getTidalAlbumClass() != null)) {
						holder.trackinfo.setText(mTracksList.get(position).getArtist()  + " - " + mTracksList.get(position).getAlbum());
					} else {
						holder.trackinfo.setText("");
					}
					

					String timestr = DataHelper.getMinuteWithZeroTimeFromint(mTracksList.get(position)
							.getTidalDuration());
					holder.tracktime.setText(timestr);
					

					// The TAG+path tag lets the scroll listener pause these image loads during a
					// fling and resume them when idle.
					Picasso.with(mcontext)
							.load(mTracksList.get(position).getSmallCoverUrl())
							.placeholder(R.drawable.tidal_album_placeholder_small)
							.error(R.drawable.tidal_album_placeholder_small)
							.resizeDimen(R.dimen.tidal_album_cover_size,
									R.dimen.tidal_album_cover_size)
							.centerInside().tag(TAG+path).into(holder.trackcover);

					Log.d(TAG,
							"url is "
									+ mTracksList.get(position)
											.getSmallCoverUrl());
					// Tracks that cannot be played are drawn with the grey text styles; both
					// branches set all three styles so recycled rows are restyled.
					if (mTracksList.get(position).isCanPlay()) {
						holder.trackname.setTextAppearance(mcontext,
								R.style.TidalTrackNameText);
						holder.trackinfo.setTextAppearance(mcontext,
								R.style.TidalTrackInfoText);
						holder.tracktime.setTextAppearance(mcontext,
								R.style.TidalTrackTimeText);
					} else {
						holder.trackname.setTextAppearance(mcontext,
								R.style.TidalTrackNameTextGrey);
						holder.trackinfo.setTextAppearance(mcontext,
								R.style.TidalTrackInfoTextGrey);
						holder.tracktime.setTextAppearance(mcontext,
								R.style.TidalTrackTimeTextGrey);
					}

					// Listeners are rebuilt on every bind so the click and long-click handlers
					// receive this row's current position within the sorted list.
					convertView
							.setOnTouchListener(new TidalOnTouchListener(
									new Track(),
									convertView));
					convertView
							.setOnClickListener(new TidalOnClickListener(
									(TidalMainActivity) getActivity(),
									position, mTracksList, 1));
					convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext,position,mTracksList));
				}
			} else if (mTracksList.size() == position && hasmoredatatoload) {

				// Inflated fresh each time; it has no tag, so it is never recycled into a track
				// row.
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.tidal_track_gridview_loading_item,
								null);
			}

			return convertView;
		}

	}

	class ViewHolder {
		ImageView trackcover;
		TextView trackname;
		TextView trackinfo;
		TextView tracktime;
	}

	class MyGridviewScrollListener implements AbsListView.OnScrollListener {
		MyTracksListAdapter madapter;

		public MyGridviewScrollListener() {
		}

		public MyGridviewScrollListener(MyTracksListAdapter adapter) {
			madapter = adapter;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is " + view.getLastVisiblePosition());
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG,
					"view.getLastVisiblePosition() is "
							+ view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mTracksList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());
			// Loads more only when scrolling stops and the last visible position has reached the
			// footer. For example, with 50 tracks the footer sits at 50, so a last visible
			// position of 50 or more triggers getData. isLoading prevents repeat requests.
			if (scrollState == SCROLL_STATE_IDLE) {
				if ((view.getLastVisiblePosition() >= mTracksList.size())
						&& !getIsLoading() && madapter.hasmoredatatoload) {
					setIsloading(true);
					getData();
				}
				Picasso picasso = Picasso.with(getActivity());
				picasso.resumeTag(TAG+path);
			} else {
				Picasso picasso = Picasso.with(getActivity());
				picasso.pauseTag(TAG+path);
				Log.w(TAG, "the picasso pausetag " + TAG+path);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	public class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_ERROR:
				// Only an error object of "0" shows the network error panel; other error values
				// are ignored here.
				if (msg.obj.toString().equals("0")) {
					myView.findViewById(R.id.loading).setVisibility(View.GONE);
					if (netError.getVisibility() == View.GONE) {
						netError.setVisibility(View.VISIBLE);
					}
				}
				break;

			case MSG_TRACKS:

				// A purely numeric string in place of a result map is treated as an error code and
				// shown as a toast.
				Pattern pattern = Pattern.compile("[0-9]{1,}");
				Matcher isNum = pattern.matcher(msg.obj.toString());
				if (isNum.matches()) {
					Toast.makeText(mcontext,
							"error,code = " + msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					// The reply map uses literal type-like strings as keys for the raw maps and
					// the parsed FavoriteTrack list.
					@SuppressWarnings("unchecked")
					Map<String, Object> categoryTracksMaps = (Map<String, Object>) msg.obj;
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> albumlistsmaps = (List<Map<String, Object>>) categoryTracksMaps
							.get("List<Map<String, Object>>");
					@SuppressWarnings("unchecked")
					List<FavoriteTrack> tempalbumlists = (List<FavoriteTrack>) categoryTracksMaps
							.get("List<FavoriteTrack>");
					// A reply missing offset or total is ignored entirely, and isLoading stays as
					// it was.
					if ((categoryTracksMaps.get("offset") != null)
							&& (categoryTracksMaps.get("totalNumberOfItems") != null)) {
						String commandType = (String) categoryTracksMaps
								.get("commandType");
						int totalNumberOfItems = (int) categoryTracksMaps
								.get("totalNumberOfItems");
						int offset = (int) categoryTracksMaps.get("offset");

						Log.i(TAG, "the track commandtype is num is "
								+ commandType + ":" + totalNumberOfItems + ":"
								+ offset);
						setIsloading(false);
						// A page at offset 0 starts a fresh load, so earlier tracks are dropped
						// before setTracksList appends.
						if (offset == 0) {
							if (mTracksList!=null) {
								mTracksList.clear();
								mTracksListAdapter.notifyDataSetChanged();
							}

						}
						// Past the end with no new items, the empty-state text is shown. A total
						// of 0 also stores an empty cache, and because getData requires a
						// non-empty cache, the next getData requests again.
						if (offset >= totalNumberOfItems&& (albumlistsmaps == null || albumlistsmaps.size() == 0)) {
							favTrackNoneView.setVisibility(View.VISIBLE);
							myView.findViewById(R.id.loading).setVisibility(
									View.GONE);
							if (totalNumberOfItems ==0) {
								MyMusicDatamanager.getInstance().setFavTrack(new ArrayList<FavoriteTrack>());
							}
							break;
						} else {
							favTrackNoneView.setVisibility(View.GONE);
						}

						myView.findViewById(R.id.loading).setVisibility(
								View.GONE);
						// Ensures an adapter exists before the cast and the total update below.
						getTrackAdapter();
						MyTracksListAdapter albumadapteradapter = (MyTracksListAdapter) mTracksListAdapter;
						albumadapteradapter.setTotalNums(totalNumberOfItems);
						// Later pages are appended to the cache, while the first page replaces it,
						// keeping the cache in step with mTracksList.
						if (offset > 0) {
							MyMusicDatamanager.getInstance().addFavTrack(tempalbumlists);
							setTracksList(tempalbumlists);
						} else {
							setTracksList(tempalbumlists);
							MyMusicDatamanager.getInstance().setFavTrack(tempalbumlists);
						}
						
						sortItem(4, sortsubtype);
						mTracksListAdapter.notifyDataSetChanged();

						// keep requesting the next page until all favorites are loaded
						if (mTracksList.size() < totalNumberOfItems) {
							if (mTracksList == null
									|| mTracksList.size() == 0) {
								Tidal.getUserFavoriteTracks(limit, 0);
							} else {
								Tidal.getUserFavoriteTracks(limit, mTracksList.size() );
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Expects mTracksList to be non-null, because its size is logged first; it re-sorts with the
	 * current choice and redraws.
	 */
	public void refresh() {
		Log.d(TAG, "refresh the listsize is "+mTracksList.size());
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		sortItem(4, sortsubtype);
		mTracksListAdapter.notifyDataSetChanged();

	}

	public void setIsloading(boolean isloading) {
		this.isLoading = isloading;
	}

	public boolean getIsLoading() {
		return isLoading;
	}

	public MyTracksListAdapter getTrackAdapter() {
		if (mTracksListAdapter == null) {
			mTracksListAdapter = new MyTracksListAdapter();
		}
		return mTracksListAdapter;
	}


	/**
	 * The indicator is hidden once tracks exist and shown otherwise; with no view yet, nothing
	 * happens.
	 */
	public void hideloading() {
		if (myView != null && mTracksList != null && mTracksList.size() > 0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}else if(myView != null) {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

	}
	

	/**
	 * Matches subtype against the localized sort labels and sorts in place with the matching
	 * comparator; an unmatched label leaves the order unchanged. The subtype is saved even when
	 * the list is empty, and subtype must not be null.
	 */
	public void sortItem(int sortType, String subtype) {
		if (mTracksList != null && mTracksList.size() > 0) {
			if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_date_added))) {
				Collections.sort(mTracksList, new TrackDataAddedComp());
				mTracksListAdapter.notifyDataSetChanged();
			} else if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_a_z))){
				Collections.sort(mTracksList, new TrackTitleComp());
				mTracksListAdapter.notifyDataSetChanged();
			} else if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_album))) {
				Collections.sort(mTracksList, new TrackAlbumComp());
				mTracksListAdapter.notifyDataSetChanged();
			} else if(subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_artist))) {
				Collections.sort(mTracksList, new TrackArtistComp());
				mTracksListAdapter.notifyDataSetChanged();
			} 
		} else {
			Log.d(TAG, "the sortitem the tracklist is empty or null");
		}
		sortsubtype = subtype.toString();
		SharedPreferences sp = mcontext.getSharedPreferences("track_sort", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sorttype", sortsubtype);
		// commit writes synchronously, so the saved choice is on disk before the next onCreateView
		// reads it.
		editor.commit();
		
	}
	
	/**
	 * Falls back to the date-added label when no sort has been chosen or restored yet.
	 */
	public String getSortSubtype() {
		if (sortsubtype == null) {
			sortsubtype = mcontext.getResources().getString(
					R.string.tidal_sort_date_added);
		}
		return sortsubtype;
	}
}
