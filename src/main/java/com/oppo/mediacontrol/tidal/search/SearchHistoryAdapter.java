/*
 * Builds rows for the search history list from maps loaded from the history database, choosing
 * icon, text and padding by each map's "type" value. A map's "name" fills the title, and for
 * albums and tracks its "artist" fills the second line. Touching any row hides the soft keyboard
 * before the list handles the tap.
 */
package com.oppo.mediacontrol.tidal.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;

import java.util.List;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {
	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Must be non-null, because getCount calls size() on it. Clearing is done by passing an empty
	 * list.
	 */
	private List< Map<String, Object> > mList = null;
	
	public SearchHistoryAdapter(Context context, Activity activity, List<Map<String, Object>> list) {
		mContext = context;
		mActivity = activity;
		mList = list;
	}
	
	
	@Override
	public int getCount() {
		return (mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem; callers read them through getList() and offset for
		// any header.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setList(List< Map<String, Object> > list) {
		mList = list;
	}
	
	public List< Map<String, Object> > getList() {
		return mList;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView =LayoutInflater.from(mContext).inflate(
				R.layout.tidal_search_history_item, null);
		ImageView cover = (ImageView) contentView.findViewById(R.id.cover);
		TextView title = (TextView) contentView.findViewById(R.id.search_history_item);
		TextView name = (TextView) contentView.findViewById(R.id.artist_name);
		
			// Entries without a type are plain search keywords
			if(mList.get(position).get("type")==null ){
				cover.setImageResource(R.drawable.tidal_search_history_logo);
				title.setText((String)(mList.get(position).get("name")));
				title.setPadding(0, 11, 100, 11);
				name.setVisibility(View.GONE);
			}
			else
			{
			// Type strings match those written when a popup suggestion is chosen. An unknown type
			// leaves the row at its layout defaults.
			if(((String)mList.get(position).get("type")).equals("ARTIST")){
				cover.setImageResource(R.drawable.tidal_auto_search_artist);
				title.setText((String)(mList.get(position).get("name")));
				title.setPadding(0, 11, 100, 11);
				name.setVisibility(View.GONE);
			}
			else if(((String)mList.get(position).get("type")).equals("ALBUM")){
				cover.setImageResource(R.drawable.tidal_type_albums);
				cover.setPadding(14, 10, 12, 10);
				title.setText((String)(mList.get(position).get("name")));
				name.setText((String)(mList.get(position).get("artist")));
			}
			else if(((String)mList.get(position).get("type")).equals("TRACK")){
				cover.setImageResource(R.drawable.tidal_auto_search_album);
				title.setText((String)(mList.get(position).get("name")));
				name.setText((String)(mList.get(position).get("artist")));
			}
			else if(((String)mList.get(position).get("type")).equals("PLAYLIST")){
				cover.setImageResource(R.drawable.tidal_icn_playlist);
				cover.setPadding(21, 10, 12, 10);
				title.setText((String)(mList.get(position).get("name")));
				title.setPadding(8, 11, 100, 11);
				name.setVisibility(View.GONE);
			}
			}
		
	    
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Uses mActivity rather than mContext because only an Activity can report which
                // view holds focus.
                InputMethodManager  imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = mActivity.getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                // Returning false leaves the event to normal handling, so the list's item click
                // still runs after the keyboard is hidden.
                return false;
            }
        });
		return contentView;
	}

}
