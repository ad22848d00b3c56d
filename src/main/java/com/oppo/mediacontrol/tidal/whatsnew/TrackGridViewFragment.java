/*
 * Shows a scrolling list of Tidal tracks for a category type and path, or for an artist's top
 * tracks, and loads them in pages of 20 as the user reaches the end. A factory sets path, type and
 * the optional name or artist id; onCreateView builds the list and replaces the static mhandler.
 * MSG_TRACKS messages carry each page in a map; the handler appends the tracks, updates the total
 * and the more-data flag, and refreshes the adapter. An idle scroll that reveals the loading
 * footer requests the next page. Cover loads share the Picasso tag TAG + path, which is paused,
 * resumed and cancelled with scrolling and the lifecycle.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.content.Context;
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackGridViewFragment extends Fragment {
	
  //for activity track list
	public List<Track> mTracksList;
	/**
	 * Belongs to the fragment, not its view, so initView reuses the same adapter, with its total
	 * and more-data flag, when the view is recreated.
	 */
	public MyTracksListAdapter mTracksListAdapter;
	public static final String TAG = TrackGridViewFragment.class.getSimpleName();
	ListView mTracksListView;
	Context mcontext;
	View myView;
	/**
	 * Starts true, so scrolling requests no page until the handler has delivered a result or an
	 * error and cleared it; it is set again before each request so one idle scroll cannot send a
	 * duplicate.
	 */
	boolean isLoading = true;
	private String path;
	private String type;

	/**
	 * Static, so the column count set by the latest newInstance call is shared by every instance.
	 */
	static int mnumColumns=2;
	static int mgridlen=4;
	
	/**
	 * Static and replaced in each onCreateView, so messages reach whichever fragment most recently
	 * created its view.
	 */
	public static Myhandler mhandler;
	public static final int MSG_ERROR=0;//request failured
	public static final int MSG_TRACKS=1;//request track_category data
	
	private LinearLayout netError;
	private String name;
	public int mArtistid;
	
	/**
	 * Always returns a new fragment: the tag lookup is overwritten by newInstance, and the result
	 * is not added to fm here.
	 */
	public static TrackGridViewFragment getInstance(FragmentManager fm,
			int numColumns,String requesturi,String type) {
			TrackGridViewFragment fragment = (TrackGridViewFragment) fm
				.findFragmentByTag(TAG);
			fragment = newInstance(fm, numColumns);			
			// A null requesturi or type throws a NullPointerException at these toString calls.
			fragment.path = requesturi.toString();
			fragment.type = type.toString();
			return fragment;
	}
	public static Fragment getInstance(FragmentManager fm, 
			int numColumns, String requesturi, String type, int mArtistId) {
		TrackGridViewFragment fragment = (TrackGridViewFragment) fm
				.findFragmentByTag(TAG);
			fragment = newInstance(fm, numColumns);			
			fragment.path = requesturi.toString();
			fragment.type = type.toString();
			fragment.mArtistid = mArtistId;
			return fragment;
	}
	public static Fragment getInstance(FragmentManager fm, 
			int numColumns, String requesturi, String type, String name) {
		TrackGridViewFragment fragment = (TrackGridViewFragment) fm
				.findFragmentByTag(TAG);
			fragment = newInstance(fm, numColumns);			
			fragment.path = requesturi.toString();
			fragment.type = type.toString();
			fragment.name = name;
			return fragment;
	}
	/**
	 * Sets the static mnumColumns as a side effect, which changes the value seen by existing
	 * instances too.
	 */
	public static TrackGridViewFragment newInstance(FragmentManager fm,int numColumns
			) {
			TrackGridViewFragment fragment = new TrackGridViewFragment();
			mnumColumns = numColumns;
			return fragment;
		}
	/**
	 * Returns the fragment already registered under TAG if there is one; otherwise it creates one
	 * and commits a replace into contentViewId.
	 */
	public static TrackGridViewFragment showInstance(FragmentManager fm,
			int contentViewId, int numColumns,int gridlen) {
			TrackGridViewFragment fragment = (TrackGridViewFragment) fm
					.findFragmentByTag(TAG);
			if (fragment == null) {
				Log.d(TAG, "new a fragment");
				fragment = newInstance(fm, numColumns);
				fm.beginTransaction()
						.replace(contentViewId, fragment, TAG).commit();
			}
			return fragment;
		}
	public static TrackGridViewFragment showInstance(FragmentManager fm,
			int contentViewId, int numColumns,int gridlen,
			int mArtistId) {
			TrackGridViewFragment fragment = (TrackGridViewFragment) fm
					.findFragmentByTag(TAG);
			if (fragment == null) {
				Log.d(TAG, "new a fragment");
				fragment = newInstance(fm,numColumns);
				fm.beginTransaction()
						.replace(contentViewId, fragment, TAG).commit();
			} 
			// Applied to both a reused and a new fragment, so a second call retargets an existing
			// fragment to another artist.
			fragment.mArtistid = mArtistId;
			mgridlen=gridlen;
			return fragment;
		}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	private ViewGroup mcontainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh handler per view means messages posted after the view is recreated update this
		// fragment's current views.
		mhandler = new Myhandler();
		myView = inflater.inflate(R.layout.tidal_whatsnew_track_gridview_fragment,
				container, false);	
		netError = (LinearLayout) myView.findViewById(R.id.networkerror);
		
		// Taken from the activity's static context rather than getActivity(), and later used for
		// inflating rows and loading covers.
		mcontext = TidalMainActivity.mContext;
		mcontainer = container;
		initView();
		return myView;
		
	}

	public class Myhandler extends Handler {
		public Myhandler(
		) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_TRACKS:
				// The map is read by the keys "List<Track>", "commandType", "totalNumberOfItems",
				// "limit" and "offset"; a missing numeric key throws a NullPointerException when
				// it is unboxed.
				Map<String, Object> categoryTracksMaps = (Map<String, Object>) msg.obj;
				List<Track> tracklist =(List<Track>) categoryTracksMaps.get("List<Track>");
				String commandType = (String) categoryTracksMaps.get("commandType");
				int totalNumberOfItems = (int) categoryTracksMaps.get("totalNumberOfItems");
				int limit = (int) categoryTracksMaps.get("limit");
				int offset = (int) categoryTracksMaps.get("offset");
				Log.i(TAG,"the track commandtype is num is "+commandType+":"+totalNumberOfItems+":"+offset);
				setIsloading(false);
				// The adapter must exist and hold the new total before setTracksList, because
				// setTracksList compares the list size with getTotalNums.
				getTrackAdapter();
				mTracksListAdapter.setTotalNums(totalNumberOfItems);
				setTracksList(tracklist);
				// Example: with total 45 and limit 20, pages of 20, 20 and 5 arrive; the last one
				// clears the flag both here (20 > 5) and in setTracksList (45 >= 45).
				if (limit > tracklist.size()){
					//has no more to load
					mTracksListAdapter.hasmoredatatoload = false;
				}
				mTracksListAdapter.notifyDataSetChanged();
				hideloading();
				break;
			case MSG_ERROR:
				setIsloading(false);
				// Any error clears the loading flag so a later idle scroll can retry; only the
				// value "0" hides the spinner and shows the network error panel.
				String request = msg.obj.toString();
				if(request != null && request.equals("0")) {
					myView.findViewById(R.id.loading).setVisibility(View.GONE);
					if(netError.getVisibility() == View.GONE){
						netError.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}	
		
	}
	/**
	 * Appends each page to the accumulated list and clears hasmoredatatoload once the list reaches
	 * the server's total.
	 */
	public void setTracksList(List<Track> tracklist) {
		
		if (tracklist != null && tracklist.size() > 0) {
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			} 
			for (Track track : tracklist) {
				mTracksList.add(track);
			}
			Log.i(TAG,"mTracksList size is "+mTracksList.size());
			if (mTracksList.size() >= mTracksListAdapter.getTotalNums()){
				mTracksListAdapter.hasmoredatatoload=false;
			}
		} else {
			// An empty page does not keep the tracks loaded so far: an existing list is cleared.
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();			
		} else {
				mTracksList.clear();
			}
		}
	}
	
	/**
	 * Called on every view creation; it reattaches the retained adapter and shows the spinner only
	 * while no tracks are held.
	 */
	void initView() {
		//add listener
		mTracksListView = (ListView) myView
				.findViewById(R.id.trackslistview);
		if (mTracksListAdapter == null) {
			mTracksListAdapter = new MyTracksListAdapter();
		} 
		mTracksListView.setAdapter(mTracksListAdapter);
		mTracksListView.setOnScrollListener(new MyGridviewScrollListener(mTracksListAdapter));
		if(mTracksList != null && mTracksList.size()>0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		} else {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	class MyGridviewScrollListener implements OnScrollListener{
		MyTracksListAdapter madapter ; 
		public MyGridviewScrollListener(MyTracksListAdapter adapter) {	
			madapter = adapter;
		}
		public MyGridviewScrollListener() {
			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is " + view.getLastVisiblePosition());

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is " + scrollState);
			Log.i(TAG, "view.getLastVisiblePosition() is " + view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is " + mTracksList.size());
			Log.i(TAG, "hasmoredatatoload is " + madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is " + getIsLoading());
			// State 0 is SCROLL_STATE_IDLE; paging and image loading happen only once the list
			// stops moving.
			if (scrollState == 0 ) {
				// load the next page once the loading item at the end becomes visible
				if (view.getLastVisiblePosition() >= mTracksList.size()
						&& !getIsLoading() && madapter.hasmoredatatoload) {
					setIsloading(true);	
					if (type.equals("ARTIST")) {
						Tidal.getArtistTopTracks(mArtistid, 20, mTracksList.size());
					} else {
						Tidal.getCategoryTracks(type, 
								path, 20, 
								mTracksList.size());
					}
				}
				// Resumes cover loads for this tag once scrolling stops; the else branch pauses
				// them while the list moves so fast scrolls do not start many requests.
				Picasso mpic = Picasso.with(getActivity());
				mpic.resumeTag(TAG + path);
				Log.w(TAG, "the picasso resumetag " + TAG+path);
				System.gc();
			} else {
				Picasso mpic = Picasso.with(getActivity());
				mpic.pauseTag(TAG + path);
				Log.w(TAG, "the picasso pausetag " + TAG+path);
			}
		}
		
	}
	class ViewHolder {
		ImageView trackcover;
		TextView trackname, trackinfo, tracktime;
	}
	public class MyTracksListAdapter extends BaseAdapter{
		int total_nums;
		public void setTotalNums(int num) {
			total_nums = num;
		}
		
		public int getTotalNums() {
			return total_nums ;
		}
		
		@Override
		public int getCount() {
			// One extra row is counted for the loading footer while more data remains and at least
			// one track is held: 20 tracks with more to load give 21 rows.
			int count =	mTracksList == null ? 0 : mTracksList.size();
			if (hasmoredatatoload && mTracksList != null && mTracksList.size() > 0) {
				count = count + 1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mTracksList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		boolean hasmoredatatoload = true;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "the getview position is "+position);
			// Positions below the list size are track rows; the position equal to the size is the
			// footer.
			if (position < mTracksList.size()) {
				ViewHolder holder = null;
				// A new row is inflated whenever the recycled view is null or has no ViewHolder
				// tag.
				if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mcontext).inflate(
							R.layout.tidal_whatsnew_tracklist_item, null);
					holder.trackcover = (ImageView) convertView
							.findViewById(R.id.trackcover);
					holder.trackname = (TextView) convertView
							.findViewById(R.id.trackname);
					holder.trackinfo = (TextView) convertView
							.findViewById(R.id.trackinfo);
					holder.tracktime = (TextView) convertView
							.findViewById(R.id.tracktime);
					
				} 
				// Each bind reads the track at this position from the shared list, so rows show
				// the list as it stands when the adapter is refreshed.
				holder.trackname.setText(mTracksList.get(
						position).getTitle()); 
				// The artist and album line is set only when both objects are present; otherwise it
				// is cleared.
				if (mTracksList.get(position).getTidalArtistClass()!= null && mTracksList.get(position).getTidalAlbumClass() != null){	
					holder.trackinfo.setText(mTracksList.get(position).getArtist()+" - "
							+mTracksList.get(position).getAlbum());
				} else {
					holder.trackinfo.setText("");
				}
																		
				// The duration is formatted by DataHelper into the text shown in the time column.
				String timestr=DataHelper.getMinuteWithZeroTimeFromint(mTracksList.get(position).getTidalDuration());
				holder.tracktime.setText(timestr);
				/**
				 * cover set to imageview
				 */
				Picasso.with(mcontext).load(mTracksList.get(position).getSmallCoverUrl()).
				placeholder(R.drawable.tidal_album_placeholder_small)
				.resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)  
			    .centerInside()
				.error(R.drawable.tidal_album_placeholder_small)
				.tag(TAG + path).into(holder.trackcover);
				Log.d(TAG, "url is "+mTracksList.get(position).getSmallCoverUrl());
				
				// Tracks that cannot be played are drawn with the grey text styles; restyling on
				// each bind keeps recycled rows from keeping the previous track's style.
				if (mTracksList.get(position).isCanPlay()) {
					holder.trackname.setTextAppearance(mcontext, R.style.TidalTrackNameText);
					holder.trackinfo.setTextAppearance(mcontext, R.style.TidalTrackInfoText);
					holder.tracktime.setTextAppearance(mcontext, R.style.TidalTrackTimeText);
				} else {
					holder.trackname.setTextAppearance(mcontext, R.style.TidalTrackNameTextGrey);
					holder.trackinfo.setTextAppearance(mcontext, R.style.TidalTrackInfoTextGrey);
					holder.tracktime.setTextAppearance(mcontext, R.style.TidalTrackTimeTextGrey);
				}
				//touch event listener
				convertView.setOnTouchListener(new TidalOnTouchListener(new Track(), convertView));
				//click event listener
				convertView.setOnClickListener(new TidalOnClickListener(
						((TidalMainActivity)getActivity()),
						position, mTracksList, 1));
				//long click event listener
				convertView.setOnLongClickListener(new TidalOnLongClickListener(
						mcontext, position, mTracksList));
			} else if(mTracksList.size() == position && hasmoredatatoload) {
					// The footer is inflated without a ViewHolder tag, so it is never bound as a
					// track row.
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.tidal_track_gridview_loading_item, null);
				}
						
			return convertView;
		}
		
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		
	    // The title is chosen by type: the genre name, the current artist's name when
	    // Artistfragment holds one, or the fixed Discovery or Rising string.
	    if (type != null && type.equals("genres") && name != null) {
			TidalMainActivity mactivity = (TidalMainActivity) TidalMainActivity.mContext;
			mactivity.showTitle(name); 
		}
    	if (type != null && type.equals("ARTIST") && path != null) {
			TidalMainActivity mactivity = (TidalMainActivity) TidalMainActivity.mContext;
			if (Artistfragment.getArtist() != null) {
				mactivity.showTitle(Artistfragment.getArtist().getName());		
			}
		}
		if (type!= null && type.equals("discovery")) {
			TidalMainActivity mactivity = (TidalMainActivity) TidalMainActivity.mContext;
			mactivity.showTitle(getString(R.string.tidal_Discovery));
		}
		if (type!= null && type.equals("rising")) {
			TidalMainActivity mactivity = (TidalMainActivity) TidalMainActivity.mContext;
			mactivity.showTitle(getString(R.string.tidal_Rising));
		}
		// Resumes any cover loads paused by onPause or by a scroll still in progress.
		Picasso mpic = Picasso.with(getActivity());
		mpic.resumeTag(TAG + path);
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Assumes mTracksList is already set; it only hides the spinner and redraws the rows.
	 */
	public void refresh() {
		Log.d(TAG, "refresh the listsize is "+mTracksList.size());
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		mTracksListAdapter.notifyDataSetChanged();
	}

	public void setIsloading(boolean isLoadingflag) {
		isLoading = isLoadingflag;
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
	 * Shows the spinner whenever no tracks are held, so an empty page leaves it visible.
	 */
	public void hideloading() {
		if(myView!= null && mTracksList != null && mTracksList.size()>0) {
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		} else if(myView!= null) {
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onPause() {
		// Pauses rather than cancels, so the loads can resume under the same tag in onResume.
		Picasso mpic = Picasso.with(getActivity());
		mpic.pauseTag(TAG + path);
		Log.w(TAG, "the picasso pausetag " + TAG);
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Cancels pending cover loads for TAG + path, which also affects any other instance
		// showing the same path.
		Picasso mpic = Picasso.with(getActivity());
		mpic.cancelTag(TAG + path);
		super.onDestroyView();
	}
	
}
