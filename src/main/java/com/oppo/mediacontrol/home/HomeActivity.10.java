package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.ChildViewPager;
import com.oppo.mediacontrol.util.FileInfoClass;
import com.oppo.mediacontrol.util.MyVerticalScroll;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,
		MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {

	private static final String ImageButton = null;

	private static final String LinearLayout = null;
	static ChildViewPager homePager = null;

	public static int filter_type = 0;

	public static MyFileAdapter m_list_adapter;

	static final ArrayList<View> homePagerList = new ArrayList<View>();
	ArrayList<Map<String, Object>> fileListList = new ArrayList<Map<String, Object>>();

	private boolean fgGotoparentpath;
	public boolean fg_not_need_to_update_adapter;

	private TextView mfiletitle;
	private ImageButton mfileback;
	private int gotoparentindex;

	protected boolean fg_buttom_browse;

	public class DevViewHolder {
		public TextView name;
		public ImageView enter;
	}

	public class FileViewHolder {
		public ImageButton file_type;
		public TextView file_title;
		public TextView file_subtitle;
		public ImageButton enter_folder;
	}

	/**
	 * Starts over with only the device page: all listings and pages are dropped. homePagerList is
	 * static, so this clear is what resets it for a new activity instance.
	 */
	private void initHomePager() {

		homePager = (ChildViewPager) findViewById(R.id.homeviewpage);
		fileListList.clear();
		homePagerList.clear();
		homePager.removeAllViews();
		getLayoutInflater();
		View v = LayoutInflater.from(this).inflate(R.layout.page_device, null);
		showDevListView(v);
		homePagerList.add(v);
		Log.i("initHomePager", "" + (homePagerList.get(0)));
		homePager.setAdapter(new HomePagerAdapter(homePagerList));
		// Keeps one neighbour page built on each side of the shown page.
		homePager.setOffscreenPageLimit(1);
		homePager.setViewPagerScrollSpeed(homePager);
		// Page change animation lasts 250 ms.
		ChildViewPager.mScroller.setmDuration(250);
		homePager.setCurrentItem(0);
		homePager.setOnTouchListener(this);
		homePager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Rebinds row clicks on the shown list to the last entry's file list, then refreshes the
	 * pager. Does nothing when fileListList is empty.
	 */
	private void resetLastHomePagerView() {
		int max = 0;

		max = fileListList.size();
		Log.w("HomeActivity", "the filelistlist size is " + max);
		Log.w("HomeActivity", "the homePagerList size is "
				+ homePagerList.size());
		if (max == 0) {
			Log
					.w("HomeActivity",
							"the filelistlist size is 0, don't set the homepagerview");
			return;
		}

		View tempview = homePagerList.get(homePagerList.size() - 1);
		ListView templistview = (ListView) tempview
				.findViewById(R.id.FilelistView);
		Log.w("HomeActivity", "the homepager current item is  "
				+ homePager.getCurrentItem() + "pager size is "
				+ homePagerList.size());
		// The live child at the current position is preferred; the last page in homePagerList is
		// the fallback when that child is not attached.
		View tempview2 = homePager.getChildAt(homePager.getCurrentItem());

		// Only logs each child; changes no state.
		for (int k = 0; k < homePagerList.size(); k++) {
			if (homePager.getChildAt(k) != null) {
				Log.w("HomeActivity", "the" + k + " is "
						+ homePager.getChildAt(k).toString());
			} else {
				Log.w("HomeActivity", "the" + k + " is " + null);
			}

		}

		ListView templistview2 = null;
		if (tempview2 != null) {
			templistview2 = (ListView) tempview2.findViewById(R.id.FilelistView);
		}

		ArrayList<FileInfoClass> mlist = (ArrayList<FileInfoClass>) fileListList.get(
				fileListList.size() - 1).get("list");
		if (templistview2 != null) {
			Log
					.w(
							"HomeActivity",
							"debug the homePager.getChildAt(homePager.getCurrentItem()) homePager.getCurrentItem() "
									+ homePager.getCurrentItem());
			templistview2.setClickable(true);
			templistview2.setOnItemClickListener(new onFilelistItemClick(
					templistview2, mlist));
		} else if (templistview != null) {
			Log.w("HomeActivity", "debug set homePager.getCurrentItem() "
					+ homePager.getCurrentItem());
			templistview.setClickable(true);
			templistview.setOnItemClickListener(new onFilelistItemClick(
					templistview, mlist));
			Log.w("HomeActivity", "the templistview first visible item is "
					+ templistview.getFirstVisiblePosition());
		} else {
			Log.w("HomeActivity", "templistview is null");
		}
		if (templistview != null) {
			templistview.invalidate();
		}
		Log.w("HomeActivity", "debug 11111");

		homePager.getAdapter().notifyDataSetChanged();
	}

	private void addHomePagerView() {
		int max;

		max = fileListList.size();
		Log.w("HomeActivity", "the filelistlist size is " + max);

		// stop the scroll listener of the page that is shown now
		View tempview = homePagerList.get(max - 1);
		ListView templistview = (ListView) tempview
				.findViewById(R.id.FilelistView);
		Log.w("HomeActivity", "the homepager current item is "
				+ homePager.getCurrentItem());
		View tempview2 = homePager.getChildAt(homePager.getCurrentItem());
		ListView templistview2 = null;
		if (tempview2 != null) {
			templistview2 = (ListView) tempview2
					.findViewById(R.id.FilelistView);
		}
		if (templistview2 != null) {
			Log
					.w(
							"HomeActivity",
							"debug the homePager.getChildAt(homePager.getCurrentItem()) homePager.getCurrentItem() "
									+ homePager.getCurrentItem());
			// Only the newest page keeps an OnFileListScrollListener; the page about to be left
			// loses its listener before the new one is added.
			templistview2.setOnScrollListener(null);
		} else if (templistview != null) {
			Log.w("HomeActivity", "debug set homePager.getCurrentItem() "
					+ homePager.getCurrentItem());
			templistview.setOnScrollListener(null);
		} else {
			Log.w("HomeActivity", "templistview is null");
		}
		// set adapter
		homePager.getAdapter().notifyDataSetChanged();
		// i is always max - 1 in this method, so both i == max - 1 checks below take their first
		// branch.
		int i = max - 1;
		getLayoutInflater();
		View v = LayoutInflater.from(this).inflate(R.layout.page_browse, null);
		Log.i("HomeActivity", "resetHomePagerView index:" + i + " view:" + v);

		// set title and sumtitle
		TextView title = (TextView) v.findViewById(R.id.FileTitleName);
		title.setText(getfilelisttitlename());

		String name = fileListList.get(i).get("title").toString();
		title.setText(name);
		Log.i("HomeActivity", "resetHomePagerView title:" + name);
		title.setOnClickListener(new OnFileBackclicklistener());

		// the filelist about data
		ListView listview = (ListView) v.findViewById(R.id.FilelistView);
		ArrayList<FileInfoClass> mList = (ArrayList<FileInfoClass>) fileListList
				.get(i).get("list");

		// init topbar_search filt ties
		LinearLayout tlinear_headerView = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.list_file_search, null);

		// filter_all is made clickable explicitly; the other filters get a listener only.
		tlinear_headerView.findViewById(R.id.filter_all).setClickable(true);

		listview.setHorizontalScrollBarEnabled(false);
		listview.setVerticalScrollBarEnabled(false);
		// set onitem listerer
		listview.setOnItemClickListener(new onFilelistItemClick(listview, mList));
		Log.i("HomeActivity",
				"set viewpager listview onsrolllistener i = " + i
						+ " max = " + max);
		if (i == max - 1) {
			Log.i("HomeActivity",
					"debug 111 set viewpager listview onsrolllistener i = " + i
							+ " max = " + max);
			listview.setOnScrollListener(new OnFileListScrollListener(listview,
					mList, v, tlinear_headerView));
		} else {
			Log.w("HomeActivity", "set listview scrolllistener null");
			listview.setOnScrollListener(null);
		}

		// filter textview
		((TextView) tlinear_headerView.findViewById(R.id.filter_all))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_floder))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_music))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_photo))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));
		((TextView) tlinear_headerView.findViewById(R.id.filter_video))
				.setOnClickListener(new OnFileFilterItemClickListener(v,
						tlinear_headerView, mList, listview));

		// search textview
		((TextView) tlinear_headerView.findViewById(R.id.filter_seachbutton))
				.setOnClickListener(new OnFileFilterSearchClickListener());

		((EditText) tlinear_headerView.findViewById(R.id.FileTopbarSearch))
				.setOnEditorActionListener(new FilelistTopbarSearch(
						tlinear_headerView, listview, mList));

		// Guards against stacking a second search header on the list.
		if (listview.getHeaderViewsCount() == 0) {
			Log.i("HomeActivity", "addheaderView");
			listview.addHeaderView(tlinear_headerView);
		}

		// fg_not_need_to_update_adapter gates a one-time pass: the first build after it is cleared
		// resets the adapter, closes the search header and restores the parent position, then sets
		// it so later builds skip all of that.
		if (fg_not_need_to_update_adapter) {
			Log.i("HomeActivity", "not need to updata the adapter");
		} else {
			if (listview.getAdapter() != null) {
				listview.setAdapter(null);
			}
			Log.i("HomeActivity",
					"the visbleposition is "
							+ listview.getLastVisiblePosition()
							+ "the"
							+ listview.getFirstVisiblePosition()
							+ "headerview count is "
							+ listview.getHeaderViewsCount() + " count is "
							+ listview.getCount());

			if (tlinear_headerView.getVisibility() == View.VISIBLE) {
				show_search_and_filter_view(tlinear_headerView, v, listview,
						false);
			}

			// One-shot: restores the row the user left when moving up to a parent, with its top 5
			// px below the list top, then clears the flag so it is not applied again.
			if (fgGotoparentpath) {
				listview.setSelectionFromTop(gotoparentindex, 5);
				fgGotoparentpath = false;
			}
			fg_not_need_to_update_adapter = true;
		}

		if (i == max - 1) {
			// m_list_adapter is static and always refers to the adapter of the newest page; the
			// search listener replaces it with a filtered adapter.
			m_list_adapter = new MyFileAdapter(this, mList);
			listview.setAdapter(m_list_adapter);
		} else {
			listview.setAdapter(new MyFileAdapter(this, mList));
		}
		// update the listview and the details around it
		listview.invalidate();
		showandhideRightToolView(v, tlinear_headerView, listview, mList);
		// The array header inside the page layout is always hidden; the inflated search view
		// serves as the list header.
		v.findViewById(R.id.file_list_header_array).setVisibility(View.GONE);

		Log.w("HomeActivity", "the current type before the add homePagerList is "
				+ filter_type);
		homePagerList.add(v);
	}

	/**
	 * Rebuilds every browse page from fileListList while keeping the existing device page at index
	 * 0. Each entry needs "title", "list" and an Integer under "firstvisiableidx"; a missing index
	 * fails on unboxing.
	 */
	private void resetHomePagerView() {
		int max = 0;

		max = fileListList.size();
		View vDev = homePagerList.get(0);
		homePagerList.clear();
		homePagerList.add(vDev);
		for (int i = 0; i < max; i++) {
			getLayoutInflater();
			View v = LayoutInflater.from(this).inflate(R.layout.page_browse,
					null);
			Log.i("HomeActivity", "resetHomePagerView index:" + i + " view:"
					+ v);
			// set title and sumtitle
			TextView title = (TextView) v.findViewById(R.id.FileTitleName);
			String name = fileListList.get(i).get("title").toString();
			title.setText(name);
			Log.i("HomeActivity", "resetHomePagerView title:" + name);
			title.setOnClickListener(new OnFileBackclicklistener());

			// the filelist about data
			ListView listview = (ListView) v.findViewById(R.id.FilelistView);
			ArrayList<FileInfoClass> mList = (ArrayList<FileInfoClass>) fileListList
					.get(i).get("list");

			// init topbar_search filt ties
			LinearLayout tlinear_headerView = (LinearLayout) LayoutInflater
					.from(this).inflate(R.layout.list_file_search, null);

			tlinear_headerView.findViewById(R.id.filter_all).setClickable(true);

			listview.setHorizontalScrollBarEnabled(false);
			listview.setVerticalScrollBarEnabled(false);
			listview.setClickable(true);
			// set onitem listerer
			listview.setOnItemClickListener(new onFilelistItemClick(listview, mList));
			Log.i("HomeActivity",
					"set viewpager listview onsrolllistener i = "
							+ i + " max = " + max);
			if (i == max - 1) {
				Log
						.i(
								"HomeActivity",
								"debug 111 set viewpager listview onsrolllistener i = "
										+ i + " max = " + max);
				listview.setOnScrollListener(new OnFileListScrollListener(
						listview, mList, v, tlinear_headerView));
			} else {
				Log.w("HomeActivity", "set listview scrolllistener null");
				listview.setOnScrollListener(null);
			}
			// filter textview
			((TextView) tlinear_headerView.findViewById(R.id.filter_all))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_floder))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_music))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_photo))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));
			((TextView) tlinear_headerView.findViewById(R.id.filter_video))
					.setOnClickListener(new OnFileFilterItemClickListener(v,
							tlinear_headerView, mList, listview));

			// search textview
			((TextView) tlinear_headerView
					.findViewById(R.id.filter_seachbutton))
					.setOnClickListener(new OnFileFilterSearchClickListener());
			((EditText) tlinear_headerView
					.findViewById(R.id.FileTopbarSearch))
					.setOnEditorActionListener(new FilelistTopbarSearch(
							tlinear_headerView, listview, mList));

			if (listview.getHeaderViewsCount() == 0) {
				Log.i("HomeActivity", "addheaderView");
				listview.addHeaderView(tlinear_headerView);
			}

			if (fg_not_need_to_update_adapter) {
				Log.i("HomeActivity", "not need to updata the adapter");
			} else {
				if (listview.getAdapter() != null) {
					listview.setAdapter(null);
				}
				TextView mfiletitle = (TextView) findViewById(R.id.FileTitleName);
				if (!mList.isEmpty()) {
					Log
							.i("HomeActivity", "debug 111"
									+ FileInfoClass.getfileparentpath());
					mfiletitle.setText(getfilelisttitlename());
				}
				mfiletitle.setOnClickListener(new OnFileBackclicklistener());

				ImageButton mfileback = (ImageButton) findViewById(R.id.filepathback);
				mfileback.setOnClickListener(new OnFileBackclicklistener());
				Log.i("HomeActivity", "the visbleposition is "
						+ listview.getLastVisiblePosition() + "the"
						+ listview.getFirstVisiblePosition()
						+ "headerview count is "
						+ listview.getHeaderViewsCount() + " count is "
						+ listview.getCount());

				if (tlinear_headerView.getVisibility() == View.VISIBLE) {
					show_search_and_filter_view(tlinear_headerView, v,
							listview, false);
				}

				if (fgGotoparentpath) {
					fgGotoparentpath = false;
				}
				fg_not_need_to_update_adapter = true;
			}
			listview.setClickable(true);
			listview.setOnItemClickListener(new onFilelistItemClick(listview,
					mList));
			if (i == max - 1) {
				m_list_adapter = new MyFileAdapter(this, mList);
				listview.setAdapter(m_list_adapter);
			} else {
				listview.setAdapter(new MyFileAdapter(this, mList));
			}
			((Integer) fileListList.get(i).get("filtertype")).intValue();

			Log.w("HomeActivity", i + "filelist first visibl "
					+ (Integer) fileListList.get(i).get("firstvisiableidx"));
			// Restores each page's scroll position from the index saved in its entry, with the row
			// flush to the top.
			listview.setSelectionFromTop(
					(Integer) fileListList.get(i).get("firstvisiableidx"), 0);

			listview.invalidate();
			showandhideRightToolView(v, tlinear_headerView, listview, mList);
			v.findViewById(R.id.file_list_header_array).setVisibility(
					View.GONE);

			homePagerList.add(v);
		}
	}

	public void setHomeViewSlide() {
		// fg_buttom_browse is a one-shot skip: when set, no page is built and the flag is cleared
		// so the next call builds again.
		if (!fg_buttom_browse) {
			addFileListView();
			addHomePagerView();

			homePager.setAdapter(new HomePagerAdapter(homePagerList));
			// Jumping to the previous page without animation, then animating to the new last page
			// 200 ms later, makes the new listing slide in after the adapter was replaced. With 3
			// pages this goes to 1 at once, then to 2.
			homePager.setCurrentItem(homePagerList.size() - 2, false);
			homePager.postDelayed(new Runnable() {
				public void run() {
					Log.w("HomeActivity", "the current item is set to "
							+ (homePagerList.size() - 1));
					homePager.setCurrentItem(homePagerList.size() - 1, true);
				}
			}, 200);
		} else {
			fg_buttom_browse = false;
		}
	}

	/**
	 * Steps back one page, which is the parent listing since page k + 1 holds entry k.
	 */
	public class OnFileBackclicklistener implements View.OnClickListener {
		public void onClick(View v) {
			homePager.setCurrentItem(homePager.getCurrentItem() - 1);

		}
	}

	private class FilelistTopbarSearch implements TextView.OnEditorActionListener {

		public LinearLayout mheaderview;
		public ListView mlistview;
		public ArrayList<FileInfoClass> mfilelist;
		public ArrayList<FileInfoClass> msfilelist;

		public FilelistTopbarSearch() {
			mheaderview = null;
			mlistview = null;
		}

		public FilelistTopbarSearch(LinearLayout headview, ListView listview,
				ArrayList<FileInfoClass> filelist) {
			mheaderview = headview;
			mlistview = listview;
			mfilelist = filelist;
			msfilelist = new ArrayList<FileInfoClass>();
		}

		/**
		 * Matching is case-insensitive using the default locale and is a plain substring test, so
		 * "abc" matches "My ABC.mp3". Entries with fgtag set never match.
		 */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				Log.i("HomeActivity",
						((EditText) mheaderview.findViewById(R.id.FileTopbarSearch)).getText().toString());
				Log.i("HomeActivity", "the inputtype is "
						+ ((EditText) mheaderview.findViewById(R.id.FileTopbarSearch)).getInputType());
				String searchstr = ((EditText) mheaderview.findViewById(R.id.FileTopbarSearch)).getText().toString();

				if (mfilelist == null || mfilelist.isEmpty()) {
					Log.i("HomeActivity",
							"the fileinfo list is null"
									+ ",can't search anything"
									);
				}

				if (msfilelist != null && !msfilelist.isEmpty()) {
					msfilelist.clear();
				}
				// A fresh list each time, so an adapter built by an earlier search keeps its own
				// results.
				msfilelist =  new ArrayList<FileInfoClass>();

				for (int i = 0; i < mfilelist.size(); i++) {
					Locale locale = Locale.getDefault();
					String tempfile_name = mfilelist.get(i).file_name.toUpperCase(locale);

					Log.i("HomeActivitythe file name is ", tempfile_name);

					// tagged entries are never search results
					if (mfilelist.get(i).fgtag) {
						continue;
					}

					if (tempfile_name.contains(searchstr.toUpperCase(
							locale).subSequence(0, searchstr.toUpperCase(
							locale).length()))) {
						Log.i("HomeActivity", "the search string is "
								+ searchstr + "the filename is "
								+ mfilelist.get(i).file_name);
						msfilelist.add(mfilelist.get(i));
					}

				}

				// An empty search string leaves the current adapter in place; the matches
				// collected above are dropped.
				if (searchstr == null || searchstr.length() == 0) {

					return false;
				}

				// The adapter gets both the full list and the matches; the click listener gets
				// only the matches so positions map to the filtered rows.
				m_list_adapter = new MyFileAdapter(HomeActivity.this,
						mfilelist, msfilelist, searchstr);
				mlistview.setAdapter(m_list_adapter);
				mlistview.setOnItemClickListener(new onFilelistItemClick(mlistview,
						msfilelist));
			}

			// Always returns false, so the editor action is never reported as consumed.
			return false;
		}

	}

}
