/*
 * Shows a paged grid of playlists for a category path and type, and loads further pages as the
 * user scrolls to the end. The static Myhandler receives each page, or a failure marker "0", as a
 * Message. It appends the page to mPlaylistList through setPlayLists and decides whether more
 * pages remain. MyPlayListsAdapter then draws one cell per playlist, plus a trailing loading cell
 * while more remain. MyGridviewScrollListener asks for the next page when that trailing cell is
 * visible and isLoading shows no request pending. Covers load through Picasso under the tag
 * TAG+path, which the lifecycle and scroll callbacks pause, resume and cancel.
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
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistsGridViewFragment extends Fragment {

	public static final String TAG = PlaylistsGridViewFragment.class.getSimpleName();

	/**
	 * The values Myhandler switches on in msg.what.
	 */
	public static final int MSG_ERROR   =   0;
    public static final int MSG_PLAYLISTS =   1;

	/**
	 * Holds the playlists from every loaded page and stays null until the first response arrives;
	 * the adapter, the scroll listener and the click listeners all index into it by grid position.
	 */
	public List<Playlist> mPlaylistList;

	public MyPlayListsAdapter mPlayListAdapter;
	/**
	 * Static, so it holds only the handler of the most recently created view; onDestroy clears it
	 * only when owner() shows it belongs to this fragment.
	 */
	public static Myhandler mhandler;
	Context mcontext;

	private LinearLayout networkError;

	GridView mPlayListGridView;
	View mview;
	ViewGroup mcontaienr;
	
	/**
	 * Static and set by newInstance, so the column count of the last fragment created applies to
	 * every instance when its view is built.
	 */
	static int mnumColumns = 2;
	
	public String path;
	public String type;
	private String mtype;
	private String name;
	
	public final String[] title = {"New", "Recommended", "Exclusive"};
	
	/**
	 * True while a page request is outstanding; it starts true, so scrolling sends no request
	 * until the first response resets it.
	 */
	boolean isLoading = true;

	/**
	 * Always builds a new fragment through newInstance, so the result of the tag lookup is
	 * replaced; path and type are copied into it. Nothing is committed to the manager here.
	 */
	public static PlaylistsGridViewFragment getInstance(FragmentManager manager,int numcolumns, final String path, final String type) {

        PlaylistsGridViewFragment fragment = (PlaylistsGridViewFragment) manager.findFragmentByTag(TAG);
        
        fragment = newInstance(manager,numcolumns);
        
        fragment.path = new String(path); 
        fragment.type = new String(type);

        return fragment;
	}	
	
	/**
	 * Same as the four-argument version, but also stores name, which onResume shows as the title
	 * for the genres type.
	 */
	public static PlaylistsGridViewFragment getInstance(FragmentManager manager,int numcolumns, final String path, final String type,final String name) {

        PlaylistsGridViewFragment fragment = (PlaylistsGridViewFragment) manager.findFragmentByTag(TAG);
        
        fragment = newInstance(manager,numcolumns);
		
        fragment.path = new String(path); 
        fragment.type = new String(type);
        fragment.name = new String(name);

        return fragment;
	}	
	
	/**
	 * Sets the shared column count before it creates the fragment; the manager argument is not
	 * used.
	 */
	public static PlaylistsGridViewFragment newInstance(FragmentManager mgrs,int numcolums){
		mnumColumns = numcolums;
		PlaylistsGridViewFragment mf = (PlaylistsGridViewFragment) new PlaylistsGridViewFragment();
		return mf;
	}
	
	/**
	 * Reuses the fragment already under TAG if there is one; otherwise it creates one and commits
	 * a replace into containerxml. In both cases path and type are then overwritten, so an
	 * existing fragment moves to the new category without a new transaction.
	 */
	public static PlaylistsGridViewFragment showInstance(FragmentManager fm,
			int containerxml,int colcount , final String path,final String type){

		PlaylistsGridViewFragment mgridview = (PlaylistsGridViewFragment) fm.findFragmentByTag(TAG);
				
		if(mgridview == null){
			Log.d(TAG, "new a fragment");
			 mgridview = PlaylistsGridViewFragment.newInstance(fm,colcount);
			 mgridview.path = path;
			 mgridview.type = type;

			 fm.beginTransaction()
         	.replace(containerxml, mgridview, TAG)
         	.commit();
		}
 	
		mgridview.path = path;
		mgridview.type = type;
		return mgridview;
	}
	
    public void onResume() {
        Log.d(TAG, "onresume");
    	TidalMainActivity.initBarsVisibility(this);
    	Log.d(TAG, "the mtype:path is "+ type +":" + path);
    	// The activity title is replaced only when type is "genres" and a name is set; other types
    	// keep whatever title initBarsVisibility left.
    	if(this.type != null && this.type.equals("genres") && this.name != null ){
    		TidalMainActivity mactivity  = (TidalMainActivity) TidalMainActivity.mContext;
    		mactivity.showTitle(name);
    	}
    	 Picasso p = Picasso.with(getActivity());
    	 // Resumes the cover loads that onPause paused for this fragment's tag.
    	 p.resumeTag(this.TAG+this.path);
    	 super.onResume();
    }
    
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Keeps the spinner visible while no playlists are loaded, including after an empty page, and
	 * hides it once at least one playlist is present.
	 */
	public void hideloading(){
		if(mview != null && mPlaylistList !=null && mPlaylistList.size() > 0){
			mview.findViewById(R.id.loading).setVisibility(View.GONE);
		}else if(mview != null){
			mview.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new handler is created for each view and replaces the static one, so messages sent
        // through mhandler reach the most recent view.
        mhandler = new Myhandler();
		 
		 mview = inflater.inflate(R.layout.tidal_whatsnew_playlist_gridview_fragemnt, container,false);
		 networkError = (LinearLayout) mview.findViewById(R.id.networkerror);
		 mcontext = TidalMainActivity.mContext;
		 mcontaienr = container;
		 initView();

		 return mview;
	}

	void initView(){
		 mPlayListGridView =(GridView) mview.findViewById(R.id.playlistgridview);		
		 
		 // The adapter survives when the view is rebuilt, so a returning fragment shows the
		 // playlists it already loaded without fetching them again.
		 if(mPlayListAdapter == null ){ 
			 mPlayListAdapter = new MyPlayListsAdapter();
		 }

		 mPlayListGridView.setAdapter(mPlayListAdapter);
		 
		 mPlayListGridView.setNumColumns(mnumColumns);

		 mPlayListGridView.setPadding(18, 18, 18, 18);
		 mPlayListGridView.setVerticalSpacing(40);
		 mPlayListGridView.setHorizontalSpacing(40);
		 
		 // The listener keeps this adapter so it can read hasmoredatatoload.
		 mPlayListGridView.setOnScrollListener(new MyGridviewScrollListener(mPlayListAdapter));
		 
		 if(mPlaylistList !=null && mPlaylistList.size() > 0){
			 mview.findViewById(R.id.loading).setVisibility(View.GONE);
		 }else{
			 mview.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		 }  	
	}

	public void onDestroy() {
		// Clears the static handler only if this fragment created it, so a newer fragment's
		// handler is left in place.
		if(mhandler != null && mhandler.owner() == this){
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
		Picasso p = Picasso.with(getActivity());
		p.cancelTag(this.TAG+this.path);
		super.onDestroy();
	}
	
	public class MyPlayListsAdapter extends BaseAdapter{

		/**
		 * Stays true until a response shows the last page was reached; it controls both the
		 * trailing loading cell and any further requests.
		 */
		boolean hasmoredatatoload = true;
		int total_nums = 0;
		public MyPlayListsAdapter(){
		}
		
		public void setTotalNums(int num){
			total_nums = num;
		}
		
		public int getTotalNums(){
			return total_nums;
		}
		@Override
		public int getCount() {
			// One extra position is added for the loading cell when more pages remain and at least
			// one playlist is shown. For example, 20 loaded with more pending gives 21. With
			// nothing loaded the count is 0, and the layout spinner shows instead.
			int i = ((mPlaylistList == null)?0:mPlaylistList.size());
			if(hasmoredatatoload && mPlaylistList != null && mPlaylistList.size()>0){
				i++;
			}
			Log.i(TAG, "the playlists size is "+i);
			// 如果有下一页  要显示加载进度
			return i;
		}

		@Override
		public Object getItem(int position) {
			// Valid only for positions below the size of mPlaylistList; the trailing loading
			// position has no item.
			return mPlaylistList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "the getview position is "+position);
			boolean is_layout_item = false;
			if(mPlaylistList.size() > position ){			
				// Catches a call for position 0 while the grid is scrolled away from the top and
				// has no children yet, and treats it as a layout pass; in that case the cell is
				// returned without binding any data.
				if( mPlayListGridView.getFirstVisiblePosition() != 0 && position == 0 && parent.getChildCount() == position ){
					is_layout_item = true;
				}
		        ViewHolder holder;
		        
		        // Recycled playlist cells carry their ViewHolder as their tag; the loading cell
		        // has no tag, so it falls through to the branch below.
		        if (convertView != null && convertView.getTag() != null) {
		        	holder = (ViewHolder) convertView.getTag();
		       }else {
		        	Log.d(TAG,"the inflate called the convertview is "+convertView);
		        	if( is_layout_item && convertView != null){
		        		holder = new ViewHolder();
		                
			            holder.maininfo = 	(TextView) convertView.findViewById(R.id.playlistmaininfo);
			            holder.subinfo = (TextView) convertView.findViewById(R.id.playlistsubinfo);
			            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			            convertView.setTag(holder);
					}else{
			            holder = new ViewHolder();
		            	convertView = LayoutInflater.from(mcontext).inflate(R.layout.tidal_whatsnew_playlists_gridview_item, null);

			            holder.maininfo = 	(TextView) convertView.findViewById(R.id.playlistmaininfo);
			            holder.subinfo = (TextView) convertView.findViewById(R.id.playlistsubinfo);
			            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			            convertView.setTag(holder);
		            }
		        }
		        if( is_layout_item && convertView != null ){
		        }else{
	                 holder.maininfo.setText(mPlaylistList.get(position).getTitle());
	                 // The subtitle shows the track count and the duration formatted by
	                 // DataHelper.getTimeFromint, in the form "N tracks (time)".
	                 String timestr = DataHelper.getTimeFromint(mPlaylistList.get(position).getDuration());
	                 holder.subinfo.setText(mPlaylistList.get(position).getNumberOfTracks()+" tracks ("+timestr+")");
	                 
					 // Tagging with TAG+path lets pauseTag, resumeTag and cancelTag act only on
					 // this fragment's covers for this path.
					 Picasso.with(mcontext).load(Tidal.getPlaylistCoverUrl(mPlaylistList.get(position).getImage())).placeholder(R.drawable.tidal_playlist_placeholder_medium).error(R.drawable.tidal_playlist_placeholder_medium)
					 .tag(PlaylistsGridViewFragment.this.TAG+PlaylistsGridViewFragment.this.path).resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).centerInside().into(holder.cover);
					 convertView.setOnTouchListener(new TidalOnTouchListener(new Playlist(),convertView));
					 // The listeners are rebuilt on every bind, so the position they capture
					 // matches the row the recycled cell now shows.
					 convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(),position,mPlaylistList,0));
					 convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext,position,mPlaylistList));
		        }
			}else if(mPlaylistList.size() == position && hasmoredatatoload){
		    	convertView = LayoutInflater.from(PlaylistsGridViewFragment.this.getActivity()).inflate(R.layout.tidal_gridview_loading_item,null);
			}
			return convertView;
		}
    }
    	
	/**
	 * Appends a page to the list and clears hasmoredatatoload once the size reaches the total set
	 * beforehand by setTotalNums. For example, with a total of 45 and pages of 20, the third page
	 * brings the size to 45 and ends paging. A null or empty page instead empties the list and
	 * drops the earlier pages.
	 */
	public void setPlayLists(List<Playlist> list) {
		if (list != null && list.size() > 0) {
			if(mPlaylistList == null){
				mPlaylistList = new ArrayList<Playlist>();
			}
			for(Playlist al:list){
				mPlaylistList.add(al);
			}
			Log.i(TAG, "mPlaylistList size is " + mPlaylistList.size());
			if(mPlaylistList.size() >= mPlayListAdapter.getTotalNums()){
				mPlayListAdapter.hasmoredatatoload = false;
			}			
		}else{				
			if(mPlaylistList == null){
				mPlaylistList = new ArrayList<Playlist>();
			}else{
				mPlaylistList.clear();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Hides the spinner in every case and redraws the grid from the current list.
	 */
	public void refresh(){
		Log.d(TAG, "refresh the listsize is "+mPlaylistList.size());
		mview.findViewById(R.id.loading).setVisibility(View.GONE);
		mPlayListAdapter.notifyDataSetChanged();
		//更新listview的数据
	}
	
	public void setIsloading(boolean si){
		isLoading = si;
	}
	
	public boolean getIsLoading(){
		return isLoading;
	}
	
	public MyPlayListsAdapter getPlayListAdapter(){
		if(mPlayListAdapter == null){
			mPlayListAdapter = new MyPlayListsAdapter();
		}
		return mPlayListAdapter;
	}
	
	public void onPause() {
		Picasso p = Picasso.with(getActivity());
		// Pauses cover requests while the fragment is not in the foreground; onResume resumes
		// them.
		p.pauseTag(this.TAG+this.path);
        Log.w(TAG,"the picasso pausetag "+TAG);
		super.onPause();
	}
	
	public void onDestroyView() {
		Picasso p = Picasso.with(getActivity());
		// Cancels pending cover requests under this tag so they do not target views that are being
		// torn down.
		p.cancelTag(this.TAG+this.path);
		super.onDestroyView();
	}
	
	class MyGridviewScrollListener implements AbsListView.OnScrollListener{
		MyPlayListsAdapter madapter;
		public MyGridviewScrollListener(){	
		}

		public MyGridviewScrollListener(MyPlayListsAdapter adapter){
			madapter = adapter;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.i(TAG, "onscrollstatechanged state is "+scrollState);
			Log.i(TAG, "view.getLastVisiblePosition() is "+view.getLastVisiblePosition());
			Log.i(TAG, "mPlaylistList.size() is "+mPlaylistList.size());

			Log.i(TAG, "hasmoredatatoload is "+madapter.hasmoredatatoload);
			Log.i(TAG, "getIsLoading is "+getIsLoading());
			if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
				// The last visible position reaches the list size only when the trailing loading
				// cell is on screen. isLoading is set before the request, so later idle events
				// cannot ask for the same page twice. The next page is requested with limit 20 at
				// an offset equal to the count already loaded, e.g. offset 40 after two pages.
				if(view.getLastVisiblePosition() >=  mPlaylistList.size() && getIsLoading() == false && madapter.hasmoredatatoload ){
		    		//构建请求参数   path num index
					setIsloading(true);
		    		Tidal.getCategoryPlaylists(PlaylistsGridViewFragment.this.type, PlaylistsGridViewFragment.this.path, 20, mPlaylistList.size());
				}
				// Cover loads resume when scrolling stops and pause while scrolling, in the else
				// branch.
				Picasso p = Picasso.with(PlaylistsGridViewFragment.this.getActivity());
				p.resumeTag(PlaylistsGridViewFragment.this.TAG+PlaylistsGridViewFragment.this.path);
		        Log.w(TAG,"the picasso resumetag "+TAG+PlaylistsGridViewFragment.this.path);

				System.gc();
			} else {
				Picasso p = Picasso.with(PlaylistsGridViewFragment.this.getActivity());
				p.pauseTag(PlaylistsGridViewFragment.this.TAG+PlaylistsGridViewFragment.this.path);
		        Log.w(TAG,"the picasso pausetag "+TAG+PlaylistsGridViewFragment.this.path);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			Log.i(TAG, "onScroll state is "+view.getLastVisiblePosition());
		}
	}
	
	class MyPlayListGridViewOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the track list for the playlist at the clicked position and passes its title,
			// image, uuid, description and url.
			Log.w(TAG,"the description is "+mPlaylistList.get(position).getDescription());
			TracksFragment.changeToTrackFragment(0, (TidalMainActivity)getActivity(), mPlaylistList.get(position).getTitle(), mPlaylistList.get(position).getImage(),mPlaylistList.get(position).getUuid(),0,0,
					mPlaylistList.get(position).getDescription(),mPlaylistList.get(position).getUrl(),null,null,null);
		}	
	}
	
	class ViewHolder {
		ImageView cover;
	    TextView maininfo;
		TextView subinfo;
	}

	public class Myhandler extends Handler{
		
		/**
		 * Lets onDestroy tell whether the static handler belongs to this fragment.
		 */
		private PlaylistsGridViewFragment owner(){
			return PlaylistsGridViewFragment.this;
		}
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PLAYLISTS:
				
				// matches() needs the whole text to be "0", which marks a failed request; then the
				// loading state is reset and the network error view replaces the spinner.
				Pattern p1=Pattern.compile("0");
		        Matcher m= p1.matcher(msg.obj.toString());

		        if(m.matches()){
					setIsloading(false);
					mview.findViewById(R.id.loading).setVisibility(View.GONE);
			    	networkError.setVisibility(View.VISIBLE);
		        	break;
		        }
		        
		        @SuppressWarnings("unchecked")
		        Map<String,Object> map = (Map<String,Object> )msg.obj;
		        
		        List<Playlist> list = (List<Playlist>)map.get("List<Playlist>");
		        String commandType = (String) map.get("commandType");
		        int totalNumberOfItems = (Integer) map.get("totalNumberOfItems");
		        int limit = (Integer) map.get("limit");
		        int offset = (Integer) map.get("offset");
				Log.i(TAG, "the commandtype is num is " + commandType + ":" + totalNumberOfItems+":"+offset);
                setIsloading(false);
				getPlayListAdapter();
				// The total must be set before setPlayLists, so that its end-of-data check
				// compares against this response's total.
				mPlayListAdapter.setTotalNums(totalNumberOfItems);
				setPlayLists(list);
				// A page shorter than the requested limit also ends paging, e.g. limit 20 with 12
				// returned. A positive total no larger than this page does the same, even when
				// earlier pages are already held.
				if(limit > list.size() || (totalNumberOfItems <= list.size() && totalNumberOfItems > 0) ){
	    			mPlayListAdapter.hasmoredatatoload = false; 
	    		}
				mPlayListAdapter.notifyDataSetChanged();

				hideloading();
				break;
			case MSG_ERROR:
				// Loading is cleared for any error, so the next idle scroll can retry; the spinner
				// and error view change only when obj reads "0".
				setIsloading(false);
				if(msg.obj.toString().equals("0")){
	        		mview.findViewById(R.id.loading).setVisibility(View.GONE);
	        		if(networkError.getVisibility() == View.GONE){
	        			networkError.setVisibility(View.VISIBLE);        			
	        		}
	        	}
				break;
			}
		}
	}
}
