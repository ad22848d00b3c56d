/*
 * Shows two single-choice lists for photo slideshow playback, speed and transition effect, marks
 * the current choice in each, and sends each tap through HttpClientRequest. The starting selection
 * comes from DataManager.NowplayingInfo. Later changes arrive as PHOTO_SETTING_MSG on the static
 * mMsgHandler, which reloads both indices from those same fields so the check marks follow the
 * stored state. The adapters read the selection from the static speedSelectIndex and
 * transitionsSelectIndex while drawing rows. Transition codes and list positions differ: code 14
 * sits at position 0, and every other code n sits at position n+1.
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

/**
 * 图片设置activity，可以设置播放速度和动画转场
 */
public class PhotoSettingActivity extends Activity{	
	private static final String TAG ="PhotoSettingActivity";
	/**
	 * The only msg.what value SettingMsgHandler acts on; any other value is ignored.
	 */
	public static final int PHOTO_SETTING_MSG = 0;
	/**
	 * Static so other code can post to this screen without holding the activity. It points at
	 * mOwnHandler while this instance is live, and onDestroy clears it only if it still points
	 * there.
	 */
	public static SettingMsgHandler mMsgHandler;
	private MySettingAdapter mSpeedAdapter;
	private MyTransitionsAdapter mTransitionAdapter;
	private GestureDetector mGestureDetector;
	/**
	 * Kept apart from the static field so that onDestroy can tell whether a newer instance has
	 * taken over mMsgHandler.
	 */
	private SettingMsgHandler mOwnHandler;
	/**
	 * Static row data read by both adapters and rebuilt from string resources in each onCreate;
	 * each map holds a "name" string and a "select" drawable id.
	 */
	public static List<Map<String, Object>> mSpeedList;
	public static List<Map<String, Object>> mTransitionsList;
	
	/**
	 * Position of the checked speed row. It is also the value sent as the speed, because a tapped
	 * position is passed on unchanged. It is 1, the middle row, until onCreate reads the stored
	 * value.
	 */
	public static int speedSelectIndex = 1;
	/**
	 * Position of the checked transition row, not the transition code itself.
	 */
	public static int transitionsSelectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photosetting);
		ApplicationManager.getInstance().addActivity(this);
		// Created on the main thread, so posted messages are handled there and may touch the
		// adapters.
		mOwnHandler = new SettingMsgHandler();
		mMsgHandler = mOwnHandler;
		// The stored speed code is used directly as the row position: 0 slow, 1 normal, 2 fast.
		speedSelectIndex = DataManager.NowplayingInfo.photoSpeed;
		// transition 14 ("none") is shown as the first list item
		if(DataManager.NowplayingInfo.photoTransision == 14)
		{
			transitionsSelectIndex = 0;
		}else
		{
			// Any other code n goes to row n+1; for example, code 0 lands on row 1, the second
			// entry.
			transitionsSelectIndex =DataManager.NowplayingInfo.photoTransision+1;
		}
		
		
		// Both lists must be filled before their adapters are attached, because getCount reads the
		// static lists directly.
		mSpeedList = getSpeedList();
		ListView speedList = (ListView)findViewById(R.id.PhotoSettingSpeedList);
		mSpeedAdapter = new MySettingAdapter(this);
		speedList.setAdapter(mSpeedAdapter);
		speedList.setOnItemClickListener(new onSpeedItemClick());
		
		mTransitionsList = getTransitionsList();
		ListView transitionList = (ListView)findViewById(R.id.PhotoSettingTransitionList);
		mTransitionAdapter = new MyTransitionsAdapter(this);
		transitionList.setAdapter(mTransitionAdapter);
		transitionList.setOnItemClickListener(new onTransitionItemClick());
		
		Button backBtn = (Button) findViewById(R.id.PhotoSettingTitleBack);
		backBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Returns to the main pager's next-to-last page rather than finishing this
				// activity.
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
			}
		});
		
		// Only touches that no view consumes reach the detector, through onTouchEvent below.
		mGestureDetector = new GestureDetector(this, new mListener());
	}
	
	protected void onResume() {
		super.onResume();
		// Reclaims the static handler on every resume, in case another instance took it while this
		// one was in the background.
		mMsgHandler = mOwnHandler;
		// Records this screen as the caller in DataManager's shared tag.
		DataManager.callerActivityTag =TAG;
		Log.i(TAG, "onResume");
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending messages before teardown so none reach the adapters of a destroyed
		// activity.
		mOwnHandler.removeCallbacksAndMessages(null);
		// Clears the static reference only if it still belongs to this instance, so a newer
		// instance that already registered keeps its handler.
		if (mMsgHandler == mOwnHandler) {
			mMsgHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Builds three rows whose positions double as the speed values sent: slow 0, normal 1, fast 2.
	 */
	private List<Map<String, Object>> getSpeedList(){
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>(); 
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", getString(R.string.photosetting_slow));
		map.put("select", R.drawable.list_item_select);
		mlist.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", getString(R.string.photosetting_normal));
		map1.put("select", R.drawable.list_item_select);
		mlist.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", getString(R.string.photosetting_fast));
		map2.put("select", R.drawable.list_item_select);
		mlist.add(map2);
		
		return mlist;
	}
	
	/**
	 * Builds fifteen transition rows. Row 0 is "none", and row k for k of 1 or more stands for
	 * code k-1; for example, wipe left at position 1 sends code 0.
	 */
	private List<Map<String, Object>> getTransitionsList()
	{
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>(); 
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", getString(R.string.photosetting_none));
		map.put("select", R.drawable.list_item_select);
		mlist.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name",getString(R.string.photosetting_wipeleft));
		map1.put("select", R.drawable.list_item_select);
		mlist.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", getString(R.string.photosetting_wiperight));
		map2.put("select", R.drawable.list_item_select);
		mlist.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("name", getString(R.string.photosetting_wipeup));
		map3.put("select", R.drawable.list_item_select);
		mlist.add(map3);
		
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("name", getString(R.string.photosetting_wipedown));
		map4.put("select", R.drawable.list_item_select);
		mlist.add(map4);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("name", getString(R.string.photosetting_boxin));
		map5.put("select", R.drawable.list_item_select);
		mlist.add(map5);
		
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("name", getString(R.string.photosetting_boxout));
		map6.put("select", R.drawable.list_item_select);
		mlist.add(map6);
		
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("name", getString(R.string.photosetting_blending));
		map7.put("select", R.drawable.list_item_select);
		mlist.add(map7);
		
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("name", getString(R.string.photosetting_dissolve));
		map8.put("select", R.drawable.list_item_select);
		mlist.add(map8);
		
		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("name", getString(R.string.photosetting_horizontal));
		map9.put("select", R.drawable.list_item_select);
		mlist.add(map9);
		
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("name", getString(R.string.photosetting_vertical));
		map10.put("select", R.drawable.list_item_select);
		mlist.add(map10);
		
		Map<String, Object> map11 = new HashMap<String, Object>();
		map11.put("name", getString(R.string.photosetting_splitinhorizontal));
		map11.put("select", R.drawable.list_item_select);
		mlist.add(map11);
		
		Map<String, Object> map12 = new HashMap<String, Object>();
		map12.put("name", getString(R.string.photosetting_splitinvertical));
		map12.put("select", R.drawable.list_item_select);
		mlist.add(map12);
		
		Map<String, Object> map13 = new HashMap<String, Object>();
		map13.put("name", getString(R.string.photosetting_splitouthorizontal));
		map13.put("select", R.drawable.list_item_select);
		mlist.add(map13);
		
		Map<String, Object> map14 = new HashMap<String, Object>();
		map14.put("name", getString(R.string.photosetting_splitoutvertical));
		map14.put("select", R.drawable.list_item_select);
		mlist.add(map14);
		
		return mlist;
	}
	
	/**
	 * Acts on horizontal flings of more than 120 pixels. A right-to-left swipe is consumed with no
	 * action, a left-to-right swipe closes the screen, and shorter movement goes to the default
	 * listener.
	 */
	public class mListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			boolean result = true;
			// 参数解释：
			// e1：第1个ACTION_DOWN MotionEvent
			// e2：最后一个ACTION_MOVE MotionEvent
			// velocityX：X轴上的移动速度，像素/秒
			// velocityY：Y轴上的移动速度，像素/秒
		
			// 手势里检测手指的动作，可以得到这个触屏的滑(操)作类型
			Log.w(TAG,"onFling e1.getX() "+e1.getX() +" e2.getX() "+e2.getX() );
			
			// e1 minus e2 is positive when the finger moved left; for example, 400 to 250 gives
			// 150, which is past the threshold.
			if(e1.getX() - e2.getX() > 120){
				// left slide out

			} else if(e1.getX() - e2.getX() < -120){
				// A rightward swipe, such as 100 to 300 giving -200, finishes the activity. The
				// slide-to-right animation is set right after finish so that it applies to this
				// exit.
				PhotoSettingActivity.this.finish();
				overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
				
			} else {
				// Smaller horizontal movement, and any mostly vertical fling, takes the base class
				// result.
				result = super.onFling(e1, e2, velocityX, velocityY);
				// 如果上面没有捕获这个滑动事件(主要是上下滑动事件)，就调用父类方法
			
			}
			return result;
		}
	}
	
	public boolean onTouchEvent(MotionEvent event){
		// Feeds every unconsumed touch to the detector; its result tells Android whether the event
		// was used.
		return mGestureDetector.onTouchEvent(event);  
	}
	
	/**
	 * Caches the three child views of a list_setting row so that recycled rows skip findViewById.
	 */
	public class SettingViewHolder{		
		public RelativeLayout rLayout;
        public TextView name;
        public ImageView select;
	}
	
	/**
	 * Rows come from mSpeedList and the check mark from speedSelectIndex, so moving the mark only
	 * takes changing that field and redrawing.
	 */
	public class MySettingAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MySettingAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mSpeedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Click handlers work from the position alone, so rows need no item object or id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingViewHolder holder;
			// Inflates a new row only when no recycled view is passed; otherwise it reuses the
			// holder stored as the view's tag.
			if (convertView == null) {

				holder = new SettingViewHolder();

				convertView = mInflater.inflate(R.layout.list_setting, null);
				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.SettingItemLayout);
				holder.name = (TextView) convertView.findViewById(R.id.SettingItemName);
				holder.select = (ImageView) convertView.findViewById(R.id.SettingSelect);
				convertView.setTag(holder);
			} else {
				holder = (SettingViewHolder) convertView.getTag();
			}
				
			// Picks the top, bottom or middle background by position so the rows read as one
			// grouped block; with three rows that gives top, middle, bottom.
			if (position == 0) {
				holder.rLayout.setBackgroundResource(R.drawable.btn_list_top_selector);
			}  else {
				if (mSpeedList.size() - 1 == position) {
					holder.rLayout.setBackgroundResource(R.drawable.btn_list_bottom_selector);
				}else {
					holder.rLayout.setBackgroundResource(R.drawable.btn_list_mid_selector);
				}
			}
			holder.name.setText((String) mSpeedList.get(position).get("name"));
			// Only the row matching speedSelectIndex shows the check image; the rest use GONE
			// rather than INVISIBLE.
			if (speedSelectIndex == position) {
				holder.select.setVisibility(View.VISIBLE);
			} else {
				holder.select.setVisibility(View.GONE);
			}
			
			this.notifyDataSetChanged();
			return convertView;
		}

	}
	
	/**
	 * Draws rows the same way as MySettingAdapter, but over mTransitionsList and
	 * transitionsSelectIndex.
	 */
	public class MyTransitionsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyTransitionsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mTransitionsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingViewHolder holder;
			if (convertView == null) {

				holder = new SettingViewHolder();

				convertView = mInflater.inflate(R.layout.list_setting, null);
				holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.SettingItemLayout);
				holder.name = (TextView) convertView.findViewById(R.id.SettingItemName);
				holder.select = (ImageView) convertView.findViewById(R.id.SettingSelect);
				convertView.setTag(holder);
			} else {
				holder = (SettingViewHolder) convertView.getTag();
			}
				
			if (position == 0) {
				holder.rLayout.setBackgroundResource(R.drawable.btn_list_top_selector);
			}  else {
				// With fifteen rows, position 14 gets the bottom background and positions 1
				// through 13 the middle one.
				if (mTransitionsList.size() - 1 == position) {
					holder.rLayout.setBackgroundResource(R.drawable.btn_list_bottom_selector);
				}else {
					holder.rLayout.setBackgroundResource(R.drawable.btn_list_mid_selector);
				}
			}
			holder.name.setText((String) mTransitionsList.get(position).get("name"));
			if (transitionsSelectIndex == position) {
				holder.select.setVisibility(View.VISIBLE);
			} else {
				holder.select.setVisibility(View.GONE);
			}
			
			this.notifyDataSetChanged();
			return convertView;
		}

	}
	
	/**
	 * Sends the tapped position as the new speed and moves the check mark to that row.
	 */
	private class onSpeedItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			Log.i(TAG,"index "+Integer.toString(index)+" is select");
				
			// The row position goes out unchanged as the speed value, before the local index is
			// updated.
			HttpClientRequest.OHttpClientRequestSetphotoplayspeed(null,index);	
			speedSelectIndex = index;
			// 设置列表项
			mSpeedAdapter.getView(index, v, null).getTag();
			
		}
		
	}
	/**
	 * Stores the tapped row, then converts position to code, the reverse of the mapping in
	 * onCreate, before sending it.
	 */
	private class onTransitionItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			Log.i(TAG,"index "+Integer.toString(index)+" is select");
						
			// The position is saved before index is rewritten below, so the check mark follows the
			// row and not the code.
			transitionsSelectIndex = index;
			// 设置列表项
			mTransitionAdapter.getView(index, v, null).getTag();
			// the first list item ("none") maps to transition 14
			if (index == 0) {
				index = 14;
			} else {
				// Other rows send position minus one; for example, row 5, box in, sends code 4.
				index = index-1;
			}
			HttpClientRequest.OHttpClientRequestSetphototransition(null, index);	
		}
	}
	
	/**
	 * Runs on the main thread that created it and brings both check marks in line with
	 * DataManager.NowplayingInfo after those values change elsewhere.
	 */
	public class SettingMsgHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG,"new speedSelectIndex "+DataManager.NowplayingInfo.photoSpeed+" new transitionsSelectIndex "+DataManager.NowplayingInfo.photoTransision);
			
			// Each message refreshes the speed selection if it changed, and always refreshes the
			// transition selection.
			switch (msg.what) {
			case PHOTO_SETTING_MSG:
				// Speed code and row position are the same number, so the stored value is copied
				// straight over.
				if (speedSelectIndex != DataManager.NowplayingInfo.photoSpeed) {
					speedSelectIndex = DataManager.NowplayingInfo.photoSpeed;
					mSpeedAdapter.getView(speedSelectIndex, null, null).getTag();
				}
					
					// Applies the same mapping as onCreate: code 14 to row 0, code n to row n+1.
					if(DataManager.NowplayingInfo.photoTransision == 14)
					{
						transitionsSelectIndex = 0;
					}else
					{
						transitionsSelectIndex =DataManager.NowplayingInfo.photoTransision+1;
					}
					mTransitionAdapter.getView(transitionsSelectIndex, null, null).getTag();
				
				break;
			default:
				break;
			}
		}

	}
	
	/* 初始化标题栏右边菜单 */
	public boolean onCreateOptionsMenu(Menu menu){
		// Fills the options menu with the player selection, exit and about entries that are
		// handled below.
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		
			case R.id.MenuSelectPlayer:
				Log.i(TAG,"------------MenuSelectPlayer");
				Intent intent0 =new Intent(this,PlayerActivity.class);
				startActivity(intent0);				
				break;
				
			case R.id.MenuExit:
				Log.i(TAG,"------------MenuExit");
				// Exit is handed to DialogClass rather than finishing here.
				DialogClass.creatDialog(this, 2);				

				break;
			case R.id.MenuAbout:
				Log.i(TAG,"------------MenuAbout");
				Intent intent =new Intent(this,AboutActivity.class);
				startActivity(intent);
				break;
		
			default:
				break;
		}

		// Every case, handled or not, returns the base class result.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Replaces the default back action, so back never finishes this activity. It moves the main
	 * pager to its next-to-last page, and does nothing when the pager holds one page or none.
	 */
	public void onBackPressed() {
		Log.i(TAG,"onBackPressed");
		if (ViewMainActivity.viewList.size() > 1) {
			ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
		}
		
	}
	
}
