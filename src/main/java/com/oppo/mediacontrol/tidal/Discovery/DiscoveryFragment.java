/*
 * Shows an album grid and a track list, each in a child fragment under a header fragment, and
 * keeps the last fetched lists in static fields so they outlive the view. onCreateView inflates
 * the layout and sizes the grids for pad or phone. It then builds the child fragments in initView,
 * runs initdata and requests data through Tidal.getCategorys. Results arrive as messages on the
 * static Myhandler: a list updates the child fragment and the static cache, while an object whose
 * string is "0" shows a network error only when nothing is cached. onResume pushes the cached
 * lists back into the children and, 350 ms later, restores the scroll position kept in
 * scrollViewOffset.
 */
package com.oppo.mediacontrol.tidal.Discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialAlbumsFragment;
import com.oppo.mediacontrol.tidal.whatsnew.EditorialTracksFragment;
import com.oppo.mediacontrol.tidal.whatsnew.HeaderFragment;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends Fragment {
	public static final String TAG = "DiscoveryFragment";
	/**
	 * Values of Message.what read by Myhandler; MSG_PlAYLISTS has no case of its own and falls
	 * into default.
	 */
	public static final int MSG_PlAYLISTS = 1;
	public static final int MSG_ALBUM = 2;
	public static final int MSG_TRACKS = 3;
	/**
	 * Set by initView and read by the handler, the static setters and the getters, so they always
	 * point at the child fragments from the most recent initView call.
	 */
	static EditorialAlbumsFragment mEditorialAlbumsFragment;
	static EditorialTracksFragment mEditorialTracksFragment;
	/**
	 * Process-wide cache of the last album and track results; the setters below refill these lists
	 * in place rather than replacing them.
	 */
	public static List<Album> mAlbumList = null;
	public static List<Track> mTracksList = null;
	@SuppressLint("HandlerLeak")
	public class Myhandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ALBUM:
				Log.d(TAG, "the album msg come");
				// The error view is cleared first; when the fetch reports "0", it is shown again
				// only if no albums are cached, so a failed refresh after a good load keeps the
				// old grid.
				mEditorialAlbumsFragment.showNetworkError(false);
				if (msg.obj.toString().equals("0")) {
					if (mAlbumList ==null ||mAlbumList.size() == 0)
					{
						mEditorialAlbumsFragment.hideLoading();
						mEditorialAlbumsFragment.showNetworkError(true);
					}
					
				} else {
					try {
						// The child is refreshed only once its adapter exists, but the cache is
						// always updated so loadDataCached can hand it over later; a non-list obj
						// makes the cast throw, and the catch only prints the stack trace.
						if (mEditorialAlbumsFragment.mAlbumAdapter != null) {
							mEditorialAlbumsFragment.setAlbumLists(((List<Album>) msg.obj));
							mEditorialAlbumsFragment.refresh();
						}
						setAlbumLists(((List<Album>) msg.obj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case MSG_TRACKS:
				Log.d(TAG, "msg_tracks come");
				// Same handling as the album case, applied to the track child fragment and
				// mTracksList.
				mEditorialTracksFragment.showNetworkError(false);
				if (msg.obj.toString().equals("0")) {
					if (mTracksList == null || mTracksList.size() == 0) {
						mEditorialTracksFragment.hideLoading();
						mEditorialTracksFragment.showNetworkError(true);
					}
				} else {
					try {
						if (mEditorialTracksFragment.mTracksListAdapter !=null) {
							mEditorialTracksFragment.setTracksList(((List<Track>) msg.obj));
							mEditorialTracksFragment.refresh();
						}
						setTracksList(((List<Track>) msg.obj));						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Static and created only once in onCreateView, so later fragment instances reuse the first
	 * handler.
	 */
	static public Myhandler mhandler = null;
	Context mcontext;
	public View myView = null;
	/**
	 * Column count and grid length for the album grid, chosen in onCreateView; the track fragment
	 * gets mnumColumns but a fixed 20 instead of mgridlen.
	 */
	int mnumColumns;
	private int mgridlen;
	private ViewGroup mcontainer;

	private static ScrollView msv;
	/**
	 * Vertical scroll position written by saveScrollOffset and reapplied by restoreScrollOffset;
	 * being static, it survives the view being destroyed and inflated again.
	 */
	public static int scrollViewOffset =0;
	private LayoutInflater minflater;
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onresume");
		TidalMainActivity.initBarsVisibility(this);
		TidalMainActivity mainActivity = (TidalMainActivity) TidalMainActivity.mContext;
		mainActivity.showTitle(getResources().getString(R.string.tidal_Discovery));
		Picasso.with(getActivity()).resumeTag(TAG);
		Log.d(TAG,"onresume loaddatacached");
		loadDataCached();
        // A new fetch is requested when either cache is null or empty, and its results come back
        // through mhandler.
        if (mAlbumList ==null ||mAlbumList.size() == 0|| mTracksList == null|| mTracksList.size()==0) {
        	Tidal.getCategorys("discovery");
        }
		// The restore is posted to run 350 ms after resume instead of inline.
		mhandler.postDelayed(new Runnable() {
		public void run() {
		restoreScrollOffset();
		}
		}, 350);
		TidalMainActivity.exitSearch(true, true);
	}
	/**
	 * need_to_load_again starts true and the loops only ever set it true, so the child is
	 * refreshed from the cache whenever its adapter exists. The id comparison only logs and stops
	 * early: with cached ids [5,7] and child ids [5,9], index 1 differs and the loop breaks.
	 * Albums are also passed to setEditorialAlbums even when the adapter is still null; tracks are
	 * passed the same way.
	 */
	void loadDataCached()
	{
		Log.d(TAG,"loadDataCached called");
		boolean need_to_load_again;
		int i;
		if ((mAlbumList != null)&&mAlbumList.size()>0)
		{
			setEditorialAlbums(mAlbumList);
			need_to_load_again = true;
			for (i=0;(mEditorialAlbumsFragment.mAlbumList!=null)&&(i<mAlbumList.size())&&(i<mEditorialAlbumsFragment.mAlbumList.size());i++)
			{
				Log.d(TAG, "the albumlist "+i+" is "+mEditorialAlbumsFragment.mAlbumList.get(i).getId().intValue()+":"+mAlbumList.get(i).getId().intValue());
				if (mEditorialAlbumsFragment.mAlbumList.get(i).getId().intValue() != mAlbumList.get(i).getId().intValue())
				{
					need_to_load_again = true;
					break;
				}
			}
			if ((need_to_load_again||(mEditorialAlbumsFragment.mAlbumList ==null))&&(mEditorialAlbumsFragment.mAlbumAdapter != null))
			{
				mEditorialAlbumsFragment.setAlbumLists(mAlbumList);
				mEditorialAlbumsFragment.refresh();
				Log.d(TAG, "loadDataCached refresh mAlbumList");
			}
		}
		if ((mTracksList != null)&&(mTracksList.size()>0))
		{
			setEditorialTracks(mTracksList);
			if(mEditorialTracksFragment.mTracksListAdapter != null)
			{
				need_to_load_again = true;
				for (i=0;(mEditorialTracksFragment.mTracksList!=null)&&(i<mTracksList.size())&&(i<mEditorialTracksFragment.mTracksList.size());i++)
				{
					Log.d(TAG, "the tracklist "+i+" is "+mEditorialTracksFragment.mTracksList.get(i).getId()+":"+mTracksList.get(i).getId());
					if ((!mEditorialTracksFragment.mTracksList.get(i).getId().equals(mTracksList.get(i).getId())))
					{
						need_to_load_again = true;
						break;
					}
				}
					if ((need_to_load_again)||(mEditorialTracksFragment.mTracksList==null))
					{
						mEditorialTracksFragment.setTracksList(mTracksList);
						mEditorialTracksFragment.refresh();
						Log.d(TAG, "loadDataCached refresh mTracksList");
					}
			}
		}
	}
	/**
	 * When the child has no list and the cache is empty, the child list is set to null. Otherwise
	 * loading is hidden only if the cache list is non-null, so a child list with a null cache
	 * changes nothing.
	 */
	void initdata() {
		
		// show cached lists or leave the editorial fragments loading
		if (((getEditorialAlbums() == null)&&(mAlbumList ==null ||mAlbumList.size() == 0)))
		{
			setEditorialAlbums(null);
		}else
		{
			if (mAlbumList != null) {
				mEditorialAlbumsFragment.hideLoading();
			}

		}
		if ((getEditorialTracks() == null)&&(mTracksList == null||mTracksList.size()==0))
		{
			setEditorialTracks(null);
		}
		else
		{
			if (mTracksList!=null) {
				mEditorialTracksFragment.hideLoading();
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "oncreate called");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// No container means no view; note that mhandler is not created on this path.
		if (container == null) {
            return null;
        }
		TidalMainActivity mainActivity = (TidalMainActivity) TidalMainActivity.mContext;
		mainActivity.showTitle(getResources().getString(R.string.tidal_Discovery));
		if (mhandler == null) {
			mhandler = new Myhandler();
		}
		mcontext = TidalMainActivity.mContext;
		
		// Pads get 3 columns with grid length 3, phones 2 columns with grid length 4.
		if (ScreenSizeHelper.isPad(mcontext)) {
			mnumColumns =3;
			mgridlen = 3;
		}
		else 
		{
			mnumColumns =2;
			mgridlen = 4;
		}
		minflater = inflater;
		mcontainer = container;
		
		Log.w(TAG, "warning get tidal data");
		// Asks for the discovery categories; the response reaches the UI only through mhandler
		// messages.
		Tidal.getCategorys("discovery");
        if (mAlbumList ==null ||mAlbumList.size() == 0|| mTracksList == null|| mTracksList.size()==0) {
        	Tidal.getCategorys("discovery");
        }
		
        myView = minflater.inflate(R.layout.tidal_fragment_discovery, mcontainer, false);
		msv = (ScrollView) myView.findViewById(R.id.whats_new_scrollview);
		// The listener only logs the scroll offset on ACTION_UP and returns false, so the
		// ScrollView still handles every touch itself.
		msv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "the ScrollView ontuch come the action is "+event.getAction()+" at view "+ v);
				Log.d(TAG, "the msv is "+String.valueOf(msv));
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d(TAG, "the offset is "+msv.getTop()+":"+msv.getScrollX()+":"+msv.getScrollY());
				}	
			 	return false;
			}
		});
		initView();
		initdata();
		return myView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);



	}
	
    /**
     * Does nothing until a view has been inflated and msv is set.
     */
    public static void saveScrollOffset() {
		if (msv != null) {
    		Log.d(TAG, "the msv.getscrolly is "+msv.getScrollY());
			scrollViewOffset =msv.getScrollY();
		}

	}
    /**
     * Smooth-scrolls only when the saved offset differs from the current one, and keeps the
     * current horizontal scroll.
     */
    public static void restoreScrollOffset() {
		Log.d(TAG, "the msv is "+msv);
		Log.d(TAG, "the offset is "+
				scrollViewOffset+":"+
				msv.getScrollY());
		if (msv != null	&& scrollViewOffset != msv.getScrollY()) {
    		Log.d(TAG, "the msv.smoothScrollTo is "+scrollViewOffset);
    		msv.smoothScrollTo(msv.getScrollX(), scrollViewOffset);
		}
	}
    /**
     * Sets the saved offset to zero and scrolls back to the top.
     */
    public static void resetScrollOffset() {
    	Log.d(TAG, "set the msv offset to zero");
    	scrollViewOffset = 0;
		if (msv != null) {
    		Log.d(TAG, "the msv.scroll to 0");
			msv.smoothScrollTo(msv.getScrollX(), scrollViewOffset);
		}
	}

	/**
	 * Places two headers and two list fragments into four frame layouts through
	 * getFragmentManager, not the child manager, and stores the list fragments in the static
	 * fields.
	 */
	void initView() {
		Log.d(TAG, "initview called");
		msv = (ScrollView) myView.findViewById(R.id.whats_new_scrollview);
		HeaderFragment.showInstance(getFragmentManager(), 'A',"ALBUMS", "discovery", "new",R.id.albumlisttagframelayout);
		mEditorialAlbumsFragment = EditorialAlbumsFragment.showInstance(getFragmentManager(), R.id.albumlistframelayout,
				mnumColumns, mgridlen);
		HeaderFragment.showInstance(getFragmentManager(), 'T',"TRACKS", "discovery", "new",R.id.tracklisttagframelayout);
		mEditorialTracksFragment = EditorialTracksFragment.showInstance(getFragmentManager(), R.id.tracklistframelayout,
				mnumColumns, 20);
	}

	/**
	 * Copies the given element references into the static cache; null or empty input clears it,
	 * leaving an empty, non-null list.
	 */
	public void setAlbumLists(List<Album> albumlists) {
		
		if ((albumlists != null) && (albumlists.size() > 0)) {
			if (mAlbumList == null) {
				mAlbumList = new ArrayList<Album>();
			} else {
				mAlbumList.clear();
			}
			for (Album item : albumlists) {
				mAlbumList.add(item);
			}
		}else
		{
			if (mAlbumList == null) {
				mAlbumList = new ArrayList<Album>();
			} else {
				mAlbumList.clear();
			}
		}
	}

	public void setTracksList(List<Track> tracklist) {
		if ((tracklist != null) && (tracklist.size() > 0)) {
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			} else {
				mTracksList.clear();
			}
			for (Track item : tracklist) {
				mTracksList.add(item);
			}
		}else
		{
			if (mTracksList == null) {
				mTracksList = new ArrayList<Track>();
			} else {
				mTracksList.clear();
			}
		}
	}
	@Override
	public void onPause() {	
		// Picasso requests tagged with TAG are paused here, resumed in onResume and cancelled in
		// onDestroyView.
		Picasso.with(getActivity()).pauseTag(TAG);
		Log.w(TAG, "the picasso pausetag "+TAG);
		super.onPause();
		
	}
	
	

	@Override
	public void onDestroy() {
		Log.w(TAG, "ondestroy");
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		Picasso.with(getActivity()).cancelTag(TAG);
		// Drawables in the view tree are unbound before the reference is dropped, and only if a
		// view was inflated.
		if (myView != null)
			WhatsnewFragment.unbindDrawables(myView);
		myView = null;
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// drop the child fragment manager reference after detaching
	    try {
	        // The private field is looked up by name on the support Fragment class; if it is
	        // missing, the NoSuchFieldException is rethrown as a RuntimeException and detach
	        // fails.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	/**
	 * Reads the child fragments' public lists directly, so initView must have run first, otherwise
	 * the static reference is null.
	 */
	public List<Album> getEditorialAlbums() {
		return mEditorialAlbumsFragment.mAlbumList;
	}
	public List<Track> getEditorialTracks() {
		return mEditorialTracksFragment.mTracksList;
	}
	/**
	 * The static setters forward to whichever child fragment instance initView last stored.
	 */
	public static void setEditorialAlbums(List<Album> whatisnewalbumlists) {
		mEditorialAlbumsFragment.setAlbumLists(whatisnewalbumlists);
	}
	public static void setEditorialTracks(List<Track> tracklist) {
		mEditorialTracksFragment.setTracksList(tracklist);
	}
}
