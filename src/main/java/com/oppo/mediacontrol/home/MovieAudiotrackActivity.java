/*
 * Lists the audio tracks of the playing movie from DataManager.mAudioList, marks the one whose
 * index equals NowplayingInfo.movieAudioTrack, and on a tap sends that track to the player and
 * records it locally. The list and adapter are rebuilt in onResume and again when
 * ACTIVITY_ONRESUME_MSG reaches the static mMsgHandler. mMsgHandler points at this instance's
 * handler from onCreate or onResume until onDestroy clears it, but only if it still points there.
 * A right swipe finishes the activity, while the back button and back key move the pager to its
 * second-to-last page.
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

public class MovieAudiotrackActivity extends Activity {
	private static final String TAG = "MovieAudiotrackActivity";
	
	public static final int ACTIVITY_ONRESUME_MSG = 0;
	/**
	 * Shared by all instances; mOwnHandler keeps this instance's own handler so onResume can point
	 * the shared field back at it and onDestroy can tell whether it is still the current one.
	 */
	public static MovieAudioActivityMsgHandler mMsgHandler;
	MySettingAdapter mAudioAdapter;
	/**
	 * Static and read by the adapter on every call; each row map holds "name", a track String or,
	 * for the placeholder, an Integer string resource, and "select", a drawable id.
	 */
	public static List<Map<String, Object>> mAudioList;
	private GestureDetector mGestureDetector;
	private MovieAudioActivityMsgHandler mOwnHandler;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moviesettingaudio);
        ApplicationManager.getInstance().addActivity(this);
        mOwnHandler = new MovieAudioActivityMsgHandler();
        mMsgHandler = mOwnHandler;
        
		Button backBtn = (Button) findViewById(R.id.MovieSettingAudioTitleBack);
		backBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
			}
		});
        mGestureDetector = new GestureDetector(this, new mListener());

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared handler back here in case another instance replaced it while this one
        // was paused.
        mMsgHandler = mOwnHandler;
        mAudioList = getAudioList();
        ListView audioListView = (ListView) findViewById(R.id.MovieSettingAudioList);
        mAudioAdapter = new MySettingAdapter(MovieAudiotrackActivity.this);
        audioListView.setAdapter(mAudioAdapter);
        audioListView.setOnItemClickListener(new onAudioItemClick());
    }    
    
    @Override
    protected void onDestroy() {
        // Drops pending messages so none run against a destroyed activity, and clears the shared
        // field only when no other instance has taken it over.
        mOwnHandler.removeCallbacksAndMessages(null);
        if (mMsgHandler == mOwnHandler) {
            mMsgHandler = null;
        }
        super.onDestroy();
    }
	    
	/**
	 * Builds one row per entry in DataManager.mAudioList, e.g. three rows for three tracks; an
	 * empty source gives one placeholder row, so the list is never empty.
	 */
	private List<Map<String, Object>> getAudioList() { 
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); 
        Map<String, Object> map = new HashMap<String, Object>();
        Log.i(TAG, "put data into map, total "+DataManager.mAudioList.size());
        if(DataManager.mAudioList.size() == 0){
        	Log.i(TAG, "no subtitle info ,so put None");
        	map = new HashMap<String, Object>();
        	map.put("name", R.string.photosetting_none);  
        	map.put("select", R.drawable.list_item_select);
        	list.add(map);
        }else{
            for ( int i=0; i<DataManager.mAudioList.size(); i++) {
            	map = new HashMap<String, Object>();
            	// The entry goes in as an Object; the adapter casts every non-Integer name to
            	// String.
            	map.put("name", DataManager.mAudioList.get(i) );  
            	map.put("select", R.drawable.list_item_select);
            	list.add(map);
            }
        }
        return list;
	}
	    
    @Override   
	public boolean onTouchEvent(MotionEvent event) {
    	// Touches reach only the gesture detector, so the fling listener decides what they do.
    	return mGestureDetector.onTouchEvent(event);
    }     
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	switch(item.getItemId()) {
            case R.id.MenuExit:
                Log.i(TAG, "------------MenuExit");
                DialogClass.creatDialog(MovieAudiotrackActivity.this, 2);
                break;
            case R.id.MenuSelectPlayer:
                Log.i(TAG, "------------MenuSelectPlayer");
                Intent intent = new Intent(MovieAudiotrackActivity.this, PlayerActivity.class);
                startActivity(intent); 
                break;	
            case R.id.MenuAbout:
                Log.i(TAG, "------------MenuAbout");
                Intent intent1 = new Intent(MovieAudiotrackActivity.this, AboutActivity.class);
                startActivity(intent1); 
                break;	                
    	}
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
		// Moves the pager only when it holds more than one page, e.g. to page 1 of three.
		if(ViewMainActivity.viewList.size()>1){
    		ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
		}

    }
    
	public class MovieAudioActivityMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	Log.i(TAG, "MovieSettingActivityMsgHandler "+msg.what);
        	switch(msg.what){
        	// Same rebuild as onResume, so another class can refresh the list while this activity
        	// is shown.
        	case ACTIVITY_ONRESUME_MSG:
                mAudioList = getAudioList();
                ListView audioListView = (ListView) findViewById(R.id.MovieSettingAudioList);
                mAudioAdapter = new MySettingAdapter(MovieAudiotrackActivity.this);
                audioListView.setAdapter(mAudioAdapter);
                audioListView.setOnItemClickListener(new onAudioItemClick());
        		break;

			default:
				break;
        	}
        }
    };    
    
    private class onAudioItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Log.i(TAG, "index "+Integer.toString(position)+" is select");
			// The request counts tracks from 1 while list positions and the stored track count
			// from 0: position 0 sends 1 and stores 0.
			HttpClientRequest.OHttpClientRequestSetaudiomenulist(null,(position)+1);
			DataManager.NowplayingInfo.setMovieAudioTrack(position);
            // Rebinding the tapped row makes its check mark reflect the new track, and getView's
            // notifyDataSetChanged asks the list to redraw the others.
            mAudioAdapter.getView(position, v, null).getTag();
		}
	}  
    
	public class mListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			Log.w(TAG, "onFling e1.getX() "+e1.getX()+" e2.getX() " +e2.getX() );
			
			// The 120 px threshold separates swipes from taps: from x 100 to 300 gives -200, a
			// right swipe that finishes with a slide animation; from 400 to 250 gives 150, a left
			// swipe.
			if (e1.getX() - e2.getX() > 120) {
				// a swipe to the left is consumed without action
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				MovieAudiotrackActivity.this.finish();
				MovieAudiotrackActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				return true;
			} 
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	    /**
	     * Reads the static mAudioList on each call, so a replaced list shows up once the adapter
	     * refreshes.
	     */
	    public class MySettingAdapter extends BaseAdapter {  
	    	  
	        private LayoutInflater  mInflater; 
	        public MySettingAdapter(Context context) {  
	            this.mInflater = LayoutInflater.from(context);  
	        }  
	  
	        public int getCount() {  

	            // Never 0, because getAudioList adds a placeholder row when there are no tracks.
	            return mAudioList.size();  
	        }  
	  
	        public Object getItem(int position) {  
	            return null;
	        }  
	  
	        public long getItemId(int position) {  
	            return 0;  
	        }  
	  
	        public View getView(int position, View convertView, ViewGroup parent) {  
	            SettingViewHolder holder = null;  
	            // Inflates a row only when none is recycled and caches its child views in the
	            // holder tag to skip findViewById later.
	            if (convertView == null) {  
	                  
	                holder=new SettingViewHolder();    
	                convertView = mInflater.inflate(R.layout.list_setting, null);
	                holder.rLayout = (RelativeLayout)convertView.findViewById(R.id.SettingItemLayout);
	                holder.name = (TextView)convertView.findViewById(R.id.SettingItemName);
	                holder.select = (ImageView)convertView.findViewById(R.id.SettingSelect);

	                convertView.setTag(holder); 

	            }else {  
	              holder = (SettingViewHolder)convertView.getTag();  
	            }  
	            
	            // The background depends on the row's place: a single row gets the blank style,
	            // otherwise row 0 the top, the last row the bottom and the rest the middle, e.g.
	            // top, mid, bottom for three rows.
	            if(position==0){
	            	if( mAudioList.size() == 1 ){
	            		holder.rLayout.setBackgroundResource(R.drawable.login_edit_blank);
	            	}else{
	            		holder.rLayout.setBackgroundResource(R.drawable.btn_list_top_selector);
	            	}
	            }else{
	            	if( mAudioList.size()-1 == position ){
	            		holder.rLayout.setBackgroundResource(R.drawable.btn_list_bottom_selector);
	            	}else{
	            		holder.rLayout.setBackgroundResource(R.drawable.btn_list_mid_selector);
	            	}
	            }

				// The placeholder row built by getAudioList has an Integer name,
				// and casting it to String would throw ClassCastException.
				if( mAudioList.get(position).get("name") instanceof Integer ){
					holder.name.setText(R.string.photosetting_none);
				}else{
					holder.name.setText( (String)( mAudioList.get(position).get("name") ) );	
				}
	
				// The check mark shows only on the row whose position equals the stored track;
				// with the placeholder row, only when that value is 0.
				if( DataManager.NowplayingInfo.movieAudioTrack == position ){
					holder.select.setVisibility(View.VISIBLE);
	            }else{
	        		holder.select.setVisibility(View.GONE);
	        	}
	  

	            // Called on every bind, so each getView asks the list to refresh its rows.
	            this.notifyDataSetChanged();  
	            return convertView;  
	        }  
	    } 
	    
	    /**
	     * Cached child views of one row, kept as the row's tag.
	     */
	    public class SettingViewHolder {  
	    	public RelativeLayout rLayout;	      	       		
	    	public ImageView select;
	    	public TextView  name;
	    	
	    }  	    
}
