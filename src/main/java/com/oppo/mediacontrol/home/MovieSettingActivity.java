/*
 * Shows the movie settings page, whose subtitle and audio-track rows display the currently
 * selected entry from DataManager's lists. When a list is empty, the row shows "none" and hides
 * its arrow. Tapping a non-empty row opens the matching sub-page through
 * ViewMainActivity.setViewSlide. The rows are refreshed on every onResume and whenever another
 * component sends MovieSettingActivity_ONRESUME_MSG to the static handler. The title back button
 * and the back key both move ViewMainActivity's pager to the second-to-last page, and a rightward
 * fling finishes the activity.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

public class MovieSettingActivity extends Activity
{
    
    private static final String TAG = "MovieSettingActivity";
    /**
     * Static so other classes can post refresh messages without a reference to the activity. Each
     * onCreate replaces it, so it always belongs to the most recently created instance.
     */
    public static MovieSettingActivityMsgHandler mMsgHandler;

    //消息
    public static final int MovieSettingActivity_ONRESUME_MSG = 0;

    private GestureDetector mGestureDetector;

    /**
     * Registers the activity with ApplicationManager, creates the message handler, wires the three
     * click targets and builds the fling detector. The row texts are filled later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moviesetting);

        ApplicationManager.getInstance().addActivity(this);
        mMsgHandler = new MovieSettingActivityMsgHandler();

        Button backBtn = (Button)findViewById(R.id.MovieSettingTitleBack);
        backBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                //返回主页面的上一个页卡
                ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
            }
           
        });
        
        RelativeLayout rSubbtitle = (RelativeLayout)findViewById(R.id.MovieSettingSubtitle);
        rSubbtitle.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // An empty list opens no sub-page, which matches the arrow that
                // setAudioSubtitleItem hides in that case.
                if(!DataManager.mSubtitleList.isEmpty())
                {
                    ViewMainActivity.setViewSlide("MovieSubtitleActivity", MovieSubtitleActivity.class);
                }
            }
           
        });
        
        RelativeLayout rAudio = (RelativeLayout)findViewById(R.id.MovieSettingAudio);
        rAudio.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(!DataManager.mAudioList.isEmpty())
                {
                    ViewMainActivity.setViewSlide("MovieAudiotrackActivity", MovieAudiotrackActivity.class);
                }
            }
           
        });
        
        // Fed only from onTouchEvent, so it sees only the touches that child views leave
        // unconsumed.
        mGestureDetector = new GestureDetector(this, new mListener() );
    }

    protected void onResume()
    {
        Log.i(TAG, "onResume");
        // Runs on every return to this page, so a track chosen on a sub-page shows up here without
        // an explicit message.
        setAudioSubtitleItem();
        super.onResume();
    }


    /**
     * 设置字幕、音轨的状态为enable/disable状态
     * */
    private void setAudioSubtitleItem()
    {
        TextView subtitleItem = (TextView) findViewById(R.id.MovieSettingSubtitleItem);
        ImageView subtitleEnter = (ImageView) findViewById(R.id.MovieSettingSubtitleEnter);
        if (DataManager.mSubtitleList.isEmpty())
        {
            //列表为空时显示“无”并隐藏进入箭头
            subtitleItem.setText(R.string.photosetting_none);
            subtitleEnter.setVisibility(ImageView.GONE);
        }
        else
        {
            // The stored index must lie within the list. For example, movieSubtitle 1 with entries
            // "Off" and "English" shows "English".
            String subtitle = DataManager.mSubtitleList.get(DataManager.NowplayingInfo.movieSubtitle);
            subtitleItem.setText(subtitle);
            subtitleEnter.setVisibility(ImageView.VISIBLE);
        }

        TextView audioItem = (TextView) findViewById(R.id.MovieSettingAudioItem);
        ImageView audioEnter = (ImageView) findViewById(R.id.MovieSettingAudioEnter);
        if (DataManager.mAudioList.isEmpty())
        {
            //列表为空时显示“无”并隐藏进入箭头
            audioItem.setText(R.string.photosetting_none);
            audioEnter.setVisibility(ImageView.GONE);
        }
        else
        {
            //显示当前播放的音轨
            String audio = DataManager.mAudioList.get(DataManager.NowplayingInfo.movieAudioTrack);
            audioItem.setText(audio);
            audioEnter.setVisibility(ImageView.VISIBLE);
        }
    }

    /**
     * Returns whatever the detector returns, so a fling that onFling reports as handled counts as
     * consumed.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        return mGestureDetector.onTouchEvent(event);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.MenuExit:
            Log.i(TAG, "------------MenuExit");
            // Exit asks DialogClass to show a dialog for this activity instead of finishing it
            // directly.
            DialogClass.creatDialog(MovieSettingActivity.this, 2);
            break;
        case R.id.MenuSelectPlayer:
            Log.i(TAG,"------------MenuSelectPlayer");
            Intent intentSelect = new Intent(MovieSettingActivity.this, PlayerActivity.class);
            startActivity(intentSelect);
            break;
        case R.id.MenuAbout:
            Log.i(TAG,"------------MenuAbout");
            Intent intentAbout = new Intent(MovieSettingActivity.this, AboutActivity.class);
            startActivity(intentAbout);
            break;
        default:
            break;
        }
        // Super runs after every branch, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Never calls super, so the back key never finishes this activity. With three pages it shows
     * index 1, and with one page it does nothing.
     */
    public void onBackPressed() {
        if(ViewMainActivity.viewList.size() > 1)
        {
            ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
        }
        return;
    };
    /**
     *  该消息接收处理器
     * */
    public class MovieSettingActivityMsgHandler extends Handler{
        /**
         * Created on the main thread in onCreate, so messages are handled there and can touch the
         * views directly.
         */
        public void handleMessage(Message msg) {
            Log.i(TAG, "MovieSettingActivityMsgHandler " + msg.what);
            switch (msg.what) {
                case MovieSettingActivity_ONRESUME_MSG: {
                    setAudioSubtitleItem();
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     *  界面滑动监听器
     * */    
    public class mListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.w(TAG, "onFling " + "e1.getX() " + e1.getX() +" e2.getX() " + e2.getX());
            // The 120-pixel threshold applies to the start x minus the end x. Going from 400 to
            // 200 gives 200 and is consumed with no action. Going from 100 to 300 gives -200 and
            // finishes the activity with a slide-right animation. Anything in between falls
            // through to the default, which returns false.
            if (e1.getX() - e2.getX() > 120.0F) {
                // Fling left
               
                        
            } else if (e1.getX() - e2.getX() < -120.0F) {
                // Fling right
                                
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right); 
            }else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }
}
