/*
 * Handles clicks and long clicks on a search item identified by a type string and a key. A long
 * press on an ARTIST, ALBUM, PLAYLIST or TRACK item shows the key in a short toast, and a plain
 * click does nothing.
 */
package com.oppo.mediacontrol.tidal.search;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class SearchOnClick implements View.OnClickListener,View.OnLongClickListener {
	private Context mContext = null;
	private String searchType,key;
	
	public SearchOnClick(Context context,String type, String id) {
		mContext = context;
		searchType = type;
		key = id;
		Log.i("", "key = "+key);
	}

	@Override
	public boolean onLongClick(View v) {
		
		Log.i("", "000000000000000000000");
		Log.i("", "searchType = "+searchType);
		if(searchType.equals("ARTIST"))
		{
			Log.i("", "11111111111111111111111111111111");
			Toast.makeText(mContext, key , Toast.LENGTH_SHORT).show();
		}
		else if(searchType.equals("ALBUM"))
		{
			Toast.makeText(mContext, key , Toast.LENGTH_SHORT).show();
		}
		else if(searchType.equals("PLAYLIST"))
		{
			Toast.makeText(mContext, key , Toast.LENGTH_SHORT).show();
		}
        else if(searchType.equals("TRACK"))
        {
        	Toast.makeText(mContext, key , Toast.LENGTH_SHORT).show();
		}
		

		// Returns true for every type, so the long press is consumed and no click follows it.
		return true;
	}

	@Override
	public void onClick(View v) {
	}

}
