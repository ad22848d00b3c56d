/*
 * Builds a screen of rising albums and tracks by placing a header and a grid child fragment for
 * each into its layout. Fetched lists live in static fields, so they outlive any single view or
 * instance. `Tidal.getCategorys("rising")` requests the data. The shared handler takes `MSG_ALBUM`
 * and `MSG_TRACKS` messages carrying either a list or a value whose text is "0", and feeds them to
 * the child fragments and the cache. `onCreateView` must run first, since it creates the handler,
 * the scroll view and the child fragments that `onResume`, `initdata`, `loadDataCached` and the
 * static setters all dereference.
 */
package com.oppo.mediacontrol.tidal.Rising;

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

@SuppressLint("DefaultLocale") public class RisingFragment extends Fragment{
	
	public static final String TAG = "RisingFragment";
	public View myView = null;
	
	private LayoutInflater minflater;
	Context mcontext;
	private int mgridlen;
	
	private ViewGroup mcontainer;
	/**
	 * Static cache shared by every instance. `setAlbumLists` refills it by copying elements, so it
	 * survives view destruction. Null or empty counts as "nothing cached" everywhere below.
	 */
	public static List<Album> mAlbumList;
	public static List<Track> mTracksList;
	int mnumColumns;
	static EditorialAlbumsFragment mEditorialAlbumsFragment;
	static EditorialTracksFragment mEditorialTracksFragment;
	
	/**
	 * Static so the static scroll helpers can reach it. It is null after `onDestroyView` until the
	 * next `onCreateView`, which is why each helper checks it.
	 */
	private static ScrollView msv;
	/**
	 * Last saved vertical scroll in pixels; `resetScrollOffset` sets it back to 0.
	 */
	public static int scrollViewOffset = 0;

	public static final int MSG_PlAYLISTS = 1;
	public static final int MSG_ALBUM = 2;
	public static final int MSG_TRACKS = 3;
	/**
	 * Created once in `onCreateView` and then reused by later instances, because the field is
	 * static.
	 */
	public static Myhandler mhandler = null;
	
	@Override
	public void onResume(){
		super.onResume();
		Log.d(TAG,"onresume");
		TidalMainActivity.initBarsVisibility(this);
	    TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
	    main.showTitle(getResources().getString(R.string.tidal_Rising));
	    Picasso.with(getActivity()).resumeTag(TAG);
	    
	    Log.d(TAG,"onresume loaddatacached");
	    loadDataCached();
	    
		// A request is sent if either cache is missing. For example, 5 cached albums with an empty
		// track list still triggers a fetch.
		if(mAlbumList == null || mAlbumList.size() == 0 || mTracksList == null || mTracksList.size() == 0){
			Tidal.getCategorys("rising");
		}	    
	    // Posted on the shared handler with a 350 ms delay, so the scroll restore runs on the main
	    // thread after this resume work has finished.
	    mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				restoreScrollOffset();
			}
	    },350); 
	    
	    TidalMainActivity.exitSearch(true,true);
	}
	
	/**
	 * Pushes the static cached lists into the child fragments. It compares ids index by index, up
	 * to the shorter of the two lists, and refreshes a child only when that child's adapter
	 * exists. Album ids are compared by `intValue`, track ids by `equals`.
	 */
	void loadDataCached(){
		Log.d(TAG,"loadDataCached called");
		boolean need_to_load_again = true;
		if (mAlbumList != null && mAlbumList.size() > 0) {
			setEditorialAlbums(mAlbumList);
			// The loop stops at the shorter list. With 10 cached albums and 8 in the child, it
			// compares indexes 0 to 7 and breaks at the first id mismatch.
			for(int i=0;mEditorialAlbumsFragment.mAlbumList != null && i<mAlbumList.size()
				&& i<mEditorialAlbumsFragment.mAlbumList.size();i++){
				Log.d(TAG,"the albumlist "+i+" is "+
				mEditorialAlbumsFragment.mAlbumList.get(i).getId().intValue()+
					":"+mAlbumList.get(i).getId().intValue());
				if(mEditorialAlbumsFragment.mAlbumList.get(i).getId().intValue()!=
				mAlbumList.get(i).getId().intValue()){
					need_to_load_again = true;
					break;
				}
			}
			if((need_to_load_again || mEditorialAlbumsFragment.mAlbumList == null)
				&& mEditorialAlbumsFragment.mAlbumAdapter != null){
				mEditorialAlbumsFragment.setAlbumLists(mAlbumList);
				mEditorialAlbumsFragment.refresh();
				Log.d(TAG,"loadDataCached refresh mAlbumList");
			}
		}
		if (mTracksList != null && mTracksList.size() > 0) {
			setEditorialTracks(mTracksList);
			// Unlike albums, tracks are compared and refreshed only when the child's adapter
			// exists. The list itself was already handed over on the line above.
			if(mEditorialTracksFragment.mTracksListAdapter != null){
				need_to_load_again = true;
				for(int i=0;mEditorialTracksFragment.mTracksList != null && i<mTracksList.size()
					&& i<mEditorialTracksFragment.mTracksList.size(); i++){
					Log.d(TAG,"the tracklist "+i+" is "+
					mEditorialTracksFragment.mTracksList.get(i).getId()+
					":"+mTracksList.get(i).getId());
					if(!mEditorialTracksFragment.mTracksList.get(i).getId().equals(
					mTracksList.get(i).getId())){
						need_to_load_again = true;
						break;
					}
				}
				if(need_to_load_again || mEditorialTracksFragment.mTracksList == null){
					mEditorialTracksFragment.setTracksList(mTracksList);
					mEditorialTracksFragment.refresh();
					Log.d(TAG,"loadDataCached refresh mTracksList");
				}
			}
		}
	}
	
	/**
	 * If a child has no list and the cache is empty, the child's list is set to null as its
	 * starting state. Otherwise the child's loading indicator is hidden, but only when the cache
	 * is non-null.
	 */
	void initdata(){
		if(getEditorialAlbums()==null && (mAlbumList==null || mAlbumList.size()==0)){
			setEditorialAlbums(null);
		}else{
			if(mAlbumList!=null)mEditorialAlbumsFragment.hideLoading();
		}
		if(getEditorialTracks()==null && (mTracksList==null || mTracksList.size() == 0)){
			setEditorialTracks(null);
		}else{
			if(mTracksList!=null)mEditorialTracksFragment.hideLoading();
		}
	}
	
	/**
	 * Inner class, so each message is handled against the static child-fragment references that
	 * `initView` set.
	 */
	@SuppressLint("HandlerLeak") public class Myhandler extends Handler {
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
	        case MSG_PlAYLISTS:
	            break;
			case MSG_ALBUM:
				mEditorialAlbumsFragment.showNetworkError(false);
				// A "0" result with an empty cache stops loading and shows the network error. A
				// "0" result with a non-empty cache falls into the empty branch, and the cached
				// items stay on screen.
				if(msg.obj.toString().equals("0") && (mAlbumList == null || mAlbumList.size() == 0)){
					mEditorialAlbumsFragment.hideLoading();
					mEditorialAlbumsFragment.showNetworkError(true);
				}
				else if(msg.obj.toString().equals("0")){
					
				}else{
					// The list goes to the child if its adapter exists, and is always copied into
					// the static cache. The unchecked cast and any other exception are caught and
					// printed, so a bad `obj` does not end the handler.
					try{
						if(mEditorialAlbumsFragment.mAlbumAdapter != null){
							mEditorialAlbumsFragment.setAlbumLists((List<Album>)msg.obj);
							mEditorialAlbumsFragment.refresh();
						}
						setAlbumLists((List<Album>)msg.obj);
					}catch(Exception ex){ex.printStackTrace();}
				}
				break;
			case MSG_TRACKS:
				Log.d(TAG,"msg_tracks come");
				mEditorialTracksFragment.showNetworkError(false);
				if(msg.obj.toString().equals("0") && (mTracksList==null || mTracksList.size() == 0)){
					mEditorialTracksFragment.hideLoading();
					mEditorialTracksFragment.showNetworkError(true);
				}
				else if(msg.obj.toString().equals("0")){
					
				}
				else{
					try{
						if(mEditorialTracksFragment.mTracksListAdapter != null){
							mEditorialTracksFragment.setTracksList((List<Track>)msg.obj);
							mEditorialTracksFragment.refresh();
						}	
						setTracksList((List<Track>)msg.obj);
					}catch(Exception ex){ex.printStackTrace();}
				}
				break;
            default:
                break;
            }
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"oncreate called");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// With no container, nothing is set up: `msv`, the handler and the child fragments keep
		// their previous values.
		if(container == null){
			return null;
		}
		
	    TidalMainActivity main = (TidalMainActivity) TidalMainActivity.mContext;
	    main.showTitle(getResources().getString(R.string.tidal_Rising));
		
		if(mhandler == null){
			mhandler = new Myhandler();
		}
		
		mcontext = TidalMainActivity.mContext;
	    // Pad layouts get 3 columns with grid length 3, phones get 2 columns with grid length 4.
	    // The track grid in `initView` reuses the column count but takes 20 instead of the grid
	    // length.
	    if(ScreenSizeHelper.isPad(mcontext)){
	    	mnumColumns = 3;
	    	mgridlen = 3;
	    }
	    else{
	    	mnumColumns = 2;
	    	mgridlen = 4;
	    }
		
		minflater = inflater;
		mcontainer = container;
		
		Log.w(TAG,"warning get tidal data");
		Tidal.getCategorys("rising");
		
	    if(mAlbumList == null || mAlbumList.size() == 0 || mTracksList == null || mTracksList.size() == 0){
	    	Tidal.getCategorys("rising");
	    }	    
	    
		myView = minflater.inflate(R.layout.tidal_fragment_rising, mcontainer, false);

		msv = (ScrollView)myView.findViewById(R.id.whats_new_scrollview);
		// The listener only logs and returns false, so the `ScrollView` still consumes the touch
		// and scrolls normally.
		msv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG,"the ScrollView ontuch come the action is "+event.getAction()+" at view "+v);
				Log.d(TAG,"the msv is "+msv);
				if(event.getAction()==MotionEvent.ACTION_UP){
					Log.d(TAG,"the offset is "+msv.getTop()+":"+msv.getScrollX()+":"+msv.getScrollY());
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
	 * Stores the current vertical scroll so that `restoreScrollOffset` can return to it after the
	 * view is rebuilt or resumed.
	 */
	public static void saveScrollOffset(){
		if(msv!=null){
			Log.d(TAG,"the msv.getscrolly is "+msv.getScrollY());
			scrollViewOffset = msv.getScrollY();
		}
	}
	
	public static void restoreScrollOffset(){
		Log.d(TAG,"the msv is "+msv);
		if(msv!=null)Log.d(TAG,"the offset is "+scrollViewOffset+":"+msv.getScrollY());
		// Scrolls only when the position differs, keeping the current X. For example, a saved
		// offset of 600 with the view at 0 smooth-scrolls down to 600.
		if(msv!=null && scrollViewOffset!=msv.getScrollY()){
			Log.d(TAG,"the msv.smoothScrollTo is "+scrollViewOffset);
			msv.smoothScrollTo(msv.getScrollX(), scrollViewOffset);
		}
	}
	
	public static void resetScrollOffset(){
		Log.d(TAG,"set the msv offset to zero");
		scrollViewOffset = 0;
		if(msv!=null){
			Log.d(TAG,"the msv.scroll to 0");
			msv.smoothScrollTo(msv.getScrollX(), scrollViewOffset);
		}
	}

	/**
	 * Places two header/grid pairs into four frame layouts through the fragment manager, and keeps
	 * the returned grid fragments in static fields for the rest of the class.
	 */
	void initView(){
		Log.d(TAG,"initview called");
		msv = (ScrollView)myView.findViewById(R.id.whats_new_scrollview);
		
		HeaderFragment.showInstance(this.getFragmentManager(),'A',"ALBUMS","rising","new",R.id.albumlisttagframelayout);
		mEditorialAlbumsFragment = EditorialAlbumsFragment.showInstance(this.getFragmentManager(),
				R.id.albumlistframelayout,mnumColumns,mgridlen);
		
		HeaderFragment.showInstance(this.getFragmentManager(),'T',"TRACKS","rising","new",R.id.tracklisttagframelayout);
		mEditorialTracksFragment = EditorialTracksFragment.showInstance(this.getFragmentManager(),
				R.id.tracklistframelayout,mnumColumns,20);
	}
	
	public List<Album> getEditorialAlbums() {
		return mEditorialAlbumsFragment.mAlbumList;
	}
	
	public List<Track> getEditorialTracks() {
		return mEditorialTracksFragment.mTracksList;
	}
	
	/**
	 * Both static setters dereference the child fragments, so they need `initView` to have run at
	 * least once.
	 */
	public static void setEditorialAlbums(List<Album> whatisnewalbumlists) {
		mEditorialAlbumsFragment.setAlbumLists(whatisnewalbumlists);
	}
	
	public static void setEditorialTracks(List<Track> tracklist) {
		mEditorialTracksFragment.setTracksList(tracklist);
	}
	
    /**
     * Copies the elements into the reused static list rather than keeping the caller's list. Null
     * or empty input leaves an empty, non-null list. For example, 3 albums followed by null leaves
     * size 0, which `onResume` treats as missing and re-requests.
     */
    public void setAlbumLists(List <Album> albumlists){
    	if(albumlists!=null && albumlists.size()>0){
    		if(mAlbumList==null){
    			mAlbumList = new ArrayList<Album>();
    		}else{
    			mAlbumList.clear();
    		}
    		for(Album al:albumlists){
    			mAlbumList.add(al);
    		}
    	}else{
    		if(mAlbumList==null){
    			mAlbumList = new ArrayList<Album>();
    		}else{
    			mAlbumList.clear();
    		}
    	}
    };
    
    /**
     * Same copy-or-clear rule as `setAlbumLists`, applied to the static track cache.
     */
    public void setTracksList(List <Track> tracklist){
    	if(tracklist!=null && tracklist.size()>0){
    		if(mTracksList==null){
    			mTracksList = new ArrayList<Track>();
    		}else{
    			mTracksList.clear();
    		}
    		for(Track tk:tracklist){
    			mTracksList.add(tk);
    		}
    	}else{
    		if(mTracksList==null){
    			mTracksList = new ArrayList<Track>();
    		}else{
    			mTracksList.clear();
    		}
    	}
    };

	/**
	 * Pauses image loads tagged with `TAG`; `onResume` resumes the same tag.
	 */
	@Override
	public void onPause() {
		Picasso.with(getActivity()).pauseTag(TAG);
		Log.w(TAG,"the picasso pausetag "+TAG);
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		Log.w(TAG,"ondestroy");
		super.onDestroy();
	}
	
	/**
	 * Cancels pending tagged image loads and unbinds the view's drawables. It then nulls `msv` and
	 * `myView` so that the static scroll helpers skip the dead view.
	 */
	@Override
	public void onDestroyView(){
		Picasso.with(getActivity()).cancelTag(TAG);
		if(myView!=null)WhatsnewFragment.unbindDrawables(myView);
		msv = null;
		myView = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a later re-attach does not reuse a stale one
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
