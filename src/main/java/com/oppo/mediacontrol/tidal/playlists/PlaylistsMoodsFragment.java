/*
 * Shows the playlists of one TIDAL mood category in a ListView topped by a header that collapses
 * as the list scrolls. onCreateView builds the view and a new handler, and showView asks
 * Tidal.getCategoryPlaylists for the first page, adds the header, then attaches the adapter and
 * scroll listener. Each response arrives as a MSG_GET_DATA message whose handler records offset,
 * limit and total, appends the page to playList and calls updateListView, which asks for the next
 * page and refreshes the rows. The fragment arguments "key", "img" and "path" must be set before
 * the view is created, since the header and every page request read them.
 */
package com.oppo.mediacontrol.tidal.playlists;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.util.DataManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaylistsMoodsFragment extends Fragment {
	public static final String TAG = "PlaylistsMoodsFragment";

	 /**
	  * Mood name from the "key" argument, set only in initHeader; onResume shows it as the title,
	  * so it stays null if onCreateView returned early.
	  */
	 private String key;
	 
		/**
		 * Only this value of Message.what is handled; other messages are ignored.
		 */
		public static final int MSG_GET_DATA = 0;

	private MyPlayListsAdapter mAdapter;
	Context mContext;
	ListView mListView;
	View myView = null;
	List<Playlist> playList = new ArrayList<Playlist>();
	/**
	 * offset, limit and total mirror the last response; offset and total both 0 mean nothing has
	 * loaded yet and the next request is for page 0.
	 */
	int offset = 0;
	int limit = 10;
	int total = 0;
	/**
	 * Static so responses can reach the handler without a fragment reference; each onCreateView
	 * replaces it with a handler bound to the newest instance.
	 */
	public static PlaylistsMoodsFragmentHandler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the method returns before showView, so no request is sent and mHandler
		// is not replaced.
		if (container == null) {

			return null;
		}
		mContext = getActivity();
		myView = inflater.inflate(R.layout.tidal_list, container, false);
		mHandler = new PlaylistsMoodsFragmentHandler();
		showView();
		return myView;
	}

	@Override
	public void onResume() {

		((TidalMainActivity)TidalMainActivity.mContext).showTitle(key);
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	private void showView() {
		mListView = (ListView) myView.findViewById(R.id.tidal_list);

		getPlaylistsData();
		// initHeader adds the header before setAdapter, which older ListView versions require.
		initHeader();
		// A retained non-empty playList skips the spinner when the view is rebuilt.
		if (playList == null || playList.size() == 0) {
			showWaiting(true);
		} else {
			showWaiting(false);
		}
		mAdapter = new MyPlayListsAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new MyOnScrollListener());

	}
	/**
	 * Heights in pixels shared by all instances; lastheaderheight holds the last height applied so
	 * onScroll can skip unchanged layouts.
	 */
	public static int headerheight=0;
	public static int lastheaderheight=0;
	public static int headerminheight = 0;
	View headerLayout = null;
	View header = null;
	private void initHeader() {
		// With density 2.0 this gives 150 * 2 + 0.5 = 300.5, truncated to 300 px.
		headerheight=dip2px(getActivity(), 150);
		headerminheight = 0;
		header = LayoutInflater.from(mContext).inflate(R.layout.tidal_fragment_playlists_moods, null);
		headerLayout=header.findViewById(R.id.tidal_moods_header_layout);
		ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
		lp.height = headerheight;
		headerLayout.setLayoutParams(lp); 
		lastheaderheight=headerheight;

		key = getArguments().getString("key");
		String img = getArguments().getString("img");
		ImageView icn = (ImageView) header.findViewById(R.id.tidal_moods_header_img);
		TextView txt = (TextView) header.findViewById(R.id.tidal_moods_header_txt);
		ImageView bg = (ImageView) header.findViewById(R.id.tidal_moods_header);
		// Alpha on the 0 to 255 scale, so the cover behind the icon is drawn mostly transparent.
		bg.setAlpha(50);
		txt.setText(key);
		icn.setImageResource(getMoodsImageRes(key));
		Log.i(TAG, "img:"+ Tidal.getCategoryDetailCoverUrl("moods", img));
		// Tagged with the activity so the scroll listener can pause and resume this load with the
		// same tag.
		Picasso.with(mContext)
				.load(Tidal.getCategoryDetailCoverUrl("moods", img))
				.placeholder(R.color.trans)
				.resizeDimen(R.dimen.tidal_album_cover_size,
						R.dimen.tidal_album_cover_size).centerInside()
				.error(R.color.trans).tag(mContext).into(bg);
		mListView.addHeaderView(header);
	}

	/**
	 * After the last page getPlaylistsData sends nothing, so this final call only refreshes the
	 * rows.
	 */
	private void updateListView() {
		getPlaylistsData();
		if (playList == null || playList.size() == 0) {
			showWaiting(true);
		} else {
			showWaiting(false);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private int getMoodsImageRes(String mood) {
		// Matching is case-insensitive: "relax" and "Relax" both map to RELAX; an unknown mood
		// returns 0.
		String moods = mood.toUpperCase();
		int res = 0;

		if (moods.equals("RELAX")) {
			res = R.drawable.tidal_moods_relax;
		} else if (moods.equals("PARTY")) {
			res = R.drawable.tidal_moods_party;
		} else if (moods.equals("WORKOUT")) {
			res = R.drawable.tidal_moods_workout;
		} else if (moods.equals("LOVE")) {
			res = R.drawable.tidal_moods_love;
		} else if (moods.equals("FOCUS")) {
			res = R.drawable.tidal_moods_focus;
		} else if (moods.equals("DINNER")) {
			res = R.drawable.tidal_moods_dinner;
		} else if (moods.equals("HISTORY")) {
			res = R.drawable.tidal_moods_history;
		} else if (moods.equals("SEASONAL")) {
			res = R.drawable.tidal_moods_seasonal;
		} else if (moods.equals("MEDIA")) {
			res = R.drawable.tidal_moods_media;
		} else if (moods.equals("CHARTS")) {
			res = R.drawable.tidal_moods_charts;
		} else if (moods.equals("GUESTS")) {
			res = R.drawable.tidal_moods_guests;
		} else if (moods.equals("EVENTS")) {
			res = R.drawable.tidal_moods_events;
		}

		return res;
	}

	/**
	 * Pages are chained: every non-empty response calls updateListView, which calls this again, so all pages
	 * load one after another rather than on scroll. The first call (offset and total both 0) asks
	 * for page 0. Later calls ask for offset + limit only while it is below total. With limit 10
	 * and total 25, the requests go to offsets 0, 10 and 20, then stop because 30 is not below 25.
	 */
	private void getPlaylistsData() {
		String path = getArguments().getString("path");
		if (offset == 0 && total == 0) {

			Tidal.getCategoryPlaylists("moods", path, limit, offset);
		} else {
			if ((offset + limit) < total) {
				Tidal.getCategoryPlaylists("moods", path, limit, offset
						+ limit);
			}
		}
	}

	private void showWaiting(boolean isShow) {
		Log.i(TAG, "showWaiting:" + isShow);
		ProgressBar waiting = (ProgressBar) myView
				.findViewById(R.id.tidal_loading);
		if (isShow == true) {
			waiting.setVisibility(View.VISIBLE);
		} else {
			waiting.setVisibility(View.GONE);
		}
	}

	public class PlaylistsMoodsFragmentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			Log.i(TAG, "PlaylistsMoodsFragmentHandler:" + msg);
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_GET_DATA:
				// msg.obj is a Map with "offset", "limit", "totalNumberOfItems" and
				// "List<Playlist>"; values go through toString, so numbers or numeric strings both
				// parse, and a missing key throws.
				offset = Integer.parseInt(((Map) msg.obj).get("offset")
						.toString());
				limit = Integer.parseInt(((Map) msg.obj).get("limit")
						.toString());
				total = Integer.parseInt(((Map) msg.obj)
						.get("totalNumberOfItems").toString());
				// A page at offset 0 starts a fresh load, so earlier rows are dropped instead of
				// duplicated.
				if(offset == 0){
					playList.clear();
				}
				List<Playlist> tmpList = new ArrayList<Playlist>();
				tmpList = (List<Playlist>) ((Map) msg.obj).get("List<Playlist>");
				playList.addAll(tmpList);
				// An empty category stops here with the spinner hidden; otherwise updateListView
				// requests the next page and notifies the adapter.
				if (total == 0) {
					showWaiting(false);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					updateListView();
				}

				break;

			}
		}

	}
	
	private class MyPlayListsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return playList == null ? 0 : playList.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions here exclude the header; ListView shifts them by one before asking the
			// adapter.
			return playList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.tidal_playlist_list_item, null);
			ImageView cover = (ImageView) view
					.findViewById(R.id.cover);
			TextView title = (TextView) view.findViewById(R.id.tidal_playlist_name);
			TextView number = (TextView) view.findViewById(R.id.tidal_playlist_number);
			TextView creator = (TextView) view
					.findViewById(R.id.tidal_playlist_creator);
			title.setText(playList.get(position).getTitle());
			String duration =  DataManager.ShowTime(playList.get(position).getDuration());
			String strNum = playList.get(position).getNumberOfTracks() + " tracks (" + duration +")";
			number.setText(strNum );
			// Creator id 0 is labelled TIDAL and every other id OTHER.
			int id = playList.get(position).getCreator().getId();
			String creatorName ="TIDAL";
			if(id == 0){
				creatorName = "TIDAL";
			}else{
				creatorName = "OTHER";
			}
			
			creator.setText("Created by "+creatorName );

			Picasso.with(mContext)
					.load(Tidal.getPlaylistCoverUrl(playList.get(position)
							.getImage()))
					.placeholder(R.drawable.tidal_moods_playlists_default)
					.error(R.drawable.tidal_moods_playlists_default)
					.tag(mContext).into(cover);
			Playlist playlist = new Playlist();

			view.setOnTouchListener(new TidalOnTouchListener(playlist, view));
			// The listener receives the row position and the whole list, so it resolves the
			// playlist itself.
			view.setOnClickListener(new TidalOnClickListener(
					(TidalMainActivity) getActivity(), position, playList, 0));
			view.setOnLongClickListener(new TidalOnLongClickListener(
					mContext, position, playList));
			return view;
		}

	}
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// position 0 is the header
			if (arg2 == 0) {
				return;
			}
			// arg2 counts the header, so playList is indexed at arg2 - 1: arg2 of 3 opens playList
			// entry 2.
			TracksFragment.changeToTrackFragment(
					0,
					(TidalMainActivity) getActivity(),
					playList.get(arg2 - 1).getTitle(), playList.get(arg2 - 1)
							.getImage(), playList.get(arg2 - 1).getUuid(), 0,
					0, playList.get(arg2 - 1).getDescription(), playList.get(arg2 - 1).getUrl(),null,null,null);

		}

	}
	
	public class MyOnScrollListener implements AbsListView.OnScrollListener { 
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState){
			Log.d(TAG, " onScrollStateChanged state is " + scrollState);
			Picasso picasso = Picasso.with(getActivity());
			switch (scrollState) {
			// Loads run while idle or during a finger drag and pause only during a fling, keeping
			// flings smooth.
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			{
				picasso.resumeTag(getActivity());
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			default:
			{
				picasso.pauseTag(getActivity());
				
				break;
			}
			}
			
			int nHeaderHeight = header.getHeight();
			if (nHeaderHeight <= headerheight){
				
			}else{
				nHeaderHeight=header.getHeight();
			}
			
		}
		 
		@Override 
		public void onScroll(AbsListView view, int firstVisibleItem, 
				int visibleItemCount, int totalItemCount){ 
			
			// shrink the header as the list scrolls up
			if(header.getHeight() <= headerheight){

				 ViewGroup.LayoutParams params = header.getLayoutParams();
				// Shrinking applies only while the header row is first on screen; its top goes
				// negative as it scrolls up.
				if (view.getChildAt(0) != null && firstVisibleItem < 1) {
					if( view.getChildAt(0).getTop() <=0){
						
						// With headerheight 300 and a top of -120 the header becomes 180 px;
						// values below headerminheight are clamped to it.
						params.height = headerheight + view.getChildAt(0).getTop();

						if(header.getLayoutParams().height >= headerminheight&&params.height <= headerheight) {
							if(params.height < headerminheight){
								params.height = headerminheight;
							}
						}
						
						// Relayout happens only when the height changes, avoiding a layout pass on
						// every scroll callback.
						if(params.height!=lastheaderheight ) {
							header.setLayoutParams(params);
							header.requestLayout();
							lastheaderheight=params.height;
							}
						}
					
					
				} else {
					if(firstVisibleItem > 0){
						Log.d(TAG, "firstVisibleItem>1");
						
					}
					
				}
				
			}else{
				header.getHeight();
			}
			
			
			
		} 
	}	
	

	 public int dip2px(Context context, float dpValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        // Adding 0.5 before the int cast rounds positive results to the nearest pixel rather
	        // than truncating.
	        return (int) (dpValue * scale + 0.5f);  
	    }  
}
