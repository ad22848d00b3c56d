package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.MyVerticalScroll;
import java.util.Locale;

public class HomeActivity extends Activity implements GestureDetector.OnGestureListener, MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {
	
	public static int mViewIndex = 0;
	
	private static boolean fgmlinearheaderviewshow = false;
	private boolean fgfirstscroolwhenhide = false;
	
	private static final String ImageButton = null;
	
	private ListView mfilelistview;
	
	/**
	 * Shared by every instance. It stays 0 until remoteFitScreenResolutionScriptandEmpty sets it.
	 */
	public static int remote_text_size = 0;

	private void showMovieNowplayingView() {

		findViewById(R.id.PageNowplaying).setVisibility(View.VISIBLE);
		Button btnNowplaying = (Button) findViewById(R.id.MenuNowplaying);
		btnNowplaying.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_nowplaying_select), null, null);
		btnNowplaying.setTextColor(getResources().getColor(R.color.menu_blue));
		
		SeekBar seekbarTime = (SeekBar) findViewById(R.id.NowplayingTimeSeekbar);
		seekbarTime.setOnSeekBarChangeListener(seekbarTimeListener);
		seekbarTime.setOnTouchListener(seekbarTimerTouchListerner);
		
		SeekBar seekbarVolume = (SeekBar) findViewById(R.id.NowplayingVolumeSeekbar);
		seekbarVolume.setOnSeekBarChangeListener(seekbarVolumeListener);

		// == Setting ==
		Button mSetting = (Button) findViewById(R.id.NowplayingSetting);
		mSetting.setVisibility(View.VISIBLE);
		mSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ViewMainActivity.setViewSlide("MovieSettingActivity", MovieSettingActivity.class);
			}
		});

		// == Thumb ==
		ImageView mMovieThumb = (ImageView) findViewById(R.id.NowplayingThumbnail);
		// The placeholder is used only when there is no cover path (null or empty). Otherwise the
		// view keeps whatever image it already has.
		if (DataManager.NowplayingInfo.coverPath==null || DataManager.NowplayingInfo.coverPath.length()<=0) {
			mMovieThumb.setImageResource(R.drawable.nowplaying_thumb_movie);
		} 
		mMovieThumb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
			}
		});
		
		// Requests global info and the audio and subtitle menu lists each time this page is shown.
		HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);
		
		HttpClientRequest.OHttpClientRequestGetaudiomenulist(null, null);
		HttpClientRequest.OHttpClientRequestGetsubtitlemenulist(null, null);
		Button Buttonprev = (Button) findViewById(R.id.NowplayingPrev);
		Buttonprev.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "prev");
			}
		});
		
		Button ButtonNext = (Button)findViewById(R.id.NowplayingNext);
		ButtonNext.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "next");
			}
		});
		
		
		Button ButtonPlay = (Button)findViewById(R.id.NowplayingPlay);
		ButtonPlay.setOnClickListener(new View.OnClickListener(){
			// Starts at 1 on the assumption that playback is running, so the first tap sends "PAU"
			// and stops the time updates.
			private int playflag = 1;
			public void onClick(View v){
				
				
				if(playflag == 1){
					playflag = 0;
					updateTimeStop();

					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_play);
					HttpClientRequest.OHttpClientRequestSendremotekey(null, "PAU");
				}else{
					playflag = 1;
					updateTimeBegin();
					findViewById(R.id.NowplayingPlay).setBackgroundResource(R.drawable.nowplaying_pause);
					HttpClientRequest.OHttpClientRequestSendremotekey(null, "PLA");
					
				}
			}
		});
		
		
		
		
		
		Button buttonMute = (Button)findViewById(R.id.NowplayingVolumeIcon);
		buttonMute.setOnClickListener(new View.OnClickListener(){
			// The mute state is read once, when the listener is built. Later changes to
			// DataManager reach this button only through its own taps.
			private boolean isMute = DataManager.NowplayingInfo.isMute;
			public void onClick(View v) {

				if(isMute )
				{
					findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_vol);
					isMute = false;
					SeekBar sbar = (SeekBar) findViewById(R.id.NowplayingVolumeSeekbar);
					// Unmuting restores the slider from the stored volume. Muting sets it to 0
					// without touching that stored value.
					sbar.setProgress(DataManager.NowplayingInfo.volume);
				}
				else
				{
					findViewById(R.id.NowplayingVolumeIcon).setBackgroundResource(R.drawable.nowplaying_mute);
					isMute = true;
					SeekBar sbar = (SeekBar) findViewById(R.id.NowplayingVolumeSeekbar);
					sbar.setProgress(0);
				}
				// "MUT" is sent on every tap in both directions, so the device is expected to
				// toggle and isMute has to stay in step with it.
				HttpClientRequest.OHttpClientRequestSendremotekey(null, "MUT");
				DataManager.NowplayingInfo.setMute(isMute);
			}
		});
		
		
		
		
		Button buttonRepeatMode = (Button)findViewById(R.id.NowplayingRepeat);
		buttonRepeatMode.setOnClickListener(new View.OnClickListener(){
			private int repeatMode = DataManager.NowplayingInfo.repeatMode;
			
			public void onClick(View v) {
				Button ButtonRepeat = (Button)findViewById(R.id.NowplayingRepeat);
				// Cycles 0→1→2→3→4→0. The first two steps send "shuffle_random" and the last three
				// send "repeat". A value outside 0-4 stays unchanged but is still saved below.
				switch(repeatMode){
				case 0:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_shuffle);
					
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "shuffle_random");
					
					repeatMode = 1;
					break;
				case 1:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_random);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "shuffle_random");
					repeatMode = 2;
					break;
				case 2:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat_one);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "repeat");	
					repeatMode = 3;
					break;
				case 3:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_repeat);				
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "repeat");
					repeatMode = 4;
					break;
				case 4:
					ButtonRepeat.setBackgroundResource(R.drawable.nowplaying_order);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 1, "repeat");
					repeatMode = 0;
					break;	
				default:
					break;
				}
				
				DataManager.NowplayingInfo.setRepeatMode(repeatMode);
			}
		});
		
		
		// == Share ==

		Button mButtonShare = (Button) findViewById(R.id.NowplayingShare);
		mButtonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String mNowLanguage = Locale.getDefault().getLanguage();
				// The soft input mode is switched to resize before the share page slides in.
				ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Only the exact language code "en" selects the English share page. Every other
				// locale, including "en" variants reported under other codes, goes to
				// ShareActivity.
				if(mNowLanguage.equals("en"))
				{
					ViewMainActivity.setViewSlide("ShareActivityforEn", ShareActivityforEn.class);
				}
				else
				{
					ViewMainActivity.setViewSlide("ShareActivity", ShareActivity.class);
				}
			}
		});
		findViewById(R.id.PageNowplaying).setVisibility(View.VISIBLE);
		// Title and ID3 text are filled in after all listeners are attached.
		setTitleName();
		setNowplayingID3();

	}
	
	/**
	 * Slides from one parent height below (fromY 1.0) up to the resting position over 500 ms,
	 * accelerating.
	 */
	protected Animation inFromTopAnimation() {  
		  Log.i("inFromTopAnimation","1111111111");
	      Animation inTopRight = new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,  
	                  Animation.RELATIVE_TO_PARENT, 0.0f );  

	      inTopRight.setDuration(500); 
	      inTopRight.setInterpolator(new AccelerateInterpolator());
	      return inTopRight;  
	     
	}
	
	/**
	 * Uses the same deltas as inFromTopAnimation: from one parent height below to rest, 500 ms,
	 * accelerating.
	 */
	protected Animation outToButtomAnimation() {  
		  Log.i("outToButtomAnimation","2222222222");
	      Animation outtoButtom = new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,  
	                  Animation.RELATIVE_TO_PARENT, 0.0f );  
	      outtoButtom.setDuration(500); 
	      outtoButtom.setInterpolator(new AccelerateInterpolator());
	      return outtoButtom;  
	     
	}
	
	/**
	 * Slides from rest down to one parent height below (toY 1) over 500 ms, accelerating.
	 */
	protected Animation inFromButtomAnimation() {  
		  Log.i("inFromButtomAnimation","3333333333");
	      Animation inFromButtom= new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  
	                  Animation.RELATIVE_TO_PARENT, 1 );  
	    
	      inFromButtom.setDuration(500); 
	      inFromButtom.setInterpolator(new AccelerateInterpolator());
	      return inFromButtom;  
	     
	} 

	/**
	 * Same deltas as inFromButtomAnimation: from rest to one parent height below, 500 ms.
	 */
	protected Animation outToTopAnimation() { 
		 Log.i("outToTopAnimation","4444444444");
	     Animation outtoTop= new TranslateAnimation(  
	              Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT,  
	                  0.0f, Animation.RELATIVE_TO_PARENT, +0.0f,  
	                  Animation.RELATIVE_TO_PARENT, 1 );  
	      outtoTop.setDuration(500); 
	      outtoTop.setInterpolator(new AccelerateInterpolator());
	      return outtoTop;  
	     
	} 
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if(mViewIndex == 4){
			Log.i("onFling","1111onFling22222222222");
		}
		// Index 1 is the page that uses mfilelistview; other indices ignore flings.
		if (mViewIndex == 1) {
			
			// a horizontal fling to the right goes up to the parent folder
			if(e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 200 && Math.abs(e2.getY() - e1.getY()) < 150){
				mfilelistview.setOnItemClickListener(null);
				gotoparentpath();
				Log.i("HomeActivity","the filelistview is flinged");
			}
			else if(e2.getY() - e1.getY() > 150 && fgmlinearheaderviewshow == false && mfilelistview.getFirstVisiblePosition() <= 1 && fgfirstscroolwhenhide == true){
				fgfirstscroolwhenhide = false;
			}
			

		}
		// Returning false leaves the fling unconsumed.
		return false;
	}
	
	/**
	 * Every id must name an ImageButton, or the cast throws ClassCastException. Each button gets
	 * its own remotebuttonlistener instance.
	 */
	public void fetchRemoteButtonId(int[] id){
		Log.i("fetchRemoteButtonId", "111111111");
		((ImageButton)findViewById(R.id.pageup)).getBackground().setAlpha(0);
		((ImageButton)findViewById(R.id.pagedown)).getBackground().setAlpha(0);
		for(int i1 = 0;i1 < id.length ; i1++){
			((ImageButton)findViewById(id[i1])).setClickable(true);
			((ImageButton)findViewById(id[i1])).setOnTouchListener(new remotebuttonlistener());
		}
		
	}
	
	/**
	 * All sizes come from remote_text_size, which must be set before this is called. Width and
	 * height are not read here.
	 */
	public void remoteFitScreenResolutionSetText(int width ,int Height){
		TextView power = (TextView)findViewById(R.id.power_charactor);
			power.setTextSize(remote_text_size);
		TextView input =	(TextView)findViewById(R.id.input_charactor);
			input.setTextSize(remote_text_size);
		TextView open =	(TextView)findViewById(R.id.open_charactor);
			open.setTextSize(remote_text_size);
		TextView pureaudio =	(TextView)findViewById(R.id.pureaudio_charactor);
			pureaudio.setTextSize(remote_text_size);
		TextView vol1 = (TextView)findViewById(R.id.vol1_charactor);
			vol1.setTextSize(remote_text_size);
		TextView vol2 = (TextView)findViewById(R.id.vol2_charactor);
			vol2.setTextSize(remote_text_size);
		TextView mute = (TextView)findViewById(R.id.mute_charactor);
			mute.setTextSize(remote_text_size);
		TextView home = (TextView)findViewById(R.id.home_charactor);
			home.setTextSize(remote_text_size);
		TextView clear = (TextView)findViewById(R.id.clear_charactor);
			clear.setTextSize(remote_text_size);
		TextView goto_charactor = (TextView)findViewById(R.id.goto_charactor);
			goto_charactor.setTextSize(remote_text_size);
		TextView info = (TextView)findViewById(R.id.info_charactor);
			info.setTextSize(remote_text_size);
		TextView top = (TextView)findViewById(R.id.top_charactor);
			top.setTextSize(remote_text_size);
		TextView pop = (TextView)findViewById(R.id.pop_charactor);
			pop.setTextSize(remote_text_size);
		TextView option = (TextView)findViewById(R.id.option_charactor);
			option.setTextSize(remote_text_size);
		TextView return_charactor = (TextView)findViewById(R.id.return_charactor);
			return_charactor.setTextSize(remote_text_size);
		TextView num0_charactor = (TextView)findViewById(R.id.num0_charactor);
			num0_charactor.setTextSize(remote_text_size);
		TextView prev = (TextView)findViewById(R.id.prev_charactor);
			prev.setTextSize(remote_text_size);
		TextView rev = (TextView)findViewById(R.id.rev_charactor);
			rev.setTextSize(remote_text_size);
		TextView fwd = (TextView)findViewById(R.id.fwd_charactor);
			fwd.setTextSize(remote_text_size);
		TextView next = (TextView)findViewById(R.id.next_charactor);
			next.setTextSize(remote_text_size);
		TextView red = (TextView)findViewById(R.id.red_charactor);
			red.setTextSize(remote_text_size);
		TextView green = (TextView)findViewById(R.id.green_charactor);
			green.setTextSize(remote_text_size);
		TextView blue = (TextView)findViewById(R.id.blue_charactor);
			blue.setTextSize(remote_text_size);
		TextView yellow = (TextView)findViewById(R.id.yellow_charactor);
			yellow.setTextSize(remote_text_size);
		TextView audio = (TextView)findViewById(R.id.audio_charactor);
			audio.setTextSize(remote_text_size);
		TextView subtitle = (TextView)findViewById(R.id.subtitle_charactor);
			subtitle.setTextSize(remote_text_size);
		TextView zoom = (TextView)findViewById(R.id.zoom_charactor);
			zoom.setTextSize(remote_text_size);
		TextView threed = (TextView)findViewById(R.id.threeddcharactor);
			threed.setTextSize(remote_text_size);
		TextView setup = (TextView)findViewById(R.id.setup_charactor);
			setup.setTextSize(remote_text_size);
		TextView abreplay = (TextView)findViewById(R.id.abreplay_charactor);
			abreplay.setTextSize(remote_text_size);
		TextView repeat = (TextView)findViewById(R.id.repeat_charactor);
			repeat.setTextSize(remote_text_size);
		TextView dimmer = (TextView)findViewById(R.id.dimmer_charactor);
			dimmer.setTextSize(remote_text_size);
		TextView resolution = (TextView)findViewById(R.id.resolution_charactor);
			resolution.setTextSize(remote_text_size);
		TextView light = (TextView)findViewById(R.id.light_charactor);
			light.setTextSize(remote_text_size);
			
	}
	
	public void remoteFitScreenResolutionScriptandEmpty(){
		Display mDisplay= getWindowManager().getDefaultDisplay();
		int With = mDisplay.getWidth();
		int Hight = mDisplay.getHeight();
		// A 1080x1920 display gets size 11; any other display gets 10, and one narrower than 720
		// is then redone at 8. The sizes are in sp, the default unit of
		// TextView.setTextSize(float).
		if(With == 1080 && Hight == 1920){
			remote_text_size = 11;
			remoteFitScreenResolutionSetText(With, Hight);
		}else{
			remote_text_size = 10;
			remoteFitScreenResolutionSetText(With, Hight);
			if(With < 720){
			remote_text_size = 8;
			remoteFitScreenResolutionSetText(With, Hight);
			}
		}		
	}
	
	/**
	 * get the brightness of phone system**/
	
	public static int getScreenBrightness(Activity activity){
		ContentResolver contentResolver = activity.getContentResolver();
		int value= 0;
		try {
			// SCREEN_BRIGHTNESS is on the 0-255 scale that setScreenBrightness divides by. If the
			// setting is missing, the method returns 0.
			value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			
		}
		return value;
	}
	
	
	/**
	 * set the brightness of phone screen*/
	public static void setScreenBrightness(Activity activity,float value){
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Maps the 0-255 system brightness scale onto the window's 0.0-1.0 range, e.g. 128 / 255 ≈
		// 0.50 and 255 gives full brightness.
		params.screenBrightness = value / 255;
		activity.getWindow().setAttributes(params);
		
	}
	
}
