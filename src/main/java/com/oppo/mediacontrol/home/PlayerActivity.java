/*
 * Shows the players found on the local network as a pull-to-refresh list, lets the user pick one
 * to log into, and logs in by itself when exactly one player is listed. A refresh comes from
 * onResume, the refresh button or a pull-down, and always runs through PlayerMsgHandler. It clears
 * DataManager.mPlayerList and restarts LoginService to search. Three seconds later it closes the
 * UDP socket and rebuilds mData from DataManager.mPlayerList through getData. Logging in, by item
 * click or PLAYER_LOGIN_MSG, points HttpClientRequest at the row's ip and port and sends login and
 * firmware-version requests; PLAYER_VERSION_MSG then gates the device-list request, and
 * DEV_INFO_MSG marks the row selected and opens ViewMainActivity. Selection and connection state
 * live in static fields shared by the adapter, the handler and other screens.
 */
package com.oppo.mediacontrol.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.HttpServerService;
import com.oppo.mediacontrol.net.LoginService;
import com.oppo.mediacontrol.net.UdpBroadcast;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;
import com.oppo.mediacontrol.util.RefreshableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PlayerActivity extends Activity implements View.OnTouchListener{

	private static final String TAG = "PlayerActivity";
	/**
	 * One row per found player, each a map with the keys name, type, ip and port. The field is
	 * replaced on each rebuild, and the adapter reads it on every call, so a new list is seen
	 * without a new adapter.
	 */
	public static List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Static so code outside this instance can post to it; each onCreate replaces it with a
     * handler bound to the newest activity.
     */
    public static PlayerMsgHandler mPlayerMsgHandler;
    /**
     * Index into mData of the row last tapped or auto-logged in. The start value of 999 lies
     * beyond any list of fewer than 1000 rows, so until it is set no row takes the clicked branch
     * in getView.
     */
    public static int clickIndex = 999;
    public static int isSelectedIndex = 0;
    public static ViewHolder mViewHolder = null;
    /**
     * isSelectedIndex, isSelectItem and isSelectedIp describe the logged-in row. getView matches
     * rows by isSelectedIp rather than by index, so the mark follows the player's ip after the
     * list is rebuilt in a different order.
     */
    public static ViewHolder isSelectItem = null;
    public static String isSelectedIp = null;
    public static MyAdapter mAdapter = null;
    /**
     * True from a row tap until DEV_INFO_MSG or PLAYER_LOGOUT_MSG; while true, getView shows the
     * progress bar on the clicked row.
     */
    public static boolean isConnectting = false;
    
    public static final int DEV_INFO_MSG = 0;
    public static final int PLAYER_VERSION_MSG = 1;
	public static final int PLAYER_LOGOUT_MSG = 2;
	public static final int PLAYER_REFREASH_MSG = 3;
	public static final int PLAYER_LOGIN_MSG = 4;
	public static final int PLAYER_START_FEEDBACK_ACTIVITY_MSG = 5;
	/**
	 * cmpVersion passes only numbers strictly greater than this, so 60 itself fails.
	 */
	public static final int VALID_VERSION = 60;
	/**
	 * When false, PLAYER_VERSION_MSG skips cmpVersion and asks for the device list at once.
	 */
	public static boolean needCheckVersion = true;
	public static Context appContext;
	RefreshableListView mPlayerList;
	private Button playerRefresh;
	private ProgressBar refreshBar;
	
	public String playerVersion;
	/**
	 * Set by the pull-down listener so a second pull cannot queue another refresh; cleared only
	 * when the three-second scan timer ends.
	 */
	public static boolean fg_refreshtheplayericelist = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
    	ApplicationManager.getInstance().addActivity(this);       
    	Log.i(TAG, "onCreate");

    	appContext = getApplicationContext();
    	//初始化消息传递机制
    	mPlayerMsgHandler = new PlayerMsgHandler();
    	playerRefresh = (Button) findViewById(R.id.ButtonDevRefresh);
    	playerRefresh.setOnClickListener(new mOnClickListener());
        refreshBar = (ProgressBar)findViewById(R.id.ProgressDevRefresh);    
        mPlayerList = (RefreshableListView) findViewById(R.id.PlayerList);
		// Cleared so no row of the new list is drawn as selected until a login completes.
		isSelectedIp = null;
		if(!mData.isEmpty()){
			mData.clear();
		}
		// Built from whatever DataManager.mPlayerList already holds, so players found before this
		// screen opened show at once.
		mData = getData();
		mAdapter = new MyAdapter(this);
		mPlayerList.setAdapter(mAdapter);
		mPlayerList.setOnTouchListener(this);
		/*下拉刷新*/
		mPlayerList.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
            @Override
        	public void onRefresh() {
    	  			Log.i(TAG,"need to refresh the device list");
    	  			if(fg_refreshtheplayericelist == false){
    	  				fg_refreshtheplayericelist = true;
    	  				mPlayerMsgHandler.sendMessage(mPlayerMsgHandler.obtainMessage(PLAYER_REFREASH_MSG));
    	  			}
        		}
            });
		
		mPlayerList.setOnItemClickListener(new onListItemClick());
		// Resets the pull-down header in case the list starts in its refreshing state.
		mPlayerList.onRefreshComplete();
		/*自动登录*/
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {         //使用handler的postDelayed实现延时跳转
		         public void run() {
		        	 // Auto-login only when the list shown holds exactly one player. A search started
		        	 // by onResume may have found players since mData was built.
		        	 if(mData.size() == 1)//如果是单个播放器，则直接执行自动登录
		        	 {
		        		Log.i(TAG,"only one player, so auto login"); 
		        		DataManager.NowplayingInfo.setPlayerName((String)mData.get(0).get("name"));  
		        		DataManager.NowplayingInfo.setPlayerType((String)mData.get(0).get("type"));
		        		Log.w(TAG,"the name is "+(String)mData.get(0).get("name")+"the type is "+(String)mData.get(0).get("type"));
		        		mPlayerMsgHandler.sendMessage(mPlayerMsgHandler.obtainMessage(PLAYER_LOGIN_MSG));
		        	 }
		         }
		     }, 1000);        //延迟1s执行以上代码    
    }
    
    /*刷新到播放器列表页面激活*/
    @Override
    protected void onResume(){
    	super.onResume();
    	Log.i(TAG,"onResume");
    	// Arriving from LaunchActivity, the list is taken as already filled and no search is
    	// started; from any other caller a refresh runs. The tag is set to PlayerActivity either
    	// way, and the power button in getView reads it.
    	if(DataManager.callerActivityTag=="LaunchActivity")
    	{
    		DataManager.callerActivityTag="PlayerActivity";    
    	}
    	else
    	{
    		DataManager.callerActivityTag="PlayerActivity";
        	Log.i(TAG,"refreash player list");  
        	playerRefresh.setVisibility(View.GONE);
        	refreshBar.setVisibility(View.VISIBLE);
        	mPlayerMsgHandler.sendMessage(mPlayerMsgHandler.obtainMessage(PLAYER_REFREASH_MSG));
    	}

    }    
	
    /**
     * Reads the "bbkver" field of the JSON reply, splits it on "-" and parses the second piece as
     * an int. For "A-61" the number is 61, which is above 60, so the result is true; "A-60" gives
     * false. Bad JSON, a missing key, no dash or a non-numeric piece all leave pass_version true,
     * so such replies pass.
     */
    public static boolean cmpVersion(String data){
    	
    	boolean pass_version = true;
    	int number=0;
		try {
			JSONObject jsonObj = new JSONObject(data);
			String m_version = jsonObj.getString("bbkver");
			String []str_arr = m_version.split("-");
			number = Integer.parseInt(str_arr[1]);
			if (number > VALID_VERSION) {
				Log.i(TAG, "version " + number + "is newer than " + VALID_VERSION);
			}else{
				Log.i(TAG, "version " + number + "is older than " + VALID_VERSION);
				pass_version = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return pass_version;
    }
    
    /*启动httpserverlib Service*/
	public void starthttpserverlib(){
		Intent serverIntent= new Intent(getApplicationContext(),HttpServerService.class);
		startService(serverIntent);
	}
	/*启动httpclientrequest Service*/
	public void starthttpclientservice(){
		Intent clientIntent= new Intent(getApplicationContext(),HttpClientRequest.class);
		startService(clientIntent);
	}

	/*显示菜单栏*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/*菜单键回调函数*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{ 
	   switch(item.getItemId())
	   {
	   // Already on the player screen, so choosing this item only logs.
	   case R.id.MenuSelectPlayer:
		   Log.i(TAG,"------------MenuSelectPlayer");
		   break;
	   case R.id.MenuAbout:
		   Log.i(TAG,"------------MenuAbout");
		   Intent intent = new Intent(PlayerActivity.this,AboutActivity.class);
		   startActivity(intent);
		   break;
	   case R.id.MenuExit:
		   Log.i(TAG,"------------MenuExit");
           // Shows the same dialog type, 2, as onBackPressed.
           DialogClass.creatDialog(PlayerActivity.this,2);
		   break;
	   }
	   return super.onOptionsItemSelected(item);
	} 
    
	/*生成Playerlist*/
    public static List<Map<String, Object>> getData(){  
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  
        Map<String, Object> map = new HashMap<String, Object>();
        Log.i(TAG, "put data into map, total " + DataManager.mPlayerList.size());
        for (int i_list=0;i_list<DataManager.mPlayerList.size();i_list++)
        {
        	// A new map per entry, so the rows never share one map.
        	map = new HashMap<String, Object>();  
        	map.put("name", DataManager.mPlayerList.get(i_list).getName());
        	map.put("type", DataManager.mPlayerList.get(i_list).getType());
        	map.put("ip", DataManager.mPlayerList.get(i_list).getIp_s());
        	map.put("port", DataManager.mPlayerList.get(i_list).getPort_s());
        	list.add(map);
        }
        return list;
    } 
    
    /*回退按钮按下，弹出是否退出应用的对话框*/
	@Override
	public void onBackPressed() {
		DialogClass.creatDialog(PlayerActivity.this,2);
	}
	
    /*列表UI的数据适配器*/
	public class MyAdapter extends BaseAdapter{
		   private LayoutInflater mInflater;
		   public MyAdapter(Context context){   
		    	this.mInflater = LayoutInflater.from(context); 
		   }  
		   public int getCount() { 
			   return mData.size(); 
		   }  
		   
		   /**
		    * getItem and getItemId return fixed values; every caller here works from positions
		    * into mData instead.
		    */
		   public Object getItem(int arg0) {
			   return null; 
		   } 
		   
		   public long getItemId(int arg0) { 
			   return 0; 
		   } 
		   
		   public View getView(final int position, View convertView, ViewGroup parent) {  
			   ViewHolder holder = null;
			   // Inflates and caches the row's views once; a recycled view gets its holder back
			   // from its tag.
			   if (convertView == null) { 
				   holder = new ViewHolder();  
				   convertView = mInflater.inflate(R.layout.list_player, null);  
				   holder.icon = (ImageView)convertView.findViewById(R.id.PlayerIcon);  
				   holder.name = (TextView)convertView.findViewById(R.id.PlayerName);  
				   holder.type = (TextView)convertView.findViewById(R.id.PlayerType);
				   holder.ip = (TextView)convertView.findViewById(R.id.PlayerIP);
				   holder.select = (ImageView)convertView.findViewById(R.id.PlayerSelect);
				   holder.power = (Button)convertView.findViewById(R.id.PlayerPower);
				   holder.progress = (ProgressBar)convertView.findViewById(R.id.ProgressBarPlayer);
				   convertView.setTag(holder); 
			   }else { 
				   holder = (ViewHolder)convertView.getTag(); 
			   } 
			   //根据播放器型号刷新播放器图像
			   if( mData.get(position).get("type").toString().compareTo("BDP-105") == 0 || mData.get(position).get("type").toString().compareTo("BDP-105D") == 0){
				   holder.icon.setBackgroundResource(R.drawable.player_type105);
			   }else if( mData.get(position).get("type").toString().compareTo("BDP-103") == 0 || mData.get(position).get("type").toString().compareTo("BDP-103D") == 0)
			   {
				   holder.icon.setBackgroundResource(R.drawable.player_type103);
			   }else{
				   holder.icon.setBackgroundResource(R.drawable.player_type103);
			   }
			   
			   Log.i(TAG,"isSelectedIp "+isSelectedIp);
			   Log.i(TAG,"ip "+(String)mData.get(position).get("ip"));
			   // Three cases. The logged-in row shows the check mark, or the progress bar while
			   // its own login is still running, plus the power button, and it records its index
			   // and holder. The clicked row that is not yet logged in shows progress only while
			   // connecting. Any other row shows nothing. Each branch sets all three indicators,
			   // so a recycled view never keeps another row's state.
			   if((((String)mData.get(position).get("ip")).equals(isSelectedIp))){
				   if (isConnectting && position == clickIndex) {
					   holder.select.setVisibility(View.GONE);
					   holder.progress.setVisibility(View.VISIBLE);
				   } else {
					   holder.select.setVisibility(View.VISIBLE);
					   holder.progress.setVisibility(View.GONE);
				   }
				   holder.power.setVisibility(View.VISIBLE);
				   isSelectedIndex = position;
				   isSelectItem = holder;
			   }else if(position == clickIndex){
				   if(isConnectting){
					   holder.progress.setVisibility(View.VISIBLE);
				   }else{
					   holder.progress.setVisibility(View.GONE);
				   }
				   holder.select.setVisibility(View.GONE);
				   holder.power.setVisibility(View.GONE);
			   }else{
				   holder.select.setVisibility(View.GONE);
				   holder.power.setVisibility(View.GONE);
				   holder.progress.setVisibility(View.GONE);
			   }
			   
			   holder.name.setText(((String)mData.get(position).get("name")));  
			   holder.type.setText(((String)mData.get(position).get("type")));
			   holder.ip.setText(((String)mData.get(position).get("ip")));
			   // Opened from HomeActivity, the tap posts message 22 to HomeActivity's handler;
			   // from any other caller it shows dialog type 3.
			   holder.power.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Log.i(TAG,"button POWER_OFF is click");	
						if(DataManager.callerActivityTag.equals("HomeActivity")){
							HomeActivity.mMsghandler.sendMessage(HomeActivity.mMsghandler.obtainMessage(22));
						}else{
							DialogClass.creatDialog(PlayerActivity.this,3);
						}
					}
				}
			   );
			   notifyDataSetChanged();
			   return convertView;
		   }
	
		}   
    
	/*ListView中的元素定义*/
	public final class ViewHolder{ 
		 public ImageView icon; 
		 public TextView name; 
		 public TextView type;
		 public TextView ip;
		 public ImageView select;
		 public Button power;
		 public ProgressBar progress;
	} 
	
	
	/*消息机制定义*/
	public class PlayerMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		    // Needs mViewHolder and clickIndex from an earlier login. It first hides the marks on
		    // the previously selected holder, but only while its index is still inside
		    // DataManager.mPlayerList. It then makes the clicked row the selected one and ends the
		    // connecting state.
		    case DEV_INFO_MSG:
		    	if(isSelectItem != null){
		    		if(isSelectedIndex < DataManager.mPlayerList.size()){
		    		isSelectItem.select.setVisibility(View.GONE);
		    		isSelectItem.power.setVisibility(View.GONE);
		    		}
		    	}
		    	isSelectedIndex = clickIndex;
		    	isSelectItem = mViewHolder;
		    	isSelectedIp = (String)mData.get(clickIndex).get("ip");
		    	Log.i(TAG,"DEV_INFO_MSG isSelectedIp "+isSelectedIp);
		    	mViewHolder.progress.setVisibility(View.GONE);
		    	mViewHolder.select.setVisibility(View.VISIBLE);
		    	mViewHolder.power.setVisibility(View.VISIBLE);
		    	isConnectting = false;
		    	Log.i(TAG,"starthttpserver++++++++++++++++++++");
				starthttpserverlib();
				Log.i(TAG,"receive device list,turn to device list page");
				Intent intent = new Intent(PlayerActivity.this,ViewMainActivity.class);
			    startActivity(intent);
		    	break;
		    // msg.obj carries the version reply text. A passing version, or a disabled check, asks
		    // for the device list; a failing one shows dialog type 5.
		    case PLAYER_VERSION_MSG:
		    	if( needCheckVersion){
		    		if(cmpVersion(msg.obj.toString())){
						 HttpClientRequest.mHttpClientRequestGetdevlist(null,null);
					}else{
						DialogClass.creatDialog(PlayerActivity.this,5);	
					}
		    	}else{
					HttpClientRequest.mHttpClientRequestGetdevlist(null,null);
		    	}   
		    	break;
		    case PLAYER_LOGOUT_MSG:
		    	//UI的更新
		    	isConnectting = false;
		    	mViewHolder.select.setVisibility(View.GONE);
		    	mViewHolder.progress.setVisibility(View.GONE);
		    	mViewHolder.power.setVisibility(View.GONE);
		    	
				 HttpClientRequest.mHttpClientRequestLogout(null, null,1);
				 break;
		    case PLAYER_REFREASH_MSG:
		    	playerRefresh.setVisibility(View.GONE);
		    	refreshBar.setVisibility(View.VISIBLE);	
				   // 首先清空Player list，然后 发广播报文搜索设备，然后 接收播放器发过来的response报文
				   if (!(DataManager.mPlayerList.isEmpty()))// 如果不为空
				   {
					   // playerIndex is reset along with the list, so the new search fills it from
					   // the start.
					   DataManager.mPlayerList.clear();// 清空列表
					   DataManager.playerIndex=0;
				   }
				   // Stopping before starting makes the search begin again even if LoginService is
				   // still running.
				   stopService(new Intent(PlayerActivity.this.getApplicationContext(), LoginService.class));	
				   Intent startlogin= new Intent(PlayerActivity.this.getApplicationContext(),LoginService.class);
				   PlayerActivity.this.startService(startlogin);
				   ServiceConnection Servicesc = new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							Log.i(TAG, "bind loginbinder init");
						}
						@Override
						public void onServiceDisconnected(ComponentName name) {
							Log.i(TAG, "Service Disconnected");
						}
				   };
				 //延时3秒，先关闭接收response的UDP端口，然后再更新相关UI
				Handler handler1 = new Handler();
				handler1.postDelayed(new Runnable() {         //使用handler的postDelayed实现延时跳转
				         public void run() {
				        	 playerRefresh.setVisibility(View.VISIBLE);
 					     	 refreshBar.setVisibility(View.GONE);
 					     	 UdpBroadcast.endreciveresponse=true;
 					     	 if(!(UdpBroadcast.s.isClosed()))
 					     	 {
 					     		UdpBroadcast.s.close();
 					     	 }
 					     	
 							// When nothing was found, dialog type 1 is shown and any pending
 							// pull-down is ended on both this list and HomeActivity's.
 							if (DataManager.mPlayerList.isEmpty()) {
 								Log.i(TAG, "no player was finded");
 								DialogClass.creatDialog(PlayerActivity.this,1);
 								if(fg_refreshtheplayericelist){
 									mPlayerList.onRefreshComplete();
 									fg_refreshtheplayericelist = false;
 									if(HomeActivity.mPlayerList != null){
 										HomeActivity.mPlayerList.onRefreshComplete();
 									}
 								}
 							}else
 							{
 								Log.i(TAG,"receive playerlist,show playerlist activity");
							    	if(!mData.isEmpty()){
							    		mData.clear();
							    	}
							    	mData = getData();
							    	// Setting the same adapter again makes the list redraw from
							    	// the rebuilt mData.
							    	mPlayerList.setAdapter(mAdapter);
							    	// The pull-to-refresh flag is cleared when the scan ends, whether
							    	// or not it found any player.
							    	if(fg_refreshtheplayericelist){
							    		mPlayerList.onRefreshComplete();
							    		fg_refreshtheplayericelist = false;
							    		if(HomeActivity.mPlayerList != null){
							    			HomeActivity.mPlayerList.onRefreshComplete();
							    		}
							    	}
							    	// One second after the rebuild, auto-login runs when exactly
							    	// one player remains. It checks DataManager.mPlayerList's size
							    	// but reads row 0 of mData.
							    	Handler handler2 = new Handler();
							    	handler2.postDelayed(new Runnable() {         //使用handler的postDelayed实现延时跳转
								         public void run() {
								        	 if(DataManager.mPlayerList.size() == 1)//如果是单个播放器，则直接执行自动登录
								        	 {
								        		Log.i(TAG,"only one player, so auto login"); 
								        		DataManager.NowplayingInfo.setPlayerName((String)mData.get(0).get("name"));  
								        		DataManager.NowplayingInfo.setPlayerType((String)mData.get(0).get("type"));
								        		Log.w(TAG,"the name is "+(String)mData.get(0).get("name")+"the type is "+(String)mData.get(0).get("type"));
								        		mPlayerMsgHandler.sendMessage(mPlayerMsgHandler.obtainMessage(PLAYER_LOGIN_MSG));
								        	 }
								         }
								      }, 1000);        //延迟1s执行以上代码   
 							}
				         }
				      }, 3000);        //延迟3s执行以上代码
		    	break;
		    case PLAYER_LOGIN_MSG:
		    	// Auto-login always takes row 0.
		    	clickIndex=0;
		    	isSelectedIndex = 0;
		    	// getView with no convertView inflates a new row just to get a holder. The three
		    	// indicator fields are then replaced by activity-wide lookups, which return the
		    	// first matching view in the layout or null when no row is shown, so the null
		    	// checks are needed.
		    	mViewHolder = (ViewHolder)mAdapter.getView(0, null, null).getTag();
		    	mViewHolder.select= (ImageView)findViewById(R.id.PlayerSelect);
		    	mViewHolder.progress= (ProgressBar)findViewById(R.id.ProgressBarPlayer);
		    	mViewHolder.power = (Button)findViewById(R.id.PlayerPower);
		    	if(mViewHolder.select != null){
		    		mViewHolder.select.setVisibility(View.GONE);
		    	}
		    	if(mViewHolder.progress != null){
		    		mViewHolder.progress.setVisibility(View.VISIBLE);	
		    	}	
    			// The target ip and port must be set before the login and firmware-version
    			// requests, which go to that address.
    			HttpClientRequest.mHttpClientInit((String)mData.get(clickIndex).get("ip"), (String)mData.get(clickIndex).get("port")); //初始化请求Request的远端IP、Port
    			HttpClientRequest.mHttpClientRequestLogin(null,null,1);
    			HttpClientRequest.OHttpClientRequestGetmainfirmwareversion(null,null);
		    	break;
		    case PLAYER_START_FEEDBACK_ACTIVITY_MSG:
		    	// Opens the feedback screen on request from elsewhere in the app.
		    	Intent intentfeedback = new Intent(PlayerActivity.this,AboutFeedbackActivity.class);
				startActivity(intentfeedback);
				Log.i(TAG,"PLAYER_START_FEEDBACK_ACTIVITY_MSG");
		    	break;
			}
		}
	}
	
	//刷新列表按钮按下的回调函数实现
	public class mOnClickListener implements View.OnClickListener{ 
		@Override 
		public void onClick(View v) { 
			Log.i(TAG,"refreash player list");   
        	playerRefresh.setVisibility(View.GONE);
        	refreshBar.setVisibility(View.VISIBLE);
			/*用以实现局域网中device list刷新的功能*/
			mPlayerMsgHandler.sendMessage(mPlayerMsgHandler.obtainMessage(PLAYER_REFREASH_MSG));
		} 
	}  
	
	//列表中点击后的回调函数实现
	public class onListItemClick implements AdapterView.OnItemClickListener{
		@Override 
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			// ListView positions count header views, so they are subtracted to index mData; with
			// one header, a tap at position 3 gives clickIndex 2.
			if(mPlayerList.getHeaderViewsCount() > 0){
				clickIndex = position - mPlayerList.getHeaderViewsCount();
			}else{
				clickIndex = position;
			}
	    	Log.i("Playerlist_click","index "+Integer.toString(position)+" IP "+(String)mData.get(clickIndex).get("ip"));
	    	Log.i(TAG,"the index"+clickIndex+"selected");
	    	// Passing the tapped view as convertView returns its cached holder from the tag
	    	// without inflating.
	    	mViewHolder = (ViewHolder)mAdapter.getView(clickIndex, v, null).getTag();
	    	isConnectting = true;
	    	if(mViewHolder != null){
		    	// Rebinds the indicators to the views inside the tapped row, so the progress bar
		    	// shows on that row.
		    	mViewHolder.select= (ImageView)v.findViewById(R.id.PlayerSelect);
		    	mViewHolder.progress= (ProgressBar)v.findViewById(R.id.ProgressBarPlayer);
		    	mViewHolder.select.setVisibility(View.GONE);
		    	mViewHolder.progress.setVisibility(View.VISIBLE);
		    	Log.w(TAG,"the last ip =============> is "+HttpClientRequest.mHttpServerIp);
				// A session with a previous player, marked by a stored server ip, is logged out
				// first. Only then is the client pointed at the new row.
				if(HttpClientRequest.mHttpServerIp != null){	
				HttpClientRequest.mHttpClientRequestLogout(null,null,1);
				}
				Log.w(TAG,"the new ip is"+(String)mData.get(clickIndex).get("ip"));
			    HttpClientRequest.mHttpClientInit((String)mData.get(clickIndex).get("ip"), (String)mData.get(clickIndex).get("port")); //初始化请求Request的远端IP、Port
				HttpClientRequest.mHttpClientRequestLogin(null,null,1);
				HttpClientRequest.OHttpClientRequestGetmainfirmwareversion(null,null);	
				//作为当前播放器信息添入
				DataManager.NowplayingInfo.setPlayerName((String)mData.get(clickIndex).get("name"));  
        		DataManager.NowplayingInfo.setPlayerType((String)mData.get(clickIndex).get("type"));
			}
		}
		
	}


	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		Log.i(TAG,"the player ontouch");
		return  false;
	}
}
