/*
 * Shows details of what is now playing: a title, five label and value rows, and a cover image, all
 * read from the static fields of DataManager.NowplayingInfo. onCreate starts the ID3 requests and
 * fills the views at once from the data already held. It then stores a main-thread handler in the
 * static mMsgHandler, so other code can post codes that redraw the text or cover, or that re-query
 * play info. The page closes on a double tap, on a rightward fling, or on a lift that neither the
 * gesture detector nor a child view consumes.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

public class ThumbViewActivity extends Activity {
	
	private static final String TAG = "ThumbViewActivity";
	
	/**
	 * Message.what codes that ThumbViewActivityMsgHandler handles. Senders use these constants, so
	 * the three values must stay distinct.
	 */
	public static final int UPDATA_ID3_MSG 		= 0;
	public static final int UPDATA_COVER_MSG 	= 1;
	public static final int GET_GLOBAL_INFO 	= 2;
	
	/**
	 * Static and replaced on every onCreate, so senders always reach the handler of the most
	 * recently created instance. It is built with the no-argument constructor inside onCreate, so
	 * it runs messages on the main thread's looper.
	 */
	public static ThumbViewActivityMsgHandler mMsgHandler;
	
	private GestureDetector mGestureDetector;
	
    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_thumbview); 
        ApplicationManager.getInstance().addActivity(this);
        
        // Both requests pass null arguments. Whatever they bring back is shown only when something
        // later posts UPDATA_ID3_MSG or UPDATA_COVER_MSG.
        HttpClientRequest.OHttpClientRequestGetmusiclocalid3info(null, null) ;        
        HttpClientRequest.OHttpClientRequestGetmusicgnid3info(null, null);
        showThumbInfo();
        showThumbCOVER();
        
        mMsgHandler = new ThumbViewActivityMsgHandler();
        
        // mListener handles double taps and flings; onTouchEvent feeds every touch to this
        // detector first.
        mGestureDetector = new GestureDetector(this, new mListener());
    }
    
    
    protected void onResume() {
        super.onResume();
        
        // Set on every resume, not only on creation, so the tag names this page whenever it comes
        // back to the foreground.
        DataManager.callerActivityTag = TAG;
        
        Log.i(TAG, "onResume");
    }
    
    /**
     * Dispatches on msg.what. Codes not listed fall to the default case and are only passed on to
     * Handler.handleMessage.
     */
    public class ThumbViewActivityMsgHandler extends Handler { 
        public void handleMessage(Message msg) {
        	
            switch(msg.what){
            	case UPDATA_ID3_MSG:
            		Log.i(TAG, "ThumbViewActivityMsgHandler UPDATA_ID3_MSG");
            		showThumbInfo();
            		break;
            	case UPDATA_COVER_MSG:
            		Log.i(TAG, "ThumbViewActivityMsgHandler UPDATA_COVER_MSG");
            		showThumbCOVER();
            		break;
            	case GET_GLOBAL_INFO:
            		Log.i(TAG, "GET_GLOBAL_INFO");
            		// The flags are tested in a fixed order: audio, video, photo, then bdmv. Only
            		// the first true flag acts, and the bdmv case only logs.
            		if(DataManager.NowplayingInfo.isAudioPlaying)
            		{
            			Log.i(TAG, "is audio playing");
        				HttpClientRequest.OHttpClientRequestGetmusicplayinfo(null, null);
            			
            		}else if(DataManager.NowplayingInfo.isVideoPlaying)
            		{
            			Log.i(TAG, "is video playing");
        				HttpClientRequest.OHttpClientRequestGetmovieplayinfo(null, null);
        				
            		}else if(DataManager.NowplayingInfo.isPicPlaying)
            		{
            			Log.i(TAG, "is photo playing");
        				HttpClientRequest.OHttpClientRequestGetphotoplayinfo(null, null);
        				
            		}else if(DataManager.NowplayingInfo.isBdmvPlaying)
            		{
            			Log.i(TAG, "the bdmv is playing");
            		}else{
            			// 没有在播放的内容，通知首页并关闭本页
            			Log.i(TAG, "nothing is playing nnnnnnn");
            			// obtainMessage belongs to this handler, but sendMessage on
            			// HomeActivity.mMsghandler delivers the message to that handler. So code 4
            			// is read by HomeActivity, not here, and the page finishes right after
            			// posting it.
            			HomeActivity.mMsghandler.sendMessage(obtainMessage(4));
						finish();
            		}
            		break;	    		
            	 default:
            		break;
            }
            super.handleMessage(msg);
        }
    }
    
    /**
     * Always sets the title from fileName, then fills the rows from the audio fields or the video
     * fields. Audio wins if both flags are set. When neither flag is set, the rows keep whatever
     * text they had before. The audio rows use a left padding of 10 and the video rows 110.
     */
    public void showThumbInfo() {
    	
    	TextView titleText = (TextView)this.findViewById(R.id.ThumbViewTitle);
        titleText.setText(DataManager.NowplayingInfo.fileName);
    	
    	if(DataManager.NowplayingInfo.isAudioPlaying) {

    		Log.w(TAG, "showThumbInfo "
    				+ " music_title:" + DataManager.NowplayingInfo.musicTitle
    				+ " music_artist:" + DataManager.NowplayingInfo.musicArtist
    				+ " music_album:" + DataManager.NowplayingInfo.musicAlbum
    				+ " music_genre:" + DataManager.NowplayingInfo.musicGenre
    				+ " music_year:" + DataManager.NowplayingInfo.musicYear);
    		
    		((TextView)this.findViewById(R.id.thumb_text_1)).setText(R.string.music_title);
    		((TextView)this.findViewById(R.id.thumb_text_1_1)).setPadding(10, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_1_1)).setText(DataManager.NowplayingInfo.musicTitle);

    		((TextView)this.findViewById(R.id.thumb_text_2)).setText(R.string.music_artist);
    		((TextView)this.findViewById(R.id.thumb_text_2_2)).setPadding(10, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_2_2)).setText(DataManager.NowplayingInfo.musicArtist);
    		
    		((TextView)this.findViewById(R.id.thumb_text_3)).setText(R.string.music_album);
    		((TextView)this.findViewById(R.id.thumb_text_3_3)).setPadding(10, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_3_3)).setText(DataManager.NowplayingInfo.musicAlbum);

    		((TextView)this.findViewById(R.id.thumb_text_4)).setText(R.string.music_genre);
    		((TextView)this.findViewById(R.id.thumb_text_4_4)).setPadding(10, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_4_4)).setText(DataManager.NowplayingInfo.musicGenre);
    		
    		((TextView)this.findViewById(R.id.thumb_text_5)).setText(R.string.music_year);
    		((TextView)this.findViewById(R.id.thumb_text_5_5)).setPadding(10, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_5_5)).setText(DataManager.NowplayingInfo.musicYear);
    		
    		
        }
    	else if(DataManager.NowplayingInfo.isVideoPlaying) {
    		
    		((TextView)this.findViewById(R.id.thumb_text_1)).setText(R.string.movie_director);
    		((TextView)this.findViewById(R.id.thumb_text_1_1)).setPadding(110, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_1_1)).setText(DataManager.NowplayingInfo.movieDirector);

    		((TextView)this.findViewById(R.id.thumb_text_2)).setText(R.string.movie_released);
    		((TextView)this.findViewById(R.id.thumb_text_2_2)).setPadding(110, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_2_2)).setText(DataManager.NowplayingInfo.movieReleased);
    		
    		((TextView)this.findViewById(R.id.thumb_text_3)).setText(R.string.movie_genre);
    		((TextView)this.findViewById(R.id.thumb_text_3_3)).setPadding(110, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_3_3)).setText(DataManager.NowplayingInfo.movieGenre);

    		((TextView)this.findViewById(R.id.thumb_text_4)).setText(R.string.movie_totletime);
    		((TextView)this.findViewById(R.id.thumb_text_4_4)).setPadding(110, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_4_4)).setText(DataManager.NowplayingInfo.movieTotalTime);
    		
    		((TextView)this.findViewById(R.id.thumb_text_5)).setText(R.string.movie_resolution);
    		((TextView)this.findViewById(R.id.thumb_text_5_5)).setPadding(110, 0, 0, 0);
    		((TextView)this.findViewById(R.id.thumb_text_5_5)).setText(DataManager.NowplayingInfo.movieResolution);  		
        }
    }
   
    /**
     * Sets the logo and the cover separately. The ThumbnailGnLogo view is visible only when
     * isGnCover is true and isLocalCover is false. If neither audio nor video is playing,
     * ThumbnailView keeps its previous image.
     */
    public void showThumbCOVER() {
    	
    	ImageView gnImageView = (ImageView)this.findViewById(R.id.ThumbnailGnLogo);
    	if(DataManager.NowplayingInfo.isLocalCover) 
    	{
    		gnImageView.setVisibility(View.GONE);
    	}
    	else if(DataManager.NowplayingInfo.isGnCover) 
        {
    		gnImageView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		gnImageView.setVisibility(View.GONE);
    	}
    	
        ImageView imageView = (ImageView)this.findViewById(R.id.ThumbnailView);
        if(DataManager.NowplayingInfo.isAudioPlaying)
        {
            if(DataManager.NowplayingInfo.coverPath!=null&& DataManager.NowplayingInfo.coverPath.length()>0) 
            {
            	Log.i(TAG,"setCover true "+DataManager.NowplayingInfo.coverPath);
            	
            	// FIT_CENTER is set before decoding and scales a decoded cover to the view. The
            	// fallback branch switches back to CENTER so the placeholder drawable is shown
            	// unscaled.
            	imageView.setScaleType(ScaleType.FIT_CENTER);
            	// decodeFile returns null when the file is missing or cannot be decoded. The
            	// placeholder is shown in that case.
            	Bitmap bm = BitmapFactory.decodeFile(DataManager.NowplayingInfo.coverPath);
            	if (bm != null) {
            		imageView.setImageBitmap(bm);
            	} else {
            		imageView.setScaleType(ScaleType.CENTER);
            		imageView.setImageResource(R.drawable.nowplaying_thumb_music);
            	}
            	
            }
            else
            {
            	Log.i(TAG,"setCover null nowplaying_thumb_music");
            	imageView.setScaleType(ScaleType.CENTER);
                imageView.setImageResource(R.drawable.nowplaying_thumb_music);
            }
        }
        else if(DataManager.NowplayingInfo.isVideoPlaying)
        {
            if(DataManager.NowplayingInfo.coverPath!=null&& DataManager.NowplayingInfo.coverPath.length()>0) 
            {
            	Log.i(TAG,"setCover true "+DataManager.NowplayingInfo.coverPath);
            	
            	imageView.setScaleType(ScaleType.FIT_CENTER);
            	// Same decode-or-placeholder steps as the audio branch, but with the movie
            	// placeholder.
            	Bitmap bm = BitmapFactory.decodeFile(DataManager.NowplayingInfo.coverPath);
            	if (bm != null) {
            		imageView.setImageBitmap(bm);
            	} else {
            		imageView.setScaleType(ScaleType.CENTER);
            		imageView.setImageResource(R.drawable.nowplaying_thumb_movie);
            	}
            }
            else
            {
            	Log.i(TAG,"setCover null nowplaying_thumb_movie");
            	imageView.setScaleType(ScaleType.CENTER);
                imageView.setImageResource(R.drawable.nowplaying_thumb_movie);
            }
        }
    }
    
    public boolean onTouchEvent(MotionEvent event)   
    {
    	// Touches go to mGestureDetector first; any other touch that no child view consumes
    	// closes the page when the finger lifts.
    	if (mGestureDetector.onTouchEvent(event)) {
    		return true;
    	}
    	if (event.getAction() == MotionEvent.ACTION_UP) {
    		this.finish();
    	}
        return super.onTouchEvent(event);
    }
    
    /**
     * onShowPress and onSingleTapUp only delegate to the base class. Only the double-tap and fling
     * overrides change behaviour.
     */
    public class mListener extends GestureDetector.SimpleOnGestureListener {
    	
    	public void onShowPress(MotionEvent e)
    	{
    		super.onShowPress(e);
    	}
    	public boolean onSingleTapUp(MotionEvent e)
    	{
            return super.onSingleTapUp(e);
    	}    
    	/**
    	 * Closes the page. It returns the base class result, not a fixed true.
    	 */
    	public boolean onDoubleTap(MotionEvent e)
    	{
    		Log.w(TAG, "doubleTap, will close this page");
    		ThumbViewActivity.this.finish(); 
    		return super.onDoubleTap(e);
    	}
    	
    	/**
    	 * Uses only the horizontal distance dx = e1.x - e2.x and ignores the velocities. For
    	 * example, x going from 300 to 100 gives dx 200, above 120, so the event is consumed and
    	 * nothing else happens. Going from 100 to 300 gives -200, below -120, so the page closes.
    	 * A dx within plus or minus 120 returns the base result, and returning true stops
    	 * onTouchEvent before its lift check.
    	 */
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			Log.w(TAG, "onFling e1.getX() " + e1.getX() + " e2.getX() "
					+ e2.getX());

			// 左滑：只消费事件
			if ((e1.getX() - e2.getX()) > 120) {

				return true;
			} else if ((e1.getX() - e2.getX()) < -120) {
				// 右滑：关闭本页
				ThumbViewActivity.this.finish();
				// Called right after finish, so this enter and exit pair replaces the default
				// transition for closing this page.
				overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);

				return true;
			}
			else
            {
				return super.onFling(e1, e2, velocityX, velocityY);
            }
    	}
    }
    
    @Override   
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		MenuInflater Inflater = getMenuInflater();
		// Builds the menu from R.menu.menu. Its MenuAbout, MenuSelectPlayer and MenuExit items are
		// handled in onOptionsItemSelected.
		Inflater.inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
    
    @Override   
	public boolean onOptionsItemSelected(MenuItem item) {
		// About and the player selector each start a new activity on top of this one. Exit shows
		// the dialog from DialogClass.creatDialog with type 2. For every item, the base class
		// result is returned rather than true.
		switch (item.getItemId()) {

		case R.id.MenuAbout: {
			Log.i(TAG, "------------MenuAbout");
			Intent aboutActivityIntent = new Intent(this, AboutActivity.class);
			this.startActivity(aboutActivityIntent);
			break;
		}
		case R.id.MenuSelectPlayer: {
			Log.i(TAG, "------------MenuSelectPlayer");
			Intent PlayerActivityIntent = new Intent(this, PlayerActivity.class);
			this.startActivity(PlayerActivityIntent);
			break;
		}
		case R.id.MenuExit: {
			Log.i(TAG, "------------MenuExit");
			DialogClass.creatDialog(this, 2);
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
