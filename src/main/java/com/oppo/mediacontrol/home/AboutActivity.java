/*
 * Shows the About page and runs a version check against a web page. The back button and a right
 * fling leave the page, the feedback button slides the shared pager to the feedback page, and the
 * rate button is hidden. A version check first reads the installed versionName on the UI thread.
 * It then starts a worker thread that fetches the page with Jsoup, fills the static serverVersion
 * and oppoDigitalSoftWareURL fields, and posts a code to the static handler, which shows a dialog
 * on the main thread. The handler must exist before any check starts, which onCreate ensures.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.Button;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.io.IOException;
import java.net.MalformedURLException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class AboutActivity extends Activity{
	
	private static final String TAG="AboutActivity";
	private ApplicationManager myApplication;
	/**
	 * Message codes read by AboutFeedbackMsgHandler: 1 opens the scraped download link, 2 means a
	 * server version was found, 3 means none was.
	 */
	public final static int DIALOG_ABOUT_FEEDBACK_CHECKUPDATE=1;
	//-----------------------------------------------------
	public final static int GET_SERVERVERSION_FINISH_MSG = 2;
	public final static int PARSE_FAILED_FROM_HTML_MSG = 3;
	public static String apkdownurl="http://downloads.example/mediacontrol/MediaControl.apk";
	/**
	 * Written by the parse thread and read by the handler on the main thread, so a version check
	 * shares them across threads.
	 */
	public static String localVersion=null;
	public static String serverVersion=null;
	public static String oppoDigitalSoftWareURL=null;
	private GestureDetector mGestureDetector;//滑动切换
	   
	/**
	 * Static so the worker thread can post to it; replaced on each onCreate, and created on the
	 * main thread so its messages run there.
	 */
	public static AboutFeedbackMsgHandler mAboutVesionCheckMsgHandler;
	/**
	 * Distribution flags; only TAG_OPPODIGITAL is true, and that is the only one checkVersion
	 * tests.
	 */
	public static final boolean TAG_NEARME = false;
	public static final boolean TAG_OPPODIGITAL = true;
	public static final boolean TAG_OPPOBD = false;
	public static final boolean TAG_91 = false;
	public static final boolean TAG_BAIDU = false;
	public static final boolean TAG_360 = false;
	public static final boolean TAG_TENCENT = false;
	public static final boolean TAG_GOOGLEPLAY = false;
	public static final boolean TAG_AMAZON = false;
	public static final boolean TAG_ANDROIDMAKET = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ApplicationManager.getInstance().addActivity(this);
		 // Created before btnprocess wires the buttons, so a version-check click never finds this
		 // handler unset.
		 mAboutVesionCheckMsgHandler = new AboutFeedbackMsgHandler();
		btnprocess();
		
       //主要用于处理监听触屏左右滑事件,用于实现根据手势方向,切换页面,从而实现效果:左右滑动改变页面
       mGestureDetector = new GestureDetector(this, new mListener() );
		
	}
	
	 /*按钮或者其他事件监听*/
  	public void btnprocess(){
  		Button backBtn=(Button)findViewById(R.id.AboutTitleBack);
  		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selects the page before last, e.g. with 4 pages in viewList it selects index 2.
				ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
			}
		});
  		
  		Button mAboutBtnCheckversion=(Button)findViewById(R.id.AboutBtnCheckversion);
  		mAboutBtnCheckversion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkVersion();
						
			}
		});
  		
  		Button mButtonAboutFeedback=(Button)findViewById(R.id.AboutBtnFeedback);
  		mButtonAboutFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewMainActivity.setViewSlide("AboutFeedbackActivity",AboutFeedbackActivity.class);
			}
		});
  		
  		
  		 Button mButtonAboutRate=(Button)findViewById(R.id.AboutBtnRate);
  		 
  		 
			// INVISIBLE keeps the rate button's space in the layout; the feedback button then
			// takes the bottom-of-list background so the list visually ends there.
			mButtonAboutRate.setVisibility(View.INVISIBLE);
			mButtonAboutFeedback.setBackgroundResource(R.drawable.btn_list_bottom_selector);
			//score and rate
			mButtonAboutRate.setOnClickListener(new View.OnClickListener() {	
			
				@Override
				public void onClick(View v) {
					rateApplication();
				}
			
			});
  	}
  
  		
  		
	public  void getLocalVersion(){
		// Cleared first so a failed lookup leaves null rather than the value from an earlier
		// check.
		localVersion=null;
		try { 			
			// ---get the package info---
			PackageManager pm =getApplicationContext().getPackageManager();
			// Flag 0 asks for only the basic package fields, which include versionName.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			localVersion = pi.versionName; 
			Log.i(TAG,"localVersionnameNum is:"+localVersion);
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
		} 
	}
	  
	//服务器端获取版本号的html的地址
	  public void getServerVersion(final String html){
		  
		  	// Runs on a new thread because Jsoup.connect(...).get() does blocking network IO,
		  	// which Android does not allow on the main thread.
		  	new Thread(new Runnable() {
	
				@Override
				public void run() {
					parseHtmlGetServerVersion(html);
				}
			}).start();  

	 }  
	  
	//解析html得到服务器端的版本号serverVersion
	  public void parseHtmlGetServerVersion(final String html){
		  
	        // Both are reset so a page missing either element leaves it null; a null serverVersion
	        // then sends the failure code.
	        serverVersion =null; 
	        oppoDigitalSoftWareURL=null;
	        try {
				Document doc = Jsoup.connect(html)
		        .get();
				
				Log.e(TAG,"doc is:"+doc);
				
				Log.e(TAG,"content is:"+doc.getElementsByClass("content"));
				
				Log.e(TAG,"softwareVersion size is:"+doc.getElementsByClass("content").size());
				
				// Scans every element with class content: attribute text containing
				// softwareVersion gives the version, text containing softwareURL gives the
				// download link; if several match, the last one wins.
				for(int i=0;i<doc.getElementsByClass("content").size();i++){
					
					if(doc.getElementsByClass("content").get(i).attributes().toString().contains("softwareVersion")){
						serverVersion = doc.getElementsByClass("content").get(i).ownText();
						Log.e(TAG,"serverVersion is:"+serverVersion);
					}
					
					if(doc.getElementsByClass("content").get(i).attributes().toString().contains("softwareURL")){
						oppoDigitalSoftWareURL = doc.getElementsByClass("content").get(i).ownText();
						Log.e(TAG,"oppoDigitalSoftWareURL is:"+oppoDigitalSoftWareURL);
					}
						
				}
				
				
						
				// Reached only after the page loaded; on a URL or IO error the exception is
				// printed, no message is sent and no dialog appears.
				if(serverVersion != null){
					Message msg = new Message();  
			        msg.what = GET_SERVERVERSION_FINISH_MSG;  
					mAboutVesionCheckMsgHandler.sendMessage(msg);
				}else if(serverVersion == null){
					Message msg = new Message();  
			        msg.what = PARSE_FAILED_FROM_HTML_MSG;  
					mAboutVesionCheckMsgHandler.sendMessage(msg);
				}	
				
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	  }
	  
	  
	  //获取服务器端的软件版本
	  private void checkVersion(){
		
		     Log.e(TAG,"checkVersion"+11);
	    	
	    	// TAG_OPPODIGITAL is a compile-time true constant, so this branch always runs.
	    	if(TAG_OPPODIGITAL){
	    		
	    		// getCheckVersionAddress lets the system property mediacontrol.version.url
	    		// override the default page.
	    		String str=getCheckVersionAddress();
	    		//获取本地版本号
	    		getLocalVersion();
	    		
	    		//获取服务器端版本号
	    		getServerVersion(str);
	    	}
			

	  } 
	  
	  public void rateApplication() {
			// Opens the store listing with ACTION_VIEW, leaving the choice of app to the system.
			Uri uri = getRateAddress();
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent); 
		}
	
	  //触屏跳转处理
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Every touch on the activity goes to the gesture detector, so flings are recognised
			// anywhere on the page.
			return mGestureDetector.onTouchEvent(event);
		}
		
		
		
	   /*选项菜单*/
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu, menu); 
			return super.onCreateOptionsMenu(menu);
		}

		
		 /*选项菜单监听*/
		public boolean onOptionsItemSelected(MenuItem item) {
			// Each case falls through to super afterwards; MenuAbout only logs because this page
			// is already open.
			switch (item.getItemId()) {
			case R.id.MenuSelectPlayer:
				Log.i(TAG,"------------MenuSelectPlayer");
				Intent i = new Intent(this, PlayerActivity.class);  
				startActivity(i);
				break;
			
		   case R.id.MenuExit:
			   Log.i(TAG,"------------MenuExit");
			   DialogClass.creatDialog(this,2);
			   break;
		   case R.id.MenuAbout:
			   Log.i(TAG,"------------MenuAbout");
			   break;
			}
			return super.onOptionsItemSelected(item);
		}
		
		
		//back
		public void onBackPressed(){
					Log.i(TAG,"onBackPressed");
					// The guard stops selecting index -1 when the pager has one page; super is
					// never called, so back never finishes this activity.
					if(ViewMainActivity.viewList.size() > 1){						
						ViewMainActivity.pager.setCurrentItem(ViewMainActivity.viewList.size()-2);
								}
			}
		
		
		//---------------------------------------------------------------------------------------------
		//监听左右滑动，右滑关闭当前界面
		public class mListener extends  GestureDetector.SimpleOnGestureListener
		{

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY)
			{
				// Returns true for a horizontal fling wider than 120 px: a left fling is only
				// consumed, while a right fling (e.g. x 100 to 300 gives -200) closes the page;
				// smaller moves go to the default listener.
				boolean width = true;
				Log.w(TAG, "onFling e1.getX() "+ e1.getX() + " e2.getX() " +e2.getX() );
				
				//根据手势方向处理
				if(e1.getX()-e2.getX()>120){//向左滑动，只消费事件
					}
					
				else if(e1.getX()-e2.getX()<-120){//向右滑动
				    finish();
				    // Applied right after finish so the closing page slides out to the right.
				    AboutActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
					
				}
				else   width = super.onFling(e1, e2, velocityX, velocityY);
				return width;
			}
		}
		//-------------------------------------------------------------------------------------------------	
		
		public class AboutFeedbackMsgHandler extends Handler{
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				 switch (msg.what) {
				 	case DIALOG_ABOUT_FEEDBACK_CHECKUPDATE:
				 		Log.e(TAG,"DIALOG_ABOUT_FEEDBACK_CHECKUPDATE");
				 		// getDownloadAddress hands back the scraped link once and clears it.
				 		Uri uri = getDownloadAddress();
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent); 
			           break;
			           
				 	case GET_SERVERVERSION_FINISH_MSG:
				 		// Equal version strings show dialog 15; any difference, newer or older,
				 		// shows dialog 16, which is also shown when parsing failed.
				 		if(localVersion.equals(serverVersion)){
				 			 Log.e(TAG,"Version check finished1!");
				 			 DialogClass.creatDialog(AboutActivity.this, 15);
				 		}else{
				 			Log.e(TAG,"Version check finished2!");
				 			DialogClass.creatDialog(AboutActivity.this, 16);
				 		}
				 	   break;
				 	case PARSE_FAILED_FROM_HTML_MSG:
				 		DialogClass.creatDialog(AboutActivity.this, 16);	
				 		break;
			       default:
			        break;
				 }
				
			}
		}
		
		
		
	
		//版本检查地址
		public static String getCheckVersionAddress() {
			return System.getProperty("mediacontrol.version.url", "https://www.vendor.example/Download/controlapp/appver.html");
		}
			
		
		//评分
		public static Uri getRateAddress() {
			return Uri.parse("https://play.google.com/store/apps/details?id=com.oppo.mediacontrol");
		}
		
		//升级
		public static Uri getDownloadAddress() {
			// Reads and then clears the scraped link, so each scrape yields one download.
			String str = oppoDigitalSoftWareURL;
			Uri mapUri = Uri.parse(str);
			oppoDigitalSoftWareURL = null;
			return mapUri;
		}

	
	
}
