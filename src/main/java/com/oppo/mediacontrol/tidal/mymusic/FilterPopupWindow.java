/*
 * Shows a small three-row filter menu (all, own, favorites) near the top right of the activity
 * window and applies the chosen filter to the playlists screen. The constructor inflates the
 * layout into the static popView, lets initdataAndView mark the row for the static current_type
 * and attach touch listeners, then wraps the view in the static popWind, so the constructor must
 * run before show(). Because these fields are static, the most recently built instance owns them
 * and the chosen type survives across instances. A touch-down on a row updates current_type, may
 * reload the PlaylistsFragment held by MymusicFragment.mfragment1, and closes the menu.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.oppo.mediacontrol.R;

public class FilterPopupWindow extends PopupWindow {
	public static final String TAG = FilterPopupWindow.class.getSimpleName();
	public static final int Type_Fav = 2;
	public static final int Type_Own = 1;
	public static final int Type_All = 0;
	private static View popView;
	private static Activity act;
	private View parent;
	static PopupWindow popWind;
	/**
	 * Shared by all instances; starts as Type_Fav so the favorites row is checked the first time
	 * the menu opens.
	 */
	private static int current_type = Type_Fav;

	public FilterPopupWindow() {

	}

	public FilterPopupWindow(Activity act, View v) {

		FilterPopupWindow.act = act;
		this.parent = v;
		Paint p = new Paint();
		String fa = act.getString(R.string.tidal_filter_favorites);

		p.measureText(fa);
		popView = act.getLayoutInflater().inflate(R.layout.tidal_filter_popupwindow, null);
		initdataAndView();
		// Focusable popup 190dp wide (380 px at density 2.0) with height fitted to content;
		// popView must already be set up by initdataAndView.
		popWind = new PopupWindow(popView, dip2px(FilterPopupWindow.act, 190), ViewGroup.LayoutParams.WRAP_CONTENT, true);

	}

	void initdataAndView() {
		View all = popView.findViewById(R.id.all_layout);
		View own = popView.findViewById(R.id.own_layout);
		View fav = popView.findViewById(R.id.fav_layout);
		// The row matching current_type gets the selected checkbox drawable and the other two the
		// plain one; a value outside the three constants leaves the layout's default drawables.
		switch (current_type) {
		case Type_All:
			((CheckBox) all.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn_selected);
			((CheckBox) own.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn);
			((CheckBox) fav.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn);
			break;
		case Type_Fav:
			((CheckBox) all.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn);
			((CheckBox) own.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn);
			((CheckBox) fav.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn_selected);
			break;

		case Type_Own:
			((CheckBox) all.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn);
			((CheckBox) own.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn_selected);
			((CheckBox) fav.findViewById(R.id.ischecked)).setButtonDrawable(R.drawable.tidal_selectbox_btn);
			break;
		}

		all.setOnTouchListener(new MyOnTouchListener());
		own.setOnTouchListener(new MyOnTouchListener());
		fav.setOnTouchListener(new MyOnTouchListener());

	}

	class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(TAG, "the ontouch id is v.getid:action " + v.getId() + ":" + event.getAction());
			// Only touch-down acts; returning false below lets the row's own touch handling still
			// run.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				switch (v.getId()) {
				// Choosing all only records the type and closes the menu; no fragment is asked to
				// reload.
				case R.id.all_layout:
					current_type = Type_All;

					break;
				case R.id.own_layout:
					current_type = Type_Own;

					Log.w(TAG, "the own clicked");
					if (MymusicFragment.mfragment1 instanceof PlaylistsFragment) {
						if (current_type == Type_Own) {
							// PlaylistsFragment.filtertype uses 2 for own and 1 for favorites,
							// unlike Type_Own and Type_Fav, so the reload is skipped when the
							// screen already shows the requested list.
							if (PlaylistsFragment.filtertype == 2) {
								Log.w(TAG, "already is the own playlist");
							} else {
								((PlaylistsFragment) MymusicFragment.mfragment1).clearAndFreshList();
								((PlaylistsFragment) MymusicFragment.mfragment1).changeToFilterType(current_type);
							}
						} else

						{
							((PlaylistsFragment) MymusicFragment.mfragment1).clearAndFreshList();
							((PlaylistsFragment) MymusicFragment.mfragment1).changeToFilterType(current_type);

						}

					}
					break;
				case R.id.fav_layout:
					current_type = Type_Fav;
					Log.w(TAG, "the fav clicked");
					if (MymusicFragment.mfragment1 instanceof PlaylistsFragment) {
						if (current_type == Type_Fav) {
							if (PlaylistsFragment.filtertype == 1) {
								Log.w(TAG, "already is the fav playlist");
							} else {
								((PlaylistsFragment) MymusicFragment.mfragment1).clearAndFreshList();
								((PlaylistsFragment) MymusicFragment.mfragment1).changeToFilterType(current_type);
							}
						} else
						{

							((PlaylistsFragment) MymusicFragment.mfragment1).clearAndFreshList();
							((PlaylistsFragment) MymusicFragment.mfragment1).changeToFilterType(current_type);
						}

					}
					break;
				}
				// Both this instance and the inner popWind are dismissed; the menu on screen is
				// popWind.
				dismiss();
				popWind.dismiss();
			}

			return false;
		}

	}

	static public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 10dp
		// at density 1.75 gives 17.5 + 0.5 = 18.
		return (int) (dpValue * scale + 0.5f);
	}

	public void show() {
		// Does nothing until some instance has been constructed.
		if (act != null && popWind != null) {
			Rect r = new Rect();
			act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			// The vertical offset starts at the top of the visible display frame, so the menu sits
			// 10dp below that edge rather than under the status bar.
			int poph = dip2px(FilterPopupWindow.act, 10.0f) + r.top;
			int popx = dip2px(FilterPopupWindow.act, 10.0f);
			// An empty bitmap drawable still gives the window a non-null background, which
			// together with setOutsideTouchable lets a touch outside the menu close it.
			popWind.setBackgroundDrawable(new BitmapDrawable(act.getResources(), (Bitmap) null));
			popWind.setOutsideTouchable(true);
			popWind.setAnimationStyle(android.R.style.Animation_Dialog);
			// With RIGHT|TOP gravity, popx is measured from the right edge and poph from the top;
			// parent supplies the window to attach to.
			popWind.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, popx, poph);
		}
	}

}
