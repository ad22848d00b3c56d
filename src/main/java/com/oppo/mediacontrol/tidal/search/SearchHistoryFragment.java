/*
 * Shows saved keywords and chosen results as a list below a header, and replays an entry when it
 * is tapped. onCreateView opens the history database into the static myHelper, which
 * SearchAutoPopupWindow also writes to, and creates the static handler. It then builds the list
 * from all stored rows, so the helper must exist before initView runs. Tapping a row leaves search
 * mode and either reruns a keyword search or reopens the stored artist, album, track or playlist.
 * Sending SEARCH_HISTORY_CLEAR to mHandler empties the shown list.
 */
package com.oppo.mediacontrol.tidal.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.track.TracksFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because a constructor takes arguments. When the no-argument
 * constructor is used, onCreateView fills mActivity and mContext from getActivity().
 */
@SuppressLint("ValidFragment")
public class SearchHistoryFragment extends Fragment {
	
	private TidalMainActivity mActivity = null;
	private View mView = null;
	private ListView mListView = null;
	private View mHeaderView = null;
	/**
	 * Static so the popup can record selections; it is replaced each time this fragment's view is
	 * created.
	 */
	public static SearchSQLiteHelper myHelper;
    
    private SearchHistoryAdapter mAdapter = null;

    private Context mContext;
    
	public static final String TAG = "SearchHistoryFragment";
	
	/**
	 * Null until onCreateView runs. It is created on the thread that calls onCreateView, and its
	 * messages are handled there.
	 */
	public static SearchHistoryHandler mHandler;
	public static final int SEARCH_HISTORY_CLEAR = 0x00;

	
	public SearchHistoryFragment (){};
	
	public SearchHistoryFragment(Context context, TidalMainActivity activity) {
		mContext = context;
		mActivity = activity;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
	    if (mActivity == null) {
	        mActivity = (TidalMainActivity) getActivity();
	    }
	    if (mContext == null) {
	        mContext = getActivity();
	    }
	    // Each view creation opens a new helper on the same database file, at version 1.
	    myHelper = new SearchSQLiteHelper(mContext, "tidal_search_history.db", null, 1);
	    mHandler = new SearchHistoryHandler();
	    
	    initView(inflater);
	    
        if (TidalMainActivity.searchEditText != null) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
            // the result depends on the keyboard's state when this runs 100 ms later.
            TidalMainActivity.searchEditText.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    TidalMainActivity.searchEditText.requestFocus();
                    InputMethodManager m = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (m.isActive()) {
                        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    
                }
            }, 100);
        } 

	    return mView;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    TidalMainActivity.initBarsVisibility(SearchHistoryFragment.this);
	    TidalMainActivity.enterSearch();
        mActivity.showView();
	}
	
	private void initView(LayoutInflater inflater) {
	    mView = inflater.inflate(R.layout.tidal_search_history_fragment, null);
	    mListView = (ListView) mView.findViewById(R.id.history_list);
	    
	    mHeaderView = inflater.inflate(R.layout.tidal_search_history_header, null);
	    mListView.addHeaderView(mHeaderView);
	    
	    // Loaded once when the view is built; rows written later appear only after the view is
	    // rebuilt.
	    List< Map<String, Object> > ret = myHelper.searchAllItems();
	    // The adapter gets the application context for inflating rows and the activity for hiding
	    // the keyboard.
	    mAdapter = new SearchHistoryAdapter(getActivity().getApplicationContext(), getActivity(), ret);
	    mListView.setAdapter(mAdapter);
	    
        mListView.setOnItemClickListener(new MyOnItemClickListener());
	}
	
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view
            if (position != 0){
                InputMethodManager imm = (InputMethodManager)( mContext.getSystemService(Context.INPUT_METHOD_SERVICE));  

                imm.hideSoftInputFromWindow( TidalMainActivity.searchEditText.getWindowToken() ,InputMethodManager.HIDE_NOT_ALWAYS); 
                TidalMainActivity.exitSearch(true, false);
                // Example: the first history row sits at list position 1, so it reads index 0 of
                // the adapter's list.
                Map<String, Object> map = mAdapter.getList().get(position - 1);
                String name = (String)map.get("name");
                String itemId = (String)map.get("id");
                String type = (String)map.get("type");
                String image = (String)map.get("image");
                String url = (String)map.get("url");
                String desc = (String)map.get("desc");
                // A null type marks a plain keyword. The results pager is shown, and the keyword
                // is put back into the search field with the cursor at its end.
                if (type == null) {
                    TidalMainActivity.showFragment(new SearchResultViewPagerFragment(mContext, mActivity, name), "SearchResultViewPagerFragment");
                    TidalMainActivity.searchEditText.setText(name);
                    TidalMainActivity.searchEditText.setSelection(TidalMainActivity.searchEditText.length());
                }
                else if (type.equals("ARTIST")){
                    // For artist, album and track entries the stored id must be a numeric string,
                    // since it goes through Integer.parseInt.
                    Artistfragment.setArtistId(Integer.parseInt(itemId));
                    Fragment newContent = new Artistfragment();
                    mActivity.switchContent(newContent, null);
                    mActivity.getSlidingMenu().showContent();
                }
                else if (type.equals("ALBUM")){
                    TracksFragment.changeToTrackFragment(1, mActivity, name, image, null, 
                            Integer.parseInt(itemId), 0, desc, url, null, null, null);
                }
                else if (type.equals("TRACK")){
                    // Tracks were stored under their album id, so this opens the album's track
                    // list in mode 1 with an empty title, as the popup did.
                    TracksFragment.changeToTrackFragment(1, mActivity, "", image, null, 
                            Integer.parseInt(itemId), 0, desc, url, null, null, null);

                }
                else if (type.equals("PLAYLIST")){
                    // Playlists keep their uuid under "id"; it is passed as the uuid argument with
                    // numeric id 0.
                    TracksFragment.changeToTrackFragment(0, mActivity, name, image, itemId, 0, 0, desc
                                        , url, null, null, null);

                }
            }
        }
    }
    
    public class SearchHistoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            // Only the list on screen is emptied; the stored rows are not changed here.
            case SEARCH_HISTORY_CLEAR:
                mAdapter.setList(new ArrayList<Map<String, Object>>());
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

    }
	
}
