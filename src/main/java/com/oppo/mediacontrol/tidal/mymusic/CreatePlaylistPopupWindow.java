/*
 * Shows a small popup with a create-new-playlist entry near the top-right of the activity window.
 * The two-argument constructor inflates the popup layout, wires the entry and builds a focusable
 * PopupWindow sized from the entry text. Tapping the entry opens a CreatePlaylistDialog and closes
 * the popup. show() does nothing unless that constructor was used.
 */
package com.oppo.mediacontrol.tidal.mymusic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oppo.mediacontrol.R;

public class CreatePlaylistPopupWindow extends PopupWindow{
	public final static String TAG = CreatePlaylistPopupWindow.class.getSimpleName();
	/**
	 * These fields belong to each instance, so show() uses the view, window and activity
	 * set by that instance's constructor.
	 */
	private View popView;
	public static final int Type_All = 0;
	public static final int Type_Own = 1;
	public static final int Type_Fav = 2;
	PopupWindow popWind;
	private static int current_type = Type_Fav;
	private Activity activity;
	private View parent;
	  
	public CreatePlaylistPopupWindow()
	{}
	public CreatePlaylistPopupWindow(Activity act, View parent)
	{
		this.activity = act;
		this.parent = parent;
		Paint paint = new Paint();
		// The width is measured with a default Paint, then scaled by density and by 3/2: a width
		// of 100 at density 2.0 gives 200, then 300 pixels.
		float strwidth = paint.measureText(act.getString(R.string.tidal_create_new_playlist));
		popView = act.getLayoutInflater().inflate(R.layout.tidal_createplaylist_popupwindow, null);
		initdataAndView();
		popWind = new PopupWindow(popView, dip2px(act.getBaseContext(), strwidth) * 3 / 2, ViewGroup.LayoutParams.WRAP_CONTENT,true);
	}
	void initdataAndView() {
		View createNewPlaylist = popView.findViewById(R.id.create_new_playlist_text);
		createNewPlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.create_new_playlist_text)
				{
					CreatePlaylistDialog mDialog = new CreatePlaylistDialog(activity,R.style.tidal_longclick_dialog);
					mDialog.show();
				}
				popWind.dismiss();
			}
		});
	}
	

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 is 26.25,
	 * plus 0.5 is 26.75, truncated to 26.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public void show(){
		// The no-argument constructor leaves both fields null, so show() returns at once.
		if(activity == null || popWind == null){
			return;
		}	
		Rect frame = new Rect();  
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	    // showAtLocation takes x before y, so yOffset sets the 10dp gap from the right edge and
	    // xOffset places the popup 10dp below the top of the visible frame.
	    int xOffset = frame.top + dip2px(activity,10);
	    int yOffset = dip2px(activity,10);
		// A background drawable, here with no bitmap, is set so that touching outside the popup
		// can dismiss it.
		popWind.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
		popWind.setOutsideTouchable(true);
		popWind.setAnimationStyle(android.R.style.Animation_Dialog);
		popWind.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, yOffset, xOffset);
	}
}
