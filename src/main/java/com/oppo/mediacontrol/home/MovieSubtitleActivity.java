/*
 * Lists the available subtitles and lets the user pick one. The list rows are rebuilt from
 * DataManager.mSubtitleList on each onResume, or when ACTIVITY_ONRESUME_MSG reaches the static
 * handler. Each rebuild fills the mSubtitleList field with one map per row and sets a fresh
 * MySettingAdapter, which reads that field directly for its count, names and row positions. A
 * check mark marks the row whose position equals DataManager.NowplayingInfo.movieSubtitle. Tapping
 * a row passes its position to HttpClientRequest and stores it in NowplayingInfo. The back button,
 * back key and fling handling behave as on the movie settings page.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieSubtitleActivity extends Activity
{

    private static final String TAG = "MovieSubtitleActivity";
    /**
     * Static so other classes can post ACTIVITY_ONRESUME_MSG. Each onCreate replaces it with a
     * handler bound to the main thread.
     */
    public static MovieSubbtitleActivityMsgHandler mMsgHandler;
    /**
     * Replaced on every refresh. The click listener always uses the current adapter.
     */
    MySettingAdapter mSubtitleAdapter;
    /**
     * Rows shared by the adapter and the refresh code. Each map holds "name", either a String
     * subtitle or an Integer string resource id for the placeholder, and "select", a drawable id.
     */
    List<Map<String, Object>> mSubtitleList;

    // 消息
    public static final int ACTIVITY_ONRESUME_MSG = 0;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moviesettingsubtitle);

        ApplicationManager.getInstance().addActivity(this);
        mMsgHandler = new MovieSubbtitleActivityMsgHandler();

        Button backBtn = (Button) findViewById(R.id.MovieSettingSubtitleTitleBack);
        backBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 返回主页面的上一个页卡
                ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
            }
        });

        mGestureDetector = new GestureDetector(this, new mListener());
    }

    /**
     * The rows are rebuilt after super.onResume on every resume. The list must be assigned before
     * the adapter is attached, because getCount reads it immediately.
     */
    protected void onResume()
    {
        super.onResume();

        mSubtitleList = getSubtitleList();
        ListView subtitleListView = (ListView) findViewById(R.id.MovieSettingSubtitleList);
        mSubtitleAdapter = new MySettingAdapter(this);
        subtitleListView.setAdapter(mSubtitleAdapter);

        subtitleListView.setOnItemClickListener(new onSubtitleItemClick());// 设置监听
    }

    /**
     * Always returns at least one row. With no subtitles, it returns a single placeholder row, so
     * the list is never blank.
     */
    private List<Map<String, Object>> getSubtitleList()
    {
        List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
        final Map<String, Object> map = new HashMap<String, Object>();
        Log.i(TAG, "put data into map, total " + DataManager.mSubtitleList.size());

        if (DataManager.mSubtitleList.size() == 0)
        {
            Log.i(TAG, "no subtitle info ,so put None");
            Map<String, Object> map1 = new HashMap<String, Object>();
            // An Integer resource id, not text. getView tells this row apart by that type.
            map1.put("name", R.string.photosetting_none);
            map1.put("select", R.drawable.list_item_select);
            mList.add(map1);
        }
        else
        {
            // Keeps the DataManager order, so row position i is subtitle index i, which is the
            // same index that the click handler stores and getView compares.
            for (int i = 0; i < DataManager.mSubtitleList.size(); i++)
            {
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("name", DataManager.mSubtitleList.get(i));
                map1.put("select", R.drawable.list_item_select);
                mList.add(map1);
            }
        }

        return mList;
    }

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
                DialogClass.creatDialog(MovieSubtitleActivity.this, 2);
                break;
            case R.id.MenuSelectPlayer:
                Log.i(TAG, "------------MenuSelectPlayer");
                Intent intentSelect = new Intent(MovieSubtitleActivity.this, PlayerActivity.class);
                startActivity(intentSelect);
                break;
            case R.id.MenuAbout:
                Log.i(TAG, "------------MenuAbout");
                Intent intentAbout = new Intent(MovieSubtitleActivity.this, AboutActivity.class);
                startActivity(intentAbout);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        if(ViewMainActivity.viewList.size() > 1)
        {
            ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
        }
        return;
    };
    
    /**
     * 该消息接收处理器
     */
    public class MovieSubbtitleActivityMsgHandler extends Handler{
        /**
         * Repeats the onResume rebuild, letting other components refresh the list while the page
         * is already showing.
         */
        public void handleMessage(Message msg) {
            Log.i(TAG, "MovieSettingActivityMsgHandler " + msg.what);
            switch (msg.what) {
                case ACTIVITY_ONRESUME_MSG: {
                    mSubtitleList = getSubtitleList();
                    ListView subtitleListView = (ListView) findViewById(R.id.MovieSettingSubtitleList);
                    mSubtitleAdapter = new MySettingAdapter(MovieSubtitleActivity.this);
                    subtitleListView.setAdapter(mSubtitleAdapter);
                    subtitleListView.setOnItemClickListener(new onSubtitleItemClick());// 设置监听
                    
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Inner class, so it reads the activity's current mSubtitleList rather than a copy taken at
     * construction.
     */
    public class MySettingAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public MySettingAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {

            return mSubtitleList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // getItem and getItemId carry no data. The click listener works from the position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int position)
        {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // for newly inflated rows.
            SettingViewHolder holder;
            if (convertView == null)
            {
                holder = new SettingViewHolder();
                convertView = mInflater.inflate(R.layout.list_setting, null);
                holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.SettingItemLayout);
                holder.name = (TextView) convertView.findViewById(R.id.SettingItemName);
                holder.select = (ImageView) convertView.findViewById(R.id.SettingSelect);
                convertView.setTag(holder);

            }
            else
            {
                holder = (SettingViewHolder) convertView.getTag();
            }

            // Background by position. With three rows, row 0 gets the top selector, row 1 the
            // middle and row 2 the bottom. A single row, including the placeholder, gets
            // login_edit_blank instead.
            if (position == 0)
            {
                if (mSubtitleList.size() == 1)
                {
                    holder.rLayout.setBackgroundResource(R.drawable.login_edit_blank);
                }
                else
                {
                    holder.rLayout.setBackgroundResource(R.drawable.btn_list_top_selector);
                }
            }
            else if ((mSubtitleList.size() - 1) == position)
            {
                holder.rLayout.setBackgroundResource(R.drawable.btn_list_bottom_selector);
            }
            else
            {
                holder.rLayout.setBackgroundResource(R.drawable.btn_list_mid_selector);
            }

            // This checks the type of the row's "name", so the placeholder's Integer
            // "name" is never cast to String.
            if (mSubtitleList.get(position).get("name") instanceof Integer)
            {
                holder.name.setText(R.string.photosetting_none);
            }
            else
            {
                holder.name.setText((String) mSubtitleList.get(position).get("name"));
            }

            // The check mark follows the stored index, not the click. With the placeholder shown
            // and an index of 0, the "none" row carries the mark.
            if (DataManager.NowplayingInfo.movieSubtitle == position)
            {
                holder.select.setVisibility(ImageView.VISIBLE);
            }
            else
            {
                holder.select.setVisibility(ImageView.GONE);
            }

            this.notifyDataSetChanged();
            return convertView;
        }

    }

    /**
     * Caches one row's views in the row's tag. rLayout takes the position-based background, name
     * the text and select the check mark.
     */
    public class SettingViewHolder
    {

        public RelativeLayout rLayout;
        public TextView name;
        public ImageView select;

    }

    /**
     * Order matters: the index is stored before the clicked row is rebound, so getView compares
     * against the new selection.
     */
    private class onSubtitleItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
        {
            Log.i(TAG, "index " + Integer.toString(position) + " is select");
            // The first argument is null and the second is the row position, which equals the
            // subtitle's index in DataManager.mSubtitleList.
            HttpClientRequest.OHttpClientRequestSetsubttmenulist(null, position);
            // Storing the index here is what MovieSettingActivity reads to show the chosen
            // subtitle on its summary row.
            DataManager.NowplayingInfo.setMovieSubtitle(position);
            // 重新绑定单击项以刷新选中标记
            mSubtitleAdapter.getView(position, v, null).getTag();
        }

    }

    /**
     * 界面滑动监听器
     */
    public class mListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * A start x minus end x above 120 pixels is consumed with no action. Below -120 pixels,
         * the activity finishes with a slide-right animation. Otherwise the default result, false,
         * is returned.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            Log.w(TAG, "onFling " + "e1.getX() " + e1.getX() + " e2.getX() " + e2.getX());
            if (e1.getX() - e2.getX() > 120.0F)
            {
                // Fling left

            }
            else if (e1.getX() - e2.getX() < -120.0F)
            {
                // Fling right

                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
            else
            {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }

}
