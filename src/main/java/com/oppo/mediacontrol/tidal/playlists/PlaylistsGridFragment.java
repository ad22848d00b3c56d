/*
 * Shows a grid of playlist mood categories and opens a category's playlists when a cell is tapped.
 * Categories are cached in the static categoryList, so they survive fragment re-creation and are
 * requested only while that list is empty. Results and errors arrive as messages on the static
 * mHandler, which fills the cache, turns it into adapter rows in items, and rebuilds the grid;
 * until then a spinner shows. Each cell draws its name with a local mood icon over a faded remote
 * cover, and fades its image background while pressed.
 */
package com.oppo.mediacontrol.tidal.playlists;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.utils.Category;
import com.oppo.mediacontrol.tidal.utils.ScreenSizeHelper;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlaylistsGridFragment extends Fragment
{
    public static final String TAG = "PlaylistsGridFragment";
    
    View myView = null;
    Context mContext;
    /**
     * Column count: showView sets it to 3 on a pad and 2 otherwise, and getView uses it to size
     * the square cells.
     */
    int colnum = 1;
    
    /**
     * Adapter rows built by parseData, one map per category with keys imageItem, textItem and
     * pathItem.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    GridAdapter adapter;
    private LinearLayout netError;
    
    /**
     * Replaced on each onCreateView, so messages reach only the handler of the most recently
     * created view.
     */
    public static PlaylistsFragmenthandler mHandler;
    /**
     * For this what, obj must be a Map whose "List<Category>" entry holds the categories.
     */
    public static final int MSG_GET_DATA = 0;
    /**
     * For this what, obj's text "0" shows the network error panel; any other text goes to
     * showErrResult.
     */
    public static final int MSG_GET_ERR = 1;
    /**
     * Static cache shared by all instances; once non-empty, no new request is made and later data
     * messages are ignored.
     */
    public static List<Category> categoryList;
    /**
     * Upper-cases the name and matches it against twelve fixed mood names, so "Party" gets the
     * party icon. Any other name returns null, which leaves the cell with no top drawable; mood
     * must not be null.
     */
    private Drawable getMoodsImage(String mood) {
        Drawable db = null;
        String moods = mood.toUpperCase();
        if(moods.equals("RELAX")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_relax);
        } else if(moods.equals("PARTY")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_party);
        } else if(moods.equals("WORKOUT")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_workout);
        } else if(moods.equals("LOVE")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_love);
        } else if(moods.equals("FOCUS")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_focus);
        } else if(moods.equals("DINNER")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_dinner);
        } else if(moods.equals("HISTORY")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_history);
        } else if(moods.equals("SEASONAL")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_seasonal);
        } else if(moods.equals("MEDIA")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_media);
        } else if(moods.equals("CHARTS")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_charts);
        } else if(moods.equals("GUESTS")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_guests);
        } else if(moods.equals("EVENTS")) {
            db = getResources().getDrawable(R.drawable.tidal_moods_events);
        }
       
        return db;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no parent container there is nothing to attach, so no view is built.
        if (container == null) {
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // myView must be inflated before showView and showWaiting run, because both look up their
        // widgets in it.
        mContext = getActivity();
        myView = inflater.inflate(R.layout.tidal_gridview, container, false);
        netError = (LinearLayout)myView.findViewById(R.id.networkerror);
        mHandler = new PlaylistsFragmenthandler();
        // The host activity must be a TidalMainActivity; the cast fails otherwise.
        TidalMainActivity main = (TidalMainActivity)getActivity();
        main.showTitle(getResources().getString(R.string.tidal_playlists));
        // Requesting first means showView finds no cache on a first visit and shows the spinner
        // instead of an empty grid.
        getPlaylistsData();
        showView();
        
        return myView; 
    }
    
    public class PlaylistsFragmenthandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_GET_DATA:
                    // Only the first non-empty result is kept; a data message that arrives while
                    // the cache is filled changes nothing.
                    if(categoryList == null || categoryList.size() == 0) {
                        categoryList = ((Map<String, List<Category>>) msg.obj).get(
                                "List<Category>");
                        parseData(categoryList);
                        showView(); 
                    }
                    break;

                case MSG_GET_ERR:
                    String errorText = msg.obj.toString();
                    // Both branches hide the spinner first so it never stays up after a failure.
                    if(errorText.equals("0")){
                        showWaiting(false);
                        if(netError.getVisibility() == View.GONE) {
                            netError.setVisibility(View.VISIBLE);
                        }
                    }else{
                        showWaiting(false);
                        showErrResult(errorText);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears old rows only when some exist, then appends one map per category in list order. list
     * must not be null, since the loop reads its size.
     */
    private void parseData(List<Category> list){
        if(list != null && items.size() > 0) items.clear();
        for (int i = 0; i < list.size(); i++)
        {
            Category cat = list.get(i);
            Map<String, Object> item = new HashMap<String, Object>();
            Log.i(TAG, "parseData name:"+cat.getName()+" img:"+cat.getImage()+":"+cat.getPath());
            item.put("imageItem", cat.getImage());
            item.put("textItem", cat.getName());
            item.put("pathItem", cat.getPath());
            items.add(item);
        }
        
    }
    
    private void showView(){
        // With no rows and no cache the data is still pending: show the spinner and leave the grid
        // without an adapter. With a cache but no rows, as after the view is rebuilt, rows are
        // made from the cache.
        if (items.isEmpty())
        {
            if(categoryList == null || categoryList.size() == 0) {
                showWaiting(true);
                return;
            }
            parseData(categoryList);
            showWaiting(false);
        }else{
            showWaiting(false);
        }

        GridView gv = (GridView) myView.findViewById(R.id.tidal_gridview);
        if(ScreenSizeHelper.isPad(mContext)){
            colnum=3;
        }else{
            colnum=2;
        }
        gv.setNumColumns(colnum);
        // A new adapter is made on every call, so the grid always reflects the current items.
        adapter = new GridAdapter(mContext, items, R.layout.tidal_playlist_grid_item,
                new String[] { "imageItem", "textItem" }, new int[] { R.id.tidal_playlist_image_item,
                        R.id.tidal_playlist_text_item });
        gv.setAdapter(adapter);
    }
    public class GridAdapter extends SimpleAdapter {

        public GridAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is not reused, so each cell
            // gets its own listeners.
            View view = LayoutInflater.from(mContext).inflate(R.layout.tidal_playlist_grid_item, null);
            // The cast holds because parseData stores HashMap rows.
            final HashMap<String, Object>  theMap = (HashMap<String, Object>) getItem(position);

            ImageView img = (ImageView) view.findViewById(R.id.tidal_playlist_image_item);
            TextView txt = (TextView) view.findViewById(R.id.tidal_playlist_text_item);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The category name serves both as the new fragment's key argument and as its
                    // switch tag.
                    changeToFragment(newFragment(theMap.get("textItem").toString(),
                            theMap.get("imageItem").toString(), theMap.get("pathItem").toString()),
                            theMap.get("textItem").toString());
                }
            });
            Log.i(TAG, "showView key:"+theMap.get("textItem").toString()+"/key.length()"+theMap.get("textItem").toString().length());
            txt.setText(theMap.get("textItem").toString());
            txt.setCompoundDrawablesWithIntrinsicBounds(null, getMoodsImage(theMap.get("textItem").toString()), null, null);
            Log.i(TAG, "GridAdapter img:"+Tidal.getCategoryCoverUrl("moods", theMap.get("imageItem").toString()));
            // Draws the cover faintly so the name and mood icon stay readable over it.
            img.setAlpha(50);
            // Picasso shows a transparent colour while loading and on failure; tagging with the
            // context groups these requests by screen.
            Picasso.with(mContext).load(Tidal.getCategoryCoverUrl("moods", theMap.get("imageItem").toString())).placeholder(R.color.trans).error(R.color.trans).tag(mContext).into(img);
            
            // Screen width minus one pixel per column, split evenly: 1080 px with 2 columns gives
            // (1080 - 2) / 2 = 539 px square cells.
            int itemWidth = (getResources().getDisplayMetrics().widthPixels - colnum * 1) / colnum;
            int itemHeight = itemWidth;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
            view.setLayoutParams(param);
            // Each cell gets its own touch listener, holding that cell's view and fade state.
            view.setOnTouchListener(new MyOnTouchListener(view));
            view.setOnLongClickListener(new MyOnLongClickListener());

            return view;
        }
        
    }
    
    private class MyOnLongClickListener implements View.OnLongClickListener
    {

        @Override
        public boolean onLongClick(View v)
        {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        
    }
    
    /**
     * On press, alpha drops by 50 and a timer posts a tick every 10 ms; the handler applies each
     * tick on the main thread, taking 2 off alpha while it is above 50. From 205 that is 205, 203,
     * ... 51, 49, about 78 ticks. Release or cancel stops the timer, drops queued ticks and
     * restores 255.
     */
    private class MyOnTouchListener implements View.OnTouchListener
    {
        private View view;
        private int alpha = 255;
        private Timer timer;
        private MyHandler handler;
        private TimerTask task;
        
        public MyOnTouchListener(View view)
        {
            this.view = view;
            handler = new MyHandler();
        }
        public boolean onTouch(View v, MotionEvent event)
        {
            Log.i("onTouch", "event.getAction() = " + event.getAction());
            // Timer and task are made lazily and nulled on release, because a cancelled Timer or
            // TimerTask cannot be scheduled again.
            if (timer == null)
            {
                timer = new Timer();
            }
            if(task == null){
                task = new TimerTask()
                {
                    public void run()
                    {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // 当手指按下的时候
                alpha -= 50;
                // Starts the ticks at once and repeats every 10 ms until release.
                timer.schedule(task, 0, 10);
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
            {
                // 当手指抬起或取消的时候
                alpha = 255;
                if (timer != null)
                {
                    if (task != null){
                        task.cancel();
                        task = null;
                    }
                    timer.cancel();
                    timer = null;
                }
                // Drops ticks already queued, so no late tick fades the image after the restore
                // below.
                handler.removeMessages(1);
                setAlpha(alpha);
            }
            // Returning false lets the click listener still receive the tap.
            return false;
        }
        // 修改透明度
        private void setAlpha(int alpha)
        {
            ImageView img = (ImageView)view.findViewById(R.id.tidal_playlist_image_item);
            // Fades the image's background drawable, not its source image, so the layout must give
            // the image a background.
            img.getBackground().setAlpha(alpha);
        }
        
        private class MyHandler extends Handler
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // 逐步降低透明度
                    case 1:
                        // Stops fading once alpha reaches 50 or below, so the pressed image never
                        // goes fully transparent.
                        if (alpha > 50)
                        {
                            alpha -= 2;
                            setAlpha(alpha);
                        }
                        break;
                    default:
                        break;
                }
                // Handled after the switch, so every message still reaches the base handler.
                super.handleMessage(msg);
            }
        }
    }
    
    private void changeToFragment(Fragment fragment, String tag){
        Log.i(TAG, "changeToFragment:"+tag);
    	TidalMainActivity main = (TidalMainActivity)getActivity();
    	// The host activity performs the fragment switch, under the given tag.
    	main.switchContent(fragment, tag);
    }

    private Fragment newFragment(String key, String img, String path) {
        // The mood fragment reads the category's name, image and path from these arguments.
        PlaylistsMoodsFragment sf = new PlaylistsMoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("img", img);
        bundle.putString("path", path);
        sf.setArguments(bundle);
        
        return sf;
    }
    
    private void getPlaylistsData() {
        // Skips the request when the cache already holds categories, so a return visit shows them
        // without waiting.
        if(categoryList == null || categoryList.size() == 0) {
            Log.i(TAG, "getCategorys");
            Tidal.getCategorys("moods");
        }
    }
    
    private void showWaiting(boolean isShow) {
        Log.i(TAG, "showWaiting:"+isShow);
        ProgressBar waiting = (ProgressBar)myView.findViewById(R.id.tidal_loading);
        if(isShow) {
            waiting.setVisibility(View.VISIBLE);
        }else {
            waiting.setVisibility(View.GONE);
        }
        TextView tv = (TextView)myView.findViewById(R.id.tidal_info);
        // The info text is hidden whether the spinner is shown or not, clearing any earlier error.
        tv.setVisibility(View.GONE);
    }
    
    private void showErrResult(String errorText) {
        // A detached fragment has no activity to get the Wi-Fi service from, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        boolean isWifiEnabled = true;
        WifiManager mWifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi neither enabled nor enabling counts as offline and shows the connect-failure text
        // with its icon; otherwise the given error text shows with no icon.
        if(mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED 
                && mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
            isWifiEnabled = false;
            Log.i(TAG, "no wifi connection");
        }
        TextView tv = (TextView)myView.findViewById(R.id.tidal_info);
        tv.setVisibility(View.VISIBLE);
        if(!isWifiEnabled) {
            tv.setText(R.string.tidal_failed_connect);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tidal_network_error), null, null);
        } else {
            tv.setText(errorText);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    
    @Override
    public void onResume()
    {
    	// Sets the host's bars for this screen before the base resume runs.
    	TidalMainActivity.initBarsVisibility(this);
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }
}
