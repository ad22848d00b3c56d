/*
 * Shows a paged grid of albums fetched from Tidal, appending each page to mAlbumList and showing
 * an extra loading cell while more remain. The getInstance factories build a new fragment, set
 * type and path (plus an artist id or a title name), and store the column count in a static field
 * that every instance reads. Results arrive through the static Myhandler, which adds pages via
 * setAlbumLists, updates the adapter's total and hasmoredatatoload, then redraws. When scrolling
 * stops with the loading cell in view, the scroll listener requests the next 20 albums, using the
 * current list size as the offset. Picasso loads are tagged TAG+path so they can be paused,
 * resumed and cancelled.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumGridViewFragment extends Fragment{

	public static final String TAG =AlbumGridViewFragment.class.getSimpleName();
	GridView mAlbumGridView;
	public MyAlbumsAdapter mAlbumAdapter;
	/**
	 * Static, so the value from the latest newInstance call applies to every instance whose view
	 * is built afterwards.
	 */
	static int mnumColumns =2; 
	View myView;
	/**
	 * Static and replaced in each onCreateView, so it holds the handler of the most recently
	 * created view, and that handler updates its own enclosing fragment.
	 */
	public static Myhandler mhandler; 
	Context mcontext;
	public  List<Album> mAlbumList;
	String type;
	private ViewGroup mcontainer;
	private int mArtistid;
	String path,name;
	private LinearLayout netError;
	
	public static final int MSG_ERROR = 0;
	public static final int MSG_ALBUMS = 1;
	
	
	/**
	 * Always returns a new fragment, which is not added to fm. Calling toString on path and type
	 * throws NullPointerException if either is null.
	 */
	public static AlbumGridViewFragment getInstance(FragmentManager fm,int str, String path,String type) {
		AlbumGridViewFragment gridViewFragment =(AlbumGridViewFragment) fm.findFragmentByTag(TAG);
		gridViewFragment =newInstance(fm,str);
		gridViewFragment.path=path.toString();
		gridViewFragment.type=type.toString();
		return gridViewFragment;    
	}
	
	/**
	 * Also stores the artist id that ARTIST-type page requests use when the user scrolls.
	 */
	public static Fragment getInstance(FragmentManager fm,int str, String path,String type,int mArtistid) {
		AlbumGridViewFragment gridViewFragment =(AlbumGridViewFragment) fm.findFragmentByTag(TAG);
		gridViewFragment =newInstance(fm,str);
		gridViewFragment.path=path.toString();
		gridViewFragment.type=type.toString();
		gridViewFragment.mArtistid=mArtistid;
		return gridViewFragment;    
	}

	/**
	 * Also stores the name that onResume shows as the title for the "genres" type.
	 */
	public static Fragment getInstance(FragmentManager fm,int str, String path,String type,String name) {
		AlbumGridViewFragment gridViewFragment =(AlbumGridViewFragment) fm.findFragmentByTag(TAG);
		gridViewFragment =newInstance(fm,str);
		gridViewFragment.path=path.toString();
		gridViewFragment.type=type.toString();
		gridViewFragment.name=name;
		return gridViewFragment;    
	}
	
	 /**
	  * Its only side effect is on shared state: it overwrites the static column count for all
	  * instances.
	  */
	 public static AlbumGridViewFragment newInstance(FragmentManager fm,int str) {
		 AlbumGridViewFragment gridViewFragment = new AlbumGridViewFragment();
		 mnumColumns=str;
		 return gridViewFragment;
	 }
	 
	 /**
	  * Reuses a fragment already tagged TAG in fm, and in that case str is not applied. Otherwise
	  * it creates one, puts it into rlayoutid with replace and commits.
	  */
	 public static AlbumGridViewFragment showInstance(FragmentManager fm,int rlayoutid,int str,int lenlist) {
	        AlbumGridViewFragment artistFragment = null;
	        artistFragment = (AlbumGridViewFragment)fm.findFragmentByTag(TAG);
	        if (artistFragment==null) {
	        	Log.d(TAG,"new a fragment");
	            artistFragment = newInstance(fm,str);
	            fm.beginTransaction().replace(rlayoutid, artistFragment,TAG).commit();
	        }
	        return artistFragment;
	 }

	@Override    
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}    
		     
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		 	// Built on the UI thread, so handleMessage runs there and can touch views.
		 	mhandler=new Myhandler();
			myView = inflater.inflate(R.layout.tidal_whatsnew_album_gridview_fragment, container, false);
			netError=(LinearLayout)myView.findViewById(R.id.networkerror);
			mcontext=TidalMainActivity.mContext;	    
			mcontainer=container;
			initView(); 
			return myView;
	}

	/**
	 * The adapter survives view recreation, so its total and hasmoredatatoload carry over. The
	 * spinner shows only while the list is null or empty.
	 */
	void initView() {// reload the GridView
		this.mAlbumGridView      = (GridView)myView.findViewById(R.id.albumgridview);
		if (mAlbumAdapter==null) {
			this.mAlbumAdapter =  new MyAlbumsAdapter();
		}
		this.mAlbumGridView.setAdapter(mAlbumAdapter);
		this.mAlbumGridView.setNumColumns(mnumColumns);
		this.mAlbumGridView.setPadding(18,18,18,18);
		this.mAlbumGridView.setVerticalSpacing(40);
		this.mAlbumGridView.setHorizontalSpacing(40);
		this.mAlbumGridView.setOnScrollListener(new MyGridviewScrollListener(mAlbumAdapter));
		if (mAlbumList!=null&&mAlbumList.size()>0) {
			Log.i(TAG, "ttttttttttttttttttt 1");
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}else{
			Log.i(TAG, "ttttttttttttttttttt 2");
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Drives paging and pauses Picasso requests while the grid moves.
	 */
	class MyGridviewScrollListener implements AbsListView.OnScrollListener{

		MyAlbumsAdapter madapter;
		public MyGridviewScrollListener() {
		}
		
		public MyGridviewScrollListener(MyAlbumsAdapter adapter) {
			this.madapter=adapter;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollstate) {
			Log.i(TAG, "onscrollstatechanged state is "+scrollstate);
			Log.i(TAG, "view.getLastVisiblePosition() is "+view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is "+mAlbumList.size());
			Log.i(TAG, "hasmoredatatoload is "+madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is "+getIsLoading());
			Log.d(TAG,"the type:path is "+type+":"+path );
				
				// Only the idle state can request data and resume images. Any other state pauses
				// this path's image loads.
				if (scrollstate==SCROLL_STATE_IDLE) {
					
					// the loading item is visible: request the next page
					if (view.getLastVisiblePosition() >= mAlbumList.size()  
							&& (!getIsLoading())&& madapter.hasmoredatatoload) {
							// Set before the request so that later idle events send no duplicate
							// until the handler clears it. Example: with 40 albums the loading
							// cell is at position 40, so reaching it sends offset 40 and limit 20.
							setIsloading(true);
							// For ARTIST, "APPEARSON" and "COMPILATIONS" both request the
							// COMPILATIONS filter and EPSANDSINGLES requests its own. Any other
							// path uses the unfiltered artist call, and other types use the
							// category call.
							if (type.equals("ARTIST")) {
								if (path.equals("APPEARSON")||path.equals("COMPILATIONS")) {									
									Tidal.getArtistAlbums(mArtistid,"COMPILATIONS",20, mAlbumList.size());
								}else if (path.equals("EPSANDSINGLES")||path.equals("EPSANDSINGLES")) {									
									Tidal.getArtistAlbums(mArtistid,"EPSANDSINGLES",20, mAlbumList.size());
								}else{									
									Tidal.getArtistAlbums(mArtistid, 20, mAlbumList.size());
								}
									
							}else	{
								Tidal.getCategoryAlbums(type,path, 20,mAlbumList.size());
							}				
							}
					// Restarts the tagged loads that were paused during the scroll.
					Picasso picasso = Picasso.with(getActivity());
					picasso.resumeTag(TAG+path);
					Log.w(TAG,"the picasso resumetag "+TAG+path );
					
					Log.i(TAG, "madapter is "+madapter);
					System.gc();
				}else{
					Picasso picasso = Picasso.with(getActivity());
					picasso.pauseTag(TAG+path);
					Log.w(TAG,"the picasso pausetag "+TAG+path );
				}			
		}
			
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			Log.i(TAG, "onScroll state is "+view.getLastVisiblePosition());
		}		
	}
	
	/**
	 * Opens the track view for the tapped album. An album with a null artist throws here because
	 * getArtist() is dereferenced.
	 */
	class MyAlbumGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						TracksFragment.changeToTrackFragment(
								1,
								(TidalMainActivity)getActivity(), mAlbumList.get(position).getTitle(), mAlbumList.get(position).getCover(), null, mAlbumList.get(position).getId(), 
								mAlbumList.get(position).getArtist().getId(), 
								mAlbumList.get(position).getGenre(),
								mAlbumList.get(position).getUrl(),
								mAlbumList.get(position).getArtist().getName(),
								mAlbumList.get(position).getReleaseDate(),
								mAlbumList.get(position).getCopyright()
								);
			}
		}	

	/**
	 * total_nums comes from each response. hasmoredatatoload starts true and is cleared once the
	 * list reaches the total or a short page arrives.
	 */
	public class MyAlbumsAdapter extends BaseAdapter{

		int total_nums;
		boolean hasmoredatatoload=true;	
		
		public void setTotalNums(int totalnum){
			total_nums=totalnum;
		}
		public int getTotalNums(){
			return total_nums;
		}

		public MyAlbumsAdapter() {
		}
		
		@Override
		public int getCount() {
			// Example: 20 albums with more to come gives 21, and the last cell is the loading
			// item. An empty list gives 0, so no loading cell appears before the first page, and
			// the fragment's spinner covers that case.
			int count=(mAlbumList == null)?0:mAlbumList.size();
			// one extra cell for the loading item
			if (hasmoredatatoload&&mAlbumList!=null&&mAlbumList.size()>0) {
					count++;
			} 		
			Log.i(TAG, "the playlists size is "+count);
			return count;
		}

		@Override
		public Object getItem(int location) {
			// Valid only below the list size. The loading cell's position would throw.
			return mAlbumList.get(location);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public void notifyDataSetChanged() {
			Log.d(TAG, "the notifydatasetchanged called");
			super.notifyDataSetChanged();
		}  
		
		@Override
		public View getView(int position, View convertview, ViewGroup parent) { 
			 View view=convertview;
			Log.i(TAG, "the getview position is "+position+"+"+type+":"+path);
			Log.i(TAG, "the childcount:firstvisible is "+parent.getChildCount()+":"+mAlbumGridView.getFirstVisiblePosition());
			Log.i(TAG, "madapter is "+this);
			boolean is_layout_item=false;
			// True only when position 0 is requested while the grid is scrolled away from the top
			// and the parent has no children yet. Such a call is not bound to album data.
			if (mAlbumGridView.getFirstVisiblePosition()!=0&&position==0&&parent.getChildCount()==position) {
				is_layout_item=true;
			}	
			if (mAlbumList.size()>position) {
				ViewHolder item;
				// Only album cells carry a ViewHolder tag. An untagged recycled view, such as the
				// loading cell, falls through and is replaced by a fresh album layout.
				if (view != null&&view.getTag()!=null) {					
					item =(ViewHolder) view.getTag();
				}else{
					Log.d(TAG, "the inflate called the convertview is "+convertview);
					Log.d(TAG, "the is_layout_item is "+is_layout_item);
					// Reuses the given untagged view by attaching a holder to its own child views
					// instead of inflating.
					if (is_layout_item&&view!=null) {
						item = new ViewHolder();
					    item.cover = (ImageView) view.findViewById(R.id.cover);
					    item.maininfo = (TextView) view.findViewById(R.id.albummaininfo);
					    item.subinfo= (TextView) view.findViewById(R.id.albumsubinfo);
					    view.setTag(item);
					}else{	    
						item = new ViewHolder();
						view = LayoutInflater.from(mcontext).inflate(R.layout.tidal_whatsnew_albums_gridview_item, null);
						item.cover = (ImageView) view.findViewById(R.id.cover);
					    item.maininfo = (TextView) view.findViewById(R.id.albummaininfo);
					    item.subinfo= (TextView) view.findViewById(R.id.albumsubinfo);
					    view.setTag(item);
					}
					
				}
				if (!is_layout_item) {
					// Reset first so a recycled cell does not show the previous album's cover
					// while the new one loads.
					item.cover.setImageDrawable(TidalMainActivity.mContext.getResources().getDrawable(R.drawable.tidal_album_placeholder_small));
					item.maininfo.setText(mAlbumList.get(position).getTitle());
					// An album with no artist shows the literal text "null".
					item.subinfo.setText((mAlbumList.get(position).getArtist()==null)?"null":mAlbumList.get(position).getArtist().getName());
					 // Skips the image load for position 0 while scrolled past the top, which
					 // keeps those off-screen calls from starting requests.
					 if ((position==0)&&(mAlbumGridView.getFirstVisiblePosition()>0)) {
						 Log.e(TAG, "the gridview call getview 0 for test");
					}else{
						 // The tag ties this load to the pause, resume and cancel calls on
						 // TAG+path. The image is resized to the cover dimension before being
						 // centered.
						 Picasso.with(mcontext)
			             .load(Tidal.getAlbumCoverUrl(mAlbumList.get(position).getCover()))
			             .placeholder(R.drawable.tidal_album_placeholder_small)
			             .error(R.drawable.tidal_album_placeholder_small)
			             .tag(TAG+path)
			             .resizeDimen(R.dimen.tidal_album_cover_size,R.dimen.tidal_album_cover_size)
			             .centerInside()
			             .into(item.cover);
					}
					 Log.d(TAG, "url is "+mAlbumList.get(position).getCover());
					 
					// Listeners are recreated on each bind so they carry this cell's current
					// position and the shared list.
					view.setOnTouchListener(new TidalOnTouchListener(new Album(),view)); 
					view.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(),position, mAlbumList, 1));
					view.setOnLongClickListener(new TidalOnLongClickListener(mcontext,position, mAlbumList));
				}	
			}else if(mAlbumList.size()==position&&hasmoredatatoload){
				view= LayoutInflater.from(getActivity()).inflate(R.layout.tidal_gridview_loading_item,null);
			}
			
				return view;  
		 
		}
				  
	}			
	
	/**
	 * Appends a non-empty page and stops paging once the size reaches the total. Example: total 45
	 * in pages of 20 stops after the third page (45 >= 45), and a total of 0 stops after the
	 * first. A null or empty page clears the whole list. mAlbumAdapter must already exist.
	 */
	public void setAlbumLists(List<Album> AlbumLists){
		if (AlbumLists!=null&&AlbumLists.size()>0) {
			if (mAlbumList==null) {
				mAlbumList=new ArrayList<Album>();	
			}		
			for (Album tidalAlbum : AlbumLists) {			
				mAlbumList.add(tidalAlbum);
			}	
			Log.i(TAG, "mAlbumList size is "+mAlbumList.size());
			if (mAlbumList.size()>=mAlbumAdapter.getTotalNums()) {
				mAlbumAdapter.hasmoredatatoload=false;
			}		
		}else{
			if (mAlbumList==null) {
				mAlbumList=new ArrayList<Album>();	
			}else{
				mAlbumList.clear();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override  
	public void onDestroy() {
		Picasso picasso = Picasso.with(getActivity());
		picasso.cancelTag(TAG);	
		super.onDestroy();
	}
	
	/**
	 * Assumes mAlbumList is non-null, because the log line dereferences it.
	 */
	public void refresh(){
		Log.d(TAG, "refresh the listsize is "+mAlbumList.size());
		Log.i(TAG, "ttttttttttttttttttt 3");
		myView.findViewById(R.id.loading).setVisibility(View.GONE);
		  
		this.mAlbumAdapter.notifyDataSetChanged();

	}
	
	@Override  
	public void onResume() {
		Log.d(TAG, "onresume");
		Log.d(TAG,"the mtype:path is "+type+":"+path );
		TidalMainActivity.initBarsVisibility(this); 
		if (type!=null&&type.equals("genres")&&path!=null) {
			TidalMainActivity activity= (TidalMainActivity)TidalMainActivity.mContext;
			activity.showTitle(name);
		}
		if (type!=null&&type.equals("ARTIST")&&path!=null) {
			TidalMainActivity activity= (TidalMainActivity)TidalMainActivity.mContext; 
			if(Artistfragment.getArtist()!=null){
				activity.showTitle(Artistfragment.getArtist().getName());
			}
		}
		if (type!=null&&type.equals("discovery")) {
			TidalMainActivity activity= (TidalMainActivity)TidalMainActivity.mContext;
			activity.showTitle(getString(R.string.tidal_Discovery));
		}
		if (type!=null&&type.equals("rising")) {
			TidalMainActivity activity= (TidalMainActivity)TidalMainActivity.mContext;
			activity.showTitle(getString(R.string.tidal_Rising));
		}
		hideloading();
		Picasso picasso = Picasso.with(getActivity());
		picasso.resumeTag(TAG+path);	
		super.onResume();
	}
	

	public void setIsloading(boolean isLoading) {
		this.isLoading=isLoading;
	}
	
	public boolean getIsLoading(){
		return this.isLoading;
	}

	/**
	 * Starts true, so scrolling requests nothing until the first MSG_ALBUMS or MSG_ERROR clears
	 * it.
	 */
	boolean isLoading=true;
	
	 /**
	  * Created lazily so the handler can store totals even before the view exists.
	  */
	 public MyAlbumsAdapter getAlbumAdapter() {
		 if (mAlbumAdapter==null) {
			 this.mAlbumAdapter =  new MyAlbumsAdapter();
		}
		return mAlbumAdapter;
	}
	 
	/**
	 * Does nothing before the view exists. Otherwise it shows the spinner while the list is null
	 * or empty and hides it once albums are present.
	 */
	public void hideloading(){
		if( (myView!=null)&&(mAlbumList!=null&&mAlbumList.size()>0)){
			Log.i(TAG, "ttttttttttttttttttt 4");
			myView.findViewById(R.id.loading).setVisibility(View.GONE);
		}else if(myView!=null){
			Log.i(TAG, "ttttttttttttttttttt 5");			
			myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Caches an album cell's child views and is stored as that cell's tag.
	 */
	class ViewHolder {
		ImageView cover;
		TextView maininfo;
		TextView subinfo;
	}
	
	/*
	 * onpause when switch a view
	 */
	@Override
	public void onPause() {
		Picasso picasso = Picasso.with(getActivity());
		// Pauses rather than cancels, so onResume can continue the same tagged requests.
		picasso.pauseTag(TAG+path);
		Log.w(TAG,"the picasso pausetag "+TAG );
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		Picasso picasso = Picasso.with(getActivity());
		// Cancels this path's pending loads before the cells' ImageViews are torn down.
		picasso.cancelTag(TAG+path);
		super.onDestroyView();
	}
	
	public  class Myhandler extends Handler {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		  
			switch (msg.what) {
			case MSG_ERROR:
				// Clearing the flag lets the next idle scroll retry. msg.obj must be non-null.
				setIsloading(false);
				// Only the error object's string form "0" replaces the spinner with the
				// network-error view.
				if (msg.obj.toString().equals("0")) {
					myView.findViewById(R.id.loading).setVisibility(View.GONE);
					if(netError.getVisibility()==View.GONE){
						netError.setVisibility(View.VISIBLE);
					}
				}
				break;
			case MSG_ALBUMS: 
				// Reads the keys "List<Album>", "offset", "limit", "commandType" and
				// "totalNumberOfItems". A missing integer key throws on unboxing, and offset and
				// commandType are only logged.
				Map<String, Object> catrgoryAlbumsmaps = (Map<String, Object>) msg.obj;
				List<Album> albumlists =  (List<Album>) catrgoryAlbumsmaps.get("List<Album>");
				int offset = (Integer) catrgoryAlbumsmaps.get("offset");
				int limit = (Integer) catrgoryAlbumsmaps.get("limit");
				String commandType = (String) catrgoryAlbumsmaps.get("commandType");
				int totalNumberOfItems = (Integer) catrgoryAlbumsmaps.get("totalNumberOfItems");
				Log.i(TAG, "the album commandtype is num is "+commandType+":"+totalNumberOfItems+":"+offset);
				if (albumlists!=null) {
					Log.d(TAG, "the albumlists size "+albumlists.size());
				}
				setIsloading(false);
				// Must come before setAlbumLists, which reads the adapter's total.
				getAlbumAdapter();
				mAlbumAdapter.setTotalNums(totalNumberOfItems);
				setAlbumLists(albumlists);
				// && binds tighter than ||, so paging stops on a null list, on a page shorter than
				// limit (12 of 20), or when a positive total fits in this page (total 15, page of
				// 15).
				if (albumlists==null||limit>albumlists.size()||totalNumberOfItems<=albumlists.size()&&totalNumberOfItems>0) {
					mAlbumAdapter.hasmoredatatoload=false;
				} 
				mAlbumAdapter.notifyDataSetChanged();
				hideloading();
				break;
			default:
				break;
			}
		}
	}
	
}
