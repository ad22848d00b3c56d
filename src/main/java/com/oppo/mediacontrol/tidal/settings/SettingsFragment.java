/*
 * Shows a settings screen for playback and account, and keeps each choice in three places: fields
 * on the fragment, the "TidalSettings" preferences file and the static Settings holder. Some
 * choices are also sent out as playback commands. onCreate opens the preferences and fixes how
 * many quality options apply. onViewCreated builds the two drop-down popups from that count, and
 * onResume rebinds every view and rereads every stored value. Logout is confirmed in a dialog,
 * then finished by a static Handler that clears the stored user and opens the login screen. Static
 * helpers at the end read or change stored values without an instance.
 */
package com.oppo.mediacontrol.tidal.settings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.tidal.TidalLoginActivity;
import com.oppo.mediacontrol.tidal.TidalMainActivity;
import com.oppo.mediacontrol.tidal.netcommand.PlaylistControl;
import com.oppo.mediacontrol.tidal.netcommand.TidalPlayModeControl;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingInfo;
import com.oppo.mediacontrol.tidal.nowplaying.TidalNowplayingMinibar;
import com.oppo.mediacontrol.tidal.sync.PlayAndSyncMusic;
import com.oppo.mediacontrol.tidal.sync.PlaylistSyncManager;
import com.oppo.mediacontrol.tidal.utils.Account;
import com.oppo.mediacontrol.tidal.utils.Settings;
import com.oppo.mediacontrol.tidal.utils.Tidal;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.SpinnerPopupAdapter;
import com.oppo.mediacontrol.util.SpinnerPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {

	/**
	 * Spinner shown while logout is pending. showLogoutDialog creates it and the handler dismisses
	 * it on either result; the handler checks for null because a result message can arrive before
	 * any spinner was created.
	 */
	ProgressDialog dialog;
	/**
	 * Message codes the logout handler acts on; any other what value falls through to the default
	 * branch and is ignored.
	 */
	public static final int MSG_CUSTOM_LOGOUT_SUCCESS = 0;
	public static final int MSG_CUSTOM_LOGOUT_FAILED = 1;
	private static final String TAG = "SettingsFragment";
	/**
	 * Static, so a sender needs no reference to the fragment. It stays null until the first
	 * onCreate and is replaced on every onCreate, so it always points at the newest instance's
	 * handler.
	 */
	public static Handler mHandler;
	// use SharedPreferences to store settings data
	SharedPreferences preferences = null;
	/**
	 * One editor, opened in onCreate and shared by every listener; each change is committed at
	 * once, so a later read of preferences, such as initView on the next resume, sees it.
	 */
	Editor editor = null;
	
	/**
	 * Quality label last known to the screen. initView loads it and the popup listener compares
	 * each new pick against it, so a quality command goes out only on a real change.
	 */
	private String wifiStreamingQuality = "";
	/**
	 * Repeat label last known to the screen, loaded in initView and compared against each popup
	 * pick in the same way as the quality label.
	 */
	private String repeat = "";
	/**
	 * Toggle states. The click handler reads these to choose between opening and closing a switch,
	 * and each open or close method flips its field first, so the next click takes the other
	 * branch.
	 */
	private boolean optimizedPlayback = false;
	private boolean shuffle = false;
	private int crossfade = 0;	
	private boolean privateSession = false;
	private boolean lastfmScrobbing = false;
	
	/**
	 * Root view inflated in onCreateView; every findViewById in initView and initSlideSwitchView
	 * goes through it, so both need onCreateView to have run first.
	 */
	View myView = null;
	
	private RelativeLayout spinnerPopupWifiLayout = null;
	private RelativeLayout spinnerPopupRepeatLayout = null;
	
	private TextView spinnerPopupWifiText = null;
	private TextView spinnerPopupRepeatText = null;
	
	private ImageView spinnerPopupWifiArrow = null;
	private ImageView spinnerPopupRepeatArrow = null;
	
	private SpinnerPopupAdapter wifiAdapter = null;
	private SpinnerPopupAdapter repeatAdapter = null;
	
	private SpinnerPopupWindow popupWindowWifi = null;
	private SpinnerPopupWindow popupWindowRepeat = null;
	
	/**
	 * Options shown in the quality popup. The click listener indexes into this list by position,
	 * so it must hold the same entries, in the same order, as the popup shows.
	 */
	private List<String> spinnerPopupWifiList = null;	
	private List<String> spinnerPopupRepeatList = null;
	
	private RelativeLayout optimizedPlaybackLayout = null;
	private RelativeLayout shuffleLayout = null;
	private RelativeLayout privateSessionLayout = null;
	private RelativeLayout facebookConnectionLayout = null;
	private RelativeLayout lastfmScrobbingLayout = null;
	private RelativeLayout logoutLayout = null;
	
	private ImageView optimizedPlaybackSwitchThumb = null;
	private ImageView optimizedPlaybackSwitchBackground = null;
	private ImageView shuffleSwitchThumb = null;
	private ImageView shuffleSwitchBackground = null;
	private ImageView privateSessionSwitchThumb = null;
	private ImageView privateSessionSwitchBackground = null;
	private ImageView lastfmScrobbingSwitchThumb = null;
	private ImageView lastfmScrobbingSwitchBackground = null;
	
	private SeekBar mSeekBar = null;
	private TextView mSeekBarText = null;
	
	/**
	 * Crossfade seconds and label as last read from preferences. The stored label is shown as it
	 * is rather than rebuilt from the number, so the two keys must be saved together.
	 */
	private int seekbarValue = 0;
	private String seekbarStr = "";
	
	private TextView loginInfoText = null;
	
    // 1: FREE, 2: PREMIUM, 3: any other subscription
    private int wifiStreamingQualityOptionNum = 1;
		
    /**
     * Routes every click on the settings rows by view id. All rows share this one listener, bound
     * in initView and initSlideSwitchView, so a new row needs both a binding there and a case
     * here.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
	    	
    	public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.tidal_settings_sp_wifi_rl: // Wifi Streaming Quality
    			showSpinnerPopupWifiLayout();
    			break;
    		case R.id.tidal_settings_sp_repeat_rl: // REPEAT
    			showSpinnerPopupRepeatLayout();
    			break;
    		case R.id.tidal_settings_sq_op: // Optimized Playback
    			// Toggle pattern used by every switch row: the current field decides the
    			// direction, and the open or close method flips the field, persists it and
    			// animates.
    			if (optimizedPlayback == false) {
    				openOptimizedPlaybackSwitch();
    			} else {
    				closeOptimizedPlaybackSwitch();
    			} 
    			break;
    		case R.id.tidal_settings_mp_shuffle: // Shuffle
    			if (shuffle == false) {
    				openShuffleSwitch();
    				// sync tidal playlist
    				int nowPlayingItemIndexInPlaylist = TidalNowplayingInfo.getIndex();
    	    		PlaylistSyncManager mPlaylistSyncManager = PlaylistSyncManager.getInstance(ApplicationManager.getInstance());
    	    		// The sync parameters combine the sync manager's current playlist, the
    	    		// now-playing item and its index with the fixed arguments shown. They go to
    	    		// PlayAndSyncMusic together with a final argument of 0.
    	    		PlayAndSyncMusic.PlaySyncParas tidalPlayParas = new PlayAndSyncMusic.PlaySyncParas(mPlaylistSyncManager.getSyncPlaylist(), TidalNowplayingInfo.getNowplayingItem(), "tidalPlaylistId", nowPlayingItemIndexInPlaylist, false, -1, 2);
    				PlayAndSyncMusic.syncTidalPlaylist(ApplicationManager.getInstance(), tidalPlayParas, 0);
    			} else {
    				closeShuffleSwitch();
    			}
    			break;
    		case R.id.tidal_settings_sf_ps: // Private Session
    			if (privateSession == false) {
    				openPrivateSessionSwitch();
    			} else {
    				closePrivateSessionSwitch();
    			}
    			break;
    		case R.id.tidal_settings_sf_fc: // Facebook Connection
    			
    			break;
    		case R.id.tidal_settings_sf_ls: // Lastfm Scrobbing
    			if (lastfmScrobbing == false) {
    				openLastfmScrobbingSwitch();
    			} else {
    				closeLastfmScrobbingSwitch();
    			}
    			break;
    		case R.id.tidal_settings_logout_rl: // Logout
    			// Nothing is sent at this point; logout only starts once the user confirms in the
    			// dialog.
    			showLogoutAlertDialog();
    			break;
    		default:
    			break;
    		}
    	}	    	
    };
    
    /**
     * Swaps the drop-down arrow images to give press feedback on the two popup rows. Returning
     * false leaves the event unconsumed, so the row's click listener still fires and opens the
     * popup.
     */
    OnTouchListener mOnTouchListener = new OnTouchListener(){
    	// Touch-down position, kept between events so that a later move can be measured against
    	// it.
    	int x;
    	int y = 0;
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.tidal_settings_sp_wifi_rl: // Wifi Streaming Quality
				switch(event.getAction())
				{
				    case MotionEvent.ACTION_DOWN:
				    	x = (int)event.getX();
		                y = (int)event.getY();
				    	spinnerPopupWifiArrow.setImageResource(R.drawable.tidal_settings_spinner_arrow_prs);
				        break;
				    case MotionEvent.ACTION_MOVE:
				        int xDis = (int)event.getX() - x;
		                int yDis = (int)event.getY() - y;
		                // A drag of more than 50 pixels on either axis from the touch-down point
		                // drops the pressed look. Example: down at (10,10), then a move to (70,15)
		                // gives xDis 60 and yDis 5, and 60 > 50 resets the arrow.
		                if ((Math.abs(xDis) > 50) || (Math.abs(yDis) > 50)) {
		                	spinnerPopupWifiArrow.setImageResource(R.drawable.tidal_settings_spinner_arrow);
		                }
				        break;
				    case MotionEvent.ACTION_UP:
				        spinnerPopupWifiArrow.setImageResource(R.drawable.tidal_settings_spinner_arrow);
				        break;
				}
				break;
			case R.id.tidal_settings_sp_repeat_rl: // REPEAT
				switch(event.getAction())
				{
				    // The repeat row has no move handling and keeps no touch-down position, so its
				    // arrow stays pressed until the finger lifts.
				    case MotionEvent.ACTION_DOWN:
				    	spinnerPopupRepeatArrow.setImageResource(R.drawable.tidal_settings_spinner_arrow_prs);
				        break;
				    case MotionEvent.ACTION_UP:
				    	spinnerPopupRepeatArrow.setImageResource(R.drawable.tidal_settings_spinner_arrow);
				        break;
				}
				break;
			default:
					break;
			}
			return false;
		}
	    	
   };
    
	/**
	 * Snaps the crossfade bar to whole seconds while the user drags, and saves the final value
	 * once the drag ends.
	 */
	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are handled. The setProgress calls below and in initView report
			// fromUser as false, so they do not loop back into this branch.
			if (fromUser == true) {
				Log.i(TAG, "SeekBar onProgressChanged!!!");
				// Each branch pins the bar to its bucket and sets the matching label. Progress is
				// an int, so each bucket holds one value: 7 shows "7 s", 0 or below shows "Off",
				// and any value of 12 or more is pinned to 12.
				if (progress < 1) {
					mSeekBar.setProgress(0);
					mSeekBarText.setText("Off");
				} else if (progress >= 1 && progress < 2) {
					mSeekBar.setProgress(1);
					mSeekBarText.setText("1 s");
				} else if (progress >= 2 && progress < 3) {
					mSeekBar.setProgress(2);
					mSeekBarText.setText("2 s");
				} else if (progress >= 3 && progress < 4) {
					mSeekBar.setProgress(3);
					mSeekBarText.setText("3 s");
				} else if (progress >= 4 && progress < 5) {
					mSeekBar.setProgress(4);
					mSeekBarText.setText("4 s");
				} else if (progress >= 5 && progress < 6) {
					mSeekBar.setProgress(5);
					mSeekBarText.setText("5 s");
				} else if (progress >= 6 && progress < 7) {
					mSeekBar.setProgress(6);
					mSeekBarText.setText("6 s");
				} else if (progress >= 7 && progress < 8) {
					mSeekBar.setProgress(7);
					mSeekBarText.setText("7 s");
				} else if (progress >= 8 && progress < 9) {
					mSeekBar.setProgress(8);
					mSeekBarText.setText("8 s");
				} else if (progress >= 9 && progress < 10) {
					mSeekBar.setProgress(9);
					mSeekBarText.setText("9 s");
				} else if (progress >= 10 && progress < 11) {
					mSeekBar.setProgress(10);
					mSeekBarText.setText("10 s");
				} else if (progress >= 11 && progress < 12) {
					mSeekBar.setProgress(11);
					mSeekBarText.setText("11 s");
				} else {
					mSeekBar.setProgress(12);
					mSeekBarText.setText("12 s");
				}
			}			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Saves both the number and its label, so that initView can restore the bar and its
			// text without rebuilding the label. It uses the same buckets as onProgressChanged;
			// for example, a final progress of 3 stores 3 and "3 s". The max is only logged.
			int max = mSeekBar.getMax();
			Log.i(TAG, "SeekBar getMax(): " + max);
			int p = mSeekBar.getProgress();
			Log.i(TAG, "SeekBar progress: " + p);
			if (p < 1) {
				editor.putInt("SeekBarValue", 0);
				editor.putString("SeekBarStr", "Off");
			} else if (p >= 1 && p < 2) {
				editor.putInt("SeekBarValue", 1);
				editor.putString("SeekBarStr", "1 s");
			} else if (p >= 2 && p < 3) {
				editor.putInt("SeekBarValue", 2);
				editor.putString("SeekBarStr", "2 s");
			} else if (p >= 3 && p < 4) {
				editor.putInt("SeekBarValue", 3);
				editor.putString("SeekBarStr", "3 s");
			} else if (p >= 4 && p < 5) {
				editor.putInt("SeekBarValue", 4);
				editor.putString("SeekBarStr", "4 s");
			} else if (p >= 5 && p < 6) {
				editor.putInt("SeekBarValue", 5);
				editor.putString("SeekBarStr", "5 s");
			} else if (p >= 6 && p < 7) {
				editor.putInt("SeekBarValue", 6);
				editor.putString("SeekBarStr", "6 s");
			} else if (p >= 7 && p < 8) {
				editor.putInt("SeekBarValue", 7);
				editor.putString("SeekBarStr", "7 s");
			} else if (p >= 8 && p < 9) {
				editor.putInt("SeekBarValue", 8);
				editor.putString("SeekBarStr", "8 s");
			} else if (p >= 9 && p < 10) {
				editor.putInt("SeekBarValue", 9);
				editor.putString("SeekBarStr", "9 s");
			} else if (p >= 10 && p < 11) {
				editor.putInt("SeekBarValue", 10);
				editor.putString("SeekBarStr", "10 s");
			} else if (p >= 11 && p < 12) {
				editor.putInt("SeekBarValue", 11);
				editor.putString("SeekBarStr", "11 s");
			} else {
				editor.putInt("SeekBarValue", 12);
				editor.putString("SeekBarStr", "12 s");
			}
			// The commit is synchronous. This listener does not call Settings; the stored number
			// reaches Settings.setCrossfade only through setSettings below.
			editor.commit();
		}
	};
	
	/**
	 * Handles a pick in the quality popup: it shows the label, stores it, pushes it to Settings,
	 * and sends a quality command only when the label differs from the one loaded in initView.
	 */
	SpinnerPopupAdapter.IOnItemClickListener mOnItemWifiClickListener = new SpinnerPopupAdapter.IOnItemClickListener() {

		public void onItemClick(int position) {
			Log.i(TAG, "mOnItemWifiClickListener");
			if (position >= 0 && position <= spinnerPopupWifiList.size()) {
				spinnerPopupWifiText.setText(spinnerPopupWifiList.get(position).toString());
				Log.i(TAG, "mOnItemWifiClickListener value: " + spinnerPopupWifiList.get(position).toString());
				String mWifiStreamingQuality = spinnerPopupWifiList.get(position).toString();
				editor.putString("WifiStreamingQuality", mWifiStreamingQuality);
				editor.commit();
				Settings.setWifiStreamingQuality(mWifiStreamingQuality);
				// Saving happens even when the pick is unchanged, but the command goes out only on
				// a change. For example, picking "High" while "High" is current stores it again
				// and sends nothing.
				if (!mWifiStreamingQuality.equals(wifiStreamingQuality)) {
					wifiStreamingQuality = mWifiStreamingQuality;
					sendWifiStreamingQualityCommand(mWifiStreamingQuality);
				}
			}
		}
    };

	/**
	 * Handles a pick in the repeat popup with the same store-always, send-on-change pattern as the
	 * quality popup.
	 */
	SpinnerPopupAdapter.IOnItemClickListener mOnItemRepeatClickListener = new SpinnerPopupAdapter.IOnItemClickListener() {

		public void onItemClick(int position) {
			Log.i(TAG, "mOnItemRepeatClickListener");
			if (position >= 0 && position <= spinnerPopupRepeatList.size()) {
				spinnerPopupRepeatText.setText(spinnerPopupRepeatList.get(position).toString());
				Log.i(TAG, "mOnItemRepeatClickListener value: " + spinnerPopupRepeatList.get(position).toString());
				String mRepeat = spinnerPopupRepeatList.get(position).toString();
				editor.putString("Repeat", mRepeat);
				editor.commit();
				Settings.setRepeat(mRepeat);
				if (!mRepeat.equals(repeat)) {
					repeat = mRepeat;
					// The now-playing minibar gets message 5 only when its handler exists. This
					// happens before the repeat command is sent, and only on an actual change.
					if (TidalNowplayingMinibar.mHandler != null) {
						TidalNowplayingMinibar.mHandler.sendEmptyMessage(5);
					}
					sendRepeatCommand(mRepeat);
				}
			}
		}
    };
    
    /**
     * Runs before the view exists. It creates the logout handler, opens "TidalSettings", stores
     * the current account id in it, and fixes the option count that onViewCreated needs for the
     * quality popup.
     */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate!");
        
        mHandler = new TidalLogoutHandler();
        preferences = getActivity().getSharedPreferences("TidalSettings", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // UserId is rewritten on every creation, so the stored id always follows the account that
        // is signed in now.
        editor.putInt("UserId", Account.getUserId());
        editor.commit();
        
        Log.i(TAG, "TidalMainActivity.subScriptionInsideType: " + TidalMainActivity.subScriptionInsideType);
        // Matching is exact. Any other type, including another case such as "premium", gets all
        // three options.
        if (TidalMainActivity.subScriptionInsideType.equals("FREE")) {
        	wifiStreamingQualityOptionNum = 1;
        } else if (TidalMainActivity.subScriptionInsideType.equals("PREMIUM")) {
        	wifiStreamingQualityOptionNum = 2;
        } else {
        	wifiStreamingQualityOptionNum = 3;
        }
    } 
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		 Log.i(TAG,"onViewCreated!");
		 initSpinnerPopupWindowWifi();
		 initSpinnerPopupWindowRepeat();
	}
	
	@Override
	public View onCreateView(LayoutInflater Inflater,ViewGroup container,Bundle savedInstanceState) {
        Log.i(TAG,"onCreateView!");
        // With no container there is nothing to attach to, so no view is made, and the support
        // framework then skips onViewCreated.
        if (container == null) {
			return null;
		}	
		myView = Inflater.inflate(R.layout.tidal_fragment_settings, container, false);
      	// The host must be TidalMainActivity; for any other activity the cast throws
      	// ClassCastException.
      	TidalMainActivity main = (TidalMainActivity)getActivity();
		main.showTitle(getResources().getString(R.string.tidal_settings));
	    return myView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG,"onActivityCreated!");
	}
	
    @Override
    public void onDestroy() {
            super.onDestroy();
            Log.i(TAG,"onDestroy!");
    }
    
    @Override
    public void onDestroyView() {	   	     
            super.onDestroyView();
            Log.i(TAG,"onDestroyView!");
    }
    
    @Override
    public void onPause() {
            super.onPause();
            Log.i(TAG,"onPause!");
    }

    @Override
    public void onResume() {
    		Log.i(TAG,"onResume!");
    		// Views are rebound and every stored setting is reread on each resume. Values changed
    		// elsewhere, for example through the static setters below, appear when the screen
    		// comes back.
    		TidalMainActivity.initBarsVisibility(this);
    		initView();
    		initSlideSwitchView();
            super.onResume();
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    	Log.i(TAG,"onStart!");
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    	Log.i(TAG,"onStop!");
    }

	/**
	 * Fills the quality list according to the option count, then builds the adapter and popup,
	 * passing 0 to refreshData. Example: a PREMIUM count of 2 gives [Normal, High], and a count of
	 * 3 adds HiFi.
	 */
	private void initSpinnerPopupWindowWifi() {
		Log.i(TAG, "initSpinnerPopupWindowWifi");
		// Cleared when reused, so repeated calls do not append duplicate entries.
		if (spinnerPopupWifiList == null) {
			spinnerPopupWifiList = new ArrayList<String>();
		} else {
			spinnerPopupWifiList.clear();
		}

        Log.i(TAG, "initSpinnerPopupWindowWifi() wifiStreamingQualityOptionNum: " + wifiStreamingQualityOptionNum);
        if (wifiStreamingQualityOptionNum == 1) {
			spinnerPopupWifiList.add("Normal");
		} else if (wifiStreamingQualityOptionNum == 2) {
			spinnerPopupWifiList.add("Normal");
			spinnerPopupWifiList.add("High");
		} else {
			spinnerPopupWifiList.add("Normal");
			spinnerPopupWifiList.add("High");
			spinnerPopupWifiList.add("HiFi");
		}
        // The adapter and popup need an attached activity. Without one they keep their earlier
        // values, though the list has already been refilled.
        if(getActivity() == null) {
            return;
        }
		wifiAdapter = new SpinnerPopupAdapter(getActivity());
		wifiAdapter.refreshData(spinnerPopupWifiList, 0);
		popupWindowWifi = new SpinnerPopupWindow(getActivity());
		popupWindowWifi.setAdapter(wifiAdapter);
		popupWindowWifi.setOnItemClickListener(mOnItemWifiClickListener);
	}
	
	private void initSpinnerPopupWindowRepeat() {
		// Fixed choices. The command mapping in sendRepeatCommand works on these strings, not on
		// their positions, so the labels must match exactly.
		String[] RepeatResult = {"Off", "All", "Single"};
		spinnerPopupRepeatList = new ArrayList<String>();
		for (int i = 0; i < RepeatResult.length; i++) {
			spinnerPopupRepeatList.add(RepeatResult[i]);
		}
		repeatAdapter = new SpinnerPopupAdapter(getActivity());
		repeatAdapter.refreshData(spinnerPopupRepeatList, 0);               
		popupWindowRepeat = new SpinnerPopupWindow(getActivity());
		popupWindowRepeat.setAdapter(repeatAdapter);
		popupWindowRepeat.setOnItemClickListener(mOnItemRepeatClickListener);
	}
	
	/**
	 * Binds the logout text, the two popup rows and the crossfade bar, then restores their values
	 * from preferences. Missing keys fall back to "Normal", "Off", 0 and "Off".
	 */
	private void initView() {
		Log.i(TAG,"initView");
		
		// login as account
		loginInfoText = (TextView) myView.findViewById(R.id.tidal_settings_logout_txt);
		// Without a username the text keeps whatever the layout or an earlier resume left there.
		if (Account.getUsername() != null) {
			loginInfoText.setText("Logged in as " + Account.getUsername());
		}
		
		// Spinner Popup Layout
		spinnerPopupWifiLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_sp_wifi_rl);
		spinnerPopupRepeatLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_sp_repeat_rl);
		
		spinnerPopupWifiArrow = (ImageView) myView.findViewById(R.id.tidal_settings_sp_wifi_img);
		spinnerPopupRepeatArrow = (ImageView) myView.findViewById(R.id.tidal_settings_sp_repeat_img);
		
		spinnerPopupWifiLayout.setOnClickListener(mOnClickListener);
		spinnerPopupRepeatLayout.setOnClickListener(mOnClickListener);
		
		spinnerPopupWifiLayout.setOnTouchListener(mOnTouchListener);
		spinnerPopupRepeatLayout.setOnTouchListener(mOnTouchListener);
		
		spinnerPopupWifiText = (TextView) myView.findViewById(R.id.tidal_settings_sp_wifi_txt);
		spinnerPopupRepeatText = (TextView) myView.findViewById(R.id.tidal_settings_sp_repeat_txt);
		
		wifiStreamingQuality = preferences.getString("WifiStreamingQuality", "Normal");
		Log.i(TAG, "wifiStreamingQuality: " + wifiStreamingQuality);
		repeat = preferences.getString("Repeat", "Off");
		Log.i(TAG, "repeat: " + repeat);
    	
    	spinnerPopupWifiText.setText(wifiStreamingQuality);
    	spinnerPopupRepeatText.setText(repeat);
    	
    	// Seek Bar
    	mSeekBar = (SeekBar) myView.findViewById(R.id.tidal_settings_seekbar);
    	mSeekBarText = (TextView) myView.findViewById(R.id.tidal_settings_seekbar_txt);
    	
    	seekbarValue = preferences.getInt("SeekBarValue", 0);
    	Log.i(TAG, "seekbarValue: " + seekbarValue);
    	seekbarStr = preferences.getString("SeekBarStr", "Off");
    	Log.i(TAG, "seekbarStr: " + seekbarStr);
    	// The bar is restored before its listener is attached, and a programmatic setProgress
    	// reports fromUser as false, so the restore writes nothing back to preferences.
    	mSeekBar.setProgress(seekbarValue);
    	mSeekBarText.setText(seekbarStr);
    	
    	mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
	}
	
	/**
	 * For each of the four toggles, this finds the thumb and track, binds the row's click, reads
	 * the stored flag (default false) and draws the switch on or off without animation. It also
	 * binds the click on the remaining row and on logout.
	 */
	private void initSlideSwitchView() {
		Log.i(TAG,"initSlideSwitchView");
		// Optimized Playback
		optimizedPlaybackLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_sq_op);
		optimizedPlaybackSwitchThumb = (ImageView) myView.findViewById(R.id.tidal_settings_ss_op_thumb);
		optimizedPlaybackSwitchBackground = (ImageView) myView.findViewById(R.id.tidal_settings_ss_op_bg);
		
		optimizedPlaybackLayout.setOnClickListener(mOnClickListener);
		
		optimizedPlayback = preferences.getBoolean("OptimizedPlayback", false);
		if (optimizedPlayback == true) {
			initOpenOptimizedPlaybackSwitch();
		} else {
			closeOptimizedPlaybackSwitchAfterStateChanged();
		}		
		
		// Shuffle
		shuffleLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_mp_shuffle);
		shuffleSwitchThumb = (ImageView) myView.findViewById(R.id.tidal_settings_ss_shuffle_thumb);
		shuffleSwitchBackground = (ImageView) myView.findViewById(R.id.tidal_settings_ss_shuffle_bg);
		
		shuffleLayout.setOnClickListener(mOnClickListener);
		
		shuffle = preferences.getBoolean("Shuffle", false);
		Log.i(TAG,"initSlideSwitchView() shuffle: " + shuffle);
		if (shuffle == true) {			
			initOpenShuffleSwitch();
		} else {
			closeShuffleSwitchAfterStateChanged();
		}	
		
		// Private Session
		privateSessionLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_sf_ps);
		privateSessionSwitchThumb = (ImageView) myView.findViewById(R.id.tidal_settings_ss_ps_thumb);
		privateSessionSwitchBackground = (ImageView) myView.findViewById(R.id.tidal_settings_ss_ps_bg);
		
		privateSessionLayout.setOnClickListener(mOnClickListener);
		
		privateSession = preferences.getBoolean("PrivateSession", false);
		if (privateSession == true) {
			initOpenPrivateSessionSwitch();
		} else {			
			closePrivateSessionSwitchAfterStateChanged();
		}			
		
		// Facebook Connection
		facebookConnectionLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_sf_fc);
		
		facebookConnectionLayout.setOnClickListener(mOnClickListener);
		
		// Lastfm Scrobbing
		lastfmScrobbingLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_sf_ls);
		lastfmScrobbingSwitchThumb = (ImageView) myView.findViewById(R.id.tidal_settings_ss_ls_thumb);
		lastfmScrobbingSwitchBackground = (ImageView) myView.findViewById(R.id.tidal_settings_ss_ls_bg);
		
		lastfmScrobbingLayout.setOnClickListener(mOnClickListener);
		
		lastfmScrobbing = preferences.getBoolean("LastfmScrobbing", false);
		if (lastfmScrobbing == true) {
			initOpenLastfmScrobbingSwitch();
		} else {			
			closeLastfmScrobbingSwitchAfterStateChanged();
		}	
		
		// Logout
		logoutLayout = (RelativeLayout) myView.findViewById(R.id.tidal_settings_logout_rl);
		logoutLayout.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Static on-state: pins the thumb to the track's right edge with a layout rule instead of
	 * animating, because this runs on every resume.
	 */
	private void initOpenOptimizedPlaybackSwitch() {
		// show the switch as on without animation
		Log.i(TAG,"initOpenOptimizedPlaybackSwitch!");
		optimizedPlaybackSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tidal_settings_ss_op_bg);
		optimizedPlaybackSwitchThumb.setLayoutParams(params);
		optimizedPlaybackSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
	}
	
	/**
	 * Static off-state: aligns the thumb with the track's left edge and shows the off images. It
	 * runs on every resume when the flag is false or missing.
	 */
	private void closeOptimizedPlaybackSwitchAfterStateChanged() {
		// show the switch as off without animation
		Log.i(TAG,"closeOptimizedPlaybackSwitchAfterStateChanged!");
		optimizedPlaybackSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tidal_settings_ss_op_bg);
		optimizedPlaybackSwitchThumb.setLayoutParams(params);
		optimizedPlaybackSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
	}
	
	/**
	 * Order matters. The field flips first, so the next click takes the other branch. Then the
	 * preference is committed and Settings is updated, and only then does the thumb slide on its x
	 * property from 0 to 50 over 300 ms.
	 */
	private void openOptimizedPlaybackSwitch() {
		optimizedPlayback = true;
		editor.putBoolean("OptimizedPlayback", true);
		editor.commit();
		Settings.setOptimizedPlayback(true);
		float translationX = 50f;	
		ObjectAnimator objAnimOptimizedPlayback = ObjectAnimator.ofFloat(optimizedPlaybackSwitchThumb, "x", 0f, translationX);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimOptimizedPlayback);
		optimizedPlaybackSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
		optimizedPlaybackSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Mirror of opening: stores false, updates Settings, swaps to the off images and slides x from
	 * 50 back to 0 over 300 ms.
	 */
	private void closeOptimizedPlaybackSwitch() {
		optimizedPlayback = false;
		editor.putBoolean("OptimizedPlayback", false);
		editor.commit();
		Settings.setOptimizedPlayback(false);
		float translationX = 50f;
		ObjectAnimator objAnimOptimizedPlayback = ObjectAnimator.ofFloat(optimizedPlaybackSwitchThumb, "x", translationX, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimOptimizedPlayback);
		optimizedPlaybackSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
		optimizedPlaybackSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Same static on-state as the other init-open methods, here using the shuffle track.
	 */
	private void initOpenShuffleSwitch() {
		// show the switch as on without animation
		Log.i(TAG,"initOpenShuffleSwitch!");
		shuffleSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tidal_settings_ss_shuffle_bg);
		shuffleSwitchThumb.setLayoutParams(params);
		shuffleSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
	}
	
	/**
	 * Static off-state for shuffle, drawn on resume when the stored flag is false or missing.
	 */
	private void closeShuffleSwitchAfterStateChanged() {
		// show the switch as off without animation
		Log.i(TAG,"closeShuffleSwitchAfterStateChanged!");
		shuffleSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tidal_settings_ss_shuffle_bg);
		shuffleSwitchThumb.setLayoutParams(params);
		shuffleSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
	}
	
	/**
	 * Same sequence as the optimized-playback switch, using the Shuffle key. The playlist sync
	 * that goes with turning shuffle on is started by the click handler, not here.
	 */
	private void openShuffleSwitch() {
		shuffle = true;
		editor.putBoolean("Shuffle", true);
		editor.commit();
		Settings.setShuffle(true);
		float translationX = 50f;	
		ObjectAnimator objAnimShuffle = ObjectAnimator.ofFloat(shuffleSwitchThumb, "x", 0f, translationX);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimShuffle);
		shuffleSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
		shuffleSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Stores false for shuffle and slides the thumb back; no sync or other command is sent on this
	 * path.
	 */
	private void closeShuffleSwitch() {
		shuffle = false;
		editor.putBoolean("Shuffle", false);
		editor.commit();
		Settings.setShuffle(false);
		float translationX = 50f;
		ObjectAnimator objAnimShuffle = ObjectAnimator.ofFloat(shuffleSwitchThumb, "x", translationX, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimShuffle);
		shuffleSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
		shuffleSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Same static on-state, using the private-session track.
	 */
	private void initOpenPrivateSessionSwitch() {
		Log.i(TAG,"initOpenPrivateSessionSwitch!");
		privateSessionSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tidal_settings_ss_ps_bg);
		privateSessionSwitchThumb.setLayoutParams(params);
		privateSessionSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
	}
	
	/**
	 * Static off-state for the private-session switch, drawn on resume.
	 */
	private void closePrivateSessionSwitchAfterStateChanged() {
		Log.i(TAG, "closePrivateSessionSwitchAfterStateChanged!");
		privateSessionSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tidal_settings_ss_ps_bg);
		privateSessionSwitchThumb.setLayoutParams(params);
		privateSessionSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
	}
	
	/**
	 * Same flip, commit, Settings update and 0-to-50 slide as the other open methods, using the
	 * PrivateSession key.
	 */
	private void openPrivateSessionSwitch() {
		privateSession = true;
		editor.putBoolean("PrivateSession", true);
		editor.commit();
		Settings.setPrivateSession(true);
		float translationX = 50f;
		ObjectAnimator objAnimPrivateSession = ObjectAnimator.ofFloat(privateSessionSwitchThumb, "x", 0f, translationX);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimPrivateSession);
		privateSessionSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
		privateSessionSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Stores false for the private session and slides the thumb from 50 back to 0.
	 */
	private void closePrivateSessionSwitch() {
		privateSession = false;
		editor.putBoolean("PrivateSession", false);
		editor.commit();
		Settings.setPrivateSession(false);
		float translationX = 50f;
		ObjectAnimator objAnimPrivateSession = ObjectAnimator.ofFloat(privateSessionSwitchThumb, "x", translationX, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimPrivateSession);
		privateSessionSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
		privateSessionSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Same static on-state, using the scrobbling track.
	 */
	private void initOpenLastfmScrobbingSwitch() {
		Log.i(TAG,"initOpenLastfmScrobbingSwitch!");
		lastfmScrobbingSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tidal_settings_ss_ls_bg);
		lastfmScrobbingSwitchThumb.setLayoutParams(params);
		lastfmScrobbingSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
	}
	
	/**
	 * Static off-state for the scrobbling switch, drawn on resume.
	 */
	private void closeLastfmScrobbingSwitchAfterStateChanged() {
		Log.i(TAG, "closeLastfmScrobbingSwitchAfterStateChanged!");
		lastfmScrobbingSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tidal_settings_ss_ls_bg);
		lastfmScrobbingSwitchThumb.setLayoutParams(params);
		lastfmScrobbingSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
	}
	
	/**
	 * Same flip, commit, Settings update and slide, using the LastfmScrobbing key.
	 */
	private void openLastfmScrobbingSwitch() {
		lastfmScrobbing = true;
		editor.putBoolean("LastfmScrobbing", true);
		editor.commit();
		Settings.setLastfmScrobbing(true);
		float translationX = 50f;
		ObjectAnimator objAnimLastfmScrobbing = ObjectAnimator.ofFloat(lastfmScrobbingSwitchThumb, "x", 0f, translationX);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimLastfmScrobbing);
		lastfmScrobbingSwitchThumb.setImageResource(R.drawable.tidal_switch_on);
		lastfmScrobbingSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_on_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Stores false for scrobbling and slides the thumb back over 300 ms.
	 */
	private void closeLastfmScrobbingSwitch() {
		lastfmScrobbing = false;
		editor.putBoolean("LastfmScrobbing", false);
		editor.commit();
		Settings.setLastfmScrobbing(false);
		float translationX = 50f;
		ObjectAnimator objAnimLastfmScrobbing = ObjectAnimator.ofFloat(lastfmScrobbingSwitchThumb, "x", translationX, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objAnimLastfmScrobbing);
		lastfmScrobbingSwitchThumb.setImageResource(R.drawable.tidal_switch_off);
		lastfmScrobbingSwitchBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.tidal_switch_off_bg));
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * The popup width is matched to the row each time it is shown, so it follows layout changes,
	 * and it drops straight below the row with no offset. onViewCreated must have built the popup
	 * first.
	 */
	private void showSpinnerPopupWifiLayout() {
		Log.i(TAG, "showSpinnerPopupWifiLayout");
		popupWindowWifi.setWidth(spinnerPopupWifiLayout.getWidth());
		popupWindowWifi.showAsDropDown(spinnerPopupWifiLayout, 0, 0);
	}
	
	/**
	 * Same as the quality popup, anchored under the repeat row.
	 */
	private void showSpinnerPopupRepeatLayout() {
		Log.i(TAG, "showSpinnerPopupRepeatLayout");
		popupWindowRepeat.setWidth(spinnerPopupRepeatLayout.getWidth());
		popupWindowRepeat.showAsDropDown(spinnerPopupRepeatLayout, 0, 0);
	}
	
	
	/**
	 * Confirmation step. Cancel only dismisses the dialog. Confirming signs out on the playback
	 * side, calls Tidal.logout() and shows the waiting spinner; the outcome arrives later as a
	 * message on mHandler.
	 */
	private void showLogoutAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TidalDialogTheme);
		builder.setTitle(R.string.tidal_logout_title);
		builder.setMessage(R.string.tidal_logout_message);
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("LOG OUT",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PlaylistControl.setTidalSignOut();
						Log.i(TAG, "Tidal.logout()");
						Tidal.logout();

						showLogoutDialog();
					}
				});
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
	}

	private void showLogoutDialog()
	{
		Log.i(TAG, "showLogoutDialog circle");
		// Back can cancel the spinner but a touch outside cannot; otherwise it stays up until the
		// handler dismisses it on a success or failure message.
		dialog = new ProgressDialog(getActivity(), R.style.TidalDialogTheme);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle(R.string.tidal_logout_loggingout);
		dialog.setMessage(getResources().getString(R.string.tidal_logout_wait));
		dialog.setIcon(null);
		dialog.show();
	}
	
	/**
	 * Clears the stored identity in the app-wide "mediacontrol" preferences: UserExist false, id
	 * 0, and an empty session and country code.
	 */
	private void resetUser() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences("mediacontrol",
				Context.MODE_PRIVATE);
		Editor editor = mPreferences.edit();
		editor.putBoolean("UserExist", false);
		editor.putInt("UserId", 0);
		editor.putString("UserSessionId", "");
		editor.putString("UserCountryCode", "");
		editor.commit();
	}
	
	/**
	 * Reads UserExist back and, when it is false, passes the preferences to
	 * TidalLoginActivity.getUser. Right after resetUser the flag is false, so on the success path
	 * that call always runs.
	 */
	private void resetAccount() {
		SharedPreferences mPreferences = getActivity().getSharedPreferences("mediacontrol",
				Context.MODE_PRIVATE);
		boolean isExist = mPreferences.getBoolean("UserExist", false);
		Log.i(TAG, "resetAccount() isExist: " + isExist);
		if (!isExist) {
			TidalLoginActivity.getUser(mPreferences);
		}
	}
	
	/**
	 * Runs on the looper that was current when onCreate made it. On success it closes the spinner,
	 * wipes the stored user, finishes the host activity and opens the login screen; on failure it
	 * only closes the spinner.
	 */
	@SuppressLint("HandlerLeak")
	private class TidalLogoutHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "msg: " + msg);
			switch (msg.what) {
			case MSG_CUSTOM_LOGOUT_SUCCESS:
				// clear the stored user and go back to the login screen
				if (dialog != null) {
					dialog.dismiss();
				}
				
				resetUser();
				// resetUser must come first, so that resetAccount reads UserExist as false.
				resetAccount();
				
				// finish only schedules the activity's teardown, so the following startActivity
				// still has an attached activity to launch from.
				getActivity().finish();
				startActivity(new Intent(getActivity(), TidalLoginActivity.class));
				break;
			case MSG_CUSTOM_LOGOUT_FAILED:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	private void sendWifiStreamingQualityCommand(String wifiStreamingQualityStr) {
		// 0: HiFi, 1: High, 2: Normal
		int quality = 2;
		if (wifiStreamingQualityStr.equals("HiFi")) {
			quality = 0;
		} else if (wifiStreamingQualityStr.equals("High")) {
			quality = 1;
		} else if (wifiStreamingQualityStr.equals("Normal")) {
			quality = 2;
		}
		Log.i(TAG, "sendWifiStreamingQualityCommand() quality: " + quality);
		PlaylistControl.setTidalQuality(quality);
	}
	
	private void sendRepeatCommand(String repeatStr) {
		// 0: Off, 1: All, 2: Single
		int repeatModeIndex = 0;
		if (repeatStr.equals("Off")) {
			repeatModeIndex = 0;
		} else if (repeatStr.equals("All")) {
			repeatModeIndex = 1;
		} else if (repeatStr.equals("Single")) {
			repeatModeIndex = 2;
		}
		Log.i(TAG, "sendRepeatCommand() repeatType: " + repeatModeIndex);
		TidalPlayModeControl.setTidalPlayMode(repeatModeIndex);	
	}
	
    /**
     * Writes a full set of defaults and commits them. OptimizedPlayback is stored as true, and
     * once the key exists, readers here get true rather than their false fallback, so after a
     * reset the switch shows as on.
     */
    public static void resetSharedPreferences(SharedPreferences preferences) {
		Editor editor = preferences.edit();
		editor.putInt("UserId", 0);
		editor.putString("WifiStreamingQuality", "Normal");
		editor.putBoolean("OptimizedPlayback", true);
		editor.putBoolean("Shuffle", false);
		editor.putString("Repeat", "Off");
		editor.putInt("SeekBarValue", 0);
		editor.putString("SeekBarStr", "Off");
		editor.putBoolean("PrivateSession", false);
		editor.putBoolean("LastfmScrobbing", false);		
		editor.commit();
	}
    
    /**
     * Copies the stored values into the static Settings holder, using the same fallbacks as
     * initView. Crossfade comes from the SeekBarValue number; the label key is not read.
     */
    public static void setSettings(SharedPreferences preferences) {
		Settings.setUserId(preferences.getInt("UserId", 0));
		Settings.setWifiStreamingQuality(preferences.getString("WifiStreamingQuality", "Normal"));
		Settings.setOptimizedPlayback(preferences.getBoolean("OptimizedPlayback", false));
		Settings.setShuffle(preferences.getBoolean("Shuffle", false));
		Settings.setRepeat(preferences.getString("Repeat", "Off"));
		Settings.setCrossfade(preferences.getInt("SeekBarValue", 0));
		Settings.setPrivateSession(preferences.getBoolean("PrivateSession", false));
		Settings.setLastfmScrobbing(preferences.getBoolean("LastfmScrobbing", false));
	}
    
    /**
     * Stores and pushes shuffle in one step without an instance. An open fragment's switch and
     * cached field are not touched and only catch up on its next onResume, and no playlist sync is
     * started.
     */
    public static void setShuffle(SharedPreferences preferences, boolean isShuffle) {
		Editor editor = preferences.edit();
		editor.putBoolean("Shuffle", isShuffle);
		editor.commit();
		Settings.setShuffle(isShuffle);
	}
    
    /**
     * Stores and pushes repeat without an instance. Unlike a popup pick, it sends no minibar
     * message and no repeat command.
     */
    public static void setRepeat(SharedPreferences preferences, String repeatStr) {
		Editor editor = preferences.edit();
		editor.putString("Repeat", repeatStr);
		editor.commit();
		Settings.setRepeat(repeatStr);
	}
}
