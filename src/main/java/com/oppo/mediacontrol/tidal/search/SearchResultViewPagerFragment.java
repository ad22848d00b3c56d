/*
 * Shows the search results for one text on four tabbed pages: artists, albums, playlists and
 * tracks. onCreateView inflates the layout, shows the progress bar and starts four searches
 * through Tidal. The replies arrive as messages on the handler, which stores each list and its
 * total and sets one nibble of tag per category. Once all four have replied, the handler either
 * shows the all-none panel or builds the view pager. Each tab holds a grid fragment when its list
 * is non-empty and a placeholder fragment otherwise. The handler and the four grid fragments are
 * static fields, so a newer instance replaces the ones an older instance set.
 */
package com.oppo.mediacontrol.tidal.search;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ProgressBar;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.MyArtistViewPagerAdapter;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.LineTabIndicator;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * search results fragment<br>
 * use how to:new SearchResultViewPagerFragment(context, activity, searchText)
 * 
 */
@SuppressLint("ValidFragment")
public class SearchResultViewPagerFragment extends Fragment {

    /**
     * Used for resources and for the screen-size check. It is set by the three-argument
     * constructor or, after the system re-creates the fragment, to the activity itself in
     * onCreateView.
     */
    private Context mContext;
    
    /**
     * Gets showView on every resume. On an instance made by the no-argument constructor it stays
     * null until onCreateView fills it.
     */
    private TidalMainActivity mActivity;

    /**
     * 0:error<br>
     * 1:getSearchArtists<br>
     * 2:getSearchAlbums<br>
     * 3:getSearchPlaylists<br>
     * 4:getSearchTracks<br>
     */
    public static final int GET_SEARCH_MSG_NETWORK_ERROR = 0;
    public static final int GET_SEARCH_ARTISTS_MSG = 1;
    public static final int GET_SEARCH_ALBUMS_MSG = 2;
    public static final int GET_SEARCH_PLAYLISTS_MSG = 3;
    public static final int GET_SEARCH_TRACKS_MSG = 4;

    private View mView;

    /**
     * Static, so each constructor call or re-creation replaces it and only the newest fragment's
     * handler is reachable through the class. Its message handling works on that instance's views
     * and lists.
     */
    public static SearchResultViewPagerFragmentHandler mHander = null;

    private ViewPager mViewPager;

    private LineTabIndicator myLineTabIndicator;

    /**
     * netError is shown on the error message, and searchAllNone is shown when every category comes
     * back empty.
     */
    private LinearLayout netError;

    private LinearLayout searchAllNone;

    // artist fragement
    
    public static SearchArtistGridViewFragment mArtistFragment;

    // album fragement
    public static SearchAlbumGridViewFragment mAlbumFragment;

    // PlayList fragement
    public static SearchPlaylistGridViewFragment mPlayListFragment;

    // Track fragement
    public static SearchTrackGridViewFragment mTrackFragment;

    /**
     * Grid columns handed to every grid fragment. initView sets it to 3 on a pad and 2 otherwise
     * before the pager can be built, so the initial 1 never reaches a fragment.
     */
    private int column = 1;

    /**
     * Tab titles, appended in the same order as the pages in initViewPager so that index i of both
     * lists matches.
     */
    private ArrayList<String> titles = new ArrayList<String>();

    // list of Artist request by user
    private List<Artist> mArtistList = new ArrayList<Artist>();

    // list of Album request by user
    private List<Album> mAlbumList = new ArrayList<Album>();

    // list of Playlist request by user
    private List<Playlist> mPlaylistList = new ArrayList<Playlist>();

    // list of Track request by user
    private List<Track> mTrackList = new ArrayList<Track>();

    /**
     * Totals taken from each reply's totalNumberOfItems entry and passed to the matching adapter
     * through setTotalNums.
     */
    private int totalNumberOfArtist = 0;

    private int totalNumberOfAlbum = 0;

    private int totalNumberOfPlaylist = 0;

    private int totalNumberOfTrack = 0;

    // control the activity refresh
    private Integer tag = 0;

    /**
     * Stays true until some reply carries a non-empty list. Together with tag it decides between
     * the all-none panel and the pager.
     */
    private boolean isAllNone = true;

    // search text input by user
    private String mSearchText;

    /**
     * content holds the pager and loading is the progress bar; showWaiting shows one and hides the
     * other.
     */
    private LinearLayout content;

    private ProgressBar loading;
    
    /**
     * Sets none of the fields that the three-argument constructor sets: context, activity, search
     * text or handler. onCreateView takes them from the activity and the arguments.
     */
    public SearchResultViewPagerFragment() {
        
    }

    /**
     * Stores the text both in a field and in the arguments bundle. onCreateView reads it back from
     * the bundle if the system re-creates the fragment with the no-argument constructor. Also
     * installs a fresh handler.
     */
    public SearchResultViewPagerFragment(Context context, TidalMainActivity actiity, String searchText) {
        this.mContext = context;
        this.mActivity = actiity;
        mSearchText = searchText;
        Bundle args = new Bundle();
        args.putString("searchText", searchText);
        setArguments(args);
        tag = 0;
        mHander = new SearchResultViewPagerFragmentHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // made again by the system: as SearchHistoryFragment, it takes what it needs from its activity
        if (mActivity == null) {
            // The activity serves as the context here as well.
            mContext = mActivity = (TidalMainActivity) getActivity();
            mSearchText = getArguments().getString("searchText");
            mHander = new SearchResultViewPagerFragmentHandler();
        }
        initView(inflater);
        // Resets the reply bookkeeping before starting the four searches, so a rebuilt view waits
        // again for all four replies. showWaiting needs the views that initView finds, hence this
        // order.
        tag = 0;
        isAllNone = true;
        showWaiting(true);
        exeSearch();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TidalMainActivity.initBarsVisibility(this);
        TidalMainActivity.enterSearch();
        mActivity.showView();
              
    }



    private void exeSearch() {
        // Starts all four requests at once. The handler accepts the replies in any order, since
        // each one sets its own nibble of tag.
        Tidal.getSearchArtists(mSearchText, 30, 0);
        Tidal.getSearchAlbums(mSearchText, 30, 0);
        Tidal.getSearchPlaylists(mSearchText, 30, 0);
        Tidal.getSearchTracks(mSearchText, 30, 0);
    }

    private void initView(LayoutInflater inflater) {
        
        mView = inflater.inflate(R.layout.tidal_search_result, null);
        
        netError = (LinearLayout) mView.findViewById(R.id.networkerror);

        searchAllNone = (LinearLayout) mView.findViewById(R.id.searchresultallnone);

        loading = (ProgressBar) mView.findViewById(R.id.tidal_loading);
        
        content = (LinearLayout) mView.findViewById(R.id.tidal_search_result);
        
        if (ScreenSizeHelper.isPad(mContext)) {
            column = 3;
        } else {
            column = 2;
        }
      
    }

    /**
     * init view pager
     */
    private void initViewPager() {
        
        // Builds one page per category in the fixed order artist, album, playlist, track. A
        // non-empty list gets a grid fragment seeded with the stored list and total; an empty one
        // gets a placeholder showing the matching none text. The handler calls this only when tag
        // is 0xffff and the fragment is added, which the child fragment manager used here needs.
        ArrayList<Fragment> list = new ArrayList<Fragment>();

        titles.add(mContext.getResources().getString(R.string.tidal_search_artist));
        if (mArtistList.size() > 0) {
            mArtistFragment = SearchArtistGridViewFragment.getInstance(getChildFragmentManager(), column,
                    mSearchText);
            mArtistFragment.mArtistAdapter.setTotalNums(totalNumberOfArtist);
            mArtistFragment.setArtistLists(mArtistList);
            mArtistFragment.mArtistAdapter.notifyDataSetChanged();
            list.add(mArtistFragment);
        } else {
            SearchResultNoneFragment searchResNoneFragment = SearchResultNoneFragment.getInstance(
                    getChildFragmentManager(), getResources().getString(R.string.tidal_search_artist_none));
            list.add(searchResNoneFragment);
        }

        titles.add(mContext.getResources().getString(R.string.tidal_search_album));
        if (mAlbumList.size() > 0) {
            mAlbumFragment = SearchAlbumGridViewFragment
                    .getInstance(getChildFragmentManager(), column, mSearchText);
            mAlbumFragment.mAlbumAdapter.setTotalNums(totalNumberOfAlbum);
            mAlbumFragment.setAlbumLists(mAlbumList);
            mAlbumFragment.mAlbumAdapter.notifyDataSetChanged();
            list.add(mAlbumFragment);
        } else {
            SearchResultNoneFragment searchResNoneFragment = SearchResultNoneFragment.getInstance(
                    getChildFragmentManager(), getResources().getString(R.string.tidal_search_album_none));
            list.add(searchResNoneFragment);
        }

        titles.add(mContext.getResources().getString(R.string.tidal_search_playlist));
        if (mPlaylistList.size() > 0) {
            mPlayListFragment = SearchPlaylistGridViewFragment.getInstance(
                    getChildFragmentManager(), column, mSearchText);
            mPlayListFragment.mPlayListAdapter.setTotalNums(totalNumberOfPlaylist);
            mPlayListFragment.setPlayLists(mPlaylistList);
            mPlayListFragment.mPlayListAdapter.notifyDataSetChanged();
            list.add(mPlayListFragment);
        } else {
            SearchResultNoneFragment searchResNoneFragment = SearchResultNoneFragment.getInstance(
                    getChildFragmentManager(), getResources().getString(R.string.tidal_search_playlist_none));
            list.add(searchResNoneFragment);
        }

        titles.add(mContext.getResources().getString(R.string.tidal_search_track));
        if (mTrackList.size() > 0) {
            mTrackFragment = SearchTrackGridViewFragment.getInstance(
                    getChildFragmentManager(), column, mSearchText);
            mTrackFragment.mTracksListAdapter.setTotalNums(totalNumberOfTrack);
            mTrackFragment.setTracksList(mTrackList);
            mTrackFragment.mTracksListAdapter.notifyDataSetChanged();
            list.add(mTrackFragment);
        } else {
            SearchResultNoneFragment searchResNoneFragment = SearchResultNoneFragment.getInstance(
                    getChildFragmentManager(), getResources().getString(R.string.tidal_search_track_none));
            list.add(searchResNoneFragment);
        }

        
        
        mViewPager = (ViewPager) mView.findViewById(R.id.tidal_search_result_viewpager);
        mViewPager.setAdapter(new MyArtistViewPagerAdapter(getChildFragmentManager(), list, titles));
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        
        myLineTabIndicator = (LineTabIndicator) mView.findViewById(R.id.search_line_tab_indicator);
        myLineTabIndicator.setViewPager(mViewPager);
        myLineTabIndicator.setOnPageChangeListener(new MyOnPageChangeListener());
        
    }

    /**
     * Moves the pager to the page index given at construction, so mViewPager must already be set
     * by initViewPager.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            Log.i("", "onPageSelected,arg0 = " + arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.i("", "onPageScrollStateChanged,arg0 = " + arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.i("", "onPageScrolled,arg0 = " + arg0 + " arg1 = " + arg1 + " arg2 = " + arg2);
        }
    }

    public class SearchResultViewPagerFragmentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SEARCH_MSG_NETWORK_ERROR:
                    // Only an error object whose text is "0" hides the progress bar and shows the
                    // network-error panel. tag is left unchanged, so the pager is still built if
                    // all four results arrive.
                    if (msg.obj.toString().equals("0")) {
                        loading.setVisibility(View.GONE);
                        if (netError.getVisibility() == View.GONE) {
                            netError.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case GET_SEARCH_ARTISTS_MSG:
                    // Each category sets its own nibble: artist 0xf, album 0xf0, playlist 0xf00,
                    // track 0xf000. tag reaches 0xffff only after all four have replied; for
                    // example, artist then track gives 0xf00f. A repeated reply sets the same bits
                    // again and changes nothing.
                    tag |= 0xf;
                    // The reply object is a map that holds the list under a type-named key and the
                    // total under totalNumberOfItems.
                    mArtistList = (List<Artist>) ((Map) msg.obj).get("List<Artist>");
                    totalNumberOfArtist = (Integer) ((Map) msg.obj).get("totalNumberOfItems");
                    if (mArtistList.size() > 0) {
                        isAllNone = false;
                    }
                    break;
                case GET_SEARCH_ALBUMS_MSG:
                    tag |= 0xf0;
                    mAlbumList = (List<Album>) ((Map) msg.obj).get("List<Album>");
                    totalNumberOfAlbum = (Integer) ((Map) msg.obj).get("totalNumberOfItems");
                    if (mAlbumList.size() > 0) {
                        isAllNone = false;
                    }
                    break;
                case GET_SEARCH_PLAYLISTS_MSG:
                    tag |= 0xf00;
                    mPlaylistList = (List<Playlist>) ((Map) msg.obj).get("List<Playlist>");
                    totalNumberOfPlaylist = (Integer) ((Map) msg.obj).get("totalNumberOfItems");
                    if (mPlaylistList.size() > 0) {
                        isAllNone = false;
                    }
                    break;
                case GET_SEARCH_TRACKS_MSG:
                    tag |= 0xf000;
                    mTrackList = (List<Track>) ((Map) msg.obj).get("List<Track>");
                    totalNumberOfTrack = (Integer) ((Map) msg.obj).get("totalNumberOfItems");
                    if (mTrackList.size() > 0) {
                        isAllNone = false;
                    }
                    break;
                default:
                    break;
            }
            Log.i("", "tag = " + Integer.toHexString(tag));
            // Acts only once all four nibbles are set. If every category came back empty, the
            // all-none panel replaces the pager and the pager is never built. A page already left
            // builds no pager.
            if (isAllNone && tag == 0xffff) {
                loading.setVisibility(View.GONE);
                if (searchAllNone.getVisibility() == View.GONE) {
                    searchAllNone.setVisibility(View.VISIBLE);
                }
            } else if (tag == 0xffff && isAdded()) {
                // Sets a fifth nibble, making tag 0xfffff, so later messages can no longer match
                // 0xffff and build the pager a second time.
                tag |= 0xf0000;
                showWaiting(false);
                initViewPager();
            }

        }
    }

    /**
     * Swaps the progress bar with the result content. It needs the views from initView, so it must
     * run after it.
     */
    private void showWaiting(boolean isShow) {
        Log.i("", "isShow = " + isShow);
        if (isShow) {
            loading.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

}
