/*
 * Drives a remote photo slideshow screen: buttons and a volume bar send control requests through
 * HttpClientRequest, and the displayed state comes from the shared DataManager.NowplayingInfo
 * fields. onCreate builds the static message handler. showView then fires the first info requests,
 * wires every control, and paints volume and repeat state from whatever DataManager holds at that
 * moment. Later redraws happen when other code posts message codes to mMsgHandler, which runs on
 * the thread that created it. Leaving the screen sends a stop request unless the settings button
 * was pressed first, and the isGotoSetting flag carries that choice from the click to onDestroy or
 * the destroy message.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PhotoNowplayingActivity extends Activity{
	
	private static final String TAG="PhotoNowplayingActivity";

	/**
	 * Message codes read by PhotoActivityMsgHandler.handleMessage; the values 0 to 6 must stay
	 * distinct because the switch dispatches on them.
	 */
	public final static int UPDATA_PHOTO_INFO_MSG = 0;
	public final static int UPDATA_PHOTO_REPEATMODE_MSG = 1; 
	public final static int GET_GLOBAL_INFO = 2; 
	public final static int GET_VOLUME_MSG = 3; 
	public final static int STOP_PLAYING_MSG = 4;
	public final static int PhotoNowplayingActivity_ONRESUME_MSG = 5; 
	public final static int PhotoNowplayingActivity_ONDESTROY_MSG = 6; 
	
	
	private Button repeatBtn;
	private SeekBar volBar;
	private Button volBtn;
	/**
	 * Set by the settings button and cleared on resume or by the resume message; while it is true,
	 * destroy skips the stop request.
	 */
	private boolean isGotoSetting;
	
	
	/**
	 * Public and static so other classes can post message codes to this screen; each onCreate
	 * replaces it with a handler bound to the creating thread's Looper, so messages are handled
	 * there and may touch views.
	 */
	public static PhotoActivityMsgHandler mMsgHandler;
	private GestureDetector mGestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photonowplaying);
		ApplicationManager.getInstance().addActivity(this);
		mMsgHandler = new PhotoActivityMsgHandler();
		showView();
		// Touches reach this detector through onTouchEvent, and mListener turns a long right swipe
		// into finish.
		mGestureDetector = new GestureDetector(this,new mListener());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the current caller in shared state; showView sets it too, and this
		// sets it again each time the screen comes back.
		DataManager.callerActivityTag = "PhotoNowplayingActivity";
		Log.i(TAG,"onResume");
		// Returning from settings clears the flag, so a later exit sends stop again.
		isGotoSetting = false;
		
	}
		
	@Override
	protected void onStop() {
		Log.i(TAG,"onStop");
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		Log.i(TAG,"onDestroy");
		// Leaving for the settings page keeps the slideshow running
		if(!isGotoSetting) 
			HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "stop");
		super.onDestroy();
	}

	public void showView(){
		DataManager.callerActivityTag = "PhotoNowplayingActivity";
		// Requests are fired before the views are looked up; the draw at the end of this method
		// uses current DataManager values, and the handler repaints when update messages arrive.
		HttpClientRequest.OHttpClientRequestGetglobalinfo(null, null);
		HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
		HttpClientRequest.OHttpClientRequestGetplaymode(null, 2);
		
		repeatBtn = (Button)findViewById(R.id.PhotoRepeat);
		volBtn = (Button)findViewById(R.id.PhotoVolumeIcon);
		volBar = (SeekBar)findViewById(R.id.PhotVolumeSeekbar);
		
		volBtn.setOnClickListener(new View.OnClickListener() {
			// Reread from DataManager on every tap. "MUT" is sent as a toggle, so this flag
			// flips on every tap to stay in step with the remote side.
			private boolean isMute = DataManager.NowplayingInfo.isMute;
			@Override
			public void onClick(View v) {
				isMute = DataManager.NowplayingInfo.isMute;
				if(isMute){
					volBtn.setBackgroundResource(R.drawable.nowplaying_vol);
					isMute = false;
					// Unmuting restores the bar to the stored volume; muting drops the bar to 0
					// without changing that stored volume.
					volBar.setProgress(DataManager.NowplayingInfo.volume);
				}else{
					volBtn.setBackgroundResource(R.drawable.nowplaying_mute);
					isMute = true;
					volBar.setProgress(0);
				}
				HttpClientRequest.OHttpClientRequestSendremotekey(null, "MUT");
				// The shared flag is written after the request so the next tap and setVolumeInfo
				// read the new state.
				DataManager.NowplayingInfo.setMute(isMute);
			}
		});
		volBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume is sent only when the drag ends, not on every progress step.
				HttpClientRequest.OHttpClientRequestSetvolume(null, seekBar.getProgress());
				// Ending at 0 leaves the icon and mute flag as they were; any higher value shows
				// the volume icon and clears mute.
				if(seekBar.getProgress()>0){
					volBtn.setBackgroundResource(R.drawable.nowplaying_vol);
					DataManager.NowplayingInfo.setMute(false);
				}
			}
		});
		Button mPhotoSettingBtn = (Button)findViewById(R.id.PhotoSetting);
		mPhotoSettingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,"mPhotoSettingBtn click");
				// Must be set before navigating so that onDestroy or the destroy message sees it
				// and skips the stop request.
				isGotoSetting = true;
				ViewMainActivity.setViewSlide("PhotoSettingActivity", PhotoSettingActivity.class);
			}
		});
		Button backBtn = (Button)findViewById(R.id.PhotoTitleBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves ViewMainActivity's pager to its second-to-last page, the same target used
				// by back and by the stop message.
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
			}
		});
		repeatBtn.setOnClickListener(new View.OnClickListener() {
			// Reread from DataManager on every tap, so the cycle advances from the mode that
			// setRepeatMode last showed.
			private int repeatMode = DataManager.NowplayingInfo.photoRepeatMode;
			@Override
			public void onClick(View v) {
				repeatMode = DataManager.NowplayingInfo.photoRepeatMode;
				// Cycles 0 to 1 to 2 to 3 to 4 and back to 0, drawing the icon for the new mode;
				// e.g. mode 2 draws repeat_one, sends "repeat" and stores 3. Modes 0 and 1 send
				// "shuffle_random", while 2 to 4 send "repeat". A value outside 0 to 4 matches no
				// case, so nothing is sent and the same value is stored back.
				switch(repeatMode){
				case 0 : 
					repeatBtn.setBackgroundResource(R.drawable.nowplaying_shuffle);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "shuffle_random");
					repeatMode = 1;
					break;
				case 1 : 
					repeatBtn.setBackgroundResource(R.drawable.nowplaying_random);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "shuffle_random");
					repeatMode = 2;
					break;
				case 2 : 
					repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat_one);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "repeat");
					repeatMode = 3;
					break;
				case 3 : 
					repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "repeat");
					repeatMode = 4;
					break;
				case 4 : 
					repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "repeat");
					repeatMode = 0;
					break;
				}
				// Stored so that setRepeatMode and the next tap both start from the new mode.
				DataManager.NowplayingInfo.setPhotoRepeatMode(repeatMode);
			}
		});
		Button playBtn = (Button)findViewById(R.id.PhotoPlay);
		playBtn.setOnClickListener(new View.OnClickListener() {
			// Kept locally rather than read from DataManager, and starts true, so the first tap
			// always sends pause.
			private boolean playFlag = true;
			@Override
			public void onClick(View v) {
				if(playFlag){
					playFlag = false;
					findViewById(R.id.PhotoPlay).setBackgroundResource(R.drawable.nowplaying_play);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "pause");
					
				}else{
					playFlag = true;
					findViewById(R.id.PhotoPlay).setBackgroundResource(R.drawable.nowplaying_pause);
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "play");
				}
			}
		});
		
		Button prevBtn = (Button)findViewById(R.id.PhotoRev);
		prevBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "prev");
			}
		});
		Button nextBtn = (Button)findViewById(R.id.PhotoFwd);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "next");
			}
		});
		
		Button roteLeftBtn = (Button)findViewById(R.id.PhotoRoteLeft);
		roteLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rotation and mirror buttons each send one fixed remote key code and keep no
				// local state.
				HttpClientRequest.OHttpClientRequestSendremotekey(null,"NLT");
			}
		});
		Button roteRightBtn = (Button)findViewById(R.id.PhotoRoteRight);
		roteRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestSendremotekey(null,"NRT");
			}
		});
		Button mirrorHBtn = (Button)findViewById(R.id.PhotoMirrorH);
		mirrorHBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestSendremotekey(null,"NDN");
			}
		});
		Button mirrorVBtn = (Button)findViewById(R.id.PhotoMirrorV);
		mirrorVBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestSendremotekey(null,"NUP");
			}
		});
		Button zoomInBtn = (Button)findViewById(R.id.PhotoZoomIn);
		zoomInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zoom in and zoom out differ only in the first argument: 1 here and 0 below.
				HttpClientRequest.OHttpClientRequestSetzoominout(null, 1, 0);
			}
		});
		Button zoomOutBtn = (Button)findViewById(R.id.PhotoZoomOut);
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpClientRequest.OHttpClientRequestSetzoominout(null, 0, 0);
			}
		});
		// Needs volBtn, volBar and repeatBtn already looked up above, since both calls use them.
		setVolumeInfo();
		setRepeatMode();
	}
	
	/**
	 * Fills the text fields from DataManager and picks the play button icon; called for
	 * UPDATA_PHOTO_INFO_MSG.
	 */
	private void setPhotoInfo(){
		((Button)findViewById(R.id.PhotoTitleBack)).setText(DataManager.NowplayingInfo.fileName);
		((TextView)findViewById(R.id.PhotoTime)).setText(DataManager.NowplayingInfo.photoTime);
		((TextView)findViewById(R.id.PhotoResolution)).setText(DataManager.NowplayingInfo.photoResolution);
		((TextView)findViewById(R.id.PhotoMake)).setText(DataManager.NowplayingInfo.photoMake);
		((TextView)findViewById(R.id.PhotoModel)).setText(DataManager.NowplayingInfo.photoModel);
		((TextView)findViewById(R.id.PhotoSize)).setText(DataManager.NowplayingInfo.photoSize);
		
		// playStatus 0 shows the pause icon and any other value shows the play icon, matching the
		// play button, which shows pause after sending play.
		if(DataManager.NowplayingInfo.playStatus==0){
			((Button)findViewById(R.id.PhotoPlay)).setBackgroundResource(R.drawable.nowplaying_pause);
		}else{
			((Button)findViewById(R.id.PhotoPlay)).setBackgroundResource(R.drawable.nowplaying_play);
		}
	}
	
	/**
	 * Without audio playing, both volume controls are GONE. With audio, mute shows the mute icon
	 * and an empty bar; otherwise the bar shows the stored volume.
	 */
	private void setVolumeInfo(){
		if(DataManager.NowplayingInfo.isAudioPlaying){
			volBtn.setVisibility(View.VISIBLE);
			volBar.setVisibility(View.VISIBLE);
			if(DataManager.NowplayingInfo.isMute){
				volBtn.setBackgroundResource(R.drawable.nowplaying_mute);
				volBar.setProgress(0);
			}else{
				volBtn.setBackgroundResource(R.drawable.nowplaying_vol);
				volBar.setProgress(DataManager.NowplayingInfo.volume);
			}
		}else{
			volBtn.setVisibility(View.GONE);
			volBar.setVisibility(View.GONE);
		}
	}
	private void setRepeatMode(){
		Log.i(TAG,"photo setRepeatMode "+DataManager.NowplayingInfo.photoRepeatMode);
		// Draws the icon for the stored mode; 0, 4 and any unknown value all get the repeat icon,
		// so the icon alone cannot tell 0 and 4 apart.
		switch(DataManager.NowplayingInfo.photoRepeatMode){
		case 0 : repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat);break;
		case 1 : repeatBtn.setBackgroundResource(R.drawable.nowplaying_shuffle);break;
		case 2 : repeatBtn.setBackgroundResource(R.drawable.nowplaying_random);break;
		case 3 : repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat_one);break;
		case 4 : repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat);break;
		default: repeatBtn.setBackgroundResource(R.drawable.nowplaying_repeat);break;
		}			
	}
	
	/**
	 * Downloads and decodes an image on the calling thread, blocking it until the stream is read.
	 * Returns null for a malformed URL, an I/O failure, or data BitmapFactory cannot decode. The
	 * stream and connection are closed in finally whether or not decoding worked.
	 */
	public Bitmap getBitMap(String strUrl){
	    URL myFileUrl = null; 
	    Bitmap bitmap=null; 
	    try { 
	      myFileUrl = new URL(strUrl); 
	    } catch (MalformedURLException e1) { 
	      e1.printStackTrace(); 
	      return bitmap; 
	    } 
	    HttpURLConnection conn = null;
	    InputStream is = null;
	    try { 
	      conn = (HttpURLConnection)myFileUrl.openConnection(); 
	      conn.setDoInput(true); 
	      conn.connect(); 
	      is = conn.getInputStream(); 
	      bitmap = BitmapFactory.decodeStream(is); 
	    } catch (IOException e) { 
	      e.printStackTrace(); 
	    } finally {
	      if (is != null) {
	        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
	      }
	      if (conn != null) conn.disconnect();
	    }
	    
	    return bitmap; 
	 }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, and its result becomes this
		// method's result.
		return mGestureDetector.onTouchEvent(event);
	}

	/*
	 * menu*/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.MenuExit:
			Log.i(TAG,"------------MenuExit");
			// Exit goes through a dialog rather than finishing directly, while the other two items
			// start their own activities.
			DialogClass.creatDialog(PhotoNowplayingActivity.this, 2);
			break;
		case R.id.MenuSelectPlayer:
			Log.i(TAG,"------------MenuSelectPlayer");
			startActivity(new Intent(PhotoNowplayingActivity.this,PlayerActivity.class));
			break;
		case R.id.MenuAbout:
			Log.i(TAG,"------------MenuAbout");
			startActivity(new Intent(PhotoNowplayingActivity.this,AboutActivity.class));
			break;
		}
		// Every item, handled or not, still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Back never calls super, so the activity is not finished here; with one view or fewer it
		// does nothing.
		if (ViewMainActivity.viewList.size() > 1) {
			ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);
		}
	}
	
	public class PhotoActivityMsgHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG,"PhotoActivityMsgHandler "+msg.what);
			
			// Runs on the handler's thread, and codes not listed here are ignored.
			switch(msg.what){
			case UPDATA_PHOTO_INFO_MSG  :
				setPhotoInfo();
				break;
			case UPDATA_PHOTO_REPEATMODE_MSG : setRepeatMode();break;
			case GET_GLOBAL_INFO :  
				Log.i(TAG,"GET_GLOBAL_INFO");
				setVolumeInfo();
				break;
			case GET_VOLUME_MSG : setVolumeInfo();break;
			// A playback stop sends the pager to its second-to-last page instead of finishing the
			// activity.
			case STOP_PLAYING_MSG : ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size() - 2);break;
			case PhotoNowplayingActivity_ONRESUME_MSG : isGotoSetting = false;break;
			// Same rule as onDestroy: stop is sent unless settings was opened since the last
			// resume.
			case PhotoNowplayingActivity_ONDESTROY_MSG : 
				if(!isGotoSetting) 
					HttpClientRequest.OHttpClientRequestRequestcontrolkey(null, 2, "stop");
				break;
			}
		}
		
	}
	
	public class mListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.w(TAG,"onFling e1.getX() "+e1.getX()+" e2.getX() "+e2.getX());
			// Threshold in pixels along X; e.g. down at 300 and up at 450 gives -150, past -120,
			// so the screen closes. A left swipe past 120 is consumed and does nothing, and
			// shorter flings go to the default handler.
			float mnum = 120f;
			if (e1.getX() - e2.getX() > mnum) {  
				return true;
			}else if (e1.getX() - e2.getX() < -mnum) {  
				// Swipe to the right closes the page
				PhotoNowplayingActivity.this.finish();
				// Called after finish so the closing screen slides out to the right.
				PhotoNowplayingActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);  
				return true;  
			}  
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
	}

}
