/*
 * Shows the genre categories as a grid of cover tiles and opens a genre's detail page when a tile
 * is tapped. onCreateView asks for the category list only when the static categoryList is empty,
 * then showView either shows a spinner or turns categoryList into the items maps and binds them to
 * the GridView through GridAdapter. Replies arrive on the static mHandler: MSG_GET_DATA stores and
 * renders the list, while MSG_GET_ERR shows the network panel or an error text. Because
 * categoryList is static, a later instance renders at once without a new request. Picasso loads
 * tagged with TAG are paused while scrolling or paused, resumed when idle and cancelled when the
 * view is destroyed.
 */
package com.oppo.mediacontrol.tidal.genres;

import android.content.Context;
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

public class GenresGridFragment extends Fragment {
  public static final String TAG ="GenresFragment";
  public static final  int MSG_GET_DATA = 0;
  public static final int MSG_GET_ERR = 1;
  /**
   * Static, so it outlives this fragment and is shared by every instance; an empty or null list
   * means the request is still needed.
   */
  public static List<Category> categoryList;
  private LinearLayout netError;
  /**
   * Recreated in each onCreateView and static, so the category request code can post replies to
   * the view currently shown.
   */
  public static GenresFragmentHandler mHandler;
  Context mContext;
  View myView = null;
  /**
   * Set by showView to 2 or 3 and read by GridAdapter to size each cell.
   */
  int colnum = 1;

  /**
   * One map per category with keys imageItem, textItem and pathItem; it is kept per instance and
   * only filled while empty, so a rebuilt view reuses it.
   */
  List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

  /**
   * Mandatory empty constructor for the fragment manager to instantiate the
   * fragment (e.g. upon screen orientation changes).
   */
  public GenresGridFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
    // Without a container there is no layout to fill, so no view is made and no request is sent.
    if (container == null) {
      return null;	
    }
    
    mContext = getActivity();
    myView = inflater.inflate(R.layout.tidal_gridview, container, false);
    netError=(LinearLayout)myView.findViewById(R.id.networkerror);
    mHandler = new GenresFragmentHandler();
    TidalMainActivity main = (TidalMainActivity) getActivity();
    main.showTitle((String)getResources().getString(R.string.tidal_genres));
    
    // The request goes out before showView; with a cached list showView builds the grid at once,
    // otherwise it shows the spinner until MSG_GET_DATA arrives.
    getGenresData();
    showView();
    return myView;
  }
  
  @Override
  public void onResume() {
    TidalMainActivity.initBarsVisibility(this);
    super.onResume();
    Picasso.with(getActivity()).resumeTag(TAG);
  }
  
  private void parseData(List<Category> categoryList){
    for(int i=0; i <categoryList.size() ; i++){
      Category cat = categoryList.get(i);
      Map<String, Object> item = new HashMap<String, Object>();
      item.put("imageItem", cat.getImage());
      item.put("textItem", cat.getName());
      item.put("pathItem", cat.getPath());
      Log.d(TAG,"the pathItem is " +cat.getPath());
      items.add(item);
    }
  }

  private void showView() {
    // Items are empty only on first display; after that the spinner is hidden and the grid is
    // rebound from the existing maps.
    if(items.isEmpty()){
      if( categoryList == null|| categoryList.size() == 0 ){
        showWaiting(true);
        return;
      }
      parseData(categoryList);
      showWaiting(false);
    } else {
      showWaiting(false);
    }
    GridView gv = (GridView) myView.findViewById(R.id.tidal_gridview);
    // Three columns on a pad, two otherwise.
    if(ScreenSizeHelper.isPad(mContext)){
      colnum = 3;
    } else {
      colnum = 2;
    }
    gv.setNumColumns(colnum);
    // Only image and text are bound by key; pathItem stays in the map so the click handler can
    // read it.
    GridAdapter adapter = new GridAdapter(mContext, items,
                                          R.layout.tidal_playlist_grid_item,
                                          new String[] { "imageItem", "textItem" },
                                          new int[] { R.id.tidal_playlist_image_item, R.id.tidal_playlist_text_item });
    gv.setAdapter(adapter);
    gv.setOnScrollListener(new AbsListView.OnScrollListener(){
          @Override
          public void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
          }

          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Pausing the tag while the grid moves stops cover downloads during a fling; they
            // resume once the grid is idle.
            Picasso picasso = Picasso.with(getActivity());
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
              picasso.resumeTag(TAG);
            } else {
              picasso.pauseTag(TAG);
            }
          }
        });
  }

  private void changeToFragment(Fragment genresListFragment, String tag) {
    Log.i(TAG, "changeToFragment:" + tag);
    TidalMainActivity main = (TidalMainActivity) getActivity();
    main.switchContent(genresListFragment, tag);
  }
  /**
   * The values go both into setData fields and into the arguments bundle, and GenresListFragment
   * reads the bundle when its fields are empty.
   */
  private Fragment newFragment(String key, String img, String path) {
    GenresListFragment f = new GenresListFragment();
    Bundle args = new Bundle();
    args.putString("key", key);
    args.putString("img", img);
    args.putString("path", path);
    f.setData(key, path, img);
    Log.d(TAG, "the clicked path is " + path);
    f.setArguments(args);
    return f;
  }
  private void getGenresData() {
    // Skips the request when a list is already held, so returning to this page does not fetch
    // again.
    if( categoryList == null|| categoryList.size() == 0 ){
      Log.i(TAG, "getCategorys");
      Tidal.getCategorys("genres");
    }
  }

  /**
   * Also hides the info text in both cases, so an older error message is cleared.
   */
  private void showWaiting(boolean show) {
    Log.i(TAG, "showWaiting:" + show);
    ProgressBar waiting = (ProgressBar) myView.findViewById(R.id.tidal_loading);
    if (show) {
      waiting.setVisibility(View.VISIBLE);
    } else {
      waiting.setVisibility(View.GONE);
    }
    TextView tv = (TextView) myView.findViewById(R.id.tidal_info);
    tv.setVisibility(View.GONE);
  }
  
  /**
   * Returns when the fragment is detached. If Wi-Fi is neither enabled nor enabling, a fixed
   * connection-failure text with the network icon is shown; otherwise the given text is shown with
   * no icon.
   */
  private void showErrResult(String result) {
    if (getActivity() == null) {
      return;
    }
    boolean isConnection = true;
    WifiManager mWifiManager=(WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
    if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
    } else {
      Log.i(TAG, "no wifi connection");
      isConnection = false;
    }
    TextView tv = (TextView) myView.findViewById(R.id.tidal_info);
    tv.setVisibility(View.VISIBLE);
    if(!isConnection){
      tv.setText(R.string.tidal_failed_connect);
      tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tidal_network_error), null, null);
    } else {
      tv.setText(result);
      tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
  }
  
  @Override
  public void onPause() {
    super.onPause();
    Picasso.with(getActivity()).pauseTag(TAG);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Picasso.with(getActivity()).cancelTag(TAG);
  }

  public class GenresFragmentHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      Log.i(TAG, "GenresFragmentHandler:" + msg);
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_GET_DATA:
          // Data that arrives while a list is held is dropped, so a repeated reply cannot add
          // duplicate tiles; parseData fills items first, so showView only hides the spinner and
          // binds.
          if (categoryList == null|| categoryList.size() == 0  ) {
            categoryList = (List<Category>) ((Map<String, Object>) msg.obj).get("List<Category>");
            Log.d(TAG,"the categoryList is " +categoryList.toString());
            parseData(categoryList);
            showView();
          }
          break;
        case MSG_GET_ERR:
          // An error whose text is "0" shows the network-error panel; any other value is shown as
          // text through showErrResult.
          if (msg.obj.toString().equals("0")) {
            showWaiting(false);
            if(netError.getVisibility() == View.GONE){
                  netError.setVisibility(View.VISIBLE);
            }
          } else {
            String str = msg.obj.toString();
            showWaiting(false);
            showErrResult(str);
          }
          break;
        default:
          break;
      }
    }
  }

  public class GridAdapter extends SimpleAdapter {
    public GridAdapter(Context context, List<? extends Map<String, ?>> data,int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
    }

    /**
     * Inflates a new view for every position and attaches fresh listeners; a tap opens the genre
     * page built from this cell's name, image and path.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(mContext);
      View itemView = inflater.inflate(R.layout.tidal_playlist_grid_item, null);
      final HashMap<String, Object> theMap = (HashMap<String, Object>) getItem(position);
      ImageView img =  (ImageView) itemView.findViewById(R.id.tidal_playlist_image_item);
      TextView txt = (TextView) itemView.findViewById(R.id.tidal_playlist_text_item);

      itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              changeToFragment(newFragment(theMap.get("textItem").toString(),theMap.get("imageItem").toString(),theMap.get("pathItem").toString()),"GenresListFragment");
            }
          });

      // Dims the cover image to 80 out of 255.
      img.setAlpha(80);
      txt.setText(theMap.get("textItem").toString());
      Log.i(TAG, "GridAdapter img:"+ Tidal.getCategoryCoverUrl("genres",theMap.get("imageItem").toString()));
      // The cover is tagged with TAG, so the scroll listener and lifecycle calls pause, resume and
      // cancel it.
      Picasso.with(mContext).load(Tidal.getCategoryCoverUrl("genres",theMap.get("imageItem").toString())).
          placeholder(R.color.trans).resizeDimen(R.dimen.tidal_album_cover_size, R.dimen.tidal_album_cover_size).
          centerInside().error(R.color.trans).tag(TAG).into(img);

      //set item size to w:h = 3:2
      int itemWidth = (getResources().getDisplayMetrics().widthPixels - colnum * 1)/colnum;
      // With a screen 1080 pixels wide and 2 columns: (1080 - 2) / 2 = 539 wide, 539 * 2 / 3 = 359
      // high.
      int itemHight = itemWidth * 2 / 3;
      AbsListView.LayoutParams Params = new AbsListView.LayoutParams(itemWidth, itemHight);
      itemView.setLayoutParams(Params);

      itemView.setOnTouchListener(new MyOnTouchListener(itemView));
      itemView.setOnLongClickListener(new MyOnLongClickListener());
      return itemView;
    }

    /**
     * Fades the tile background while a finger is down. ACTION_DOWN lowers alpha by 50 and starts
     * a 10 ms timer that posts message 1. The handler lowers alpha by 2 per tick while it is above
     * 50, so from 255 it goes 205, 203 and so on down to 49 in about 78 ticks, roughly 0.8 s.
     * ACTION_UP or ACTION_CANCEL stops the timer and restores 255.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
      private View view;
      private Timer timer;
      private TimerTask task;
      private int alpha = 255;
      /**
       * The timer runs on its own thread, so view changes go through this handler, which is
       * created with the listener inside getView.
       */
      private MyHandler handler;

      public MyOnTouchListener(View view) {
        this.view = view;
        handler = new MyHandler();
      }

      public boolean onTouch(View v, MotionEvent event) {
        Log.i("onTouch", "event.getAction() = " + event.getAction());
        if (timer == null) {
          timer = new Timer();
        }
        if (task == null) {
          task = new TimerTask() {
            public void run() {
              Message msg = new Message();
              msg.what = 1;
              handler.sendMessage(msg);
            }
          };
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          alpha -= 50;
          timer.schedule(task, 0, 10);

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
          alpha = 255;
          if (timer != null) {
            if (task != null) {
              // The task is cancelled and set to null so the next press builds a new one, because
              // a cancelled TimerTask cannot be scheduled again.
              task.cancel();
              task = null;
            }
            timer.cancel();
            timer = null;
          }
          // Drops ticks already queued so they cannot dim the tile after the alpha is restored.
          handler.removeMessages(1);
          setAlpha(alpha);
        }

        // Returning false leaves the event unconsumed, so the click listener still runs.
        return false;
      }

      private void setAlpha(int alpha) {
        ImageView Image = (ImageView) view.findViewById(R.id.tidal_playlist_image_item);
        // Changes the alpha of the background drawable, not of the image.
        Image.getBackground().setAlpha(alpha);
      }

      private class MyHandler extends Handler {
        public void handleMessage(android.os.Message msg) {
          switch (msg.what) {
            case 1:
              if(alpha > 50){
                alpha = alpha - 2;
                setAlpha(alpha);
              }
              break;
            }
          super.handleMessage(msg);
        }
      }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {
      public boolean onLongClick(View v) {
        // Returning false leaves a long press unconsumed.
        return false;
      }
    }
  }
}
