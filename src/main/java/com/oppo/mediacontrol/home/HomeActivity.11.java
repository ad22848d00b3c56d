package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.RefreshableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the controller. Server replies arrive as Handler messages and move between the
 * views held in homePager, chosen by mViewIndex.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener, MyVerticalScroll.OnViewChangeListener,
        View.OnTouchListener
{
    private static final String LinearLayout = null;

    static ChildViewPager homePager = null;

    private ListView mfilelistview;

    public static RefreshableListView mlistView;

    public static ArrayList<FileInfoClass> mfileinfo_list;

    public static MyFileAdapter m_list_adapter;
    public static boolean filelisthaveclicked = false;

    public static int manualnewTime = 0;
    public boolean fg_not_need_to_update_adapter;

    public static boolean havedevicedeteched = false;

    public boolean fg_refreshthedevicelist = false;
    public boolean fg_haveseclection = false;

    /**
     * Set to 0 on the device list and when the browsed device disappears, 1 after a file list
     * arrives, 2 or 3 when audio or video starts, and 6 once nothing plays. Message 20 also reacts
     * to 5.
     */
    public static int mViewIndex;

    /**
     * Chooses the page opened on play start: 0 audio, 1 video, 2 photo, the same codes passed to
     * the play-mode requests.
     */
    public int mediaType;

    private boolean isBrowserFile = false;

    protected boolean fg_buttom_browse;

    /**
     * Runs on the thread whose Looper it was created with. msg.what selects the reply type, and
     * msg.obj carries JSON text or raw bytes depending on the message.
     */
    public class HomeActivityMsghandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 4:
                    Log.i("HomeActivity", "GET_GLOBAL_INFO");

                    // Volume is refreshed only for audio, video or BDMV playback, not for photos.
                    if (DataManager.NowplayingInfo.isAudioPlaying == true || DataManager.NowplayingInfo.isVideoPlaying == true || DataManager.NowplayingInfo.isBdmvPlaying == true)
                    {
                        setVolume();
                    }

                    // IMO: get playing info.
                    if (DataManager.NowplayingInfo.isAudioPlaying)
                    {
                        Log.i("HomeActivity", "is audio playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);

                        HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);
                        HttpClientRequest.OHttpClientRequestGetmusicplayinfo(null, null);
                        HttpClientRequest.OHttpClientRequestGetplaymode(null, 0);
                    }
                    else if (DataManager.NowplayingInfo.isVideoPlaying)
                    {
                        Log.i("HomeActivity", "is video playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);
                        HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);

                        if (DataManager.NowplayingInfo.isBdmvPlaying)
                        {
                            Log.i("HomeActivity", "the bdmv is playing");
                            HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
                            HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);
                        }
                        else
                        {
                            HttpClientRequest.OHttpClientRequestGetmovieplayinfo(null, null);
                            HttpClientRequest.OHttpClientRequestGetplaymode(null, 1);
                        }
                    }
                    else if (DataManager.NowplayingInfo.isPicPlaying)
                    {
                        Log.i("HomeActivity", "is photo playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);
                        HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
                        HttpClientRequest.OHttpClientRequestGetplaymode(null, 2);

                    }
                    else if (DataManager.NowplayingInfo.isBdmvPlaying)
                    {
                        Log.i("HomeActivity", "the bdmv is playing");
                        DataManager.NowplayingInfo.setNothingPlaying(false);
                        HttpClientRequest.OHttpClientRequestGetvideogninfo(null, null);
                        HttpClientRequest.OHttpClientRequestGetvideofilegncover(null, null);
                        
                        HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
                        HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);

                    }
                    else
                    {
                        DataManager.NowplayingInfo.setNothingPlaying(true);
                        Log.i("HomeActivity", "nothing is playing nnnnnnn");

                        // Views 2 and 3 are the audio and video now-playing pages set on play
                        // start. They are left for view 6 once nothing plays.
                        if (mViewIndex == 2 || mViewIndex == 3)
                        {
                            // need to update the view, to this page.
                            mViewIndex = 6;
                            showView(6);
                        }

                        if (m_list_adapter != null)
                        {
                            m_list_adapter.notifyDataSetChanged();
                        }
                        if (mfilelistview != null)
                        {
                            mfilelistview.invalidate();
                        }
                        // homePager must be set before this message arrives; its adapter is used
                        // without a null check.
                        homePager.getAdapter().notifyDataSetChanged();

                        updateTimeStop();
                    }
                    break;

                case 0:

                    // msg.obj must be a byte[]. The list is parsed before the view switches, so
                    // view 1 shows the new entries.
                    FileInfoClass.getfileinfofrombuff((byte[]) (msg.obj));
                    Log.w("HomeActivity", "FILE_LIST_MSG show view index " + mViewIndex);

                    mViewIndex = 1;
                    fg_not_need_to_update_adapter = false;
                    fg_buttom_browse = false;
                    showView(mViewIndex);

                    setHomeViewSlide();

                    break;

                case 1:
                    Log.i("HomeActivity", "BEGIN_PLAY_MSG");
                    // File info is cleared before any play view is shown. mediaType 0 opens view
                    // 2, 1 opens view 3, 2 slides to the photo page, and any other value only
                    // clears.
                    DataManager.cleanAllFileInfo();
                    if (mediaType == 0)
                    {
                        mViewIndex = 2;
                        showView(mViewIndex);

                        // The seek bar and time label are reset to zero before the timer starts,
                        // so the previous track's position is not shown.
                        manualnewTime = 0;
                        ((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setProgress(manualnewTime);
                        ((TextView) findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.ShowTime(manualnewTime));

                        updateTimeBegin();
                    }
                    else if (mediaType == 1)
                    {
                        mViewIndex = 3;
                        showView(mViewIndex);

                        manualnewTime = 0;
                        ((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setProgress(manualnewTime);
                        ((TextView) findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.ShowTime(manualnewTime));

                        updateTimeBegin();
                    }
                    else if (mediaType == 2)
                    {
                        ViewMainActivity.setViewSlide("PhotoNowplayingActivity", PhotoNowplayingActivity.class);
                    }
                    break;

                case 5:
                    Log.i("HomeActivity", "GET_MUSIC_PLAY_INFO");
                    setTitleName();
                    setNowplayingID3();
                    setCover();
                    
                    // The screen is first filled from the info already held, then local and online
                    // ID3 and cover data are requested.
                    HttpClientRequest.OHttpClientRequestGetmusiclocalid3info(null,null);
                    HttpClientRequest.OHttpClientRequestGetmusicfilelocalcover(null,null);
                    HttpClientRequest.OHttpClientRequestGetmusicgnid3info(null,null);
                    HttpClientRequest.OHttpClientRequestGetmusicfilegncover(null,null);                    

                    if (m_list_adapter != null)
                    {
                        m_list_adapter.notifyDataSetChanged();
                    }
                    if (mfilelistview != null)
                    {
                        mfilelistview.invalidate();
                    }
                    homePager.getAdapter().notifyDataSetChanged();
                    break;

                case 16:
                    Log.i("HomeActivity", "GET_MOVIE_PLAY_INFO");
                    setTitleName();
                    setNowplayingID3();

                    setCover();

                    HttpClientRequest.OHttpClientRequestGetvideogninfo(null, null);
                    HttpClientRequest.OHttpClientRequestGetvideofilegncover(null, null);
                    HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
                    HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);

                    if (m_list_adapter != null)
                    {
                        m_list_adapter.notifyDataSetChanged();
                    }
                    if (mfilelistview != null)
                    {
                        mfilelistview.invalidate();
                    }
                    homePager.getAdapter().notifyDataSetChanged();
                    break;

                case 7:
                    updateTimeBegin();
                    break;

                case 10:
                    setRepeatMode();
                    break;

                case 11:
                    showDeviceList();
                    break;

                case 14:
                    setPlayStatus();
                    break;

                case 8:
                case 9:
                case 12:
                    setCover();
                    break;

                case 15:
                    Log.i("HomeActivity", "DEVICE_NEED_LOGIN_MSG !!!");
                    // 0 marks a device login, against 1 for a folder-mount login.
                    LoginActivity.mountloginflag = 0;
                    ViewMainActivity.setViewSlide("LoginActivity", LoginActivity.class);
                    break;

                case 3:
                    setVolume();
                    break;

                case 6:
                    // nothing is playing any more: ask for the global info again
                    if (!DataManager.NowplayingInfo.isAudioPlaying && !DataManager.NowplayingInfo.isVideoPlaying
                            && !DataManager.NowplayingInfo.isBdmvPlaying)
                    {
                        HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);
                        // The break skips setSeekBarTime, so the seek bar is only updated while
                        // audio, video or BDMV plays.
                        break;
                    }
                    setSeekBarTime();
                    break;

                case 23:
                    ((SeekBar) findViewById(R.id.NowplayingTimeSeekbar)).setProgress(manualnewTime);
                    ((TextView) findViewById(R.id.NowplayingTimeCurrent)).setText(DataManager.ShowTime(manualnewTime));
                    HttpClientRequest.OHttpClientRequestGetplayingtime(null, null);
                    break;

                case 26:
                    Log.w("HomeActivity", "the power off msg is =====>" + msg.obj.toString());
                    boolean mmsg = false;
                    try
                    {
                        // A JSONException covers both unparsable text and a missing "quick_start"
                        // key. Either way mmsg stays false and dialog 14 is shown; only true gives
                        // dialog 13.
                        mmsg = new JSONObject(msg.obj.toString()).getBoolean("quick_start");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (mmsg == false)
                        DialogClass.creatDialog(HomeActivity.this, 14);
                    else
                        DialogClass.creatDialog(HomeActivity.this, 13);
                    break;

                case 27:
                    HttpClientRequest.OHttpClientRequestGetSambaShareFolderlist(null, null);
                    break;

                case 28:
                    setNowplayingID3();
                    break;

                case 24:
                    Log.i("HomeActivity", "the bdplayer is connect by another mobile, so goto select player");
                    DialogClass.creatDialog(HomeActivity.this, 12);
                    break;

                case 25:
                    startActivity(new Intent(HomeActivity.this, PlayerActivity.class));
                    break;

                case 17:
                    refreashPlayerlist();
                    break;

                case 18:
                    playerLogout();
                    break;

                case 19:
                    playerCheckVersion(msg.obj.toString());
                    break;

                case 21:
                    Log.i("HomeActivity", "handlemessage" + msg.obj.toString());
                    boolean mountflag = DataManager.parseSuccess(msg.obj.toString());
                    if (mountflag == false)
                    {
                        // ret_info starts empty. If "retInfo" is absent, the failed branch is
                        // skipped and the login page opens.
                        String ret_info = new String();
                        Log.w("HomeActivity", "the mountfold msg is " + msg.obj.toString());
                        JSONObject obj = null;
                        try
                        {
                            obj = new JSONObject(msg.obj.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            ret_info = obj.getString("retInfo");
                            Log.i("HomeActivity", "the success flag is failed, return");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // Only the literal "failed" keeps the user on this page and clears
                        // filelisthaveclicked. Both branches first restore the Samba parent folder
                        // from the backup.
                        if (ret_info != null && ret_info.equals("failed"))
                        {
                            Log.w("HomeActivity", "mount folder failed");
                            Log.i("HomeActivity", "backup mount folder is " + FileInfoClass.getmountbackupfolder());
                            FileInfoClass.setSambaparentfolder(FileInfoClass.getmountbackupfolder());

                            filelisthaveclicked = false;
                            Log.i("HomeActivity", "the device name is " + FileInfoClass.device_name + " the cifsmntpath_sambapath " + FileInfoClass.cifsmntpath_sambapath);
                        }
                        else
                        {
                            Log.i("HomeActivity", "backup mount folder is " + FileInfoClass.getmountbackupfolder());
                            FileInfoClass.setSambaparentfolder(FileInfoClass.getmountbackupfolder());
                            Log.i("HomeActivity", "the device name is " + FileInfoClass.device_name + " the cifsmntpath_sambapath " + FileInfoClass.cifsmntpath_sambapath);
                            if (LoginActivity.mMsgHandler != null)
                            {
                                new Intent(HomeActivity.this, LoginActivity.class).putExtra("mountflag", 1);
                                Log.w("HomeActivity", "the debug 123456");
                                // mountloginflag 1 marks a folder-mount login, against 0 set for
                                // the device login in message 15.
                                LoginActivity.mountloginflag = 1;
                                ViewMainActivity.setViewSlide("LoginActivity", LoginActivity.class);
                            }
                            else
                            {
                                new Intent(HomeActivity.this, LoginActivity.class).putExtra("mountflag", 1);
                                Log.w("HomeActivity", "the debug 123");
                                LoginActivity.mountloginflag = 1;
                                ViewMainActivity.setViewSlide("LoginActivity", LoginActivity.class);
                            }
                        }
                    }
                    else
                    {
                        // Credentials are copied from LoginActivity before the file list request
                        // that uses the mounted path.
                        FileInfoClass.foldersambausername = LoginActivity.foldersambausername;
                        FileInfoClass.foldersambapassword = LoginActivity.foldersambapassword;

                        FileInfoClass.cifsmntpath = DataManager.parsecifsmntpath(msg.obj.toString());
                        // The parent path is set before the file list is requested.
                        // cifsmntpath_sambapath is taken from getSambafolder only after that
                        // request has been sent.
                        FileInfoClass.setfileparentpath(FileInfoClass.cifsmntpath);
                        Log.i("HomeActivity", "debug 1234");
                        HttpClientRequest.OHttpClientRequestGetfilelist(null, FileInfoClass.cifsmntpath, 2, 3);
                        FileInfoClass.cifsmntpath_sambapath = FileInfoClass.getSambafolder();
                        Log.i("HomeActivity", "debug 1234 the sambapath is " + FileInfoClass.getSambafolder());
                    }
                    break;

                case 22:
                    DialogClass.creatDialog(HomeActivity.this, 3);
                    break;

                case 20:
                    // The pull-to-refresh spinner is closed first, whatever view is shown.
                    if (fg_refreshthedevicelist && mlistView != null)
                    {
                        mlistView.onRefreshComplete();
                        fg_refreshthedevicelist = false;
                    }
                    Log.w("HomeActivity", "the view index is" + mViewIndex);
                    if (mViewIndex == 0)
                    {
                        // have found the device
                        showDeviceList();
                        if (fg_refreshthedevicelist)
                        {
                            mlistView.onRefreshComplete();
                            fg_refreshthedevicelist = false;
                        }
                    }
                    else if (mViewIndex == 5)
                    {
                        getPlayerDeviceList();
                    }
                    else if ((mViewIndex == 1 || mViewIndex == 3 || mViewIndex == 2 || mViewIndex == 6)
                            && havedevicedeteched == true)
                    {
                        // An empty file list skips the device check, but havedevicedeteched is
                        // still cleared below.
                        if (mfileinfo_list != null && !mfileinfo_list.isEmpty())
                        {
                            boolean hasdevice = false;
                            for (int i = 0; i < DataManager.mDeviceList.size(); i++)
                            {
                                Log.i("HomeActivity", "===>" + DataManager.mDeviceList.get(i).getName() + FileInfoClass.device_name); // for test
                                // Names are compared exactly, so a device that changed name counts
                                // as gone.
                                if (DataManager.mDeviceList.get(i).getName().equals(FileInfoClass.device_name))
                                {
                                    hasdevice = true;
                                    break;
                                }

                            }
                            if (hasdevice == false)
                            {
                                Log.i("HomeActivity", "need to turn to dev view");

                                mViewIndex = 0;
                                isBrowserFile = false;
                                initHomePager();
                                // Set again after initHomePager so the view shown is 0 whatever
                                // that call left in mViewIndex.
                                mViewIndex = 0;
                                showView(mViewIndex);
                            }
                            else
                            {
                                Log.i("HomeActivity", "have the dev, don't need to change to dev view");
                            }
                        }
                        // Cleared so the device check runs once for each detection and not on
                        // every later message 20.
                        havedevicedeteched = false;
                    }
                    break;

                case 29:
                    ViewMainActivity.setViewSlide("AboutFeedbackActivity", AboutFeedbackActivity.class);
                    Log.i("HomeActivity", "HOMEACTIVITY_START_FEEDBACK_ACTIVITY_MSG");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    
    /**
     * Pager over a fixed list of Views. Each page object is the View itself.
     */
    public static class HomePagerAdapter extends PagerAdapter
    {

        List<View> list = new ArrayList<View>();

        public HomePagerAdapter(ArrayList<View> list)
        {
            this.list = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            Log.i("home destroyItem", position + "");
            // Positions past the end of the current list are not removed from the container.
            if (position < list.size())
            {
                View v = (View) object;
                ((ViewPager) container).removeView(v);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        /**
         * Each position returns its own View as the key, which is what isViewFromObject compares
         * against.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1)
        {
            Log.i("home instantiateItem", arg1 + "");
            ViewPager pViewPager = ((ViewPager) arg0);
            pViewPager.addView(list.get(arg1));
            return list.get(arg1);
        }

        /**
         * Overridden without calling super, so calls on this adapter only log. The pager is not
         * told to re-query its items.
         */
        @Override
        public void notifyDataSetChanged()
        {
            Log.i("home notifyDataSetChanged", list.size() + "");
        }

    }

    /**
     * Jumps the file list to the first section tag matching the touched index letter.
     */
    public class LetterListViewListener implements Righttoolview.OnTouchingLetterChangedListener
    {
        public LetterListViewListener(ListView mlistview, ArrayList<FileInfoClass> mlist, View mview)
        {
            this.mlistview = mlistview;
            // The shallow clone keeps the index scan independent of later adds or removes on the
            // source list. The FileInfoClass elements are still shared.
            this.mlist = (ArrayList<FileInfoClass>) mlist.clone();
            this.mview = mview;
        }

        public LetterListViewListener(ListView mlistview, ArrayList<FileInfoClass> mlist)
        {
            this.mlistview = mlistview;
            this.mlist = (ArrayList<FileInfoClass>) mlist.clone();
            this.mview = null;
        }

        public LetterListViewListener()
        {
            this.mlistview = mfilelistview;
            // mfileinfo_list must be non-null here; the default constructor clones it directly.
            this.mlist = (ArrayList<FileInfoClass>) mfileinfo_list.clone();
            this.mview = null;
        }

        @Override
        public void onTouchingLetterChanged(String s)
        {
            int num = 1;
            // With an empty list nothing scrolls, the header array stays as it is and
            // fg_haveseclection is left unchanged.
            if (!mlist.isEmpty())
            {
                // num starts at 1, so list position num is always one past the matching index in
                // mlist. Non-tag rows (files) only add one. With mlist [A-tag, a1, B-tag, b1] and
                // s "B": A-tag sorts below "B" (2), a1 (3), B-tag stops the loop, so the jump goes
                // to position 3. The loop is bounded by both the ListView count and mlist size.
                for (int i = 0; (i < mlistview.getCount() && i < mlist.size()); i++)
                {
                    if (!mlist.get(i).fgtag)
                    {
                        num++;
                    }
                    else
                    {
                        // When "#" is touched, every row before the "#" tag is skipped, whatever
                        // its name.
                        if ("#".compareTo(new String(s)) == 0)
                        {// find the #
                            if ((mlist.get(i).file_name.compareTo("#") == 0))
                            {
                                break;
                            }
                            else
                            {
                                num++;
                                continue;
                            }
                        }
                        // For any letter other than "#", the "#" tag ends the search, so a letter
                        // past every tag lands on the "#" section.
                        if (mlist.get(i).file_name.equals("#"))
                        {
                            break;
                        }
                        // String.compareTo is case-sensitive and compares by char value. The first
                        // tag at or after s wins, so a letter with no tag of its own jumps to the
                        // next tag.
                        if (mlist.get(i).file_name.compareTo(new String(s)) >= 0)
                        {
                            Log.i("HomeActivity", "the num is " + num);
                            break;
                        }
                        else
                        {
                            num++;
                        }
                    }
                }
                if (num < 2)
                {
                    mlistview.setSelectionFromTop(num, 0);
                }
                else
                {
                    mlistview.setSelectionFromTop(num, 0);
                }
                // After the jump the header array is hidden, in mview when one was given,
                // otherwise in this activity's layout.
                if (mview != null)
                {
                    Log.i("HomeActivity", "hide the mview's header array");
                    ((LinearLayout) mview.findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
                }
                else
                {
                    Log.i("HomeActivity", "hide the header array");
                    ((LinearLayout) findViewById(R.id.file_list_header_array)).setVisibility(View.GONE);
                }
                fg_haveseclection = true;
            }
            else
            {
                Log.i("HomeActivity", "the file list is null or Empty");
            }
        }

        public ArrayList<FileInfoClass> mlist;
        public ListView mlistview;
        public View mview;
    }

    
}
