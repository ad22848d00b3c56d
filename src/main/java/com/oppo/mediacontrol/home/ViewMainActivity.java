/*
 * Hosts a stack of child activities as pages of one ViewPager. Each child is started through a
 * LocalActivityManager, and its window's decor view is stored with its name in the static
 * viewList, whose order is the page order. setViewSlide pushes a page and animates to it;
 * scrolling back or onBackPressed moves to an earlier page, and once the pager is idle the page
 * above it is dropped. DataManager.callerActivityTag records the page last shown, and page changes
 * use it with the new page's name to post numbered messages to the child activities' static
 * handlers. When the reflection succeeds, a replacement scroller gives every page animation the
 * length mDuration.
 */
package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nineoldandroids.view.ViewHelper;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ApplicationManager;
import com.oppo.mediacontrol.util.DataManager;
import com.oppo.mediacontrol.util.DialogClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewMainActivity extends Activity {

	private static final String TAG = "ViewMainActivity";
	/**
	 * Held statically so setSoftinputmode can change the soft input mode from static code; it is
	 * set in onCreate and is null before that.
	 */
	private static Window myViewWindow;
	/**
	 * The latest created host; addViewPage builds its intents from it, and onDestroy compares
	 * against it.
	 */
	static Context context = null;
	/**
	 * Runs the child activities; it must exist before any page is added, since getView starts
	 * activities through it.
	 */
	static LocalActivityManager manager = null;
	public static ViewPager pager = null;
	static MyPagerAdapter myPagerAdapter;
	/**
	 * Page stack shared by every adapter built here: index 0 is the home page and the last entry
	 * the newest, and each map has a "name" String and a "view" View. Being static, it outlives
	 * the activity, so initPagerViewer clears it.
	 */
	public final static ArrayList<Map<String, Object>> viewList = new ArrayList<Map<String, Object>>();
	/**
	 * Prebuilt views per page name; addViewPage reuses one when it is non-null instead of starting
	 * the activity again.
	 */
	static View viewAboutActivity = null;
	static View viewMovieSettingActivity = null;
	static View viewPhotoNowplayingActivity = null;
	static View viewMovieAudiotrackActivity = null;
	static View viewMovieSubtitleActivity = null;
	static View viewLoginActivity = null;
	static View viewAboutFeedbackActivity = null;
	static View viewShareActivityforEn = null;
	static View viewShareActivity = null;
	static View viewPhotoSettingActivity = null;

	/**
	 * Length in milliseconds of every scroll run by FixedSpeedScroller, whatever duration the
	 * pager passes; shared by all scroller instances.
	 */
	public static int mDuration = 300;

	public static Field mField = null;
	public static FixedSpeedScroller mScroller;
	static LinearLayout dialogLayout = null;

	/**
	 * Other screens post MSG_ADD_PHOTE_FILES to this handler to open the image picker from this
	 * activity, so the result returns to onActivityResult here.
	 */
	public static ViewMainActivityMsgHandler mViewMainActivityMsgHandler = null;

	/**
	 * Used both as the handler code that opens the picker and as the code of the message that
	 * carries the picked result to the feedback page.
	 */
	public static final int MSG_ADD_PHOTE_FILES = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		myViewWindow = getWindow();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_viewmain);

		// 将页面加入管理类
		ApplicationManager.getInstance().addActivity(this);

		mViewMainActivityMsgHandler = new ViewMainActivityMsgHandler();

		// context and manager must be set before initPagerViewer, which starts the home activity
		// through them.
		context = this;

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		initPagerViewer();
	}

	@Override
	protected void onDestroy() {
		// The pages end with the screen that holds them, unless a newer screen holds the manager.
		if (context == this) {
			manager.dispatchDestroy(isFinishing());
		}
		super.onDestroy();
	}

	/**
	 * Does nothing before onCreate has stored the window; the change applies to the host window,
	 * which also shows the child pages' views.
	 */
	public static void setSoftinputmode(int softinputmode) {
		if (myViewWindow != null) {
			myViewWindow.setSoftInputMode(softinputmode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");

		// Re-syncs the tag with the page on screen before choosing what to tell that page.
		DataManager.callerActivityTag = (String) viewList.get(
				pager.getCurrentItem()).get("name");

		// At most one message is sent: the tag matches at most one of the names below, and a
		// Message may be sent only once.
		Message msg = new Message();
		if (DataManager.callerActivityTag.equals("ShareActivity")) {
			ViewMainActivity.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			msg.what = 4;
			ShareActivity.mShareMsgHandler.sendMessage(msg);
		} else if (DataManager.callerActivityTag
				.equals("ShareActivityforEn")) {
			ViewMainActivity.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			msg.what = 4;
			ShareActivityforEn.mShareEnMsgHandler
					.sendMessage(msg);
		}

		if (DataManager.callerActivityTag.equals("HomeActivity")) {
			ViewMainActivity.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		if (DataManager.callerActivityTag.equals("AboutFeedbackActivity")) {
			if (AboutFeedbackActivity.fg_feedback_send_mail) {
				msg.what = 3;
				AboutFeedbackActivity.mAboutFeedbackMsgHandler
						.sendMessage(msg);
			}
		}
	}

	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.viewpage);

		viewList.clear();
		// Drops any views left in the pager before the home page is added again.
		pager.removeAllViews();

		addViewPage("HomeActivity", HomeActivity.class);

		myPagerAdapter = new MyPagerAdapter(viewList);

		pager.setAdapter(myPagerAdapter);
		// Keeps one page on each side attached, so the previous page stays drawn during a back
		// swipe.
		pager.setOffscreenPageLimit(1);
		// Must come before the next line, which uses the scroller this call creates.
		setViewPagerScrollSpeed(pager);
		mScroller.setmDuration(300);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Uses the page name as the activity id in the manager and returns the child's window decor
	 * view, which the pager shows as the page.
	 */
	static View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Appends a page to viewList but does not refresh the pager; each caller sets a new adapter
	 * afterwards.
	 */
	static void addViewPage(String name, Class<?> class1) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		View v = null;
		// Set before the activity is started, so the tag already holds the new name while that
		// activity is being created. The photo pages name themselves once their handler exists,
		// as a reply routed to them before then would find none.
		if (!name.equals("PhotoNowplayingActivity") && !name.equals("PhotoSettingActivity")) {
			DataManager.callerActivityTag = name;
		}
		if (name.equals("AboutActivity") == true) {
			v = viewAboutActivity;
		} else if (name.equals("MovieSettingActivity") == true) {
			v = viewMovieSettingActivity;
		} else if (name.equals("MovieAudiotrackActivity") == true) {
			v = viewMovieAudiotrackActivity;
		} else if (name.equals("MovieSubtitleActivity") == true) {
			v = viewMovieSubtitleActivity;
		} else if (name.equals("PhotoNowplayingActivity") == true) {
			v = viewPhotoNowplayingActivity;
		} else if (name.equals("PhotoSettingActivity") == true) {
			v = viewPhotoSettingActivity;
		} else if (name.equals("LoginActivity") == true) {
			v = viewLoginActivity;
		} else if (name.equals("AboutFeedbackActivity") == true) {
			// Switches the host window to resize mode as the feedback page is added.
			ViewMainActivity.setSoftinputmode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			v = viewAboutFeedbackActivity;
		} else if (name.equals("ShareActivity") == true) {
			v = viewShareActivity;
		} else if (name.equals("ShareActivityforEn") == true) {
			v = viewShareActivityforEn;
		}

		// No cached view exists, so the activity is started now and is created within this call.
		if (v == null) {
			Intent intent = new Intent(context, class1);
			v = getView(name, intent);
		}
		Log.i("addViewPage", name + ":" + v);
		map.put("view", v);
		viewList.add(map);
	}

	/**
	 * Removes the page at index and scrolls to the new last page. index must be at least 1, as the
	 * page below it becomes the tag. Example: with [Home, About, Login], deleteViewPage(2) leaves
	 * [Home, About], sets the tag to About and scrolls to item 1.
	 */
	public static void deleteViewPage(int index) {
		viewList.remove(index);

		DataManager.callerActivityTag = (String) viewList.get(index - 1).get(
				"name");

		// A fresh adapter makes the pager rebuild its pages from the shortened list; the scroll is
		// posted 100 ms later, after the new adapter is in place.
		pager.setAdapter(new MyPagerAdapter(viewList));
		pager.postDelayed(new Runnable() {
			public void run() {
				pager.setCurrentItem(viewList.size() - 1, true);
			}
		}, 100);
	}

	/**
	 * Swaps ViewPager's private "mScroller" field for a FixedSpeedScroller with an accelerating
	 * interpolator. If the field cannot be found or set, the exception is dropped and the pager
	 * keeps its own scroller and timing.
	 */
	public void setViewPagerScrollSpeed(ViewPager mViewPager) {
		try {
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			mScroller = new FixedSpeedScroller(mViewPager.getContext(),
					sInterpolator);
			mField.set(mViewPager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Serves the views stored in viewList; it holds that same list object, so removals elsewhere
	 * change its count directly.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		public MyPagerAdapter(ArrayList<Map<String, Object>> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i("destroyItem", position + "");

			// Views at positions past the current end of the list are not removed from the
			// container here.
			if (position < list.size()) {
				View v = (View) object;
				((ViewPager) container).removeView(v);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.i("instantiateItem", position + "/" + list.size());
			ViewPager pViewPager = ((ViewPager) container);
			View v = (View) list.get(position).get("view");
			pViewPager.addView(v);
			return v;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Pushes a page unless a page of that name is already in the stack, in which case nothing
	 * changes. Example: from [Home], setViewSlide("AboutActivity", ...) gives [Home, About]; the
	 * pager jumps without animation to item 0, then 100 ms later scrolls to item 1 at the fixed
	 * duration.
	 */
	public static void setViewSlide(String name, Class<?> class1) {
		for (int i = 0; i < viewList.size(); i++) {
			String page = (String) viewList.get(i).get("name");

			Log.i("setViewSlide", page);

			if (page.equals(name) == true) {
				Log.i("setViewSlide", "allready has view " + page
						+ ",so return");
				return;
			}
		}

		addViewPage(name, class1);

		pager.setAdapter(new MyPagerAdapter(viewList));
		pager.setCurrentItem(viewList.size() - 2, false);
		pager.postDelayed(new Runnable() {
			public void run() {
				pager.setCurrentItem(viewList.size() - 1, true);
			}
		}, 100);

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Log.i("onPageSelected", position + "/" + (viewList.size() - 1));
			// The page being left is still in the tag here; setActivityOnResumeAction reads it
			// before replacing it.
			setActivityOnResumeAction(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// position is the left page, and positionOffset runs from 0 to 1 as the right page
			// slides in. The right page is raised above the left one, which fades and shrinks
			// toward SCALE_MAX while translated by the scrolled pixels, offsetting the pager's
			// motion so it appears to stay in place.
			View mLeft = (View) viewList.get(position).get("view");
			View mRight = null;
			final float SCALE_MAX = 0.9f;
			// The last page has no right neighbour.
			if (position < (viewList.size() - 1))
				mRight = (View) viewList.get(position + 1).get("view");
			else
				mRight = null;

			if (mRight != null)
				mRight.bringToFront();

			if (mLeft != null) {
				ViewHelper.setAlpha(mLeft, 1 - positionOffset);
				// Example: positionOffset 0.5 gives alpha 0.5 and scale 0.1 × 0.5 + 0.9 = 0.95; at
				// 1 the page is invisible at scale 0.9.
				float mScale = (1 - SCALE_MAX) * (1 - positionOffset)
						+ SCALE_MAX;
				float mTrans = (float) positionOffsetPixels;

				ViewHelper.setScaleX(mLeft, mScale);
				ViewHelper.setScaleY(mLeft, mScale);
				ViewHelper.setTranslationX(mLeft, mTrans);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i("onPageScrollStateChanged", "" + state);
			// Once a swipe or back scroll settles on an earlier page, the page right after it is
			// removed and the tag moves to the page shown. Example: [Home, About, Login] settled
			// on item 1 drops Login, leaving [Home, About] with item 1 selected. Only one page is
			// removed per idle event, and the last page is then selected.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (pager.getCurrentItem() < viewList.size() - 1) {
					viewList.remove(pager.getCurrentItem() + 1);
					DataManager.callerActivityTag = (String) viewList.get(
							pager.getCurrentItem()).get("name");
					pager.setAdapter(new MyPagerAdapter(viewList));
					pager.setCurrentItem(viewList.size() - 1);
				}
			}

			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// With only the home page left, focus is cleared from the pager and the home view,
				// and the pager stops taking focus.
				if (viewList.size() == 1) {
					Log.i("onPageScrollStateChanged",
							"Focus:" + pager.findFocus());
					Log.i("onPageScrollStateChanged",
							"Focus:" + getCurrentFocus());
					pager.clearFocus();
					pager.clearChildFocus((View) viewList.get(0).get("view"));
					pager.setFocusable(false);
					pager.setFocusableInTouchMode(false);
				}
			}
		}
	}

	/**
	 * On reaching home, the page being left, read from the tag, gets a message: 6 for photo
	 * playback and login, 5 for share, 2 for feedback. Back on About, only a feedback page being
	 * left gets 2. Other page names get their own message on arrival. The tag is overwritten last,
	 * so the checks above still see the old page.
	 */
	public void setActivityOnResumeAction(int index) {
		String name = (String) viewList.get(index).get("name");
		Log.i("setActivityOnResumeAction", "name:" + name);
		// A single Message serves the whole call, since the branches below send at most one.
		Message msg = new Message();
		if (name.equals("HomeActivity") == true) {
			if (DataManager.callerActivityTag
					.equals("PhotoNowplayingActivity")) {
				msg.what = 6;
				PhotoNowplayingActivity.mMsgHandler
						.sendMessage(msg);
			} else if (DataManager.callerActivityTag.equals("LoginActivity")) {
				msg.what = 6;
				LoginActivity.mMsgHandler.sendMessage(msg);
			} else if (DataManager.callerActivityTag.equals("ShareActivity")) {
				msg.what = 5;
				ShareActivity.mShareMsgHandler.sendMessage(msg);
			} else if (DataManager.callerActivityTag
					.equals("ShareActivityforEn")) {
				msg.what = 5;
				ShareActivityforEn.mShareEnMsgHandler
						.sendMessage(msg);
			} else if (DataManager.callerActivityTag
					.equals("AboutFeedbackActivity")) {
				msg.what = 2;
				AboutFeedbackActivity.mAboutFeedbackMsgHandler
						.sendMessage(msg);
			}

		} else if (name.equals("AboutActivity") == true) {
			Log.e(TAG, "name.equals(AboutActivity)1");
			if (DataManager.callerActivityTag.equals("AboutFeedbackActivity")) {
				msg.what = 2;
				AboutFeedbackActivity.mAboutFeedbackMsgHandler
						.sendMessage(msg);
			}
		} else if (name.equals("MovieSettingActivity") == true) {
			msg.what = 0;
			MovieSettingActivity.mMsgHandler.sendMessage(msg);
		} else if (name.equals("MovieAudiotrackActivity") == true) {
			msg.what = 0;
			MovieAudiotrackActivity.mMsgHandler.sendMessage(msg);
		} else if (name.equals("MovieSubtitleActivity") == true) {
			msg.what = 0;
			MovieSubtitleActivity.mMsgHandler.sendMessage(msg);
		} else if (name.equals("PhotoNowplayingActivity") == true) {
			msg.what = 5;
			PhotoNowplayingActivity.mMsgHandler.sendMessage(msg);
		} else if (name.equals("PhotoSettingActivity") == true) {
		} else if (name.equals("LoginActivity") == true) {
			msg.what = 7;
			LoginActivity.mMsgHandler.sendMessage(msg);
		} else if (name.equals("AboutFeedbackActivity") == true) {

		} else if (name.equals("ShareActivity") == true) {
			msg.what = 4;
			ShareActivity.mShareMsgHandler.sendMessage(msg);
		} else if (name.equals("ShareActivityforEn") == true) {
			msg.what = 4;
			ShareActivityforEn.mShareEnMsgHandler
					.sendMessage(msg);
		}
		DataManager.callerActivityTag = name;
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		Log.i(TAG, "onKeyDown");
		return super.onKeyDown(i, keyevent);
	}

	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "onTouchEvent");
		return super.onTouchEvent(event);
	}

	public void onBackPressed() {

		String name = (String) viewList.get(pager.getCurrentItem()).get("name");

		Log.i(TAG, "onBackPressed name:" + name);

		if (name.equals("AboutActivity") == true
				|| name.equals("MovieSettingActivity") == true
				|| name.equals("MovieAudiotrackActivity") == true
				|| name.equals("MovieSubtitleActivity") == true
				|| name.equals("PhotoNowplayingActivity") == true
				|| name.equals("PhotoSettingActivity") == true
				|| name.equals("LoginActivity") == true
				|| name.equals("AboutFeedbackActivity") == true
				|| name.equals("ShareActivity") == true
				|| name.equals("ShareActivityforEn") == true) {
			// Any pushed page goes back one step with an animated scroll to item size − 2, the
			// page under the newest; the page itself is removed later, when the pager goes idle.
			pager.setCurrentItem(viewList.size() - 2);
		} else if (name.equals("HomeActivity") == true) {
			// On the home page, when HomeActivity's inner pager is in view 1 and past its first
			// item, that pager steps back one; otherwise dialog type 2 is shown.
			if (HomeActivity.mViewIndex == 1
					&& HomeActivity.homePager.getCurrentItem() > 0) {
				HomeActivity.homePager
						.setCurrentItem(HomeActivity.homePager
								.getCurrentItem() - 1);
			} else {
				DialogClass.creatDialog(this, 2);
			}
		} else {
			DialogClass.creatDialog(this, 2);
		}
	}

	public void feedbackgetphotofromablum() {

		// Opens the system content picker for images with request code 1; the pick comes back
		// through onActivityResult.
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		startActivityForResult(getImage, 1);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		Log.e(TAG, "requestCode is:" + requestCode);
		Log.e(TAG, "resultCode is:" + resultCode);
		Log.e(TAG, "intent is:" + intent);

		// -1 is Activity.RESULT_OK, and the request code is not checked. The returned intent is
		// cloned and handed to the feedback page's handler as MSG_ADD_PHOTE_FILES.
		if (resultCode == -1) {
			Message msg_photes = new Message();
			msg_photes.what = MSG_ADD_PHOTE_FILES;
			msg_photes.obj = intent.clone();
			AboutFeedbackActivity.mAboutFeedbackMsgHandler
					.sendMessage(msg_photes);
			Log.e(TAG, "AboutFeedbackActivity.fg_addPhotes1");
		}

	}

	/**
	 * Bound to the main thread's looper, since it is created in onCreate, so the picker is always
	 * launched from that thread.
	 */
	public class ViewMainActivityMsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case MSG_ADD_PHOTE_FILES:
				Log.e(TAG, "manage the add photoes,open the");
				feedbackgetphotofromablum();
				break;
			}
		}
	}

	/**
	 * Scroller whose scrolls all last mDuration ms, whatever duration the caller passes; it reads
	 * the outer class's static field on each scroll.
	 */
	public class FixedSpeedScroller extends Scroller {

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		/**
		 * Writes the outer static mDuration, so it changes the duration for every
		 * FixedSpeedScroller, not just this one.
		 */
		public void setmDuration(int time) {
			mDuration = time;
		}
	}

}
