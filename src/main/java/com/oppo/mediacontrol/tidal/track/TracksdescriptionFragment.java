/*
 * Shows the description of the playlist or album open in TracksFragment, read from
 * TracksFragment's static state when the view is built.
 */
package com.oppo.mediacontrol.tidal.track;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalMainActivity;

public class TracksdescriptionFragment extends Fragment {
	private static final String TAG = "TracksdescriptionFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tidal_track_description, null);
		TextView description =(TextView)view.findViewById(R.id.tidal_track_description);
		ScrollView mScrollView = (ScrollView)view.findViewById(R.id.tidal_description_scrollview);
		
		// Without a description, the scroll view is re-laid out to sit centered and the text is
		// centered. A no-description message is then picked by TracksFragment.wherefrom: the
		// playlist string for playlists, and the album string for albums, EPs and singles, and
		// appears-on. Any other value leaves the layout's default text.
		if(TracksFragment.getDescription()==null){
			Log.d(TAG, "Description1 is:"+TracksFragment.getDescription());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.tidal_description);
			mScrollView.setLayoutParams(params);
			
			description.setGravity(Gravity.CENTER);
			switch(TracksFragment.wherefrom){
			case TracksFromWhichFragmentClass.FROM_PLAYLISTS:
				description.setText(getActivity().getResources().getString(R.string.tidal_track_no_description_playlist));
				
				break;
			case TracksFromWhichFragmentClass.FROM_ALBUMS:
			case TracksFromWhichFragmentClass.FROM_APPEARSON:
			case TracksFromWhichFragmentClass.FROM_EPANDSINGLES:
				description.setText(getActivity().getResources().getString(R.string.tidal_track_no_description_album));
				break;
				
			}
			

		}else{
			// The text is read only here, so a description set on TracksFragment after this view
			// was created is not shown until the view is built again.
			description.setText(TracksFragment.getDescription());
		}

		
		return view;
	}
	
	@Override
	public void onResume(){
		TidalMainActivity.initBarsVisibility(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
}
