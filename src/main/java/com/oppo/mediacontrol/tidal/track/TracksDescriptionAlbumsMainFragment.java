/*
 * Hosts a tabbed ViewPager of track list, description and other-albums pages, with a
 * PagerSlidingTabStrip as the tab bar. The caller picks the tab titles through the constructor or
 * setWhereFrom before the view is built: playlists get two titles and album-type sources get
 * three. Pages, adapter and handler are published through static fields so other classes can reach
 * them, and onDestroy clears them only while this instance still owns the handler. back() and
 * MyHandler both return the pager to its first page.
 */
package com.oppo.mediacontrol.tidal.track;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Name:        TracksDescriptionAlbumsMainFragment 
 * Description: The main fragment which is managed by PagerSlidingTabStrip.Add the fragment TracksFragment(), TracksdescriptionFragment(), TracksOtherAlbumsFragment().
 */
@SuppressLint("ValidFragment")
public class TracksDescriptionAlbumsMainFragment extends Fragment {
	
	private static final String TAG = "TracksForPlaylistsOrAlbumsMainFragment";
	public static final int MSG_ENTER_EDIT_MODE = 1;
	/**
	 * Static so other classes can post to the most recently created instance; ownHandler remembers
	 * the handler this instance made.
	 */
	public static MyHandler myHandler = null;
	private ViewPager mTracksDescriptionAlbumsViewPager = null;
	public static MyAdapter myAdapter = null;
	private PagerSlidingTabStrip tabs = null;
	public static TracksFragment tracks = null;
	public static TracksdescriptionFragment description = null;
	public static TracksOtherAlbumsFragment otherAlbums = null;
	/**
	 * Sets the page count: two entries show only tracks and description, and three add other
	 * albums. A null list or an unknown whereFrom gives an empty pager.
	 */
	private ArrayList<String> titles=null;
	private static final String KEY_TITLES = "titles";
	private MyHandler ownHandler = null;
	
	public TracksDescriptionAlbumsMainFragment(){
	}
	
	public TracksDescriptionAlbumsMainFragment(int whereFrom){
		switch(whereFrom){
		case TracksFromWhichFragmentClass.FROM_PLAYLISTS:
			titles = new ArrayList<String>();
			titles.add("Tracks");
			titles.add("Description");
			
			break;
		case TracksFromWhichFragmentClass.FROM_ALBUMS:
		case TracksFromWhichFragmentClass.FROM_EPANDSINGLES:
		case TracksFromWhichFragmentClass.FROM_APPEARSON:
			titles = new ArrayList<String>();
			titles.add("Tracks");
			titles.add("Description");
			titles.add("Other albums");
			break;
			
		}
	}
	
	public void setWhereFrom(int whereFrom){
		switch(whereFrom){
		case TracksFromWhichFragmentClass.FROM_PLAYLISTS:
			titles = new ArrayList<String>();
			titles.add("Tracks");
			titles.add("Description");
			
			break;
		case TracksFromWhichFragmentClass.FROM_ALBUMS:
		case TracksFromWhichFragmentClass.FROM_EPANDSINGLES:
		case TracksFromWhichFragmentClass.FROM_APPEARSON:
			titles = new ArrayList<String>();
			titles.add("Tracks");
			titles.add("Description");
			titles.add("Other albums");
			break;
			
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "==========>onCreate!");
		super.onCreate(savedInstanceState);
		// The framework recreates the fragment through the no-argument constructor, so titles is
		// null then and is read back from the bundle written in onSaveInstanceState.
		if (titles == null && savedInstanceState != null) {
			titles = savedInstanceState.getStringArrayList(KEY_TITLES);
		}
		// Created in onCreate on the main thread, so its messages are handled on the UI thread.
		myHandler = new MyHandler();
		ownHandler = myHandler;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (titles != null) {
			outState.putStringArrayList(KEY_TITLES, titles);
		}
	}
	
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tidal_main_tracksdescriptionotheralbums, null);
		initViewPager(view);
		return view;
	}
	
	@Override
	public void onResume(){
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// If a newer instance has already replaced myHandler, its handler and pages are left
		// alone, and only this instance's own reference is dropped.
		if (ownHandler != null && myHandler == ownHandler) {
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
			myAdapter = null;
			tracks = null;
			description = null;
			otherAlbums = null;
		}
		ownHandler = null;
		super.onDestroy();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	//初始化ViewPager
	private void initViewPager(View view){
		// All three pages are built every time, but the adapter reports only titles.size() pages,
		// so for playlists the other-albums page is never shown.
		ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
		tracks = new TracksFragment();
		description = new TracksdescriptionFragment();
		otherAlbums = new TracksOtherAlbumsFragment();
		
		//将要分页显示的View装入数组中
		fragmentlist.add(tracks);
		fragmentlist.add(description);
		fragmentlist.add(otherAlbums);
		
		mTracksDescriptionAlbumsViewPager = (ViewPager) view.findViewById(R.id.viewpager_tracksdescriptionotheralbums);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// The child fragment manager makes the pages children of this fragment rather than of the
		// activity.
		myAdapter = new MyAdapter(getChildFragmentManager(),titles,fragmentlist);
		mTracksDescriptionAlbumsViewPager.setAdapter(myAdapter);
		mTracksDescriptionAlbumsViewPager.setCurrentItem(0);
		// A limit of two keeps every page of a three-page pager created. The other-albums page
		// therefore sends its album request as soon as the pager lays it out, not when the user
		// swipes to it.
		mTracksDescriptionAlbumsViewPager.setOffscreenPageLimit(2);
		tabs.setViewPager(mTracksDescriptionAlbumsViewPager);
	}
	
	/**
	 * Desciption: Show tracks list page when back pressed. 
	 * @return  true: the tracks fragment was told to quit edit mode
	 * 			false:other case 
	 */
	
	public boolean back(){
		boolean back=false;
		Log.d(TAG, "==========>back is called!");
		// Always switches to the first page, even when no edit-mode message is sent.
		if(mTracksDescriptionAlbumsViewPager!=null){
			mTracksDescriptionAlbumsViewPager.setCurrentItem(0);
		}
		//For edit mode
		if(TracksFragment.isEditmode){
			// The message goes out only when TracksFragment has a live handler; if that handler is
			// null, false is returned.
			if (TracksFragment.mTracksFragmentHandler != null){
				TracksFragment.mTracksFragmentHandler.sendEmptyMessage(8);
				back=true;
			}
		}
		return back;
	}
	
	/**
	 * Description: The adapter need for PagerSlidingTabStrip.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		private ArrayList<Fragment> fragmentlist;
		private FragmentManager mfm;
		ArrayList<String> _titles;

		public MyAdapter(FragmentManager fm,ArrayList<String> titles,final ArrayList<Fragment> _fragmentlist) {
			super(fm);
			mfm = fm;
			_titles =titles;
			fragmentlist = _fragmentlist;
		}
		
		/**
		 * return the title of the item position in Indicator
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the list given at construction, while getCount reads the outer
			// titles field.
			return _titles.get(position);
		}
		
		/**
		 * get the amount of Fragment
		 */
		@Override
		public int getCount() {
			return titles==null?0:titles.size();
		}

		
		/**
		 * let ViewPager to manage the fragment display
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) 
		{
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) 
		{
			// Returns the instances prebuilt in initViewPager instead of creating new ones on each
			// call.
			return fragmentlist.get(position);
		}

	}
	
	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_ENTER_EDIT_MODE:
				
				if (mTracksDescriptionAlbumsViewPager != null){
					// Moves to the track list page unless it is already showing; other message
					// codes are ignored.
					if (mTracksDescriptionAlbumsViewPager.getCurrentItem() != 0){
						mTracksDescriptionAlbumsViewPager.setCurrentItem(0);
					}
				}
				break;
			
			}
		}
	}
	
}
