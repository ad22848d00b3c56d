package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.LoginService;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import com.oppo.mediacontrol.util.RefreshableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity holding the home pages: remote control, player selection and the "more" list. Many
 * fields are static so other classes read and write them directly.
 */
public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,
		MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {
	
	public static HomeActivityMsghandler mMsghandler;
	
	private ProgressBar refreshBar;
	private Button devRefreashBtn;
	
	
	private ImageView[] mImageViews;
	private int mViewCount;
	private int mCurSel;
	private MyVerticalScroll mScrollLayout;
	
	public static int mViewIndex;
	
	public static RefreshableListView mPlayerList;
	private boolean fg_refreshtheplayericelist;
	
	public static ArrayList<FileInfoClass> mfileinfo_list;
	public static RefreshableListView mlistView;
	public static ArrayList<FileInfoClass> msearchfileinfo_list;
	
	private static final String ImageButton = null;
	private static final String LinearLayout = null;
	

	/**
	 * Clears the known players and resets playerIndex, restarts LoginService, then reads
	 * DataManager.mPlayerList 3000 ms later and shows it or opens dialog 1.
	 */
	public void refreashPlayerlist()
	{	
		 if (!DataManager.mPlayerList.isEmpty())
	        {
	            DataManager.mPlayerList.clear();
	            DataManager.playerIndex=0;
	        }
	        
			// Stopping first ends any running LoginService, so startService creates a new instance
			// instead of only sending a new start to the running one.
			stopService(new Intent(getApplicationContext(),LoginService.class));
			Intent mintent=new Intent(getApplicationContext(), LoginService.class);
			startService(mintent);
			ServiceConnection mConn = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder service) {
					Log.i("HomeActivity", "bind loginbinder init");
				}

				public void onServiceDisconnected(ComponentName name) {
					Log.i("HomeActivity", "Service Disconnected");
				}
			};
			
			// Nothing signals when the service has finished. Whatever reached
			// DataManager.mPlayerList within 3000 ms is what gets shown. The Handler posts to the
			// calling thread's Looper, so this must run on a thread that has one.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					((Button) findViewById(R.id.PlayerTitleRefresh)).setVisibility(View.VISIBLE);
					((ProgressBar) findViewById(R.id.PlayerTitleRefreshBar)).setVisibility(View.GONE);
					
					if(DataManager.mPlayerList.isEmpty())
					{
						Log.i("HomeActivity", "no player was finded");
						// The flag is set only by a pull-to-refresh in onRefresh.
						// onRefreshComplete is called just in that case, and clearing the flag
						// lets the next pull start a new refresh.
						if(fg_refreshtheplayericelist)
					    {
					        mPlayerList.onRefreshComplete();
					        fg_refreshtheplayericelist=false;

					    }
						DialogClass.creatDialog(HomeActivity.this,1);
					}
					else
					{
						Log.i("HomeActivity", "receive playerlist,show playerlist activity");
						//first clear the mdata we had,avoid to accumulate
				        if (!PlayerActivity.mData.isEmpty())
				        {
				        	PlayerActivity.mData.clear();
				        }
				        PlayerActivity.mData = PlayerActivity.getData();
						if(fg_refreshtheplayericelist)
						{
						    mPlayerList.onRefreshComplete();
						    fg_refreshtheplayericelist=false;

						}
						mPlayerList.setAdapter(PlayerActivity.mAdapter);
					}
				}
			}, 3000);
	}
	
	
	/**
	 * Marks the player as no longer connecting, hides the clicked row's select, progress and power
	 * views, then sends the logout request.
	 */
	public void playerLogout()
	{
		PlayerActivity.isConnectting = false;
		PlayerActivity.mViewHolder.select.setVisibility(View.GONE);
		PlayerActivity.mViewHolder.progress.setVisibility(View.GONE);
		PlayerActivity.mViewHolder.power.setVisibility(View.GONE);
		HttpClientRequest.mHttpClientRequestLogout(null,null,1);
	}
	
	
	
	/**
	 * When needCheckVersion is set, the device list is requested only if cmpVersion accepts the
	 * version; otherwise dialog 5 opens and no request is sent.
	 */
	public void playerCheckVersion(String version)
	{
	    if(PlayerActivity.needCheckVersion)
	    {
	    	if(PlayerActivity.cmpVersion(version))
	        {
	        	HttpClientRequest.mHttpClientRequestGetdevlist(null,null);
	        }
	        else
	        {
	            DialogClass.creatDialog(this, 5);
	        }
	        
	    }
	    else
	    {

	        HttpClientRequest.mHttpClientRequestGetdevlist(null,null);
	    }
	}
	    
	    
	/**
	 * Moves the selection marks from the previously selected row to the row last clicked
	 * (clickIndex and mViewHolder, set in the player list click handler).
	 */
	public void getPlayerDeviceList()
	{
	    // The old row's marks are hidden only while its index is still inside the current player
	    // list.
	    if(PlayerActivity.isSelectItem!=null&&PlayerActivity.isSelectedIndex< DataManager.mPlayerList.size())
	    {
	        PlayerActivity.isSelectItem.select.setVisibility(View.GONE);
	        PlayerActivity.isSelectItem.power.setVisibility(View.GONE);
	    }
	    PlayerActivity.isSelectedIndex=PlayerActivity.clickIndex;
	    PlayerActivity.isSelectItem=PlayerActivity.mViewHolder;
	    // clickIndex must be a valid index into mData, or get throws IndexOutOfBoundsException.
	    PlayerActivity.isSelectedIp=(String) PlayerActivity.mData.get(PlayerActivity.clickIndex).get("ip");
	    Log.i("HomeActivity", "DEV_INFO_MSG isSelectedIp "+PlayerActivity.isSelectedIp);
	    PlayerActivity.mViewHolder.progress.setVisibility(View.GONE);
	    PlayerActivity.mViewHolder.select.setVisibility(View.VISIBLE);
	    PlayerActivity.mViewHolder.power.setVisibility(View.VISIBLE);
	    PlayerActivity.isConnectting = false;
	
	    // The home pager is rebuilt and switched to page 0 after 500 ms.
	    new Handler().postDelayed(new Runnable() {
	        public void run() {
	        	Log.i("HomeActivity", "receive device list,turn to device list page");
	        	initHomePager();
	        	mViewIndex=0;  //the index is main page
	            showView(mViewIndex);
	        }
	    }, 500);	    
	}
	    
	   
	/**
	 * Acts only when the input method is active and a focused view with a window token exists.
	 */
	public void hideInputKeyBoard()
	{
		InputMethodManager m=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(m.isActive()&&getCurrentFocus()!=null)
        {
            if (getCurrentFocus().getWindowToken()!=null)
            {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
	}
	
	public void showInputKeyBoard()
	{
		InputMethodManager m=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(m.isActive()&&getCurrentFocus()!=null)
		{
			if (getCurrentFocus().getWindowToken()!=null)
			{
				m.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(),InputMethodManager.SHOW_FORCED);
			}
		}
	}
	
	
	
	/**
	 * Always returns 0.
	 */
	public int updatefilelistplaystate()
	{
		return 0;
	}
	
	/**
	 * State of the file now playing. nowplayingindex indexes the list chosen by isSearchfilelist.
	 */
	public String nowplayingfileparent=null;
	public String nowplayingfilename=null;
	public int nowplayingindex=0;
	public int nowplayingfiltertype=0;
	public boolean fgneedtoshowplaystate=false;
	
	
	
	/**
	 * Looks for the first entry after nowplayingindex whose fgtag is false, and asks the player to
	 * play it only if its file_type equals the current entry's. Example: current index 2, entries
	 * 3 and 4 tagged, entry 5 untagged, so entry 5 is chosen. If every later entry is tagged, or
	 * the list ends, nothing changes. nowplayingindex must be a valid index into that list.
	 */
	public boolean playnextfile()
	{
		int index;
		int nextaudioindex;
		String playpath;
		ArrayList<FileInfoClass> tempfilelist;
		boolean ret=false;
		
		Log.i("HomeActivity", "nowplayingfileparent:"+nowplayingfileparent +
				"nowplayingfile:" + nowplayingfilename);
		Log.i("HomeActivity", "position " + nowplayingindex + "position");
		index=nowplayingindex;
		
		Log.i("HomeActivity", "index " + index + "pressed");
		
		// Search results and the normal listing are separate lists, so the index means different
		// files depending on this flag.
		if(isSearchfilelist)
		{
			tempfilelist=msearchfileinfo_list;
			Log.i("HomeActivity", "search file list");
		}	
		else
		{
			tempfilelist=mfileinfo_list;
			Log.i("HomeActivity", "normal file list");
		}			
		
		Log.i("HomeActivity", "the file_type:"+tempfilelist.get(index).file_type+"file:"+tempfilelist.get(index).file_name);
		
		// skip the entries flagged by fgtag
		for(nextaudioindex=index+1;nextaudioindex<tempfilelist.size()&&tempfilelist.get(nextaudioindex).fgtag;nextaudioindex++)
		{
		}
		if(nextaudioindex>=tempfilelist.size())
		{
			return ret;
		}
		Log.i("HomeActivity", "the file_type:"+tempfilelist.get(nextaudioindex).file_type+"file:"+tempfilelist.get(nextaudioindex).file_name);
		
		if(tempfilelist.get(index).file_type==tempfilelist.get(nextaudioindex).file_type)
		{
			nowplayingfilename=new String(tempfilelist.get(index).file_name);
			nowplayingindex=nextaudioindex;
			nowplayingfiltertype=HomeActivity.filter_type;
			nowplayingfiltertype=HomeActivity.filter_type;
			fgneedtoshowplaystate=true;
			
			playpath = nowplayingfileparent + "/" + tempfilelist
					.get(nowplayingindex).file_name;
			Log.i("HomeActivity", "the next play file is " + playpath);
			HttpClientRequest.OHttpClientRequestPlaynormalfile(null, playpath, nowplayingindex,
					tempfilelist.get(nowplayingindex).file_media_type,
					FileInfoClass.getappdevicetype(), null);
		}
		else
		{
			Log.i("HomeActivity", "the next file not the same type as nowplaying,just don't play it");
		}
		
		return ret;
	}
	
	
	
	/**
	 * Restores the refresh button, hides the progress bar and puts a new MyDevAdapter on
	 * mlistView.
	 */
	private void showDeviceList()
	{
	    Log.i("HomeActivity", "showDeviceList");
	    devRefreashBtn.setVisibility(View.VISIBLE);
	    refreshBar.setVisibility(View.GONE);
	    
	    MyDevAdapter mAdapter=new MyDevAdapter(this);
	    mlistView.setAdapter(mAdapter);
	    
	    
	}

	
	
	
	private class onMoreItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			Log.i("HomeActivity", "onMoreItemClick index " + Integer.toString(position)
					+ " is select");

			selectIndex = position;

			// Positions follow the entry order built in getMoreList: 0 is player selection, 1 is
			// About.
			switch (position) {
			case 0:
				showPlayerView();
				break;
			case 1:
			    ViewMainActivity.setViewSlide("AboutActivity",AboutActivity.class);
				break;
			
			default:
				break;
			}

		}

	}

	

	private void showRemoteView() {
		findViewById(R.id.PageRemote).setVisibility(View.VISIBLE);
		Button btnRemote = (Button) findViewById(R.id.MenuRemote);
		btnRemote.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.menu_remote_select),
				null, null);
		btnRemote.setTextColor(getResources().getColor(R.color.menu_blue));
		
		// Chinese locales get separate enter and page button images.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			((ImageButton)findViewById(R.id.enter)).setBackgroundResource(R.drawable.remotebutton_directionenter_cn);
			((RelativeLayout)findViewById(R.id.pagebutton)).setBackgroundResource(R.drawable.remotebutton_page_cn);
		}
		
		
		fetchRemoteButtonId(remotebutton_id_array);
		
		remoteTopDynamicLayout();
		remoteMiddleDynamicLayout();
		remoteBottomDynamicLayout();
		remoteFitScreenResolutionScriptandEmpty();


		// One indicator ImageView per page of the scroll layout. llayout needs at least as many
		// children as scrolllayout, or getChildAt returns null and the loop throws.
		mScrollLayout = (MyVerticalScroll) findViewById(R.id.scrolllayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnTouchListener(this);
			// The tag holds the page index that onClick reads back.
			mImageViews[i].setTag(i);

		}
		// Page 1 starts as current, so the layout needs at least two pages. A disabled indicator
		// marks the current page.
		mCurSel = 1;
		mImageViews[mCurSel].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(this);
		mScrollLayout.setOnTouchListener(this);
		
		Log.i("HomeActivity","1234568");
	}

	private void showPlayerView() {
		findViewById(R.id.PageMore).setVisibility(View.GONE);
		findViewById(R.id.PagePlayer).setVisibility(View.VISIBLE);

		Button playerTitleBack = (Button) findViewById(R.id.PlayerTitleBack);
		playerTitleBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.PageMore).setVisibility(View.VISIBLE);
				findViewById(R.id.PagePlayer).setVisibility(View.GONE);
			}
		});

		final ProgressBar refreshBar = (ProgressBar) findViewById(R.id.PlayerTitleRefreshBar);
		final Button playerRefresh = (Button) findViewById(R.id.PlayerTitleRefresh);
		playerRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playerRefresh.setVisibility(View.GONE);
				refreshBar.setVisibility(View.VISIBLE);
				mMsghandler.sendMessage(mMsghandler.obtainMessage(17));

			}
		});

		mPlayerList = (RefreshableListView) findViewById(R.id.PlayerContentList);
		if (!PlayerActivity.mData.isEmpty()) {
			PlayerActivity.mData.clear();
		}
		PlayerActivity.mData = PlayerActivity.getData();
		mPlayerList.setAdapter(PlayerActivity.mAdapter);
		mPlayerList.setOnTouchListener(this);
		mPlayerList
				.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
					public void onRefresh() {
						Log.i("HomeActivity", "need to refresh the device list");
						if(fg_refreshtheplayericelist==false)
						{
							fg_refreshtheplayericelist=true;
							mMsghandler.sendMessage(mMsghandler.obtainMessage(17));							
						}
					}
				});
		
		mPlayerList.onRefreshComplete();
		mPlayerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// Skip the header views when mapping the position to the data index.
				int index;
				// Example: with one header row, a tap at position 3 reads mData entry 2.
				if (mPlayerList.getHeaderViewsCount() > 0)
					index = position - mPlayerList.getHeaderViewsCount();
				else
					index = position;

				Log.i("HomeActivity", "the index is " + index);

				Log.i("Playerlist_click", "index " + Integer.toString(position)
						+ " IP " + PlayerActivity.mData.get(index).get("ip"));

				PlayerActivity.clickIndex = index;

				PlayerActivity.mViewHolder = (PlayerActivity.ViewHolder) PlayerActivity.mAdapter
						.getView(index, v, null).getTag();

				
				PlayerActivity.isConnectting = true;				
				
				if (PlayerActivity.mViewHolder != null) {
												
					PlayerActivity.mViewHolder.select = ((ImageView) v
							.findViewById(R.id.PlayerSelect));
					PlayerActivity.mViewHolder.progress = ((ProgressBar) v
							.findViewById(R.id.ProgressBarPlayer));

						
					
					PlayerActivity.mViewHolder.select.setVisibility(View.GONE);
					PlayerActivity.mViewHolder.progress.setVisibility(View.VISIBLE);
					
					
					Log.w("HomeActivity","the last ip =============> is "+HttpClientRequest.mHttpServerIp);
					// Logs out of the previous server before switching. This is skipped when no
					// server IP has been set yet.
					if(HttpClientRequest.mHttpServerIp!=null)
					{
						HttpClientRequest.mHttpClientRequestLogout(null, null, 1);
					}
					Log.w("HomeActivity","the new ip is"+(String) PlayerActivity.mData.get(index).get("ip"));
					// Init must come before login so the login goes to the new IP and port.
					HttpClientRequest.mHttpClientInit((String) PlayerActivity.mData.get(index).get("ip"),
							(String) PlayerActivity.mData.get(index).get("port"));
					
					HttpClientRequest.mHttpClientRequestLogin(null, null, 1);					
					
					// The version and global info requests go out 1000 ms after the login request,
					// not in answer to its reply.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							HttpClientRequest.OHttpClientRequestGetmainfirmwareversion(null,null);
							HttpClientRequest.OHttpClientRequestGetglobalinfo(null,null);
						}
					}, 1000);					
					
					
					DataManager.NowplayingInfo.setPlayerName((String)PlayerActivity.mData.get(index).get("name"));
					DataManager.NowplayingInfo.setPlayerType((String)PlayerActivity.mData.get(index).get("type"));
				}

			}
		});
		

	}

	
	static ChildViewPager homePager=null;
	
	
	@Override
	public void OnViewChange(int view) {
		setCurPoint(view);
	}

	/**
	 * Ignores an index out of range or equal to the current one. Exactly one indicator stays
	 * disabled, marking the current page.
	 */
	private void setCurPoint(int index) {

		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}

		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	
	public void onClick(View v) {
		
		// The tag must be the Integer set in showRemoteView, or the cast throws.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
		
	}


	private void showMoreView() {
		findViewById(R.id.PageMore).setVisibility(View.VISIBLE);
		Button btnMore = (Button) findViewById(R.id.MenuMore);
		btnMore.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.menu_more_select),
				null, null);
		btnMore.setTextColor(getResources().getColor(R.color.menu_blue));

		ListView mMoreList = (ListView) findViewById(R.id.MoreList);
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, getMoreList(),
				R.layout.list_more, new String[] { "icon", "name" },
				new int[] { R.id.MoreIcon, R.id.MoreName });
		mMoreList.setAdapter(mSimpleAdapter);
		mMoreList.setOnItemClickListener(new onMoreItemClick());
	}
	

	/**
	 * The entry order here sets the positions that onMoreItemClick switches on.
	 */
	private List<Map<String, Object>> getMoreList() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.player_type105);
		map.put("name", getString(R.string.menu_selectPlayer));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.more_about);
		map.put("name", getString(R.string.menu_about));
		list.add(map);

		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		case R.id.MenuExit:
			Log.i("HomeActivity", "------------MenuExit");
            DialogClass.creatDialog(this, 2);
			break;
		case R.id.MenuSelectPlayer:
			Log.i("HomeActivity", "------------MenuSelectPlayer");
			startActivity(new Intent(this, PlayerActivity.class));
			break;
		case R.id.MenuAbout:
			Log.i("HomeActivity", "------------MenuAbout");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;		
		}
				

		// Reports every item as handled, including ids not listed above.
		return true;
	}
	
	
	@Override
	  public void onBackPressed() {	
	    Log.i("HomeActivity", "onBackPressed");
	    // From the home screen: on view index 1 the pager steps back one page; otherwise the exit
	    // dialog opens.
	    if (DataManager.callerActivityTag.equals("HomeActivity"))
	    {
	        if(mViewIndex==1)
	        {
	            homePager.setCurrentItem(homePager.getCurrentItem() - 1);
	        }
	        else
	        {
	            DialogClass.creatDialog(HomeActivity.this, 2);
	        }

	    }
	  
	    else
	    {
	        // Otherwise the pager moves to the second-to-last view. Example: a viewList of size 3
	        // selects item 1.
	        if(ViewMainActivity.viewList.size()>1) //make sure there is more than one view in the viewlist
	        {
	            ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
	        }

	    }

	}
	

	/**
	 * Returning false leaves the touch unconsumed, so the scroll layout and lists still handle it.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("HomeActivity", "the home ontouch y is "+event.getY());
		return false;
	}

	

	/**
	 * None of these gesture callbacks consume the event.
	 */
	public boolean onDown(MotionEvent e) {
		Log.i("HomeActivity", "onDown");
		return false;
	}


	public void onLongPress(MotionEvent e) {
		Log.i("HomeActivity", "onLongPress");
	}


	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.i("HomeActivity", "onScroll");
		return false;
	}


	public void onShowPress(MotionEvent e) {
	}


	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("HomeActivity", "onSingleTapUp");
		return false;
	}

    public static boolean isSearchfilelist=false;   
    public static int filter_type=0;
    
    
    ArrayList<Map<String, Object>> fileListList = new ArrayList<Map<String, Object>>();

    /**
     * Pushes a snapshot of the current folder listing onto fileListList, with its title, parent
     * folder, first visible index 0 and filter code.
     */
    private void addFileListView() {
        Map<String, Object> map = new HashMap<String, Object>();
        ArrayList<FileInfoClass> mList = new ArrayList<FileInfoClass>();
        // clone copies the list but not the FileInfoClass objects, so later changes to
        // mfileinfo_list don't change this entry, while changes to the shared items do.
        mList = (ArrayList<FileInfoClass>) HomeActivity.mfileinfo_list.clone();

        map.put("title", getfilelisttitlename());
        map.put("list", mList);       
                
        // device_type must not be null here, since equals is called on it. Samba shares use the
        // stored samba folder name instead of the parent path.
        if (FileInfoClass.device_type.equals("cifs"))
        {
            map.put("parentfolder", FileInfoClass.samba_parentfoldername);
            Log.w("HomeActivity", "add file list "+ FileInfoClass.samba_parentfoldername);
        }        	
        else {
            map.put("parentfolder", FileInfoClass.getfileparentpath());
            Log.w("HomeActivity", "add file list 2"+ FileInfoClass.getfileparentpath());
        }
        map.put("firstvisiableidx", 0);
        
        filter_type=0;
        Log.w("HomeActivity", "the filter type is "+filter_type);
        
        int tempfilter_type=new Integer(filter_type);
        
        Log.w("HomeActivity", "the filter type is "+tempfilter_type);
        
        // Cases 3 and 4 store swapped codes (3 stores 4, 4 stores 3), so the stored filtertype
        // does not always equal filter_type.
        switch(tempfilter_type)
        {
        case 0:
            Log.w("HomeActivity", "the filter all clicked");
            map.put("filtertype", 0);
            break;
        case 1:
            Log.w("HomeActivity", "the filter_folder clicked");
            map.put("filtertype", 1);            
            break;
        case 2:
            Log.w("HomeActivity", "the filter_music clicked");
            map.put("filtertype", 2);
            break;  
        case 3:
            Log.w("HomeActivity", "the filter_video clicked");
            map.put("filtertype", 4);
            break;
        case 4:
            Log.w("HomeActivity", "the filter_photo clicked");
            map.put("filtertype", 3);
            break;
        default:
            Log.w("HomeActivity", "the filter_all clicked");
            map.put("filtertype", 0);
            break;
        }
                
        fileListList.add(map);
               
        Log.i("HomeActivity", "fileListList size: " + fileListList.size());
    }

}
