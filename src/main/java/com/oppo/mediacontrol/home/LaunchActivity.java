/*
 * Startup screen that, on first run, shows a swipeable guide and afterwards scans the local
 * network for players. A counter in private preferences picks the path: the guide ends on a blank
 * sixth page, and settling on that page posts RESCAN_MSG, the same message onResume posts on later
 * runs. Handling RESCAN_MSG checks the Wi-Fi state, clears the shared player list and rebroadcasts
 * every second through sendUdpBroadcast. After three seconds the handler either shows a dialog or
 * moves on to PlayerActivity, depending on whether DataManager.mPlayerList has been filled.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.net.HttpClientRequest;
import com.oppo.mediacontrol.net.LoginService;
import com.oppo.mediacontrol.net.UdpBroadcast;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends Activity {

	/**
	 * Number of guide pictures and indicator dots; the pager holds one more page, a blank one, so
	 * dot indexes run 0 to 4 while page positions run 0 to 5.
	 */
	static final int PAGE_NUM = 5;

	private static final String TAG = "LaunchActivity";

	public static final int RESCAN_MSG = 0;
	public static final int START_FEEDBACK_ACTIVITY_MSG = 1;

	private ViewPager viewPager;

	private ArrayList<View> views;

	private LayoutInflater inflater;

	private ImageView[] dots;

	/**
	 * Static so other code can post RESCAN_MSG or START_FEEDBACK_ACTIVITY_MSG here; each onCreate
	 * replaces it with a handler bound to the thread creating the activity.
	 */
	public static LaunchMsgHandler mLaunchMsgHandler;

	SharedPreferences mPreferences;

	private WifiManager mWifiManager = null;

	/**
	 * True when onCreate chose the launch page; onResume uses it to start a scan automatically,
	 * while the guide path waits for the user to reach its last page.
	 */
	private boolean isLaunchPage;

	private RelativeLayout rl;

	private ProgressBar progressBarLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ApplicationManager.getInstance().addActivity(this);

		setContentView(R.layout.activity_launch);
		inflater = LayoutInflater.from(this);
		rl = (RelativeLayout) findViewById(R.id.Launch_bg);

		mLaunchMsgHandler = new LaunchMsgHandler();

		mPreferences = getSharedPreferences("count", MODE_PRIVATE);

		int count = mPreferences.getInt("count", 0);

		// The counter is stored as 1 before the guide is shown, so even if the user leaves
		// mid-guide, the next start takes the launch-page branch.
		if( count == 0 ) { // first enter,show guide page.

			Log.i(TAG, "first enter,show guide page.");

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt("count", ++count);
			editor.commit();

			isLaunchPage = false;
			showGuidePage();

		} else {

			isLaunchPage = true;
			showLaunchPage();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");

		DataManager.callerActivityTag = TAG;

		// The Message built here is empty, so its obj is null and RESCAN_MSG carries no payload;
		// only msg.what matters to the handler.
		if( isLaunchPage ) {
			Message msg = new Message();
			mLaunchMsgHandler.sendMessage(mLaunchMsgHandler.obtainMessage(RESCAN_MSG, msg.obj));
		}

	}

	private void showGuidePage() {

		Log.i(TAG, "showGuidePage");

		findViewById(R.id.PageGuide).setVisibility(View.VISIBLE);
		findViewById(R.id.PageLaunch).setVisibility(View.GONE);

		initPage();
		initDots();

	}

	private void showLaunchPage() {

		Log.i(TAG, "showLaunchPage");

		findViewById(R.id.PageGuide).setVisibility(View.GONE);
		findViewById(R.id.PageLaunch).setVisibility(View.VISIBLE);

		progressBarLaunch = (ProgressBar) findViewById(R.id.ProgressBarLaunch);

	}

	/**
	 * Runs on the thread whose looper it was created with, so the view updates and the delayed
	 * Runnable below run there and not on the Timer thread.
	 */
	public class LaunchMsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch( msg.what ) {

			case RESCAN_MSG:

				Log.i(TAG, "LaunchMsgHandler receive RESCAN_MSG");

				// Called again because the scan may start from the guide, whose layout must be
				// swapped for the launch page before progressBarLaunch is looked up and used.
				showLaunchPage();
				progressBarLaunch.setVisibility(View.VISIBLE);

				mWifiManager =
						(WifiManager) getSystemService(Context.WIFI_SERVICE);

				// wifi neither enabled nor enabling
				if( mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED
						&& mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING ) {

					Log.i(TAG, "no wifi connection");
					progressBarLaunch.setVisibility(View.GONE);
					// Wi-Fi off or turning off: the spinner is hidden and dialog 0 is shown
					// instead of scanning.
					DialogClass.creatDialog(LaunchActivity.this, 0);
					break;
				}

				if( mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED
						&& mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLING ) {

					// Results from an earlier scan are dropped, so the emptiness checks below
					// reflect only answers to this scan.
					if( !DataManager.mPlayerList.isEmpty() ) {

						DataManager.mPlayerList.clear();
						DataManager.playerIndex = 0;
					}

					// rebroadcast every second until a player answers
					final Timer updatetimer = new Timer();
					// Runs on the Timer's own thread every 1000 ms starting at once; while no
					// player has answered it closes any open UdpBroadcast.s socket and restarts
					// the services, and it cancels itself once the list is non-empty.
					TimerTask task = new TimerTask() {

						@Override
						public void run() {

							if( DataManager.mPlayerList.isEmpty() ) {

								if( null != UdpBroadcast.s ) {

									UdpBroadcast.s.close();
								}
								sendUdpBroadcast();
							}

							else
								updatetimer.cancel();

						}
					};
					updatetimer.schedule(task, 0, 1000);

					// One-shot decision after 3000 ms; by then the timer has fired at about 0,
					// 1000 and 2000 ms, so roughly three broadcasts were sent. The timer is
					// cancelled on both branches so it never outlives this check.
					new Handler( ).postDelayed(new Runnable() {

						public void run() {

							if( DataManager.mPlayerList.isEmpty() ) {
								Log.i(TAG, "no player was finded");
								if( null != UdpBroadcast.s ) {
									UdpBroadcast.s.close();
								}
								updatetimer.cancel();

								progressBarLaunch.setVisibility(View.GONE);
								// Nothing answered within three seconds: the spinner goes away and
								// dialog 1 is shown; a new RESCAN_MSG is needed to try again.
								DialogClass.creatDialog(LaunchActivity.this, 1);
							} else {
								updatetimer.cancel();
								Log.i(TAG, "receive playerlist,turn to playerlist activity");
								stopService(new Intent(LaunchActivity.this, LoginService.class));
								startActivity(new Intent(LaunchActivity.this, PlayerActivity.class));
								// The activity finishes so that Back from the player screen does
								// not return here.
								finish();
							}

						}
					}, 3000);
				}
				break;
			case START_FEEDBACK_ACTIVITY_MSG:
				startActivity(new Intent(LaunchActivity.this, AboutFeedbackActivity.class));
				break;
			}
		}
	}

	/**
	 * Each call stops LoginService before starting it, so every timer tick restarts the service
	 * instead of leaving one running instance; it then starts HttpClientRequest and DataManager.
	 */
	public void sendUdpBroadcast() {

		stopService( new Intent(LaunchActivity.this, LoginService.class) );

		Log.i(TAG, "startLoginservice");
		Intent mintent = new Intent(getApplicationContext(), LoginService.class);
		startService(mintent);

		Log.i(TAG, "start http client service");
		Intent mintent1 = new Intent(getApplicationContext(),
				HttpClientRequest.class);
		startService(mintent1);

		Log.i(TAG, "start http client service");
		DataManager.DataManagerStart();

		ServiceConnection loginservice = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.i(TAG, "bind loginbinder init");

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i(TAG, "Service Disconnected");
			}
		};

	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
		// Back is replaced by dialog 2 instead of finishing the activity directly.
		DialogClass.creatDialog(this, 2);

	}

	private void initDots() {
		dots = new ImageView[PAGE_NUM];
		dots[0] = (ImageView) findViewById(R.id.dot0);
		dots[1] = (ImageView) findViewById(R.id.dot1);
		dots[2] = (ImageView) findViewById(R.id.dot2);
		dots[3] = (ImageView) findViewById(R.id.dot3);
		dots[4] = (ImageView) findViewById(R.id.dot4);

		// A disabled dot marks the current page; page 0 is current when the guide first appears.
		dots[0].setEnabled(false);
	}

	private void initPage() {

		views = new ArrayList<View>();
		View view;
		ImageView imageView;

		Locale loc = Locale.getDefault();
		String mLanguage = loc.getLanguage();

		Log.i(TAG, "initPage mLanguage:" + mLanguage);

		// Only the language code is compared, so any "zh" locale gets the _zh pictures and every
		// other language gets the default set.
		if( mLanguage.equals("zh") ) {

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic1_zh);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic2_zh);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic3_zh);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic4_zh);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic5_zh);
			views.add(view);

			// Sixth page has a transparent background and no picture, so the launch background set
			// on rl shows through; reaching it triggers the scan.
			view = inflater.inflate(R.layout.guide_view, null);
			view.setBackgroundColor(getResources().getColor(R.color.trans));
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundDrawable(null);
			views.add(view);

		} else {

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic1);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic2);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic3);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic4);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundResource(R.drawable.guide_pic5);
			views.add(view);

			view = inflater.inflate(R.layout.guide_view, null);
			view.setBackgroundColor(getResources().getColor(R.color.trans));
			imageView = (ImageView) view.findViewById(R.id.GuidePicture);
			imageView.setBackgroundDrawable(null);
			views.add(view);

		}

		MyPagerAdapter pageAdapter = new MyPagerAdapter(views);

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Pages are the prebuilt views themselves: instantiateItem adds the view and returns it as the
	 * key, isViewFromObject compares by identity, and destroyItem removes the same view by
	 * position.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private ArrayList<View> views;

		public MyPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Updated by onPageScrolled and read when scrolling settles, to know which page the user
		 * stopped on.
		 */
		int currPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

			Log.i("onPageScrollStateChanged state:", "" + state);

			// settled on the last (blank) page: leave the guide and start scanning
			if( state == ViewPager.SCROLL_STATE_IDLE ) {

				// With six views this fires only when idle on position 5, the blank page, and it
				// fires again each time scrolling settles there.
				if( currPosition == views.size() - 1 ) {
					Message msg = new Message();
					mLaunchMsgHandler.sendMessage(mLaunchMsgHandler.obtainMessage(RESCAN_MSG, msg.obj));
				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			Log.i("onPageScrolled", "position:" + position + " positionOffset:"
					+ positionOffset + " positionOffsetPixels" + positionOffsetPixels);

			// Position is the page at the left edge during a drag, so dragging from page 4 toward
			// page 5 still reports 4.
			currPosition = position;

			// With six views the threshold is 3, so positions 4 and 5 set the launch background on
			// rl ahead of the blank page, and positions 0 to 3 clear it.
			if( currPosition > views.size() - 3 ) {
				rl.setBackgroundResource(R.drawable.launch);
			}

			else {
				rl.setBackgroundDrawable(null);
			}

		}

		@Override
		public void onPageSelected(int position) {
			Log.i("onPageSelected ", position + "");

			// Position 5, the blank page, has no dot, so the dots keep the state they had for page
			// 4.
			if( position < PAGE_NUM ) {
				dots[position].setEnabled(false);

				for( int i = 0; i < PAGE_NUM; i++ ) {
					if( i != position ) {
						dots[i].setEnabled(true);
					}
				}
			}
		}

	}

}
