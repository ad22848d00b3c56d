/*
 * Shows three playlist grids (new, recommended, exclusive) as tabs in a ViewPager and fills them
 * from three category requests. onCreateView builds the view, grids and handler once into static
 * fields, then reuses them on later calls until onDestroy clears the view. initview creates the
 * grids before loaddata marks them loading and issues the requests. Myhandler applies each reply
 * to its grid, or shows the error panel on a network error.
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
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three playlist grids (new, recommended, exclusive) in a tabbed ViewPager. The inflated
 * view, the grids and the handler live in static fields, so one set is shared by every instance of
 * this fragment until it is destroyed.
 */
public class PlaylistsViewPagerFragment extends Fragment {

	/**
	 * Log tag derived from the class name.
	 */
	private static final String TAG = PlaylistsViewPagerFragment.class.getSimpleName();
	private ViewPager myViewpager;
	ArrayList<Fragment> mViewList;

	/**
	 * Static so the same inflated view is returned on every onCreateView until onDestroy sets it
	 * to null.
	 */
	static View myView;

	/**
	 * Static so Myhandler and other code can reach the grids without holding this fragment
	 * instance.
	 */
	public static PlaylistsGridViewFragment mNewPlayListfg;
	public static PlaylistsGridViewFragment mRecPlayListfg;
	public static PlaylistsGridViewFragment mExcPlayListfg;
	/**
	 * Created once, before the requests in loaddata are issued.
	 */
	public static Myhandler mhandler;
	/**
	 * Values of Message.what that Myhandler switches on.
	 */
	public static final int MSG_NETWORK_ERROR = 0;
	public static final int MSG_NEW_PlAYLISTS = 1;
	public static final int MSG_RECOMMENDED_PlAYLISTS = 2;
	public static final int MSG_EXCLUSIVE_PlAYLISTS = 3;

	/**
	 * Grid column count: 3 when the device is both a tablet and a pad, otherwise 2.
	 */
	int mnumColumns;

	String mtype;
	String mpath;

	/**
	 * Tab titles, kept in the same order as mViewList so the adapter pairs them by index.
	 */
	private static ArrayList<String> Titles;
	private LinearLayout netError;

	LineTabIndicator myLineTabIndicator;

	List<Playlist> mNewPlaylistList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "oncreateview");
		TidalMainActivity mainactivity = (TidalMainActivity) TidalMainActivity.mContext;
		mainactivity.showTitle(this.getResources().getString(
				R.string.tidal_Playlists));

		// Only the first call builds the view; initview must run before loaddata, because loaddata
		// uses the grids that initview creates.
		if (myView == null) {
			myView = inflater.inflate(
					R.layout.tidal_whatsnew_playlistsmore_fragment, container,
					false);
			netError = (LinearLayout) myView.findViewById(R.id.networkerror);
			mtype = getArguments().getString("type");
			mpath = getArguments().getString("path");

			mhandler = new Myhandler();

			if (ScreenSizeHelper.isTablet(getActivity())
					&& ScreenSizeHelper.isPad(getActivity())) {
				mnumColumns = 3;
			} else {
				mnumColumns = 2;
			}

			initview();
			loaddata();

		} else {
			// A reused view may still be attached to its previous container, and Android refuses
			// to add a view that already has a parent, so it is detached first.
			if (myView.getParent() != null) {
				ViewGroup mViewGroup = (ViewGroup) myView.getParent();
				if (mViewGroup != null) {
					mViewGroup.removeView(myView);
				}
			}
		}
		Log.i(TAG, "oncreateview end");
		return myView;
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Clearing the view and titles makes the next onCreateView rebuild everything; the static
		// grids and handler are replaced at that point.
		myView = null;
		Titles = null;
		super.onDestroy();
	}

	/**
	 * Marks all three grids as loading, then asks for the first page (offset 0, 20 items) of each
	 * playlist category under "featured".
	 */
	void loaddata() {
		mNewPlayListfg.setIsloading(true);
		mRecPlayListfg.setIsloading(true);
		mExcPlayListfg.setIsloading(true);
		Tidal.getCategoryPlaylists("featured", "new", 20, 0);
		Tidal.getCategoryPlaylists("featured", "recommended", 20, 0);
		Tidal.getCategoryPlaylists("featured", "exclusive", 20, 0);

	}

	void initview() {
		Log.d(TAG, "initview begin");
		// The order of the adds sets the tab order: New, Recommended, Exclusive.
		mViewList = new ArrayList<Fragment>();
		if (Titles == null) {
			Titles = new ArrayList<String>();
		}

		mNewPlayListfg = PlaylistsGridViewFragment.getInstance(
				getChildFragmentManager(), mnumColumns, "new", "featured");
		mViewList.add(mNewPlayListfg);
		Titles.add("New");

		mRecPlayListfg = PlaylistsGridViewFragment.getInstance(
				getChildFragmentManager(), mnumColumns, "recommended",
				"featured");
		mViewList.add(mRecPlayListfg);
		Titles.add("Recommended");

		mExcPlayListfg = PlaylistsGridViewFragment.getInstance(
				getChildFragmentManager(), mnumColumns, "exclusive", "featured");
		mViewList.add(mExcPlayListfg);
		Titles.add("Exclusive");

		// Grids start with no playlists until the handler delivers results.
		mNewPlayListfg.setPlayLists(null);
		mRecPlayListfg.setPlayLists(null);
		mExcPlayListfg.setPlayLists(null);

		myViewpager = (ViewPager) myView
				.findViewById(R.id.playlistsmore_view_pager);

		myViewpager.setAdapter(new MyArtistViewPagerAdapter(
				getChildFragmentManager(), mViewList, Titles));
		// Keeps one page on each side of the current tab alive; from the middle tab all three stay
		// built.
		myViewpager.setOffscreenPageLimit(1);

		myLineTabIndicator = (LineTabIndicator) myView
				.findViewById(R.id.playlistsmore_line_tab_indicator);
		myLineTabIndicator.setEnableExpand(false);

		// The indicator is bound to the pager and then given the page change listener, whose
		// callbacks do nothing.
		myLineTabIndicator.setViewPager(myViewpager);
		myLineTabIndicator.setOnPageChangeListener(new MyOnPageChangeListener());
		Log.d(TAG, "initview end");
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}

	/**
	 * Handles the playlist results and network errors posted by Tidal.
	 */
	public class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first hides the error panel, so any later result clears a shown error.
			netError.setVisibility(View.GONE);
			Log.i(TAG, "msg.what = " + msg.what);
			switch (msg.what) {
			case MSG_NETWORK_ERROR:
				// Only a payload whose text is "0" shows the error panel; it returns early and
				// skips the adapter refresh at the end.
				if (msg.obj.toString().equals("0")) {
					netError.setVisibility(View.VISIBLE);
					return;
				}
				break;
			case MSG_NEW_PlAYLISTS:
				mNewPlayListfg.setIsloading(false);
				int offset = msg.arg1;
				// Offset 0 means a fresh first page, so old playlists are cleared before the new
				// list is set; later offsets keep what is already there.
				if (offset == 0) {
					if (mNewPlayListfg.mPlaylistList != null) {
						mNewPlayListfg.mPlaylistList.clear();
					}
				}
				mNewPlayListfg.setPlayLists((List<Playlist>) msg.obj);
				mNewPlayListfg.mPlayListAdapter.notifyDataSetChanged();
				mNewPlayListfg.hideloading();
				break;
			case MSG_RECOMMENDED_PlAYLISTS:
				mRecPlayListfg.setIsloading(false);
				mRecPlayListfg.setPlayLists((List<Playlist>) msg.obj);
				mRecPlayListfg.mPlayListAdapter.notifyDataSetChanged();
				mRecPlayListfg.hideloading();
				break;
			case MSG_EXCLUSIVE_PlAYLISTS:
				mExcPlayListfg.setIsloading(false);
				mExcPlayListfg.setPlayLists((List<Playlist>) msg.obj);
				mExcPlayListfg.mPlayListAdapter.notifyDataSetChanged();
				mExcPlayListfg.hideloading();
				break;
			default:
				break;
			}
			// Refreshes the pager adapter after any message that did not return early.
			if (myViewpager != null && myViewpager.getAdapter() != null) {
				myViewpager.getAdapter().notifyDataSetChanged();
			}
		}
	}
}
