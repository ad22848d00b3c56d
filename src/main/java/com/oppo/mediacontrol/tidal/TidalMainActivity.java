/*
 * Runs the main screen of the streaming section. It is a sliding-menu activity whose content frame
 * shows one fragment at a time, under an action bar with a title, a search field, sort, filter and
 * create buttons, and above a now-playing minibar. Navigation goes through switchContent,
 * switchContentWithoutChangeTitle and showFragment. Each pushes onto a static fragment stack and
 * replaces the content frame, and onBackPressed pops that stack and re-shows the new top. Views,
 * the stack and two Handlers are static, so fragments and other classes can reach them, but only
 * after onCreate and initView have assigned them. One handler reacts to user, subscription,
 * device, session and layout events, and the other turns autocomplete replies into a popup under
 * the search field.
 */
package com.oppo.mediacontrol.tidal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.home.HomeActivity;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.tidal.Discovery.DiscoveryFragment;
import com.oppo.mediacontrol.tidal.Rising.RisingFragment;
import com.oppo.mediacontrol.tidal.artist.Artistfragment;
import com.oppo.mediacontrol.tidal.genres.GenresGridFragment;
import com.oppo.mediacontrol.tidal.genres.GenresListFragment;
import com.oppo.mediacontrol.tidal.lib.SlidingFragmentActivity;
import com.oppo.mediacontrol.tidal.lib.SlidingMenu;
import com.oppo.mediacontrol.tidal.mymusic.CreatePlaylistPopupWindow;
import com.oppo.mediacontrol.tidal.mymusic.FilterPopupWindow;
import com.oppo.mediacontrol.tidal.mymusic.MyMusicDatamanager;
import com.oppo.mediacontrol.tidal.mymusic.MymusicFragment;
import com.oppo.mediacontrol.tidal.mymusic.SortDialog;
import com.oppo.mediacontrol.tidal.netcommand.PlaylistControl;
import com.oppo.mediacontrol.tidal.netcommand.TidalPlayModeControl;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingMinibar;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingPlaylistFragment;
import com.oppo.mediacontrol.tidal.nowplaying.TidalPopupMenu;
import com.oppo.mediacontrol.tidal.nowplaying.TidalTrackRadioRecorder;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsGridFragment;
import com.oppo.mediacontrol.tidal.search.SearchAutoPopupWindow;
import com.oppo.mediacontrol.tidal.search.SearchEditText;
import com.oppo.mediacontrol.tidal.search.SearchHistoryFragment;
import com.oppo.mediacontrol.tidal.search.SearchResultViewPagerFragment;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.sync.ChunkCal;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.track.TracksDescriptionAlbumsMainFragment;
import com.oppo.mediacontrol.tidal.track.TracksFragment;
import com.oppo.mediacontrol.tidal.user.UserFragment;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Album;
import com.oppo.mediacontrol.tidal.utils.Artist;
import com.oppo.mediacontrol.tidal.utils.MyLinearLayout;
import com.oppo.mediacontrol.tidal.utils.Playlist;
import com.oppo.mediacontrol.tidal.utils.Settings;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.tidal.utils.Track;
import com.oppo.mediacontrol.tidal.utils.User;
import com.oppo.mediacontrol.tidal.whatsnew.TidalAccountExpiredDialog;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class TidalMainActivity extends SlidingFragmentActivity implements MyLinearLayout.onMeasureCallback, MyLinearLayout.OnResizeListener{
	
    private static final String TAG = "TidalMainActivity";
        
    /**
     * Replaced in onCreate and again in every onResume, so it points at the handler of the latest
     * resumed instance; onDestroy nulls it only when no instance of this section is left, and
     * OnResize sends through it.
     */
    public static TidalMainActivityHandler mHandler;
    /**
     * Receives MSG_GET_AUTO_SEARCH and MSG_GET_ALBUM, which reuse the values 0 and 1 of
     * MSG_GET_USER and MSG_DEV_DISCONNECT; the codes stay apart only because each set goes to its
     * own handler.
     */
    public static TidalAutoSearchHandler mAutoSearchHandler;
    /**
     * Set by the MSG_GET_USER branch to "first last"; null when the first name is null or empty.
     */
    public static String userName = null;
    public static String userPic = null;
    /**
     * Created on the first tap of the search button and reused afterwards, so repeated searches
     * show the same history fragment instance.
     */
    private SearchHistoryFragment searchHistoryFragmentInstance; 
    /**
     * These static views are assigned in initView; static helpers such as initBarsVisibility,
     * enterSearch and exitSearch use them without null checks, so they must not run before
     * initView.
     */
    public static RelativeLayout actionBar; 
    public static TextView title;
    public static TextView titleArtist;
    
    private static ImageButton searchButton;
    public static SearchEditText searchEditText;
    private static ImageButton searchClearButton;
    private static TextView tidalSearchLogo;
    private static ImageButton moreBtn = null;
    public static TidalPopupMenu popupMenu = null;
    public static SearchAutoPopupWindow popupWindow = null;
    public static View miniBar;
    
    /**
     * Reset in onCreate and onResume; exitSearch, the menu scroll listener and switchContent use
     * it as a context and as this activity.
     */
    public static Context mContext;
    /**
     * Static so the static showFragment and popStackFragment can begin transactions; set in
     * onCreate before initSlideMenu commits through it.
     */
    public static FragmentManager fm;
    private Fragment mContent;
    /**
     * App-level navigation stack that mirrors the content frame: the bottom entry is the first
     * fragment shown, and above it each fragment class appears at most once (see
     * pushStackFragment).
     */
    private static Stack<Fragment> mStack; 
    private static ImageButton SortButton;
    private ImageButton PlayListCreateButton;
    private ImageButton PlayListFilterButton;
    /**
     * Holds a track chosen from autocomplete until an MSG_GET_ALBUM reply writes a second history
     * row for it; that branch then clears it.
     */
    private Track mTrack;
    
    /**
     * Current sort choice, default 1, handed to SortDialog so the dialog starts from it;
     * setSortType lets other classes change it.
     */
    private static int sorttype =1;
    private static int filtertype = 0;
    
    /**
     * Read from the launching Intent: the number picks the first fragment in getShowFragment
     * (missing extra means 0), and the tag is used as fragment tag and title.
     */
    private int fragmentNum = 0;
    private String fragmentTag = "";
    /**
     * A separate inflation of the main layout that is never set as content; it only serves as the
     * anchor passed to popupMenu.show.
     */
    private View mView;
    
    public static void setSortType(int value) {
    	sorttype = value;
    }
    
    public static int getSortType() {
    	return sorttype;
    }
    
    public static final int MSG_GET_AUTO_SEARCH = 0;
    public static final int MSG_GET_ALBUM = 1;
    public static final int MSG_GET_SUBSCRIPTION =2;
    public static final int MSG_DEV_DISCONNECT = 1;
    public static final int MSG_DEV_POWER_OFF = 3;
    public static final int MSG_DEV_OTHER_CONNECTED = 4;
    public static final int MSG_GET_USER = 0;
    public static final int MSG_ACCOUNT_EXPIRED = 5;
    public static final int MSG_BACK_FROM_TRACK_TO_MY_MUSIC = 6;
    public static final int MSG_SESSIONID_INVALID = 7;
    public static final int MSG_SHOW_HIDE_MINIBAR_FOR_SOFTINPUT = 8;
    
    /**
     * Holds the string from the MSG_GET_SUBSCRIPTION reply; stays empty until one arrives.
     */
    public static String subScriptionInsideType = "";
    private MyLinearLayout tidalmainlayout;
    /**
     * Simple class name of the last fragment committed as a new instance by switchContent; it
     * decides whether an existing tagged fragment can be reused.
     */
    String lastfragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tidal_activity_main);
		tidalmainlayout = (MyLinearLayout) findViewById(R.id.tidal_main_layout);
		// The instanceof test is also a null check, so the callbacks are only set when the layout
		// was found.
		if (tidalmainlayout instanceof MyLinearLayout) {
			tidalmainlayout.setCallback(this);
			tidalmainlayout.setOnResizeListener(this);
		}
		//add the tidal activity to list in application
		ApplicationManager.getInstance().addTidalActivity(this);
		
		// This copy is not the one on screen, so changes made to it never show; it exists for the
		// popup anchor.
		mView = LayoutInflater.from(TidalMainActivity.this) .inflate(R.layout.tidal_activity_main, null);  
		
		HttpClientRequest.OHttpClientRequestGetglobalinfo(null,null);
		mContext = this;
		// A new stack per onCreate; because the field is static, a later instance discards the
		// stack of an earlier one.
		mStack = new Stack<Fragment>();
		fm = getSupportFragmentManager();
		// A tag of null is passed on to switchContent as the fragment tag and to showTitle as the
		// title.
		fragmentNum = getIntent().getIntExtra("fragment", 0);
		fragmentTag = getIntent().getStringExtra("tag");
		mHandler = new TidalMainActivityHandler();
		mAutoSearchHandler = new TidalAutoSearchHandler();
		
		// The sliding menu is configured before initView because initView ends in switchContent,
		// which calls getSlidingMenu().showContent().
		initSlideMenu();
		initView(savedInstanceState);
		// initTidalSettings must run after addTidalActivity above, since it counts registered
		// instances to detect the first one.
		initTidalSettings();
		initNowplayingQueue();
		PlayAndSyncMusic.init();
		
		// A page size of 9999 at offset 0 asks for each favourites list and the user's playlists
		// in one request.
		int pagelimit = 9999;
		Tidal.getUserFavoritePlaylists("DATE", "DESC", "ALL", pagelimit, 0);
		Tidal.getUserFavoriteArtists("DATE", "DESC", "ALL", pagelimit, 0);
		Tidal.getUserFavoriteAlbums("DATE", "DESC", "ALL", pagelimit, 0);
		Tidal.getUserFavoriteTracks("DATE", "DESC", "ALL", pagelimit, 0);
		Tidal.getUserPlaylists("DATE", "DESC", pagelimit, 0);
		
		Log.i(TAG,"Tidal.getSubscription()");
		Tidal.getSubscription();
	}
	
	
	
	@Override 
	protected void onResume(){
		Log.d(TAG, "onResume");
		mContext = this;
		
		//record current activity for dialog
		DataManager.callerActivityTag = "TidalMainActivity";
		HomeActivity.isTidalDisplaying = true;
		Log.d(TAG,"isTidalDisplaying: "+HomeActivity.isTidalDisplaying);
        initNowplayingInfo();
        initNowplayingMinibar();
        initUpdateTime();
        fm = getSupportFragmentManager();
        // Recreated on each resume; anything still holding the old handler keeps a reference to a
        // different object than the static field.
        mHandler = new TidalMainActivityHandler();
        super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,"onDestroy");
		// Removed before the size checks so they count only the instances still alive.
		ApplicationManager.getInstance().tidalActivityList.remove(this);
		//if tidalActivityList is empty, tidal is destroyed
		if (ApplicationManager.getInstance().tidalActivityList.size() <= 0) {
			//tidal is finished
			HomeActivity.isTidalDisplaying = false;
			Log.d(TAG,"isTidalDisplaying: "+HomeActivity.isTidalDisplaying);
			Log.d(TAG,"tidalActivityList size: "+ApplicationManager.getInstance().tidalActivityList.size());
		}else{
			Log.d(TAG,"Tidal is NOT Destroyed");
			Log.d(TAG,"tidalActivityList size: "+ApplicationManager.getInstance().tidalActivityList.size());
		}
		
		// Runs on every destroy, even when other instances remain, so the shared static caches are
		// cleared for them too.
		cleanAllData();
		// The handler is only dropped when the last instance is gone, so a surviving instance
		// keeps receiving messages.
		if (ApplicationManager.getInstance().tidalActivityList.size() <= 0) {
			mHandler = null;
		}
		super.onDestroy();
	}
        
    @Override
    public void onAttachFragment(Fragment fragment) {
    	Log.d(TAG, "onAttachFragment");
    	initBarsVisibility(fragment);   		
        super.onAttachFragment(fragment);
    }
    
    /**
     * The now-playing fragment is shown full screen, with both action bar and minibar gone; any
     * other fragment makes both visible.
     */
    public static void initBarsVisibility(Fragment fragment) {
    	initActionBarVisibility(fragment);   
    	initMiniBarVisibility(fragment);
    }
    
    private static void initActionBarVisibility(Fragment fragment) {
    	if (fragment instanceof TidalNowplayingFragment) {
    		actionBar.setVisibility(View.GONE);
    	} else {
    		actionBar.setVisibility(View.VISIBLE);
    	}   	
    }
    
    private static void initMiniBarVisibility(Fragment fragment) {
    	if (fragment instanceof TidalNowplayingFragment) {
    		miniBar.setVisibility(View.GONE);
        } else {
        	miniBar.setVisibility(View.VISIBLE);
        }	
    }
    
    /**
     * Removes every entry of the same class above the bottom entry, then appends, so reopening a
     * screen moves it to the top instead of stacking it twice. Example: [Whatsnew, Artist, Tracks]
     * plus an Artistfragment gives [Whatsnew, Tracks, Artist]. The i-- re-checks the index after
     * removal shifts the list, and index 0 is never removed. Null is ignored.
     */
    public static void pushStackFragment(Fragment fragment) {
    	if(fragment != null) {
    		for (int i = 1; i < mStack.size(); i++) {
    			if (fragment.getClass().equals(mStack.get(i).getClass())) {
    				mStack.remove(i);
    				i--;
    			}
    		}
			mStack.add(fragment);  			
    	}
    }
    
    /**
     * Returns null for an empty stack instead of throwing.
     */
    public static Fragment peekStackFragment() {
    	return mStack.empty() ? null : mStack.peek();
    }
    
    /**
     * Drops the top and shows the new top by a plain replace that is not added to the
     * FragmentManager back stack; if the stack becomes empty, the content frame is left unchanged.
     */
    public static void popStackFragment() {
    	if(!mStack.empty()) {
    		  mStack.pop();
    		  if(!mStack.isEmpty()) {
    			  FragmentTransaction transaction = fm.beginTransaction();
                  transaction.replace(R.id.content_frame, mStack.peek());
                  transaction.commit(); 
    		  }
    	}
    }

    private void initView(Bundle savedInstanceState) {
    	Log.d(TAG,"initView");
    	actionBar = (RelativeLayout)findViewById(R.id.tidal_main_action_bar_rl);
    	miniBar = (View) findViewById(R.id.tidal_nowplaying_minibar);
    	
    	title = (TextView)findViewById(R.id.tidal_title_text);
    	titleArtist = (TextView)findViewById(R.id.tidal_title_artist_text);
    	
        // When a saved fragment is restored here, the initial switchContent at the end of initView
        // is skipped.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        
        searchClearButton = (ImageButton) findViewById(R.id.tidal_search_clear);
        searchClearButton.setOnClickListener(new OnClickListener() {          
            @Override
            public void onClick(View v) {
            	// Setting null text fires mTextWatcher, which hides this clear button again.
            	searchEditText.setText(null);
            }
        });
        
        tidalSearchLogo = (TextView) findViewById(R.id.tidal_search_logo);
        searchEditText = (SearchEditText) findViewById(R.id.tidal_search_text);

        searchEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release or cancel, a field holding two or more characters re-opens the last
				// autocomplete popup if it still has results; returning false lets the EditText
				// place the cursor.
				if((event.getAction() == MotionEvent.ACTION_CANCEL || 
						event.getAction() == MotionEvent.ACTION_UP) && 
						searchEditText.getText().toString().length() > 1 &&
						popupWindow != null && 
						popupWindow.getMenuListData() != null && 
						popupWindow.getMenuListData().size() > 0){
					//show popupWindow with last filter data
					popupWindow.show(searchEditText);
				}
				return false;//not consume touch event, let the cursor be placed
			}
		});
        
        searchEditText.addTextChangedListener(mTextWatcher);
        searchEditText.setOnEditorActionListener(new OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
            	boolean handled = false;  
                // The search key with non-empty text hides the keyboard, stores the query in
                // history and opens the result pager, returning false; with empty text it returns
                // true, so the key is consumed and nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH  ){
                	if (! searchEditText.getText().toString().equals("")) {
                        //hide input
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        searchEditText.clearFocus();
                        // A history row with only the query string and all other fields null marks
                        // a plain text search, unlike the typed rows written from autocomplete.
                        SearchHistoryFragment.myHelper.insertData(searchEditText.getText().toString(), null, null, null, null, null, null);
                        
                        /*when we show "TRACKS,ALBUMS,ARTISTS,PLAYLIST" label, auto show the popupwindow for search history in search history frgment
                         * */
                        if(mStack.peek() instanceof SearchHistoryFragment && popupWindow != null) {
                        	popupWindow.show(searchEditText);
                        }
                        
                        showFragment(new SearchResultViewPagerFragment(TidalMainActivity.this, TidalMainActivity.this, searchEditText.getText().toString()), "SearchResultViewPagerFragment");
                        handled = false;
                    } else {
                        handled = true;
                    }
                }
                return handled;
            }});
        showView(); //init the popup menu here so the more button can show it later

        searchButton = (ImageButton) findViewById(R.id.tidal_title_btn_right);
        searchButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The sort and playlist buttons are hidden first so they do not stay visible over
            	// the search history.
            	hidePlayListFilter();
            	if(searchHistoryFragmentInstance == null) {
            		searchHistoryFragmentInstance = new SearchHistoryFragment(TidalMainActivity.this, TidalMainActivity.this);
            	}
            	TidalMainActivity.showFragment(searchHistoryFragmentInstance,"SearchHistoryFragment");
            }
        });
        SortButton = (ImageButton) findViewById(R.id.tidal_sort_by_size);
        SortButton.setOnClickListener(new OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// The dialog receives the current sorttype so it opens on the active choice.
        		SortDialog mdialog =  new SortDialog(TidalMainActivity.this, R.style.tidal_longclick_dialog,sorttype);
        		mdialog.setTitle(getResources().getString(R.string.tidal_sort_dialog_title));
        		mdialog.show();
        	}
        });
        
        PlayListFilterButton = (ImageButton) findViewById(R.id.tidal_playlist_sort_filter);
        PlayListFilterButton.setOnClickListener(new OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		FilterPopupWindow mpopupwindwon = new FilterPopupWindow(TidalMainActivity.this,PlayListFilterButton);
        		mpopupwindwon.show();
        	}
        });
        
        PlayListCreateButton = (ImageButton) findViewById(R.id.tidal_playlist_create_button);
        PlayListCreateButton.setOnClickListener(new OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// The create popup is anchored to the filter button, not to the create button.
        		CreatePlaylistPopupWindow mpopupwindwon = new CreatePlaylistPopupWindow(TidalMainActivity.this,PlayListFilterButton);
        		mpopupwindwon.show();
        	}
        });

        // A fragment number with no case in getShowFragment yields null, and switchContent then
        // finishes the activity.
        if (mContent == null) {
			Fragment fragment = getShowFragment(fragmentNum);
			
			mContent = fragment;
			switchContent(mContent, fragmentTag);
        }
    }
    
    /**
     * Clears the stored login in the "mediacontrol" preferences: UserExist false, id 0, empty
     * session and country code. commit writes synchronously, so resetAccount right after reads the
     * cleared flag.
     */
    private void resetUser(){
		SharedPreferences mPreferences = getSharedPreferences("mediacontrol", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("UserExist", false);
		editor.putInt("UserId", 0);
		editor.putString("UserSessionId", "");
		editor.putString("UserCountryCode", "");
		editor.commit();
	}
	
	/**
	 * Called after resetUser in the invalid-session path, where UserExist has just been set false,
	 * so TidalLoginActivity.getUser always runs there.
	 */
	private void resetAccount(){
		SharedPreferences mPreferences = getSharedPreferences("mediacontrol", MODE_PRIVATE);
		boolean isExist = mPreferences.getBoolean("UserExist", false);
		Log.i(TAG,"resetAccount() isExist: "+isExist);
		if(!isExist){
			TidalLoginActivity.getUser(mPreferences);
		}
	}
    
    /**
     * Each autocomplete reply dismisses the previous popup and builds a new one from the merged
     * list, anchored to the search field.
     */
    private void showAutoSearch(List<Object> list) {
    	Log.i(TAG,"list.size() = " +list.size());
    	
    	if(popupWindow != null){
    		popupWindow.dismiss();
    	}
    	popupWindow = new SearchAutoPopupWindow(this, this, list);     	
    	popupWindow.show(searchEditText);
    	// Logs only; returning false leaves scrolling and item clicks to the list.
    	popupWindow.getMenuList().setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, "popupWindow onTouch event:"+event.getAction());
				return false;
			}
		});
    	
    	popupWindow.getMenuList().setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
               // Hides the keyboard and leaves search mode with the text cleared but the more
               // button kept, then opens the item by type. An Artist opens Artistfragment, a
               // Playlist opens the track list in mode 0 by uuid, and an Album opens mode 1 by
               // album id. Each writes a history row labelled with its type.
               Log.i(TAG,"popupWindow onItemClick position:" + position);
               
               InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        	   exitSearch(true,false);
        	   
        	   popupWindow.dismiss();
               // getMenuListData is still read after dismiss; dismissing closes the window but the
               // item is looked up from the popup's list afterwards.
               if(popupWindow.getMenuListData().get(position) instanceof Artist) {
            	   Artist artist = (Artist) popupWindow.getMenuListData().get(position);
            	   SearchHistoryFragment.myHelper.insertData(artist.getName(), (artist.getId()).toString(), "ARTIST", null, null, null, null);
            	   Artistfragment.setArtistId(artist.getId());
    			   Fragment newContent = new Artistfragment();
      			   switchContent(newContent, null);
      			   getSlidingMenu().showContent();
               } else if (popupWindow.getMenuListData().get(position) instanceof Playlist) {
            	   Playlist playlist = (Playlist) popupWindow.getMenuListData().get(position);
            	   SearchHistoryFragment.myHelper.insertData(playlist.getTitle(), playlist.getUuid(), "PLAYLIST", playlist.getCreator().getName(), playlist.getImage(), playlist.getUrl(),playlist.getDescription());
            	   // Stores the What's new scroll offset before a playlist replaces the content.
            	   WhatsnewFragment.saveScrollOffset();
    			   TracksFragment.changeToTrackFragment(0, TidalMainActivity.this,((Playlist) popupWindow.getMenuListData().get(position)).getTitle(),
						((Playlist) popupWindow.getMenuListData().get(position)).getImage(), ((Playlist) popupWindow.getMenuListData().get(position)).getUuid(),
						0, 0, ((Playlist) popupWindow.getMenuListData().get(position)).getDescription(),((Playlist) popupWindow.getMenuListData().get(position)).getUrl(),null,null,null);
               } else if(popupWindow.getMenuListData().get(position) instanceof Album) {
            	   Album album = (Album) popupWindow.getMenuListData().get(position);
            	   SearchHistoryFragment.myHelper.insertData(album.getTitle(), (album.getId()).toString(), "ALBUM", album.getArtist().getName(), album.getCover(), album.getUrl(), album.getGenre());
            	   TracksFragment.changeToTrackFragment(1, TidalMainActivity.this, album.getTitle(),album.getCover(), null, album.getId(),
   							0, album.getGenre(),album.getUrl(),album.getArtist().getName(),album.getReleaseDate(),album.getCopyright());
               } else if(popupWindow.getMenuListData().get(position) instanceof Track) {
            	   Track mtrack = (Track) popupWindow.getMenuListData().get(position);
            	   // Besides the history row written here, this reference lets an MSG_GET_ALBUM
            	   // reply add a row with the album's artist, cover, URL and genre.
            	   TidalMainActivity.this.mTrack = mtrack;
            	   SearchHistoryFragment.myHelper.insertData(mtrack.getTitle(), (new Integer(mtrack.getAlbumId())).toString(), "TRACK", mtrack.getArtist(), mtrack.getSmallCoverUrl(), mtrack.getUrl(),  mtrack.getDescription());
            	   // A track opens the album that holds it: mode 1 with the track's album id and
            	   // an empty title.
            	   TracksFragment.changeToTrackFragment(1, TidalMainActivity.this, "",mtrack.getSmallCoverUrl(), null, mtrack.getAlbumId(),
							0, mtrack.getDescription(),mtrack.getUrl(),null,null,null);
  			   }
            }
        });
    }
    
    /**
     * Builds the more menu with one entry. Position 0 deletes every stored history row and sends
     * message 0 to the history fragment's handler when it exists. The more button is then bound to
     * the toggle listener.
     */
    public void showView() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.tidal_search_history_clear));
        popupMenu = new TidalPopupMenu(this, list);
        popupMenu.getMenuList().setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                switch(position) {
                case 0: {
                	// Reads all rows first and then passes that list to deleteData, which removes
                	// them.
                	List<Map<String, Object>> list = SearchHistoryFragment.myHelper.searchAllItems();
                	SearchHistoryFragment.myHelper.deleteData(list);

                	if (SearchHistoryFragment.mHandler != null) {
                    	Message msg = new Message();
                    	msg.what = 0;
                    	SearchHistoryFragment.mHandler.sendMessage(msg);  
                    }
                    break;
                }
                }
                popupMenu.dismiss();
            }
        });

        moreBtn = (ImageButton) findViewById(R.id.tidal_search_popdown);
        moreBtn.setOnClickListener(mOnClickListener);
    }
    
    OnClickListener mOnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Toggles the more menu: a second tap on the button closes the menu it opened.
            if (v.getId() == R.id.tidal_search_popdown) {
            	Log.i(TAG,"tidal_popdown is clicked");
            	if(popupMenu.isShowing()){
            		Log.i(TAG,"dismissPopup.");
            		popupMenu.dismiss();
            	}else {
            		Log.i(TAG,"showPopup.");
                	Log.i(TAG,"height: "+ popupMenu.getHeight() + ", width: " + popupMenu.getWidth());
                	popupMenu.show(mView);
            	}
            }
        }
    };
    
    TextWatcher mTextWatcher = new TextWatcher(){
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		// Empty text hides the clear button; any text shows it. Two or more characters also
		// request autocomplete for tracks, albums, artists and playlists, with at most 5 results
		// at offset 0. Example: typing "a" only shows the clear button, and "ab" sends the
		// request.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(searchEditText.getText().toString().equals("")) {
				searchClearButton.setVisibility(View.INVISIBLE);
            } else {
            	searchClearButton.setVisibility(View.VISIBLE);
            	if(searchEditText.getText().toString().length() > 1) { 
                    String searchType = "";  
                    searchType += "TRACK" + ",";              
                    searchType += "ALBUM" + ",";
                    searchType += "ARTIST" + ",";
                    searchType += "PLAYLIST";
            		Tidal.getSearchAutoComplete(searchEditText.getText().toString(), searchType, false, 5, 0);
            	}
            }
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

    /**
     * Replaces the title and search button with the field, the logo and the more button, makes the
     * field focusable and requests focus (the logs record whether that succeeded), and hides the
     * sort button.
     */
    public static void enterSearch() {
		searchButton.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		searchEditText.setVisibility(View.VISIBLE);
		tidalSearchLogo.setVisibility(View.VISIBLE);
		  
		searchEditText.setFocusable(true);  
		searchEditText.setFocusableInTouchMode(true); 
		Log.i(TAG, "searchEditText.requestFocus(): " + searchEditText.requestFocus());
        Log.i(TAG, "searchEditText.requestFocusFromTouch(): " + searchEditText.requestFocusFromTouch());	
    
        if(SortButton != null)SortButton.setVisibility(View.GONE);
		
    }

    /**
     * Reverses enterSearch. isClear empties the text, which fires mTextWatcher; isMoreHide also
     * hides the more button. Example: exitSearch(true, false) from an autocomplete click keeps the
     * more button visible. The keyboard is closed through the static mContext.
     */
    public static void exitSearch(boolean isClear, boolean isMoreHide) {
    	if(isMoreHide) moreBtn.setVisibility(View.GONE);
		searchEditText.setVisibility(View.GONE);
		if(isClear)searchEditText.setText(null);
		
        searchClearButton.setVisibility(View.GONE);
        tidalSearchLogo.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE); 
        searchEditText.clearFocus();
        
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchEditText != null) {
        	imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);  
        }     
    }
    
	/**
	 * Leaves search mode first, since the sort button and the search field share the action bar.
	 */
	public void showSortBySize() {
		exitSearch(true,true);
		if(SortButton != null)SortButton.setVisibility(View.VISIBLE);
	}
    
	public void hideSortBySize() {
		if(SortButton != null)SortButton.setVisibility(View.GONE);
	}
	
	public void hidePlayListCreate() {
		if(PlayListCreateButton != null)PlayListCreateButton.setVisibility(View.GONE);
	}
	
	/**
	 * Shows all three My Music buttons after leaving search mode.
	 */
	public void showPlayListFilter() {
		exitSearch(true,true);
		if(SortButton != null)SortButton.setVisibility(View.VISIBLE);
		if(PlayListFilterButton != null)PlayListFilterButton.setVisibility(View.VISIBLE);
		if(PlayListCreateButton != null)PlayListCreateButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides all three buttons; hidePlayListFilterInViewPager below leaves the sort button as it
	 * is.
	 */
	public void hidePlayListFilter() {
		if(PlayListFilterButton != null)PlayListFilterButton.setVisibility(View.GONE);
		if(PlayListCreateButton != null)PlayListCreateButton.setVisibility(View.GONE);
		if(SortButton != null)SortButton.setVisibility(View.GONE);
	}
	
	public void hidePlayListFilterInViewPager() {
		if(PlayListFilterButton != null)PlayListFilterButton.setVisibility(View.GONE);
		if(PlayListCreateButton != null)PlayListCreateButton.setVisibility(View.GONE);
	}
	
	/**
	 * Maps the launch number to a fragment: -1 user, 0 What's new, 1 playlists grid, 2 genres
	 * grid, 3 My Music, 4 settings, 6 now-playing queue, 7 artist, 8 track description albums with
	 * 1. Any other value, including 5, gives null.
	 */
	private Fragment getShowFragment(int num) {
		Fragment fragment = null;
		switch (num) {
		case -1: {
			fragment = new UserFragment();
			break;
		}
		case 0:
			fragment = new WhatsnewFragment();			
			break;
		case 1:
			fragment = new PlaylistsGridFragment();
			break;
		case 2:
			fragment = new GenresGridFragment();
			break;
		case 3:
			fragment = new MymusicFragment();
			break;
		case 4:
			fragment = new SettingsFragment();
			break;
		case 6: {
			fragment = new TidalNowplayingPlaylistFragment();
			break;
		}
		case 7: {
			fragment = new Artistfragment();
			break;
		}
		case 8: {
			fragment = new TracksDescriptionAlbumsMainFragment(1);
			break;
		}
		}
		return fragment;
	}
	
	private void initTidalSettings(){
		// A size of at most one means this is the only registered instance, just added in
		// onCreate; only then are settings loaded from the "TidalSettings" preferences, and later
		// instances keep them.
		if(ApplicationManager.getInstance().tidalActivityList.size()<=1){
			Log.i(TAG,"initTidalSettings.");
			SharedPreferences preferences = ApplicationManager.getInstance().getSharedPreferences("TidalSettings", 0);
			SettingsFragment.setSettings(preferences);
		}
	}
	
	/**
	 * Passes the session id and country code to PlaylistControl, pushes quality and repeat mode,
	 * resets the chunk calculator, the sync playlist and the now-playing music. The queue request
	 * is sent last, after all of that state is set.
	 */
	private void initNowplayingQueue() {
		Log.i(TAG,"tidal is started."+"initNowplayingQueue");
		
        Log.d(TAG,"sessionId is set: " + (Account.getSessionId() != null));
        Log.d(TAG,"CountryCode is: " + Account.getCountryCode());
        
        // Set tidal session ID and tidal user country code to PlaylistControl
        PlaylistControl.setTidalSessionID(Account.getSessionId());
        PlaylistControl.setTidalCountryCode(Account.getCountryCode());
        
        setBDPTidalQuality();
        setTidalRepeatMode();
        
        ChunkCal.resetChunkCal();
        PlaylistSyncManager.getInstance(ApplicationManager.getInstance()).clearSyncPlaylist();
        TidalNowplayingInfo.ResetMusic();
        // request playlist
        PlaylistControl.requestNowplayingPlaylist();
	}
	
	private void setBDPTidalQuality() {
    	int quality = getQualityBitrateValue();
        PlaylistControl.setTidalQuality(quality);
    }
    
    /**
     * Maps "Off" to 0, "All" to 1 and "Single" to 2; any other string keeps 0.
     */
    private void setTidalRepeatMode() {
        int repeatType = 0; // repeatType:  0: off   1: all   2: one
        if(Settings.getRepeat().equals("Off")) {
        	repeatType = 0;
        }
        else if(Settings.getRepeat().equals("All")) {
        	repeatType = 1;
        }
        else if(Settings.getRepeat().equals("Single")) {
        	repeatType = 2;
        }
        TidalPlayModeControl.setTidalPlayMode(repeatType);
    }
	
	/**
	 * Maps the Wi-Fi streaming quality: "HiFi" 0, "High" 1, "Normal" 2, and any other value also
	 * 2. Example: "High" gives 1.
	 */
	public static int getQualityBitrateValue() {
		int quality = 2;
		if(Settings.getWifiStreamingQuality().equals("HiFi")) {
        	quality = 0;
		}else if(Settings.getWifiStreamingQuality().equals("High")) {
			quality = 1;
		}else if(Settings.getWifiStreamingQuality().equals("Normal")) {
			quality = 2;
		}
		return quality;
	}
	
	/**
	 * Puts the left menu fragment into the behind frame through fm, which onCreate set just
	 * before. Mode 0, touch mode 0 and fade 0.35 configure the menu, and its scroll listener
	 * closes the keyboard when the menu moves.
	 */
	private void initSlideMenu(){
		Fragment mLeftMemuFragment = new MenuLeftFragment();
    	
        setBehindContentView(R.layout.tidal_menu_frame);
        SlidingMenu menu = getSlidingMenu();
        menu.setMode(0);
        fm.beginTransaction().replace(R.id.menu_frame,mLeftMemuFragment).commit();
        
        // set sliding menu attrs
        menu.setTouchModeAbove(0);
        menu.setShadowWidthRes(R.dimen.tidal_shadow_width);
        menu.setShadowDrawable(R.drawable.tidal_shadow);
        menu.setBehindOffsetRes(R.dimen.tidal_slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.setOnScrollListener(new SlidingMenu.OnScrollListener(){

			@Override
			public void onScroll() {
				Log.d(TAG,"onScroll ------------>");
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (searchEditText != null) {
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				}
			}
        	
        });
        Tidal.getUser();
	}
	
	/**
	 * A new minibar object is built on every resume and bound to the same minibar layout.
	 */
	private void initNowplayingMinibar() {
		Log.i(TAG,"initNowplayingMinibar");
		new TidalNowplayingMinibar(this, (RelativeLayout) findViewById(R.id.tidal_nowplaying_minibar));
	}
        
	/**
	 * Starts or stops the home screen's time updates to match the current play state when this
	 * screen resumes.
	 */
	private void initUpdateTime() {
		if(TidalNowplayingInfo.isPlay()) {
        	HomeActivity.updateTimeBegin();
        }else {
        	HomeActivity.updateTimeStop();
        }
	} 
	
	private void initNowplayingInfo() {
	}
	
    public void showLeftMenu(View v) {
       getSlidingMenu().showMenu();
    }
    
    /**
     * Returns an empty string while the title view is not yet bound.
     */
    public String getShowTitle() {
    	return (title != null) ? title.getText().toString() :"";
    }
    
    /**
     * A title equal to the My Music string shows the sort button, which also leaves search mode;
     * any other title, null included, hides sort and playlist buttons. The text is then set as
     * given.
     */
    public void showTitle(String text) {
    	if(text != null && text.equals(getResources().getString(R.string.tidal_mymusic))) {
    		showSortBySize();
    	}else {
    		hideSortBySize();
    		hidePlayListFilter();
    	}
    	title.setText(text);
    }
    
    /**
     * Central navigation: null finishes the activity, otherwise the new screen is pushed,
     * committed with the tag on the back stack, the menu is closed and the tag becomes the title.
     * Top-level sections reset the What's new scroll offset; other non-What's-new screens set the
     * menu click index to -2.
     */
    public void switchContent(Fragment fragment, String tag) {
    	mContent = fragment;
    	Log.i(TAG,"switchContent:"+fragment);
    	if(fragment == null){
    		finish();
    		return;
    	}
    	
    	((TidalMainActivity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	
    	if(fragment instanceof PlaylistsGridFragment || fragment instanceof GenresGridFragment ||
    			fragment instanceof MymusicFragment || fragment instanceof SettingsFragment){
    	    WhatsnewFragment.resetScrollOffset();
    	}else if(!(fragment instanceof WhatsnewFragment)){
    		MenuLeftFragment.clickIndex = -2;
    	}
    	
		// Only the first call seeds lastfragment; later updates come from the branch that commits
		// a new instance.
		if(lastfragment == null)
		{
			lastfragment = fragment.getClass().getSimpleName();
		}
       
        exitSearch(true,true);
        if(!(fragment instanceof MymusicFragment)) {
        	hidePlayListFilter();
        }
        
        // An existing fragment under the same tag is reused instead of the new instance only when
        // its class matches the last committed class and it is not user, What's new, rising,
        // discovery or track-description albums. Example: lastfragment "Artistfragment" and a new
        // Artistfragment with an existing tag reuse the old one.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null && !(fragment instanceof UserFragment) && !tag.equals("WhatsnewFragment") && !(fragment instanceof WhatsnewFragment)
        		  && !(fragment instanceof RisingFragment) && !(fragment instanceof DiscoveryFragment) && !(fragment instanceof TracksDescriptionAlbumsMainFragment) && lastfragment.equals(fragment.getClass().getSimpleName())) {
        	pushStackFragment(getSupportFragmentManager().findFragmentByTag(tag));
        	if(fragment instanceof GenresListFragment) {
        		if (tag.equals(GenresListFragment.class.getSimpleName())){
        			Fragment fg = getSupportFragmentManager().findFragmentByTag(tag);
        			if( fg instanceof GenresListFragment){
        				// A reused genre list gets the new name, path and image copied in, so the
        				// old instance shows the requested genre.
        				GenresListFragment tmp = (GenresListFragment)fragment;
        				((GenresListFragment)fg).setData(tmp.name, tmp.path, tmp.img);
        			}
        		}
        	}
	        getSupportFragmentManager().beginTransaction().addToBackStack(tag).replace(R.id.content_frame, getSupportFragmentManager().findFragmentByTag(tag), tag).commit();
        	Log.d(TAG,"11111111111111111");
        } else {       	
        	pushStackFragment(fragment);
    		getSupportFragmentManager().beginTransaction().addToBackStack(tag).replace(R.id.content_frame, fragment, tag).commit();
    		lastfragment = fragment.getClass().getSimpleName();
    		Log.d(TAG,"222222222222222222222");
        }
        getSlidingMenu().showContent();
    	// The tag doubles as the title text, so a My Music tag brings up the sort button through
    	// showTitle.
    	showTitle(tag);
    }
    
    /**
     * Same push and commit as switchContent, but without the title update, the scroll-offset and
     * menu-index handling, playlist button hiding or fragment reuse.
     */
    public void switchContentWithoutChangeTitle(Fragment fragment, String tag) {
    	mContent = fragment;
    	Log.i(TAG,"switchContent:"+fragment);
    	if(fragment == null){
    		finish();
    		return;
    	}
        
        exitSearch(true,true);
    	        
        pushStackFragment(fragment);
		getSupportFragmentManager().beginTransaction().addToBackStack(tag).replace(R.id.content_frame, fragment, tag).commit();
        getSlidingMenu().showContent();
    }
    
    @Override
	public void onBackPressed() {
    	if(mStack.size()==1){
    		finish();
    		overridePendingTransition(0, 0);
    	}else if(popupMenu.isShowing()) {
    		popupMenu.dismiss();
    	}else{
    		if(popupWindow != null && popupWindow.isShowing()) {
    			popupWindow.dismiss();
    		}
    		searchEditText.isFocusable();
    		if(searchHistoryFragmentInstance != null && searchHistoryFragmentInstance.isVisible()) {
    			exitSearch(true, true);
    		}
    		
    		if(!(mStack.peek() instanceof TidalNowplayingPlaylistFragment && ((TidalNowplayingPlaylistFragment)mStack.peek()).back()) &&
    		   !(mStack.peek() instanceof TracksDescriptionAlbumsMainFragment && ((TracksDescriptionAlbumsMainFragment)mStack.peek()).back())) {
    			popStackFragment();
    		}
    	}
    }
     
	/**
	 * Static navigation: pushes and replaces with back-stack entry like switchContent, but leaves
	 * search mode and the title unchanged. It relies on the static fm set in onCreate.
	 */
	public static void showFragment(Fragment newFragment, String tag){
		if(newFragment instanceof PlaylistsGridFragment || newFragment instanceof GenresGridFragment ||
	    			newFragment instanceof MymusicFragment || newFragment instanceof SettingsFragment){
			WhatsnewFragment.resetScrollOffset();
	    }else if(!(newFragment instanceof WhatsnewFragment)){
			MenuLeftFragment.clickIndex = -2;
		}
		FragmentTransaction transaction = fm.beginTransaction();
        pushStackFragment(newFragment);
        transaction.replace(R.id.content_frame, newFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (popupMenu.isShowing()) {
				popupMenu.dismiss();
				super.dispatchTouchEvent(ev);
				return true;
			}
		} catch (Exception e) {
			Log.i(TAG,"dispatchTouchEvent");
		}
		Log.i(TAG,"ev = " + ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Routes titles set by fragments through showTitle so the sort and playlist buttons follow the
	 * title.
	 */
	public void setTitle(String title) {
		showTitle(title);
	}
		
	public class TidalMainActivityHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg){
        	Log.i(TAG,"TidalMainActivityHandler:"+msg);
    		super.handleMessage(msg);
         
    	    switch(msg.what) {
		        // msg.obj is a map whose "User" entry holds the user; the picture id becomes a
		        // cover URL and the left menu is asked to refresh.
		        case MSG_GET_USER: {
		        	User user = (User) ((Map<String, Object>) msg.obj).get("User");
	                if(user.getFirstName()!=null && (!user.getFirstName().equals(""))){
	                	userName = user.getFirstName() + " " + user.getLastName();
	                }else{
	                	userName = null;
	                }
	                userPic = Tidal.getUserImageCoverUrl(user.getPicture());
	                MenuLeftFragment.updateUserData();
		        	break;
		        }
		        case MSG_DEV_DISCONNECT: {
		            DialogClass.creatDialog(TidalMainActivity.this, 21);
		            break;
		        }
		        case MSG_GET_SUBSCRIPTION:{
		        	Log.i(TAG,"enter MAG_GET_SUBSCRIPTION");
		        	Log.i(TAG, "msg.obj: "+msg.obj);
		        	// The subscription type arrives as msg.obj and is kept as its string form.
		        	String type=msg.obj.toString();
		        	Log.i(TAG,"type: "+type);
		        	subScriptionInsideType=type;
		        	break;
		        }
		        case MSG_DEV_POWER_OFF: {
		        	// msg.obj is JSON text; its "quick_start" flag chooses which dialog to show,
		        	// and a parse failure leaves it false.
		        	Log.w(TAG,"the power off msg is =====>"+msg.obj.toString());
		        	boolean mmsg = false;
		        	try {
		        		mmsg = new JSONObject(msg.obj.toString()).getBoolean("quick_start");
		        	} catch (JSONException e) {
		        		e.printStackTrace();
		        	}
		        	if(!mmsg){
		        		DialogClass.creatDialog(TidalMainActivity.this, 14);
		        	}else{
		        		DialogClass.creatDialog(TidalMainActivity.this, 13);
		        	}
		        	break;
		        }
		        case MSG_DEV_OTHER_CONNECTED:{
		            DialogClass.creatDialog(TidalMainActivity.this, 12);
		            break;
		        }
		        case MSG_ACCOUNT_EXPIRED: {
		        	// Shared dialog instance, shown only when not already showing, so repeated
		        	// messages do not stack dialogs.
		        	TidalAccountExpiredDialog mdialog =  TidalAccountExpiredDialog.getInstance(mContext,R.style.tidal_longclick_dialog);
		    		try{
		    			if (!mdialog.isShowing()) {
		    				mdialog.show();
		    			}
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
		        	break;
		        }
		        case MSG_BACK_FROM_TRACK_TO_MY_MUSIC: {
		        	Log.d(TAG, "receive MSG_BACK_FROM_TRACK_TO_MY_MUSIC");
		        	// Goes back only when the open track list is the user's own playlist marked
		        	// wait_to_delete; the flag is then cleared so a repeated message does nothing.
		        	if(fm != null && MyMusicDatamanager.getInstance().IsOwnPlayList(TracksFragment.getUuid()) && TracksFragment.wait_to_delete) {
		        		TidalMainActivity.this.onBackPressed();
			        	Log.d(TAG, "handle MSG_BACK_FROM_TRACK_TO_MY_MUSIC");
		        		TracksFragment.wait_to_delete = false;
		        	}
		        	break;
		        }
		        case MSG_SESSIONID_INVALID: {
		        	// Clears the stored login, then opens the login screen.
		        	resetUser();
		        	resetAccount();
		        	startActivity(new Intent( TidalMainActivity.this,TidalLoginActivity.class));
		        	break;
		        }
		        case MSG_SHOW_HIDE_MINIBAR_FOR_SOFTINPUT: {
		        	// arg1 1 shows the minibar and any other value hides it; OnResize sends 1 when
		        	// the layout grows or keeps its height.
		        	if(msg.arg1 == 1){
		        		Log.d(TAG, "show minibar");
		        		if(miniBar != null){
		        			miniBar.setVisibility(View.VISIBLE);
		        		}
		        	}else {
		        		Log.d(TAG, "hide minibar");
		        		if(miniBar != null){
		        			miniBar.setVisibility(View.GONE);
		        		}
		        	}
		        	break;
		        }
    	    }
    	}
    }

	/**
	 * MSG_GET_AUTO_SEARCH merges artists, albums, playlists and tracks, in that order, into one
	 * list for the popup, reading map keys named after each list type. MSG_GET_ALBUM writes a
	 * history row for the remembered track with the album's data.
	 */
	public class TidalAutoSearchHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg){
        	Log.i(TAG,"TidalAutoSearchHandler:"+msg);
    		super.handleMessage(msg);
         
    	    switch(msg.what) {
		        case MSG_GET_AUTO_SEARCH: {
		    	    List<Object> list = new ArrayList<Object>();
		    	    
		    	    List<Artist> artistList = (List<Artist>) ((Map<String, Object>) msg.obj).get("List<Artist>");
		    	    for (Artist artist : artistList) {
		    	    	list.add(artist);
		    	    }
		    	    
		    	    List<Album> albumList = (List<Album>) ((Map<String, Object>) msg.obj).get("List<Album>");
		    	    for (Album album : albumList) {
		    	    	list.add(album);
		    	    }
		    	    
		    	    List<Playlist> playlistList = (List<Playlist>) ((Map<String, Object>) msg.obj).get("List<Playlist>");
		    	    for (Playlist playlist : playlistList) {
		    	    	list.add(playlist);
		    	    }
		    	    
		    	    List<Track> trackList = (List<Track>) ((Map<String, Object>) msg.obj).get("List<Track>");
		    	    for (Track track : trackList) {
		    	    	list.add(track);
		    	    }
                    Log.d(TAG,"the autosearch come, judge need to show");
		    	    showAutoSearch(list);
		        	break;
		        }
		        case MSG_GET_ALBUM: {
		        	Album album = (Album) ((Map<String, Object>) msg.obj).get("Album");
		        	
		        	// Only a track picked from autocomplete sets mTrack, so other album replies
		        	// write nothing.
		        	if(mTrack != null) {
			        	SearchHistoryFragment.myHelper.insertData(mTrack.getTitle(), (new Integer(album.getId())).toString(), "TRACK", album.getArtist().getName(), album.getCover(),album.getUrl(), album.getGenre());
        	   
			        	mTrack = null;
		        	}
		        	break;
		        }
    	   }
    	}
    }
    
    /**
     * Empties the cached category and What's new lists held in static fields, resets the What's
     * new scroll offset to 0 and resets the track radio recorder, so the next visit starts from
     * empty state.
     */
    public static void cleanAllData() {
		if (GenresGridFragment.categoryList != null && GenresGridFragment.categoryList.size() > 0) {
			GenresGridFragment.categoryList.clear();
		}
		if (PlaylistsGridFragment.categoryList != null && PlaylistsGridFragment.categoryList.size() > 0) {
			PlaylistsGridFragment.categoryList.clear();
		}
		
		if (WhatsnewFragment.mPlaylistList != null && WhatsnewFragment.mPlaylistList.size() > 0) {
			WhatsnewFragment.mPlaylistList.clear();
		}
		if (WhatsnewFragment.mAlbumList != null && WhatsnewFragment.mAlbumList.size() > 0) {
			WhatsnewFragment.mAlbumList.clear();
		}
		if (WhatsnewFragment.mTracksList != null && WhatsnewFragment.mTracksList.size() > 0) {
			WhatsnewFragment.mTracksList.clear();
		}
	    WhatsnewFragment.scrollViewOffset = 0; //resume for initial state
	       
	    TidalTrackRadioRecorder.getInstance().resetInstance();
	}




	@Override
	public void onMeasureCallback(boolean flag) {
		if(tidalmainlayout instanceof MyLinearLayout){
			if(!flag){
				int value = getWindow().getAttributes().softInputMode;
			}
		}
		
	}



	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		int diff = h - oldh;
		int num = 0;
		if(diff < 0){
			num = 0;
		} else {
			num = 1;
		}
		Message msg = new Message();
		msg.what = MSG_SHOW_HIDE_MINIBAR_FOR_SOFTINPUT;
		msg.arg1 = num;
		mHandler.sendMessage(msg);
	}
}
