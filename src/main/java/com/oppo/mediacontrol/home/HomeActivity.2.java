package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.RefreshableListView;
import com.oppo.mediacontrol.util.ScrollForeverTextView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Main screen. A bottom menu switches among browse, now playing, remote and more pages, and the
 * page in use is tracked by the static mViewIndex.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,
        MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {

    // view index: 0 browse, 1 browse files, 2 music, 3 video, 4 remote, 5 more, 6 no media / picture
    public static int mViewIndex;

    public static boolean filelisthaveclicked;
    private ListView mfilelistview;
    public static MyFileAdapter m_list_adapter;
    public static RefreshableListView mlistView;

    public static Timer updatetimer;

    /**
     * Set while a seek is waiting for the player to report the new position. It is static, whereas
     * the target timeseekto is per instance.
     */
    public static boolean fgwaitesetplaytime = false;
    /**
     * Time position tracked while the update timer runs, used in place of reported times that lag
     * behind.
     */
    public static int manualnewTime = 0;
    public int timeseekto = 0;

    private Button devRefreashBtn;
    private ProgressBar refreshBar;
    private boolean isBrowserFile = false;


    protected boolean fg_buttom_browse;


    public void setMusicId3Info()
    {
        ((TextView)findViewById(R.id.thumb_text_1)).setText(R.string.music_title);
        ((TextView)findViewById(R.id.thumb_text_1_1)).setText(DataManager.NowplayingInfo.musicTitle);
        ((TextView)findViewById(R.id.thumb_text_2)).setText(R.string.music_artist);
        ((TextView)findViewById(R.id.thumb_text_2_2)).setText(DataManager.NowplayingInfo.musicArtist);
        ((TextView)findViewById(R.id.thumb_text_3)).setText(R.string.music_album);
        ((TextView)findViewById(R.id.thumb_text_3_3)).setText(DataManager.NowplayingInfo.musicAlbum);
        ((TextView)findViewById(R.id.thumb_text_4)).setText(R.string.music_genre);
        ((TextView)findViewById(R.id.thumb_text_4_4)).setText(DataManager.NowplayingInfo.musicGenre);
        ((TextView)findViewById(R.id.thumb_text_5)).setText(R.string.music_year);
        ((TextView)findViewById(R.id.thumb_text_5_5)).setText(DataManager.NowplayingInfo.musicYear);
    }

    public void setMovieId3Info()
    {
        ((TextView)findViewById(R.id.thumb_text_1)).setText(R.string.movie_director);
        ((TextView)findViewById(R.id.thumb_text_1_1)).setText(DataManager.NowplayingInfo.movieDirector);
        ((TextView)findViewById(R.id.thumb_text_2)).setText(R.string.movie_released);
        ((TextView)findViewById(R.id.thumb_text_2_2)).setText(DataManager.NowplayingInfo.movieReleased);
        ((TextView)findViewById(R.id.thumb_text_3)).setText(R.string.movie_genre);
        ((TextView)findViewById(R.id.thumb_text_3_3)).setText(DataManager.NowplayingInfo.movieGenre);
        ((TextView)findViewById(R.id.thumb_text_4)).setText(R.string.movie_totletime);
        ((TextView)findViewById(R.id.thumb_text_4_4)).setText(DataManager.NowplayingInfo.movieTotalTime);
        ((TextView)findViewById(R.id.thumb_text_5)).setText(R.string.movie_resolution);
        ((TextView)findViewById(R.id.thumb_text_5_5)).setText(DataManager.NowplayingInfo.movieResolution);
    }

    public void setRepeatMode()
    {
        int repeatMode = DataManager.NowplayingInfo.repeatMode;
        Button ButtonRepeat = (Button)findViewById(R.id.NowplayingRepeat);
        // Values 0 to 4 each pick an icon; any other value shows the same icon as 0.
        switch(repeatMode)
        {
            case 0:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
                break;
            case 1:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_shuffle);
                break;
            case 2:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_random);
                break;
            case 3:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat_one);
                break;
            case 4:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat);
                break;
            default:
                ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
                break;
        }
    }


    public void setPlayStatus()
    {
        // Statuses not matched below also stop the timer. The play button icon changes only for
        // pause and play.
        if (58 == DataManager.NowplayingInfo.playStatus ) {//stop
            Log.i("HomeActivity", "status change to stop full");
            updateTimeStop();
        } 
        else if (56 == DataManager.NowplayingInfo.playStatus)//pause
		{
            Log.i("HomeActivity", "status change to pause");
            // The file list adapter is refreshed so its rows redraw with the new play state.
            if (m_list_adapter != null) {
                m_list_adapter.notifyDataSetChanged();
            }
            if (mfilelistview != null) {
                mfilelistview.invalidate();
            }
            updateTimeStop();
            ((Button)findViewById(R.id.NowplayingPlay)).setBackgroundResource(R.drawable.nowplaying_play);
        } 
        else if (0 == DataManager.NowplayingInfo.playStatus)//play
		{
            Log.i("HomeActivity", "status change to play");
            updateTimeBegin();
            ((Button)findViewById(R.id.NowplayingPlay)).setBackgroundResource(R.drawable.nowplaying_pause);
            // Starting playback while the no-media page is shown moves to the matching now-playing
            // page. Video with a picture also playing, or no match, keeps index 6, and showView(6)
            // only redraws that page.
            if (mViewIndex == 6) {
                if (DataManager.NowplayingInfo.isAudioPlaying) {
                    mViewIndex = 2;
                } else if (DataManager.NowplayingInfo.isVideoPlaying
                        && !DataManager.NowplayingInfo.isPicPlaying) {
                    mViewIndex = 3;
                } else if (DataManager.NowplayingInfo.isBdmvPlaying) {
                    mViewIndex = 3;
                }
                showView(mViewIndex);
            }
            if (m_list_adapter != null) {
                m_list_adapter.notifyDataSetChanged();
            }

            if (mfilelistview != null) {
                mfilelistview.invalidate();
            }
        } 
        else if (57 == DataManager.NowplayingInfo.playStatus)//stop
		{ 
            Log.i("HomeActivity", "status change to stop resume");
            updateTimeStop();
        } 
        else {
            updateTimeStop();
        }

    }


    public void setNowplayingID3()
    {
        ScrollForeverTextView tv = (ScrollForeverTextView)findViewById(R.id.NowplayingId3);
        String str = null;
        // Joins each non-null field with " - ", in this order. With title "A", artist null and
        // album "B" the text is "A - B". Indices other than 2 and 3 leave the text as it was.
        if (mViewIndex == 2) {
            if (DataManager.NowplayingInfo.musicTitle != null) {
                str = DataManager.NowplayingInfo.musicTitle;
            }
            if (DataManager.NowplayingInfo.musicArtist != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicArtist;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicArtist;
                }
            }
            if (DataManager.NowplayingInfo.musicAlbum != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicAlbum;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicAlbum;
                }
            }
            if (DataManager.NowplayingInfo.musicGenre != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicGenre;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicGenre;
                }
            }
            if (DataManager.NowplayingInfo.musicYear != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicYear;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicYear;
                }
            }
            if (DataManager.NowplayingInfo.musicSize != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.musicSize;
                } else {
                    str += " - " + DataManager.NowplayingInfo.musicSize;
                }
            }
            // With every field null the view gets a single space.
            if (str == null) {
                str = " ";
            }
            Log.i("HomeActivity", "setNowplayingID3:" + str);
            tv.setText(str);
        } 
        else if (mViewIndex == 3) {
            // This order is director, genre, released, resolution, total time, which differs from
            // the row order in setMovieId3Info.
            if (DataManager.NowplayingInfo.movieDirector != null) {
                str = DataManager.NowplayingInfo.movieDirector;
            }
            if (DataManager.NowplayingInfo.movieGenre != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieGenre;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieGenre;
                }
            }
            if (DataManager.NowplayingInfo.movieReleased != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieReleased;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieReleased;
                }
            }
            if (DataManager.NowplayingInfo.movieResolution != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieResolution;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieResolution;
                }
            }
            if (DataManager.NowplayingInfo.movieTotalTime != null) {
                if (str == null) {
                    str = DataManager.NowplayingInfo.movieTotalTime;
                } else {
                    str += " - " + DataManager.NowplayingInfo.movieTotalTime;
                }
            }
            if (str == null) {
                str = " ";
            }
            Log.i("HomeActivity", "setNowplayingID3:" + str);
            tv.setText(str);
        }

    }


    public void setVolume()
    {
        // The seek bar and icon are looked up on every call, so the now-playing layout must
        // already be inflated.
        SeekBar sbar = (SeekBar)findViewById(R.id.NowplayingVolumeSeekbar);
        // The bar runs 0..100. While muted it shows 0 and the stored volume stays unchanged.
        sbar.setMax(100);
        if (DataManager.NowplayingInfo.isMute) {
            ((Button)findViewById(R.id.NowplayingVolumeIcon)).setBackgroundResource(R.drawable.nowplaying_mute);
            sbar.setProgress(0);
        } else {
            ((Button)findViewById(R.id.NowplayingVolumeIcon)).setBackgroundResource(R.drawable.nowplaying_vol);
            sbar.setProgress(DataManager.NowplayingInfo.volume);
        }
    }

    //set play seek bar information
    public void setSeekBarTime()
    {
        ((SeekBar)findViewById(R.id.NowplayingTimeSeekbar)).setMax(DataManager.NowplayingInfo.totleTimeInt);
        // While a seek is pending, progress and the current-time text are not redrawn, so reports
        // of the old position cannot pull the bar back. The wait ends once the reported time is
        // within 2 of timeseekto; with a seek to 120, a report of 119 clears it but 117 does not.
        if (fgwaitesetplaytime) {
            if (Math.abs(DataManager.NowplayingInfo.currentTimeInt - timeseekto) < 2) {
                fgwaitesetplaytime = false;
            }
        } else if (!DataManager.NowplayingInfo.timeChange && updatetimer != null) {
            // With the timer running and no time change flagged, manualnewTime only moves forward:
            // a report of 40 after the timer reached 42 leaves it at 42.
            if (manualnewTime <= DataManager.NowplayingInfo.currentTimeInt)
                manualnewTime = DataManager.NowplayingInfo.currentTimeInt;

        } else {
            // The flag is cleared here so later calls fall back to the timer branch until the next
            // reported change.
            DataManager.NowplayingInfo.timeChange = false;
            manualnewTime = DataManager.NowplayingInfo.currentTimeInt;
            ((SeekBar)findViewById(R.id.NowplayingTimeSeekbar)).setProgress(DataManager.NowplayingInfo.currentTimeInt);
            ((TextView)findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.NowplayingInfo.currentTime);
        }
        ((TextView)findViewById(R.id.NowplayingTimeTotle)).setText(DataManager.NowplayingInfo.totleTime);
    }


    private void getBottomMenu()
    {
        Button bottomBrowse = (Button)findViewById(R.id.MenuBrowse);
        Button bottomNowplaying = (Button)findViewById(R.id.MenuNowplaying);
        Button bottomRemote = (Button)findViewById(R.id.MenuRemote);
        Button bottomMore = (Button)findViewById(R.id.MenuMore);
        bottomBrowse.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v)
			{
                // One page in homePagerList gives index 0, any other count gives 1.
                if (1 == homePagerList.size()) {
                    mViewIndex = 0;
                } else {
                    mViewIndex = 1;
                }
                Log.i("HomeActivity", "the viewpager is show by button bottom");
                // Clearing filelisthaveclicked and redrawing the pager happens before showView, so
                // the pager rebuilds with the browse state.
                fg_buttom_browse = true;
                filelisthaveclicked = false;
                if (m_list_adapter != null) {
                    m_list_adapter.notifyDataSetChanged();
                }
                homePager.invalidate();
                showView(mViewIndex);
            }
        });
        bottomNowplaying.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                Log.i("HomeActivity", "the mViewIndex is " + mViewIndex);

                // Checked in order audio, picture, video, bdmv. Picture wins over video here, so a
                // picture with video opens index 6.
                if (DataManager.NowplayingInfo.isAudioPlaying) {
                    mViewIndex = 2;
                } else if (DataManager.NowplayingInfo.isPicPlaying) {
                    mViewIndex = 6;
                } else if (DataManager.NowplayingInfo.isVideoPlaying) {
                    mViewIndex = 3;
                } else if (DataManager.NowplayingInfo.isBdmvPlaying) {
                    mViewIndex = 3;
                } else {
                    mViewIndex = 6;
                }
                showView(mViewIndex);
            }
        });
        bottomRemote.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                mViewIndex = 4;
                showView(mViewIndex);
            }
        });
        bottomMore.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                mViewIndex = 5;
                showView(mViewIndex);
            }
        });
    }


    /**
     * Every page is hidden and every menu button reset to its unselected icon and white text
     * first; each case then selects its own. Only cases 0, 1 and 4 store mViewIndex, so for 2, 3,
     * 5 and 6 the caller sets it. An index outside 0..6 leaves every page hidden.
     */
    public void showView(int viewIndex) {
        Log.w("HomeActivity", "show view index " + viewIndex);
        findViewById(R.id.PageDevice).setVisibility(View.GONE);
        findViewById(R.id.PageBrowse).setVisibility(View.GONE);
        findViewById(R.id.PageMore).setVisibility(View.GONE);
        findViewById(R.id.PageNowplaying).setVisibility(View.GONE);
        findViewById(R.id.PageRemote).setVisibility(View.GONE);
        findViewById(R.id.PagePlayer).setVisibility(View.GONE);
        findViewById(R.id.PageNoMedia).setVisibility(View.GONE);
        Button btnBrowser = (Button)findViewById(R.id.MenuBrowse);
        btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse), null, null);
        btnBrowser.setTextColor(getResources().getColor(R.color.white));
        Button btnNowplaying = (Button)findViewById(R.id.MenuNowplaying);
        btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying), null, null);
        btnNowplaying.setTextColor(getResources().getColor(R.color.white));
        Button btnRemote = (Button)findViewById(R.id.MenuRemote);
        btnRemote.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_remote), null, null);
        btnRemote.setTextColor(getResources().getColor(R.color.white));
        Button btnMore = (Button)findViewById(R.id.MenuMore);
        btnMore.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_more), null, null);
        btnMore.setTextColor(getResources().getColor(R.color.white));
        switch (viewIndex) {
            case 0:
				mViewIndex = 0;
                isBrowserFile = false;
                homePager.setVisibility(View.VISIBLE);
                if (m_list_adapter != null) {
                    m_list_adapter.notifyDataSetChanged();
                }
                // homePager and its adapter must already be set, or indices 0 and 1 fail here.
                homePager.getAdapter().notifyDataSetChanged();
                btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
                btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
                // Browse pages pan for the soft keyboard instead of resizing.
                ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
			
            case 1:
				mViewIndex = 1;
                isBrowserFile = true;
                homePager.setVisibility(View.VISIBLE);
                if (m_list_adapter != null) {
                    m_list_adapter.notifyDataSetChanged();
                }
                homePager.getAdapter().notifyDataSetChanged();
                btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
                btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
                ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
            case 2:
                showMusicNowplayingView();
                homePager.setVisibility(View.GONE);
                break;
            case 3:
                homePager.setVisibility(View.GONE);
                showMovieNowplayingView();
                break;
            case 4:
				mViewIndex = 4;
                homePager.setVisibility(View.GONE);
                showRemoteView();
                break;
            case 5:
                homePager.setVisibility(View.GONE);
                showMoreView();
                break;
            case 6:
                homePager.setVisibility(View.GONE);
                findViewById(R.id.PageNoMedia).setVisibility(View.VISIBLE);
                btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying_select), null, null);
                btnNowplaying.setTextColor(getResources().getColor(R.color.menu_blue));
                break;
        }
    }


    private void showDevView() {
        findViewById(R.id.PageDevice).setVisibility(View.VISIBLE);
        Button btnBrowser = (Button)findViewById(R.id.MenuBrowse);
        btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
        btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
        devRefreashBtn = (Button)findViewById(R.id.DeviceTitleRefresh);
        devRefreashBtn.setVisibility(View.VISIBLE);
        devRefreashBtn.setOnClickListener(new onDevRefreashClick());
        refreshBar = (ProgressBar)findViewById(R.id.DeviceTitleRefreshBar);
        refreshBar.setVisibility(View.GONE);
        mlistView = (RefreshableListView)findViewById(R.id.DeviceContentList);
        MyDevAdapter mAdapter = new MyDevAdapter(this);
        mlistView.setAdapter(mAdapter);
        // The activity itself receives the list's touch events.
        mlistView.setOnTouchListener(this);
        mlistView.setonRefreshListener(new RefreshableListView.OnRefreshListener()  {
            public void onRefresh() {
                Log.i("HomeActivity", "need to refresh the device list");
                // The flag stops repeated pull gestures from sending overlapping device-list
                // requests.
                if(!fg_refreshthedevicelist)
                {
                    fg_refreshthedevicelist = true;
                    HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
                }
            }
        });
        mlistView.setOnItemClickListener(new onDevItemClick());
        mlistView.onRefreshComplete();
    }


    public boolean fg_refreshthedevicelist = false;
    /**
     * Each click sends a new request. It does not check or set fg_refreshthedevicelist, so it can
     * run while a pull refresh is pending. The button hides and the progress bar shows until
     * something else restores them.
     */
    private class onDevRefreashClick implements View.OnClickListener
	{
        public void onClick(View v) {
            Log.i("HomeActivity", "Refreash device list");
            devRefreashBtn.setVisibility(View.GONE);
            refreshBar.setVisibility(View.VISIBLE);
            HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
        }
    }

    private void showDevListView(View v)
	{
        Button btnBrowser = (Button)findViewById(R.id.MenuBrowse);
        btnBrowser.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_browse_select), null, null);
        btnBrowser.setTextColor(getResources().getColor(R.color.menu_blue));
        // Same setup as showDevView, but the views are looked up inside v rather than in the
        // activity layout.
        devRefreashBtn = (Button)v.findViewById(R.id.DeviceTitleRefresh);
        devRefreashBtn.setVisibility(View.VISIBLE);
        devRefreashBtn.setOnClickListener(new onDevRefreashClick());
        refreshBar = (ProgressBar)v.findViewById(R.id.DeviceTitleRefreshBar);
        refreshBar.setVisibility(View.GONE);
        mlistView = (RefreshableListView)v.findViewById(R.id.DeviceContentList);
        MyDevAdapter mAdapter = new MyDevAdapter(this);
        mlistView.setAdapter(mAdapter);
        mlistView.setOnTouchListener(this);
        mlistView.setonRefreshListener(new RefreshableListView.OnRefreshListener()
		{
            public void onRefresh() {
                Log.i("HomeActivity", "need to refresh the device list");
                if(!fg_refreshthedevicelist){
                    fg_refreshthedevicelist = true;
                    HttpClientRequest.mHttpClientRequestGetdevlist(null, null);
                    // stop the refresh indicator if no answer arrived after 10 seconds
                    mlistView.postDelayed(new Runnable() {
                        public void run()
						{
                            if (fg_refreshthedevicelist && mlistView != null)
							{
                                mlistView.onRefreshComplete();
                                fg_refreshthedevicelist = false;
                            }
                        }
                    }, 10000L);
                }
            }
        });
        mlistView.setOnItemClickListener(new onDevItemClick());
        // Called once at setup so the list starts with no refresh indicator showing.
        mlistView.onRefreshComplete();

    }

    /**
     * Static, so every instance shares the page list and pager. Its size also decides which browse
     * index the bottom menu opens.
     */
    static final ArrayList<View> homePagerList = new ArrayList<View>();
    static ChildViewPager homePager = null;

}
