/*
 * Shows featured tracks in three pager tabs, each a TrackGridViewFragment built with the same
 * column count. The first onCreateView inflates the layout, reads the "type" and "path" arguments
 * and creates the handler. It then builds the tabs and asks Tidal for 20 tracks from offset 0 for
 * each of "new", "recommended" and "top". Myhandler, published through the static mhandler field,
 * gets messages whose what code picks the tab to fill or shows the network error view. Later calls
 * return the cached view after detaching it from its old parent.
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
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Three-tab pager of featured tracks (New, Recommended, Top 20). The view, pager, handler and tab
 * fragments are static; the view and pager are released in onDestroy and rebuilt on next creation.
 */
public class TracksViewPagerFragment extends Fragment {
    private static final String TAG = TracksViewPagerFragment.class.getSimpleName();
	
	/**
	 * Three columns only when the device is both a tablet and a pad, otherwise two.
	 */
	int mnumColumns;//列
	/**
	 * Replaced each time the view is built, so messages go to the handler bound to the current
	 * netError view.
	 */
	public static Myhandler mhandler;
	static View myView;
	String mtype;
	String mpath;
	public static TrackGridViewFragment mNewTrackfg;
	public static TrackGridViewFragment mRecTrackfg;
	public static TrackGridViewFragment mTopTrackfg;
	private static ViewPager myViewpager;
	ArrayList<Fragment> mViewList;
	private ArrayList<String> Titles;
	LineTabIndicator myLineTabIndicator;
	private LinearLayout netError;
	public static final int MSG_NETWORK_ERROR=0;
	public static final int MSG_NEW_TRACKS=1;
	public static final int MSG_RECOMMENDED_TRACKS=2;
	public static final int MSG_TOP20_TRACKS=3;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "oncreateview");
		TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
		main.showTitle(getResources().getString(R.string.tidal_mymusic_tracks));
		if(myView==null){
		myView = inflater.inflate(R.layout.tidal_whatsnew_tracksmore_fragment, container,false);
		netError=(LinearLayout) myView.findViewById(R.id.networkerror);
		
		// Read only when the view is built; a reused view keeps the earlier arguments.
		Bundle myType=getArguments();
		mtype= myType.getString("type");
		mpath= myType.getString("path");
		
		mhandler=new Myhandler();
		
		
        // Must run before initview, which passes mnumColumns to each tab fragment.
        if(ScreenSizeHelper.isTablet(this.getActivity())&&ScreenSizeHelper.isPad(this.getActivity()))
        	mnumColumns=3;
        else
        	mnumColumns=2;
		initview();
		// loaddata needs the tab fragments that initview creates.
		loaddata();
		}else{
			 // A view can be added to only one parent, so the cached view is removed from its
			 // previous container before it is returned.
			 if (null != myView) {  
		            ViewGroup parent = (ViewGroup) myView.getParent();  
		            if (null != parent) {  
		                parent.removeView(myView);  
		            }  
		        } 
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
		super.onDestroy();
		// Clearing these makes the next onCreateView rebuild the tabs and request the data again.
		myView=null;
		myViewpager=null;
	}

    
	void loaddata(){
		// Loading is flagged before the requests, and each handler case clears the flag for its
		// own tab.
		mNewTrackfg.setIsloading(true);
		mRecTrackfg.setIsloading(true);
		mTopTrackfg.setIsloading(true);
		Tidal.getCategoryTracks("featured", "new", 20, 0);
		Tidal.getCategoryTracks("featured", "recommended", 20, 0);
		Tidal.getCategoryTracks("featured", "top", 20, 0);
	}
	void initview(){
        //设置fragment 列表
        
        //设置适配器
        Log.d(TAG, "initview begain");
        mViewList=new ArrayList<Fragment>();
        if(Titles==null)
        	Titles = new ArrayList<String>();
        
        mNewTrackfg=TrackGridViewFragment.getInstance(getChildFragmentManager(), mnumColumns, "new", "featured");
        mViewList.add(mNewTrackfg);
        Titles.add("New");
        
        mRecTrackfg=TrackGridViewFragment.getInstance(getChildFragmentManager(), mnumColumns, "recommended", "featured");
        mViewList.add(mRecTrackfg);
        Titles.add("Recommended");
        
        mTopTrackfg=TrackGridViewFragment.getInstance(getChildFragmentManager(), mnumColumns, "top", "featured");
        mViewList.add(mTopTrackfg);
        Titles.add("Top 20");
        
        // Tabs start with no tracks until their message arrives.
        mNewTrackfg.setTracksList(null);
        mRecTrackfg.setTracksList(null);
        mTopTrackfg.setTracksList(null);
		myViewpager = (ViewPager) myView.findViewById(R.id.tracksmore_view_pager);
     	myViewpager.setAdapter(new MyArtistViewPagerAdapter(getChildFragmentManager(),mViewList,Titles));
		// Keeps one page on each side of the current tab alive.
		myViewpager.setOffscreenPageLimit(1);
		myLineTabIndicator = (LineTabIndicator) myView.findViewById(R.id.tracksmore_line_tab_indicator);
		myLineTabIndicator.setEnableExpand(false);
		myLineTabIndicator.setViewPager(myViewpager);

		myLineTabIndicator.setOnPageChangeListener(new MyOnPageChangeListener());
		Log.d(TAG, "initview end");
	}
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
		
	}
	public class Myhandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first hides the error view, so any later result clears an earlier
			// network error.
			netError.setVisibility(View.GONE);
			Log.d(TAG, "the msg what is "+msg.what);
			switch(msg.what){
			case MSG_NETWORK_ERROR:
				// msg.obj must be non-null here; "0" shows the error and returns early, skipping
				// the pager refresh, while other values fall through to it.
				if(msg.obj.toString().equals("0")){
					netError.setVisibility(View.VISIBLE);
					return;
				}
				break;
			case MSG_RECOMMENDED_TRACKS:
				mRecTrackfg.setIsloading(false);
				mRecTrackfg.hideloading();
				mRecTrackfg.setTracksList((List<Track>) msg.obj);
				mRecTrackfg.mTracksListAdapter.notifyDataSetChanged();
				mRecTrackfg.hideloading();
				break;
			case MSG_TOP20_TRACKS:
				Log.d(TAG, "the msg what is "+msg.what);
				mTopTrackfg.setIsloading(false);
				mTopTrackfg.hideloading();
				mTopTrackfg.setTracksList((List<Track>) msg.obj);
				mTopTrackfg.mTracksListAdapter.notifyDataSetChanged();
				mTopTrackfg.hideloading();
				break;
			case MSG_NEW_TRACKS:
				// arg1 carries the request offset; offset 0 is a fresh first page, so the old list
				// is cleared before the new one is set.
				int offset=msg.arg1;
				mNewTrackfg.setIsloading(false);
				if(offset==0&&mNewTrackfg.mTracksList!=null)
					mNewTrackfg.mTracksList.clear();
				mNewTrackfg.setTracksList((List<Track>) msg.obj);
				mNewTrackfg.mTracksListAdapter.notifyDataSetChanged();
				mNewTrackfg.hideloading();
				break;
			}
			// myViewpager is null after onDestroy, so messages arriving then skip the pager
			// refresh.
			if(myViewpager!=null&&myViewpager.getAdapter()!=null)
			myViewpager.getAdapter().notifyDataSetChanged();
		}
		
	}
	
}
