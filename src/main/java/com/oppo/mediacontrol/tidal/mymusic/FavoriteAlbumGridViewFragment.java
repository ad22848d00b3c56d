/*
 * Shows the user's favorite albums in a paged grid, filled either from albums cached in
 * MyMusicDatamanager or by calling Tidal.getUserFavoriteAlbums, whose result arrives later as a
 * Message on the static Myhandler. The album list, adapter, handler, column count and sort key are
 * static, so they outlive one view and are shared by every instance of the fragment. onCreateView
 * must run first: it creates the handler, reads the saved sort key and builds the adapter before
 * getData uses it. Each load flows through setAlbumLists, sortItem and notifyDataSetChanged.
 * Scrolling to the grid's footer calls getData again while more items remain, and Picasso requests
 * carry a per-path tag so image loading pauses while the grid scrolls.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.comparator.AlbumArtistComparator;
import com.oppo.mediacontrol.tidal.comparator.AlbumOffLineDataAddedComparator;
import com.oppo.mediacontrol.tidal.comparator.AlbumReleaseDateComparator;
import com.oppo.mediacontrol.tidal.comparator.AlbumTitleComparator;
import com.oppo.mediacontrol.tidal.search.TidalOnClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnLongClickListener;
import com.oppo.mediacontrol.tidal.search.TidalOnTouchListener;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.FavoriteAlbum;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FavoriteAlbumGridViewFragment extends Fragment{
    public static final String TAG = FavoriteAlbumGridViewFragment.class.getSimpleName();
    static Context mcontext;
    View myView;
    GridView mAlbumGridView;
    /**
     * Starts true, so the scroll listener will not ask for another page until a handler message
     * clears the flag.
     */
    boolean isLoading = true;
    public static final int MSG_ERROR = 0;
    public static final int MSG_ALBUMS = 1;
    /**
     * Static column count: newInstance stores the caller's value, but onCreateView overwrites it
     * with 3 on pad-sized tablets and 2 otherwise.
     */
    static int mnumColumns = 2;
    /**
     * Page size passed to getUserFavoriteAlbums, so a single request asks for up to 9999 albums.
     */
    private Integer limit = 9999;
    String path;
    String type;
    private ViewGroup mcontainer;
    /**
     * Shared by the adapter, the handler and the click listeners; it stays null until the first
     * load fills it.
     */
    public static List<FavoriteAlbum> mAlbumList;
    public static  MyAlbumsAdapter mAlbumAdapter;
    public static Myhandler mhandler;
    private LinearLayout netError;
    private TextView favAlbumNoneView;
    /**
     * Holds the display text of the chosen sort string resource, persisted under "sorttype" in the
     * "album_sort" preferences.
     */
    public static String sortsubtype;

    /**
     * Returns a freshly built fragment on each call, with the given path and type stored on it; a
     * path of "top" later turns off paging in initView.
     */
    public static FavoriteAlbumGridViewFragment getInstance(FragmentManager fragmentManager,
            int numColumns, String path, String type) {
        FavoriteAlbumGridViewFragment localAlbumsFragment = (FavoriteAlbumGridViewFragment) fragmentManager
                .findFragmentByTag(TAG);
            localAlbumsFragment = FavoriteAlbumGridViewFragment.newInstance(fragmentManager, numColumns);
            localAlbumsFragment.path = path.toString();
            localAlbumsFragment.type = type.toString();
        return localAlbumsFragment;
    }
    /**
     * Writes numColumns into the static field, so the value affects every instance, not just the
     * one returned.
     */
    public static FavoriteAlbumGridViewFragment newInstance(FragmentManager fragmentManager, int numColumns) {
        FavoriteAlbumGridViewFragment  localAlbumsFragment =new FavoriteAlbumGridViewFragment();
        mnumColumns = numColumns;
        return localAlbumsFragment;
    }

    /**
     * Reuses a fragment already registered under TAG; only when none exists does it create one and
     * commit a replace into containerId.
     */
    public static FavoriteAlbumGridViewFragment showInstance(FragmentManager fragmentManager,
            int containerId,int numColumns,int gridLen){
        FavoriteAlbumGridViewFragment  localAlbumsFragment =(FavoriteAlbumGridViewFragment)fragmentManager.findFragmentByTag(TAG);
        if(localAlbumsFragment==null){
            Log.d(TAG, "new a fragment");
            localAlbumsFragment=FavoriteAlbumGridViewFragment.newInstance(fragmentManager, numColumns);
            fragmentManager.beginTransaction().replace(containerId, localAlbumsFragment, TAG).commit();  
        }
        return localAlbumsFragment;
    }    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);  
    }     
    /**
     * The order matters here: handler, views, context, column count and sort key are set first,
     * then initView builds the adapter that getData reads.
     */
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "oncreateview");
        // The static handler is replaced each time a view is created, so results from later
        // requests reach this view's widgets.
        mhandler = new Myhandler();
        myView = inflater.inflate(R.layout.tidal_whatsnew_album_gridview_fragment, container,false);
        netError = ((LinearLayout)myView.findViewById(R.id.networkerror));
        favAlbumNoneView = ((TextView)myView.findViewById(R.id.noitems));
        favAlbumNoneView.setText(R.string.tidal_favorite_albums_none);
        
        // The activity's static context supplies resources, preferences and the Picasso instance
        // for every later call in this class.
        mcontext = TidalMainActivity.mContext;
        
        if(ScreenSizeHelper.isTablet(getActivity())&&ScreenSizeHelper.isPad(getActivity())){
            mnumColumns = 3;
        }else{
            mnumColumns = 2;
        }
        mcontainer = container;
        SharedPreferences  mPreferences = mcontext.getSharedPreferences("album_sort",
                Context.MODE_PRIVATE);
        // With no saved value, the key falls back to the "date added" string, which is also the
        // default in getSortSubtype.
        sortsubtype = mPreferences.getString("sorttype", null);
        if(sortsubtype==null){
            sortsubtype=mcontext.getResources().getString(R.string.tidal_sort_date_added);
        }
        initView();
        getData();
        return myView;        
    }

    /**
     * Uses cached favorites when the data manager holds a non-empty list; otherwise it asks the
     * server, with the current list size as the offset, so the first request uses offset 0 and a
     * list of 20 albums asks from offset 20.
     */
    private void getData() {   
        if(MyMusicDatamanager.getInstance().getFavAlbum() != null && MyMusicDatamanager.getInstance().getFavAlbum().size() > 0){
            if(mAlbumList == null){
                mAlbumList = new ArrayList<FavoriteAlbum>();
            }else{
                mAlbumList.clear();
            }
            for(FavoriteAlbum album : MyMusicDatamanager.getInstance().getFavAlbum()){
                mAlbumList.add(album);
            }
            Log.i(TAG, "mAlbumList size is "+mAlbumList.size());

            // With a new adapter whose total is still 0, any non-empty cache satisfies this test
            // (for example 5 >= 0), so the footer loading cell is hidden.
            if(mAlbumList.size() >= mAlbumAdapter.getTotalNums()){
                mAlbumAdapter.hasmoredatatoload = false;
            }
            sortItem(3,sortsubtype);
            mAlbumAdapter.notifyDataSetChanged();
            hideloading();
        }else{
            if(mAlbumList != null && mAlbumList.size()!=0){
                Tidal.getUserFavoriteAlbums(limit, mAlbumList.size());
            }else{
                Tidal.getUserFavoriteAlbums(limit, 0);
            }
        }        
    }
    /**
     * A new adapter is built for each view, but paging state is copied from the previous static
     * adapter so a recreated view still knows whether more pages exist and how many items the
     * server reported.
     */
    void initView() {
        mAlbumGridView = (GridView)myView.findViewById(R.id.albumgridview);
        MyAlbumsAdapter oldAdapter = mAlbumAdapter;
        mAlbumAdapter = new MyAlbumsAdapter();
        if(oldAdapter!=null){
            mAlbumAdapter.hasmoredatatoload = oldAdapter.hasmoredatatoload;
            mAlbumAdapter.setTotalNums(oldAdapter.getTotalNums());
        }
        if(path!=null&&path.equals("top")){
            mAlbumAdapter.hasmoredatatoload = false;
        }
        mAlbumGridView.setAdapter(mAlbumAdapter);
        mAlbumGridView.setNumColumns(mnumColumns);
        mAlbumGridView.setPadding(20, 20, 20, 20);    
        mAlbumGridView.setVerticalSpacing(40);  
        mAlbumGridView.setHorizontalSpacing(40); 
        // The listener keeps a reference to this adapter instance, so its hasmoredatatoload flag
        // decides whether scrolling loads more.
        mAlbumGridView.setOnScrollListener(new MyGridviewScrollListener(mAlbumAdapter));
        // The spinner shows only while no albums are held; otherwise the spinner and the
        // empty-state text are hidden at once.
        if(mAlbumList != null && mAlbumList.size() > 0){
            myView.findViewById(R.id.loading).setVisibility(View.GONE);
            favAlbumNoneView.setVisibility(View.GONE);
        }else{
            myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves album cells plus one trailing loading cell; with 10 albums and more to load, getCount
     * returns 11 and position 10 is the footer.
     */
    public class MyAlbumsAdapter extends BaseAdapter {
        boolean hasmoredatatoload=true;
        int total_nums;
        public  void setTotalNums(int num){
            total_nums=num;
        }
        public  int getTotalNums(){
            return total_nums;
        }
        @Override
        public int getCount() {
            int count = mAlbumList == null?0:mAlbumList.size();
            // The footer slot is added only when the list is non-empty, so an empty grid shows no
            // loading cell.
            if (hasmoredatatoload && mAlbumList != null && mAlbumList.size() > 0){
                count++;
            }
            Log.i(TAG, "the playlists size is "+count);
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mAlbumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Handles three cases: positions inside the list bind an album cell, position equal to the
         * list size gets the loading footer while more data exists, and any other position returns
         * convertView as given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i(TAG, "the getview position is "+position);
            if(mAlbumList.size()>position){
                ViewHolder holder;
                boolean is_layout_item = false;
                Log.d(TAG, "the mAlbumGridView.getFirstVisiblePosition() is "+mAlbumGridView.getFirstVisiblePosition());
                // Marks the case where the grid has scrolled away from the top, position 0 is
                // requested and the parent has no children yet; such an untagged convertView is
                // then reused by looking up its child views instead of inflating a new one.
                if(mAlbumGridView.getFirstVisiblePosition() != 0 && position==0 && parent.getChildCount() == position){
                    is_layout_item = true;
                    Log.d(TAG, "the is_layout_item is true");
                }
                // An untagged convertView is normally a recycled loading footer, which has no
                // holder, so a fresh album cell is inflated for it.
                if (convertView == null||convertView.getTag()==null) {
                    if(is_layout_item && convertView != null){           
                        Log.d(TAG, "the is_layout_item is true 2");
                        holder = new ViewHolder();
                        holder.cover = ((ImageView) convertView.findViewById(R.id.cover));
                        holder.maininfo = ((TextView) convertView.findViewById(R.id.albummaininfo));
                        holder.subinfo = ((TextView) convertView.findViewById(R.id.albumsubinfo));
                        convertView.setTag(holder);                        
                    }else{
                        holder = new ViewHolder();
                        Log.d(TAG, "the inflate called the convertview is "+convertView);
                        convertView = LayoutInflater.from(mcontext).inflate(R.layout.tidal_whatsnew_albums_gridview_item, null);                    
                        holder.cover = ((ImageView) convertView.findViewById(R.id.cover));
                        holder.maininfo = ((TextView) convertView.findViewById(R.id.albummaininfo));
                        holder.subinfo = ((TextView) convertView.findViewById(R.id.albumsubinfo));
                        convertView.setTag(holder);                
                    }
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                // The placeholder is set before binding so a recycled cell does not keep showing
                // the previous album's cover while Picasso loads the new one.
                holder.cover.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.tidal_album_placeholder_small));
                holder.maininfo.setText(mAlbumList.get(position).getTitle());
                // An album without an artist shows the literal text "null" as its subtitle.
                holder.subinfo.setText(mAlbumList.get(position).getArtist()==null?"null":mAlbumList.get(position).getArtist().getName());                

                // The TAG+path tag lets the scroll listener pause and resume only this grid's
                // image requests.
                Picasso.with(mcontext)
                .load(Tidal.getAlbumCoverUrl(mAlbumList.get(position).getCover()))
                .placeholder(R.drawable.tidal_album_placeholder_small)
                .error(R.drawable.tidal_album_placeholder_small)
                .resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size)
                .centerInside()
                .tag(TAG+path)
                .into(holder.cover);
                Log.d(TAG, "url is "+mAlbumList.get(position).getCover());
                // Listeners are rebuilt on every bind so the position and list they hold match the
                // cell as it is now shown.
                convertView.setOnTouchListener(new TidalOnTouchListener(new Album(),convertView));
                Log.d(TAG, "====>TracksFragment changeToTrackFragment is:"+ 
                        ((Album)mAlbumList.get(position)).getUrl());
                convertView.setOnClickListener(new TidalOnClickListener((TidalMainActivity)getActivity(), 
                          position,mAlbumList,1));
                convertView.setOnLongClickListener(new TidalOnLongClickListener(mcontext,position,mAlbumList));
            }else if(mAlbumList.size()==position && hasmoredatatoload){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tidal_gridview_loading_item,null);
            }      
            return convertView;
        }        
    }

    /**
     * Receives results of the favorite-albums request. MSG_ERROR with object "0" shows the network
     * error panel, while other error objects only clear the loading flag. MSG_ALBUMS carries
     * either an all-digit string or a Map of results.
     */
    public class Myhandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_ERROR:
                setIsloading(false);
                if(msg.obj.toString().equals("0")){
                    myView.findViewById(R.id.loading).setVisibility(View.GONE);
                    if(netError.getVisibility() == View.GONE){
                        netError.setVisibility(View.VISIBLE);
                    }
                }               
            break;
            case MSG_ALBUMS:
                String temp = msg.obj.toString();
                // The pattern must match the whole string, so an object such as "401" is shown as
                // an error toast, and anything else is cast to the result Map.
                Pattern pattern = Pattern.compile("[0-9]{1,}");
                if(pattern.matcher(temp).matches()){
                    Toast.makeText(mcontext, "error,code = "+temp, Toast.LENGTH_SHORT).show();
                }else{
                    Map<String,Object> categoryAlbumsMaps=(Map<String,Object>)msg.obj;
                    // The Map's keys are literal strings that spell out the value types, one for
                    // the raw maps and one for the parsed albums.
                    List<Map<String,Object>> albumlistsmaps=(List<Map<String,Object>>)categoryAlbumsMaps.get("List<Map<String, Object>>");
                    List<FavoriteAlbum> tempalbumlists=(List<FavoriteAlbum>)categoryAlbumsMaps.get("List<FavoriteAlbum>");
                    // A result without offset or total is ignored, leaving the loading flag and
                    // the spinner as they were.
                    if(categoryAlbumsMaps.get("offset")!=null && categoryAlbumsMaps.get("totalNumberOfItems")!=null){
                        int offset=((Integer)categoryAlbumsMaps.get("offset")).intValue();
                        String commandType=(String)categoryAlbumsMaps.get("commandType");
                        int totalNumberOfItems=((Integer)categoryAlbumsMaps.get("totalNumberOfItems")).intValue();
                        Log.i(TAG, "the album commandtype is num is "
                                +commandType+":"+totalNumberOfItems+":"+offset);
                        setIsloading(false);
                        // Offset 0 means a first page, so old entries are cleared before the new
                        // ones are appended to avoid duplicates.
                        if(offset==0&&mAlbumList != null){
                            mAlbumList.clear();
                        }
                        myView.findViewById(R.id.loading).setVisibility(View.GONE);
                        // Nothing is left to show when the offset has reached the total and the
                        // page is empty; with total 0 and offset 0 the "no favorite albums" text
                        // appears, an empty list is stored in the data manager, and the adapter is
                        // not touched.
                        if(offset>=totalNumberOfItems&&(albumlistsmaps==null||albumlistsmaps.size()==0))
                        {
                            favAlbumNoneView.setVisibility(View.VISIBLE);
                            if(totalNumberOfItems == 0){
                                MyMusicDatamanager.getInstance().setFavAlbum(new ArrayList<FavoriteAlbum>());
                            }
                            return;
                        }else{
                            favAlbumNoneView.setVisibility(View.GONE);
                        }
                        myView.findViewById(R.id.loading).setVisibility(View.GONE);
                        // The adapter must exist and hold the total before setAlbumLists runs,
                        // because that method compares the list size against the total to end
                        // paging.
                        getAlbumAdapter();
                        mAlbumAdapter.setTotalNums(totalNumberOfItems);
                        setAlbumLists(tempalbumlists);
                        // Only this page's list is stored in the data manager, not the accumulated
                        // mAlbumList.
                        MyMusicDatamanager.getInstance().setFavAlbum(tempalbumlists);
                        sortItem(3,sortsubtype);
                        mAlbumAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;	
            }
        }
    }

    /**
     * Appends a page to mAlbumList and ends paging once the total is reached: with a total of 30,
     * reaching 20 items keeps the footer and reaching 30 removes it. A null or empty page clears
     * the list and leaves the paging flag unchanged.
     */
    public void setAlbumLists(List<FavoriteAlbum> albumlists){
        if(albumlists==null||albumlists.size()<=0){
            if(mAlbumList == null){
                mAlbumList = new ArrayList<FavoriteAlbum>();
            }else{
                mAlbumList.clear();
            }
            return;
        }
        if(mAlbumList == null){
            mAlbumList = new ArrayList<FavoriteAlbum>();
        }
        for(FavoriteAlbum album : albumlists ){
            mAlbumList.add(album);
        }
        Log.i(TAG, "mAlbumList size is "+mAlbumList.size());

        if(mAlbumList.size() >= mAlbumAdapter.getTotalNums()){
            mAlbumAdapter.hasmoredatatoload = false;
        }
    }

    /**
     * 通过点击事件获取相应专辑的所有歌曲的信息
     *
     */
    class MyAlbumGridViewOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Log.d(TAG, "=====>the Url is: "+mAlbumList.get(position).getUrl());
            TracksFragment.changeToTrackFragment(1,(TidalMainActivity) getActivity(),
            		mAlbumList.get(position).getTitle(), mAlbumList.get(position).getCover(), null, 
            		mAlbumList.get(position).getId(), mAlbumList.get(position).getArtist().getId(), 
                    mAlbumList.get(position).getGenre(),
            		mAlbumList.get(position).getUrl(),mAlbumList.get(position).getArtist().getName(), 
            		mAlbumList.get(position).getReleaseDate(),
                    mAlbumList.get(position).getCopyright());
        }

    }
    /**
     * Loads more when scrolling stops with the footer in view and throttles image loading while
     * the grid moves.
     */
    class MyGridviewScrollListener implements AbsListView.OnScrollListener{
        MyAlbumsAdapter madapter;
        public MyGridviewScrollListener(){
        }

        public MyGridviewScrollListener(MyAlbumsAdapter adapter){
            madapter = adapter;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            Log.i(TAG, "onScroll state is "+view.getLastVisiblePosition());
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.i(TAG, "onscrollstatechanged state is "+scrollState);
            Log.i(TAG, "view.getLastVisiblePosition() is "+view.getLastVisiblePosition());
            Log.i(TAG, "mPlaylistList.size() is "+mAlbumList.size());
            Log.i(TAG, "hasmoredatatoload is "+madapter.hasmoredatatoload);
            Log.i(TAG, "getIsLoading is "+getIsLoading());
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                // The footer sits at index mAlbumList.size(), so with 20 albums a last visible
                // position of 20 triggers getData if no load is running and more data exists; the
                // loading flag is set first to block repeat requests.
                if(view.getLastVisiblePosition()>= mAlbumList.size() 
                        && !getIsLoading()&&madapter.hasmoredatatoload){
                    setIsloading(true);
                    getData();
                }
                // Picasso requests tagged for this grid resume when scrolling stops and pause
                // during drags and flings, so covers are not fetched for cells that scroll past.
                Picasso picasso = Picasso.with(getActivity());
                picasso.resumeTag(TAG+path);
            }else{
                Picasso  picasso = Picasso.with(getActivity());
                picasso.pauseTag(TAG+path);
                Log.w(TAG, "the picasso pausetag " + TAG+path);
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Re-sorts the current list with the saved sort key and redraws the grid without fetching
     * anything.
     */
    public void refresh() {
        Log.d(TAG,"refresh the listsize is "+mAlbumList.size());
        myView.findViewById(R.id.loading).setVisibility(View.GONE);
        sortItem(3,sortsubtype);
        mAlbumAdapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        Log.d(TAG, "onresume");
        TidalMainActivity.initBarsVisibility(this);
        // mcontext is static and may have been set by an earlier view, so it is read again from
        // the activity on each resume.
        mcontext = TidalMainActivity.mContext; 
        super.onResume();
    }

    /**
     * The flag is set by the scroll listener before a fetch and cleared by the handler when a
     * result or an error arrives.
     */
    public void setIsloading(boolean loading){
        isLoading=loading;
    }
    public boolean getIsLoading(){
        return isLoading;
    }
    /**
     * Creates the adapter lazily, so the handler can set the total even when no adapter has been
     * built yet.
     */
    public MyAlbumsAdapter getAlbumAdapter(){
        if(mAlbumAdapter==null)
            mAlbumAdapter = new MyAlbumsAdapter();
        return mAlbumAdapter;
    }

    class ViewHolder {
        ImageView cover;
        TextView maininfo;
        TextView subinfo;
    }
    /**
     * The spinner is shown only when the view exists and no albums are held.
     */
    public void hideloading() {  	
        if(myView != null && mAlbumList != null && mAlbumList.size() > 0){
            myView.findViewById(R.id.loading).setVisibility(View.GONE);
        }else if(myView != null){
            myView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sorts mAlbumList in place by comparing subtype with the localized sort strings, so the key
     * must be exactly one of those resource texts; an unknown value leaves the order unchanged.
     * sortType is not read. The key is saved even when the list is empty, and commit writes it to
     * the preferences file synchronously.
     */
    public void sortItem(int sortType, String subtype) {
        if(mAlbumList!=null&&mAlbumList.size()>0){
            Log.d(TAG,"###############1");
        if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_date_added))) {
            Collections.sort(mAlbumList, new AlbumOffLineDataAddedComparator());
            mAlbumAdapter.notifyDataSetChanged();
        } else if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_a_z))) {
            Collections.sort(mAlbumList, new AlbumTitleComparator());
            mAlbumAdapter.notifyDataSetChanged();
        }else if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_artist))) {
            Collections.sort(mAlbumList, new AlbumArtistComparator());
            mAlbumAdapter.notifyDataSetChanged();
        } else if (subtype.equals(mcontext.getResources().getString(R.string.tidal_sort_releasedate))) {
            Collections.sort(mAlbumList, new AlbumReleaseDateComparator());
            mAlbumAdapter.notifyDataSetChanged();
        }
        }else{
            Log.d(TAG,"error mAlbumList is empty or null");
        }
        sortsubtype = subtype.toString();  
            SharedPreferences  mPreferences = mcontext.getSharedPreferences("album_sort",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("sorttype",sortsubtype );
            editor.commit();
    }
    /**
     * Falls back to the "date added" string, the same default that onCreateView uses, when no key
     * has been loaded yet.
     */
    public String getSortSubtype() {
        if(sortsubtype == null){
            sortsubtype=mcontext.getResources().getString(R.string.tidal_sort_date_added);
        }
        return sortsubtype;
    }
    
}
