/*
 * Hosts three album grids in a ViewPager and fills them from category requests. onCreateView
 * inflates the layout once, builds the grids and the pager in initview, then starts the requests
 * in loaddata; later calls hand back the cached view instead. Myhandler takes each result message,
 * copies the albums into the matching grid, hides that grid's loading state and refreshes the
 * pager adapter, or shows the network error panel. onDestroy drops pending messages and clears the
 * static state so the next view is built and loaded afresh.
 */
package com.oppo.mediacontrol.tidal.whatsnew;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.MyArtistViewPagerAdapter;
import com.oppo.mediacontrol.tidal.utils.LineTabIndicator;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows three album grids (new, recommended, top) as pages of a ViewPager with a tab indicator.
 * The root view and the grids are static, so a view recreated while this instance lives reuses them
 * instead of inflating and loading again.
 */
public class AlbumsViewPagerFragment extends Fragment {
	private static final String TAG = AlbumsViewPagerFragment.class.getSimpleName();
	static View myView;
	static public AlbumGridViewFragment mNewAlbumfg;         //new album
	static public AlbumGridViewFragment mRecAlbumfg;    //Recommended  album
	static public AlbumGridViewFragment mTopAlbumfg;      //top 20 album

	/**
	 * Values of msg.what that Myhandler switches on.
	 */
	public static final int MSG_NETWORK_ERROR = 0;	
	public static final int MSG_NEW_ALBUMS = 1;
	public static final int MSG_RECOMMENDED_ALBUMS = 2;
	public static final int MSG_TOP20_ALBUMS = 3;

	private static ViewPager myViewpager;
	/**
	 * Tab titles, kept in the same order as the fragments in mViewList so each tab labels its own
	 * page.
	 */
	private static ArrayList<String> Titles; 
	ArrayList <Fragment> mViewList;
	private LinearLayout netError;
	private MyArtistViewPagerAdapter myViewAdapter;
	LineTabIndicator myLineTabIndicator;

	String mpath;
	String mtype;
	public static Myhandler mhandler;
	int mnumColumns;

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageSelected(int position){
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int state) {
			// State 0 is ViewPager.SCROLL_STATE_IDLE; once the pager settles, the loading view of
			// the page now shown is hidden: index 0 is new albums, 1 recommended, and any other
			// index the top list.
			if (state == 0) { // ViewPage is not sliding
				if (myViewpager.getCurrentItem() == 0){
					mNewAlbumfg.hideloading();
				}
				else if (myViewpager.getCurrentItem() == 1){
					mRecAlbumfg.hideloading();
				}
				else {
					mTopAlbumfg.hideloading();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i(TAG, "oncreateview");

		// The cast ties this fragment to TidalMainActivity; any other activity behind mContext
		// would throw here.
		TidalMainActivity mainact = (TidalMainActivity) TidalMainActivity.mContext;
		mainact.showTitle(getResources().getString(R.string.tidal_mymusic_albums));
		Log.d(TAG, "the myView is " + myView);
		// The view is built and loaded only while the static myView is null, which holds until
		// onDestroy clears it.
		if ( myView == null) {
			myView = inflater.inflate(R.layout.tidal_whatsnew_albumsmore_fragment, container, false);
			netError = (LinearLayout) myView.findViewById(R.id.networkerror);

			//read type and path from the arguments
			mtype = getArguments().getString("type");
			mpath = getArguments().getString("path");

			mhandler = new Myhandler();
			// Three columns only when both helpers report true; any other device gets two. The
			// value must be set before initview, which passes it to each grid.
			if (ScreenSizeHelper.isTablet(getActivity()) && ScreenSizeHelper.isPad(getActivity())){
				mnumColumns = 3;
			}
			else {
				mnumColumns = 2;
			}
			// initview must run first, because loaddata marks the grids created there as loading.
			initview(); 
			loaddata();
		}
		else {
			//reuse the cached view, detaching it from its old parent first
			Log.d(TAG, "##############===>remove parent" + myView.getParent());
			// A View can have only one parent, so the cached view is detached from the container
			// it was last added to; adding it again while still attached would throw.
			if (myView.getParent() != null){
				ViewGroup parent = (ViewGroup) myView.getParent();
				if ( parent != null){
					parent.removeView(myView);
				}
			}
			// Redraws the three grids from the lists they already hold, since no new request is
			// made on reuse.
			mNewAlbumfg.mAlbumAdapter.notifyDataSetChanged();
			mRecAlbumfg.mAlbumAdapter.notifyDataSetChanged();
			mTopAlbumfg.mAlbumAdapter.notifyDataSetChanged();
		}
		Log.i(TAG, "oncreateview end");
		return myView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Removing pending messages keeps handleMessage from touching views after they are cleared
		// below.
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
		}
		// Resetting the statics makes the next onCreateView inflate, rebuild the grids and load
		// again instead of reusing views tied to this instance.
		myView = null;
		myViewpager = null;
		Titles = null;
		mNewAlbumfg = null;
		mRecAlbumfg = null;
		mTopAlbumfg = null;
		netError = null;
		myViewAdapter = null;
		mViewList = null;
		myLineTabIndicator = null;

		super.onDestroy();
	}

	public class Myhandler extends Handler {
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// myView is null after onDestroy, when the grids and panel it refers to are gone.
			if (myView == null) {
				return;
			}
			// The error panel is hidden on every message and shown again only for an error message
			// whose obj reads "0", which also returns before the pager refresh; other error values
			// fall through to the refresh below.
			netError.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				if(msg.obj.toString().equals("0")) {
					netError.setVisibility(View.VISIBLE);
					return;
				}
				break;
			case MSG_NEW_ALBUMS:
				mNewAlbumfg.setIsloading(false);

				// For the new-album list only, arg1 == 0 clears the current list before the new
				// one is set; any other arg1 skips the clear.
				if (msg.arg1 == 0 && mNewAlbumfg.mAlbumList != null) {
					mNewAlbumfg.mAlbumList.clear();
				}
				mNewAlbumfg.setAlbumLists((List) msg.obj);
				mNewAlbumfg.mAlbumAdapter.notifyDataSetChanged();
				mNewAlbumfg.hideloading();
				break;
			case MSG_RECOMMENDED_ALBUMS:
				mRecAlbumfg.setIsloading(false);
				mRecAlbumfg.setAlbumLists((List)msg.obj);
				mRecAlbumfg.mAlbumAdapter.notifyDataSetChanged();
				mRecAlbumfg.hideloading();
				break;
			case MSG_TOP20_ALBUMS:
				mTopAlbumfg.setIsloading(false);
				mTopAlbumfg.setAlbumLists((List)msg.obj);
				mTopAlbumfg.mAlbumAdapter.notifyDataSetChanged();
				mTopAlbumfg.hideloading();
				break;
			}

			// Both refreshes are guarded because onDestroy nulls the pager and the adapter.
			if ( myViewpager != null){
				if ( myViewpager.getAdapter()!= null){
					myViewpager.getAdapter().notifyDataSetChanged();
				}
			}
			if ( myViewAdapter != null ){
				myViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Every grid is flagged as loading until Myhandler receives its result and clears that grid's
	 * flag.
	 */
	void loaddata ( ){
		//mark every grid as loading before requesting its albums
		mNewAlbumfg.setIsloading(true);
		mRecAlbumfg.setIsloading(true);
		mTopAlbumfg.setIsloading(true);
		// The three featured categories are requested in page order with the same counts.
		Tidal.getCategoryAlbums("featured", "new", 20, 0);//new items
		Tidal.getCategoryAlbums("featured", "recommended", 20, 0);		
		Tidal.getCategoryAlbums("featured", "top", 20, 0);
	}
	
	void initview (){
		Log.d(TAG, "initview begain");
		mViewList = new ArrayList<Fragment>();
		// Titles is static and only created when null; onDestroy resets it, so each build appends
		// the three titles to an empty list.
		if ( Titles == null ){
			Titles = new ArrayList<String>();
		}
		
		// Grids come through the child fragment manager, so they belong to this fragment. Page
		// order here is New, Recommended, Top 20 and must match Titles and the index checks in
		// MyOnPageChangeListener.
		mNewAlbumfg = AlbumGridViewFragment.getInstance(this.getChildFragmentManager(),mnumColumns,"new","featured");
		mViewList.add(mNewAlbumfg);
		Titles.add("New");
		
		mRecAlbumfg = AlbumGridViewFragment.getInstance(this.getChildFragmentManager(),mnumColumns,"recommended","featured");
		mViewList.add(mRecAlbumfg);
		Titles.add("Recommended");

		mTopAlbumfg = AlbumGridViewFragment.getInstance(this.getChildFragmentManager(), mnumColumns, "top", "featured");
		mViewList.add(mTopAlbumfg);
		Titles.add("Top 20");
		
		// Each grid starts with no albums until its request answers.
		mNewAlbumfg.setAlbumLists(null);
		mRecAlbumfg.setAlbumLists(null);
		mTopAlbumfg.setAlbumLists(null);
		
		
		//here use the fragment
		myViewpager = (ViewPager) myView.findViewById(R.id.albumsmore_view_pager);
		myViewAdapter = new MyArtistViewPagerAdapter(getChildFragmentManager(),mViewList,Titles);

		myViewpager.setAdapter(myViewAdapter);
		// With a limit of 1 and three pages, the pages beside the shown one stay alive; from the
		// middle page all three are kept.
		myViewpager.setOffscreenPageLimit(1);

		myLineTabIndicator = (LineTabIndicator)myView.findViewById(R.id.albumsmore_line_tab_indicator);
		myLineTabIndicator.setEnableExpand(false);
		// The page change listener is given to the indicator after it is bound to the pager.
		myLineTabIndicator.setViewPager(myViewpager);
		myLineTabIndicator.setOnPageChangeListener(new MyOnPageChangeListener());
		
		Log.d(TAG, "initview end");
	}
}
