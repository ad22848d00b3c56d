/*
 * Builds a slide-out side menu: a user header with name and photo above a list of eight entries,
 * each of which switches the main activity to a different screen. onCreateView inflates the view
 * once and reuses it. The header is held in static fields, so updateUserData can refresh the user
 * area from elsewhere once the view exists. A list tap closes the sliding menu at once and, 400 ms
 * later, creates the chosen fragment and hands it to TidalMainActivity.switchContent. The static
 * clickIndex remembers the last choice, so a repeated tap on the first entry while it is already
 * shown is ignored.
 */
package com.oppo.mediacontrol.tidal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.Discovery.DiscoveryFragment;
import com.oppo.mediacontrol.tidal.Rising.RisingFragment;
import com.oppo.mediacontrol.tidal.genres.GenresGridFragment;
import com.oppo.mediacontrol.tidal.mymusic.MymusicFragment;
import com.oppo.mediacontrol.tidal.playlists.PlaylistsGridFragment;
import com.oppo.mediacontrol.tidal.settings.SettingsFragment;
import com.oppo.mediacontrol.tidal.user.UserFragment;
import com.oppo.mediacontrol.tidal.utils.CircleImageView;
import com.oppo.mediacontrol.tidal.whatsnew.WhatsnewFragment;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuLeftFragment extends Fragment
{
  public static final String TAG = MenuLeftFragment.class.getSimpleName();
  private ListAdapter mAdapter;
  private List<Map<String, Object>> mItemList;
  private ListView mMenuList;
  private View mView;
  /**
   * Static so that the static updateUserData can reach the header; it is null until initView runs.
   */
  private static LinearLayout ll;
  private int lastIndex = -2;
  /**
   * Last chosen entry: -2 before any choice, -1 after the user header, 0 to 7 for list positions.
   */
  public static int clickIndex = -2;
  /**
   * Reassigned on each onCreateView. Picasso uses it in updateUserData, and the click handler uses
   * it to look up the first entry's label.
   */
  private static Context mContext;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    mContext = getActivity();
    // The view is inflated once per fragment instance and returned on later calls, so the list and
    // listeners are not rebuilt; clickIndex is reset only on that first build.
    if (mView == null) {
      clickIndex = -2;
      initView(inflater, container);
    }
    return mView;
  }
  
  private void initView(LayoutInflater inflater, ViewGroup container)
  {
    mItemList = getItemList();
    
    mView = inflater.inflate(R.layout.tidal_left_menu, container, false);
    
    ll = (LinearLayout)this.mView.findViewById(R.id.tidal_user_layout);
    ll.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Marking the header with -1 means a later tap on list position 0 no longer counts as a
        // repeat.
        MenuLeftFragment.clickIndex = -1;
        if ((MenuLeftFragment.this.getActivity() instanceof TidalMainActivity))
        {
          TidalMainActivity main = (TidalMainActivity)MenuLeftFragment.this.getActivity();
          main.switchContent(
        		new UserFragment(), 
        		MenuLeftFragment.this.getResources().getString(R.string.tidal_myprofile));
          main.getSlidingMenu().showContent();
        }
      }
    });
    this.mMenuList = ((ListView)this.mView.findViewById(R.id.tidal_menu_list));
    this.mAdapter = new MyItemAdapter(getActivity());
    this.mMenuList.setAdapter(mAdapter);
    this.mMenuList.setOnItemClickListener(new onMyItemClick());
    
    // This runs after ll is assigned, since updateUserData reads it.
    updateUserData();
  }
  
  /**
   * Precondition: initView must have run, because ll is read without a null check. With no user
   * name set, a default name string is shown; with no picture set, the image view is left as it
   * is.
   */
  public static void updateUserData() {
    TextView userName = (TextView)ll.findViewById(R.id.tidal_user_id);
    CircleImageView userPic = (CircleImageView)ll.findViewById(R.id.tidal_user_photo);
    Log.i("MenuLeftFragment", "initView userName:" + TidalMainActivity.userName + " userPic:" + TidalMainActivity.userPic);
    if (TidalMainActivity.userName != null) {
      userName.setText(TidalMainActivity.userName);
    } else {
      userName.setText(R.string.tidal_username);
    }
    
    if (TidalMainActivity.userPic != null) {
      // Picasso shows the default avatar while loading and on failure; tagging the request with
      // the context groups it for pausing or cancelling by that tag.
      Picasso.with(mContext)
        .load(TidalMainActivity.userPic).placeholder(R.drawable.tidal_user_default)
        .error(R.drawable.tidal_user_default).tag(mContext).into(userPic);
    }
  }
  
  /**
   * Entries are in the order the click handler expects: positions 0 to 7 match its switch cases.
   * Each map holds a drawable id under "type" and the label under "name".
   */
  private List<Map<String, Object>> getItemList()
  {
    List<Map<String, Object>> list = new ArrayList();
    Map<String, Object> map1 = new HashMap();
    
    Map<String, Object> map2 = new HashMap();
    map2.put("type", Integer.valueOf(R.drawable.tidal_icn_whatsnew));
    map2.put("name", getResources().getString(R.string.tidal_whatsnew));
    list.add(map2);
    Map<String, Object> map3 = new HashMap();
    map3.put("type", Integer.valueOf(R.drawable.tidal_list_rising_icn));
    map3.put("name", getResources().getString(R.string.tidal_Rising));
    list.add(map3);
    Map<String, Object> map4 = new HashMap();
    map4.put("type", Integer.valueOf(R.drawable.tidal_list_discovery_icn));
    map4.put("name", getResources().getString(R.string.tidal_Discovery));
    list.add(map4);
    Map<String, Object> map5 = new HashMap();
    map5.put("type", Integer.valueOf(R.drawable.tidal_icn_playlist));
    map5.put("name", getResources().getString(R.string.tidal_playlists));
    list.add(map5);
    Map<String, Object> map6 = new HashMap();
    map6.put("type", Integer.valueOf(R.drawable.tidal_icn_genres));
    map6.put("name", getResources().getString(R.string.tidal_genres));
    list.add(map6);
    Map<String, Object> map7 = new HashMap();
    map7.put("type", Integer.valueOf(R.drawable.tidal_icn_mymusic));
    map7.put("name", getResources().getString(R.string.tidal_mymusic));
    list.add(map7);
    Map<String, Object> map8 = new HashMap();
    map8.put("type", Integer.valueOf(R.drawable.tidal_icn_settings));
    map8.put("name", getResources().getString(R.string.tidal_settings));
    list.add(map8);
    Map<String, Object> map9 = new HashMap();
    map9.put("type", Integer.valueOf(R.drawable.tidal_icn_exit));
    map9.put("name", getResources().getString(R.string.tidal_exit));
    list.add(map9);
    return list;
  }
  
  public class ItemViewHolder
  {
    public TextView name;
    public ImageView type;
    
    public ItemViewHolder() {}
  }
  
  public class MyItemAdapter
    extends BaseAdapter
  {
    private LayoutInflater mInflater;
    
    public MyItemAdapter(Context context)
    {
      this.mInflater = LayoutInflater.from(context);
    }
    
    public int getCount()
    {
      // The row count follows mItemList, so the list shows the eight entries built by getItemList.
      return MenuLeftFragment.this.mItemList.size();
    }
    
    public Object getItem(int position)
    {
      // getView reads rows from mItemList by position, so no item object or id is supplied here.
      return null;
    }
    
    public long getItemId(int position)
    {
      return 0L;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      MenuLeftFragment.ItemViewHolder holder;
      // A recycled row reuses the holder kept in its tag, which avoids repeated findViewById
      // calls.
      if (convertView == null)
      {
        holder = new MenuLeftFragment.ItemViewHolder();
        convertView = this.mInflater.inflate(R.layout.tidal_menu, null);
        holder.type = ((ImageView)convertView.findViewById(R.id.tidal_menu_type));
        holder.name = ((TextView)convertView.findViewById(R.id.tidal_menu_name));
        convertView.setTag(holder);
      }
      else
      {
        holder = (MenuLeftFragment.ItemViewHolder)convertView.getTag();
      }
      // The icon id is stored as an Integer, turned into text and parsed back into an int.
      int resID = Integer.parseInt(((Map)MenuLeftFragment.this.mItemList.get(position)).get("type").toString());
      holder.type.setBackgroundResource(resID);
      holder.name.setText((String)((Map)MenuLeftFragment.this.mItemList.get(position)).get("name"));
      
      notifyDataSetChanged();
      return convertView;
    }
  }
  
  private class onMyItemClick
    implements AdapterView.OnItemClickListener
  {
    private onMyItemClick() {}
    
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
      Log.i(MenuLeftFragment.TAG, "index " + Integer.toString(position) + " is select");
      if ((MenuLeftFragment.this.getActivity() instanceof TidalMainActivity))
      {
        TidalMainActivity main = (TidalMainActivity)MenuLeftFragment.this.getActivity();
        // The menu closes immediately; the screen switch is posted for 400 ms later, after the
        // close has begun.
        main.getSlidingMenu().showContent();
      }
      int fragmentNum = position;
      // A Handler made here runs the runnable on the looper of the thread that delivers the click.
      new Handler().postDelayed(new Runnable()
      {
        public void run()
        {
          Fragment newContent = null;
          String tag = "";
          switch (fragmentNum)
          {
          case 0: 
            // Only the first entry keeps its saved scroll offset; every other choice resets it.
            WhatsnewFragment.saveScrollOffset();
            newContent = new WhatsnewFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_whatsnew);
            break;
          case 1: 
            WhatsnewFragment.resetScrollOffset();
            newContent = new RisingFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_Rising);
            break;
          case 2: 
            WhatsnewFragment.resetScrollOffset();
            newContent = new DiscoveryFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_Discovery);
            break;
          case 3: 
            WhatsnewFragment.resetScrollOffset();
            newContent = new PlaylistsGridFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_playlists);
            break;
          case 4: 
            WhatsnewFragment.resetScrollOffset();
            newContent = new GenresGridFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_genres);
            break;
          case 5: 
            WhatsnewFragment.resetScrollOffset();
            MymusicFragment.setIsUserFragment(false);
            newContent = new MymusicFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_mymusic);
            break;
          case 6: 
            WhatsnewFragment.resetScrollOffset();
            newContent = new SettingsFragment();
            tag = MenuLeftFragment.this.getResources().getString(R.string.tidal_settings);
            break;
          case 7: 
            WhatsnewFragment.resetScrollOffset();
            // Exit ends the activities and returns before any fragment switch.
            ApplicationManager.getInstance().exitTidalActivities();
            
            return;
          }
          if ((MenuLeftFragment.this.getActivity() instanceof TidalMainActivity))
          {
            Log.d("MenuLeftFragment", "TidalMainActivity index: " + fragmentNum);
            TidalMainActivity main = (TidalMainActivity)MenuLeftFragment.this.getActivity();
            // Search mode is left before any screen switch.
            TidalMainActivity.exitSearch(true, true);
            if (fragmentNum == -1) {
              main.hidePlayListCreate();
            }
            // The switch is skipped only when all four conditions hold: same entry as last time,
            // that entry is 0, a tag is set, and the shown title already equals the first entry's
            // label. For example, with clickIndex 0, tapping position 0 while that title shows
            // does nothing; with clickIndex 3, tapping 3 again recreates the fragment because
            // fragmentNum is not 0.
            if ((MenuLeftFragment.clickIndex != fragmentNum) || (fragmentNum != 0) || (tag == null) || (!main.getShowTitle().equals(MenuLeftFragment.mContext.getResources().getString(R.string.tidal_whatsnew))))
            {
              // The choice is recorded only when a switch actually happens.
              MenuLeftFragment.clickIndex = fragmentNum;
              main.switchContent(newContent, tag);
            }
          }
        }
      }, 400L);
    }
  }
}
