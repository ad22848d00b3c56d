package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.MyVerticalScroll;

public class HomeActivity extends Activity implements
		GestureDetector.OnGestureListener, MyVerticalScroll.OnViewChangeListener, View.OnTouchListener {

	private static final String ImageButton = null;
	
	/*
	 * Sizes and positions the rows, labels and buttons of the remote control's
	 * bottom panel, scaling each view from the screen height.
	 */
	public void remoteBottomDynamicLayout(){
		// Must run after the content view holding all the ids below is set; findViewById returns
		// null otherwise, and the first setter call on that view throws. The height is read in the
		// current orientation, so in landscape every size here derives from the short side.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		int Height = mDisplay.getHeight();	 
		// The width basis comes from the height at a 9:16 ratio, not from the display width. The
		// panel therefore keeps its proportions on any screen, and its width ignores the real
		// screen width. With Height 1920 this gives 1080, so every tmpwith*N/1080 and
		// Height*N/1920 equals N pixels. The constants throughout are pixel sizes on a 1080x1920
		// reference screen.
		int tmpwith = Height*9/16;
		// Multiply before dividing, because integer division truncates. For Height 1280: tmpwith
		// is 720, mWith is 720*974/1080 = 649, and mHeight is 1280*1427/1920 = 951. The products
		// stay far below int overflow for any real display height.
		int mWith = tmpwith*974/1080;
		int mHeight = Height*1427/1920;
		Log.i("HomeActivity","mWith and mHeight:"+mWith+":"+mHeight);
		RelativeLayout r_bottom_Layout_groud = (RelativeLayout) findViewById(R.id.r_bottom_Layout_groud);
		LayoutParams r_bottom_Layout_groud_param = new LayoutParams(mWith,mHeight);
		// For verb rules such as CENTER_IN_PARENT, CENTER_HORIZONTAL and the ALIGN_PARENT_* rules,
		// RelativeLayout only tests that the value is nonzero. The id passed here, and in later
		// calls of this kind, acts as an on flag and names no anchor. The view is placed relative
		// to its own parent.
		r_bottom_Layout_groud_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.remote_layout_bottom);
		r_bottom_Layout_groud.setBackgroundResource(R.drawable.remotebutton_buttombackground);
		r_bottom_Layout_groud.setLayoutParams(r_bottom_Layout_groud_param);
		
		// The 810x1250 inner area sits centered in the 974x1427 background. That leaves 82 units
		// at each side, (974-810)/2, and about 88 above and below, (1427-1250)/2.
		int mWith1 = tmpwith*810/1080;
		int mHeight1 = Height*1250/1920;
		RelativeLayout r_bottom_Layout = (RelativeLayout) findViewById(R.id.r_bottom_Layout);
		LayoutParams r_bottom_Layout_param = new LayoutParams(mWith1,mHeight1);
		r_bottom_Layout_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_bottom_Layout_groud);
		r_bottom_Layout.setLayoutParams(r_bottom_Layout_param);
		// The button area is 810 by 982 units. The left column's stacked rows take 240+220+250 =
		// 710 of its height, and the bottom-pinned resolution row takes 210, leaving 62 units
		// between them.
		int w_button_layout = tmpwith*810/1080;
		int h_button_layout = Height*982/1920;
		RelativeLayout r_button_layout = (RelativeLayout) findViewById(R.id.r_button_Layout);
		LayoutParams r_button_layout_param = new LayoutParams(w_button_layout, h_button_layout);
		r_button_layout_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.r_bottom_Layout_groud);
		r_button_layout.setLayoutParams(r_button_layout_param);
		
		// The left column's rows set the vertical grid. Each row in the other columns is
		// bottom-aligned to the left row at its level and repeats that row's height (240, 220,
		// 250). A height change here must be copied to those rows, or their tops no longer line
		// up.
		int w_red_row = tmpwith*220/1080;
		int h_red_row = Height*240/1920;
		RelativeLayout r_red_row = (RelativeLayout) findViewById(R.id.red_row);
		LayoutParams r_red_row_param = new LayoutParams(w_red_row, h_red_row);
		r_red_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.r_button_Layout);
		r_red_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_red_row.setLayoutParams(r_red_row_param);
		int w_c_red = tmpwith*100/1080;
		int h_c_red = Height*50/1920;
		// Each row holds a 50-unit label on top with its button directly below via BELOW. Label
		// and button must stay children of the same row for BELOW to resolve.
		TextView r_c_red = (TextView) findViewById(R.id.red_charactor);
		r_c_red.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_red_param = new LayoutParams(w_c_red, h_c_red);
		r_c_red_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.red_charactor);
		r_c_red.setLayoutParams(r_c_red_param);
		// The colour buttons are 156x89 units, and most others are square at 122x122, with
		// resolution and light at 162. Since tmpwith/1080 equals Height/1920 up to truncation,
		// width and height get the same scale, so square buttons stay square on any screen. With
		// Height 1280, a 122 button becomes 81x81: 720*122/1080 and 1280*122/1920 both truncate to
		// 81.
		int w_red = tmpwith*156/1080;
		int h_red = Height*89/1920;
		ImageButton r_red = (ImageButton) findViewById(R.id.red);
		LayoutParams r_red_param = new LayoutParams(w_red, h_red);
		r_red_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.red_row);
		r_red_param.addRule(RelativeLayout.BELOW, R.id.red_charactor);
		r_red.setLayoutParams(r_red_param);
		
		int w_audio_row = tmpwith*220/1080;
		int h_audio_row = Height*220/1920;
		RelativeLayout r_audio_row = (RelativeLayout) findViewById(R.id.audio_row);
		LayoutParams r_audio_row_param = new LayoutParams(w_audio_row, h_audio_row);
		// RIGHT_OF, BELOW and ALIGN_BOTTOM name sibling ids that RelativeLayout resolves at layout
		// time. The order of these setLayoutParams calls therefore does not matter, but each
		// anchor must be a sibling in the same RelativeLayout.
		r_audio_row_param.addRule(RelativeLayout.BELOW, R.id.red_row);
		r_audio_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_audio_row.setLayoutParams(r_audio_row_param);
		int w_c_audio = tmpwith*120/1080;
		int h_c_audio = Height*50/1920;
		TextView r_c_audio = (TextView) findViewById(R.id.audio_charactor);
		r_c_audio.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_audio_param = new LayoutParams(w_c_audio, h_c_audio);
		r_c_audio_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.audio_row);
		r_c_audio.setLayoutParams(r_c_audio_param);
		int w_audio = tmpwith*122/1080;
		int h_audio = Height*122/1920;
		ImageButton r_audio = (ImageButton) findViewById(R.id.audio);
		LayoutParams r_audio_param = new LayoutParams(w_audio, h_audio);
		r_audio_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.audio_row);
		r_audio_param.addRule(RelativeLayout.BELOW, R.id.audio_charactor);
		r_audio.setLayoutParams(r_audio_param);
		
		int w_setup_row = tmpwith*220/1080;
		int h_setup_row = Height*250/1920;
		RelativeLayout r_setup_row = (RelativeLayout) findViewById(R.id.setup_row);
		LayoutParams r_setup_row_param = new LayoutParams(w_setup_row, h_setup_row);
		r_setup_row_param.addRule(RelativeLayout.BELOW, R.id.audio_row);
		r_setup_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_setup_row.setLayoutParams(r_setup_row_param);
		int w_c_setup = tmpwith*120/1080;
		int h_c_setup = Height*50/1920;
		TextView r_c_setup = (TextView) findViewById(R.id.setup_charactor);
		r_c_setup.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_setup_param = new LayoutParams(w_c_setup, h_c_setup);
		r_c_setup_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.setup_row);
		r_c_setup.setLayoutParams(r_c_setup_param);
		int w_setup = tmpwith*122/1080;
		int h_setup = Height*122/1920;
		ImageButton r_setup = (ImageButton) findViewById(R.id.setup);
		LayoutParams r_setup_param = new LayoutParams(w_setup, h_setup);
		r_setup_param.addRule(RelativeLayout.BELOW, R.id.setup_charactor);
		r_setup_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.setup_row);
		r_setup.setLayoutParams(r_setup_param);
		
		int w_resolution_row = tmpwith*240/1080;
		int h_resolution_row = Height*210/1920;
		RelativeLayout r_resolution_row = (RelativeLayout) findViewById(R.id.resolution_row);
		LayoutParams r_resolution_row_param = new LayoutParams(w_resolution_row, h_resolution_row);
		// This row is pinned to the bottom rather than stacked BELOW setup_row, so its position
		// does not depend on the heights of the rows above.
		r_resolution_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.r_button_Layout);
		r_resolution_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.r_button_Layout);
		r_resolution_row.setLayoutParams(r_resolution_row_param);
		int w_c_resolution = tmpwith*240/1080;
		int h_c_resolution = Height*50/1920;
		TextView r_c_resolution = (TextView) findViewById(R.id.resolution_charactor);
		r_c_resolution.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_resolution_param = new LayoutParams(w_c_resolution, h_c_resolution);
		r_c_resolution_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.resolution_row);
		r_c_resolution.setLayoutParams(r_c_resolution_param);
		int w_resolution = tmpwith*162/1080;
		int h_resolution = Height*162/1920;
		ImageButton r_resolution = (ImageButton) findViewById(R.id.resolution);
		LayoutParams r_resolution_param = new LayoutParams(w_resolution, h_resolution);
		r_resolution_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.resolution_row);
		r_resolution_param.addRule(RelativeLayout.BELOW, R.id.resolution_charactor);
		r_resolution.setLayoutParams(r_resolution_param);
		
		int w_green_row = tmpwith*190/1080;
		int h_green_row = Height*240/1920;
		RelativeLayout r_green_row = (RelativeLayout) findViewById(R.id.green_row);
		LayoutParams r_green_row_param = new LayoutParams(w_green_row, h_green_row);
		// The two middle columns are 190 units wide each and chain from the left column with
		// RIGHT_OF. Widening one shifts every column chained after it.
		r_green_row_param.addRule(RelativeLayout.RIGHT_OF, R.id.red_row);
		r_green_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.red_row);
		r_green_row.setLayoutParams(r_green_row_param);
		int w_c_green = tmpwith*120/1080;
		int h_c_green = Height*50/1920;
		TextView r_c_green = (TextView) findViewById(R.id.green_charactor);
		r_c_green.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_green_param = new LayoutParams(w_c_green, h_c_green);
		r_c_green_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.green_row);
		r_c_green.setLayoutParams(r_c_green_param);
		int w_green = tmpwith*156/1080;
		int h_green = Height*89/1920;
		ImageButton r_green = (ImageButton) findViewById(R.id.green);
		LayoutParams r_green_param = new LayoutParams(w_green, h_green);
		r_green_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.green_row);
		r_green_param.addRule(RelativeLayout.BELOW, R.id.green_charactor);
		r_green.setLayoutParams(r_green_param);
		
		int w_subtitle_row = tmpwith*190/1080;
		int h_subtitle_row = Height*220/1920;
		RelativeLayout r_subtitle_row = (RelativeLayout) findViewById(R.id.subtitle_row);
		LayoutParams r_subtitle_row_param = new LayoutParams(w_subtitle_row, h_subtitle_row);
		r_subtitle_row_param.addRule(RelativeLayout.RIGHT_OF, R.id.audio_row);
		r_subtitle_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audio_row);
		r_subtitle_row.setLayoutParams(r_subtitle_row_param);
		int w_c_subtitle = tmpwith*180/1080;
		int h_c_subtitle = Height*50/1920;
		TextView r_c_subtitle = (TextView) findViewById(R.id.subtitle_charactor);
		r_c_subtitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_subtitle_param = new LayoutParams(w_c_subtitle, h_c_subtitle);
		r_c_subtitle_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.subtitle_row);
		r_c_subtitle.setLayoutParams(r_c_subtitle_param);
		int w_subtitle = tmpwith*122/1080;
		int h_subtitle = Height*122/1920;
		ImageButton r_subtitle = (ImageButton) findViewById(R.id.subtitle);
		LayoutParams r_subtitle_param = new LayoutParams(w_subtitle, h_subtitle);
		r_subtitle_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.subtitle_row);
		r_subtitle_param.addRule(RelativeLayout.BELOW, R.id.subtitle_charactor);
		r_subtitle.setLayoutParams(r_subtitle_param);
		
		int w_abreplay_row = tmpwith*190/1080;
		int h_abreplay_row = Height*250/1920;
		RelativeLayout r_abreplay_row = (RelativeLayout) findViewById(R.id.abreplay_row);
		LayoutParams r_abreplay_row_param = new LayoutParams(w_abreplay_row, h_abreplay_row);
		r_abreplay_row_param.addRule(RelativeLayout.RIGHT_OF, R.id.setup_row);
		r_abreplay_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.setup_row);
		r_abreplay_row.setLayoutParams(r_abreplay_row_param);
		int w_c_abreplay = tmpwith*140/1080;
		int h_c_abreplay = Height*50/1920;
		TextView r_c_abreplay = (TextView) findViewById(R.id.abreplay_charactor);
		r_c_abreplay.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_abreplay_param = new LayoutParams(w_c_abreplay, h_c_abreplay);
		r_c_abreplay_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.abreplay_row);
		r_c_abreplay.setLayoutParams(r_c_abreplay_param);
		int w_abreplay = tmpwith*122/1080;
		int h_abreplay = Height*122/1920;
		ImageButton r_abreplay = (ImageButton) findViewById(R.id.abreplay);
		LayoutParams r_abreplay_param = new LayoutParams(w_abreplay, h_abreplay);
		r_abreplay_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.abreplay_row);
		r_abreplay_param.addRule(RelativeLayout.BELOW, R.id.abreplay_charactor);
		r_abreplay.setLayoutParams(r_abreplay_param);
		
		int w_blue_row = tmpwith*190/1080;
		int h_blue_row = Height*240/1920;
		RelativeLayout r_blue_row = (RelativeLayout) findViewById(R.id.blue_row);
		LayoutParams r_blue_row_param = new LayoutParams(w_blue_row, h_blue_row);
		r_blue_row_param.addRule(RelativeLayout.RIGHT_OF,R.id.green_row);
		// This row is aligned to red_row rather than green_row. The result is the same, since
		// green_row is itself bottom-aligned to red_row.
		r_blue_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.red_row);
		r_blue_row.setLayoutParams(r_blue_row_param);
		int w_c_blue = tmpwith*100/1080;
		int h_c_blue = Height*50/1920;
		TextView r_c_blue = (TextView) findViewById(R.id.blue_charactor);
		r_c_blue.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_blue_param = new LayoutParams(w_c_blue, h_c_blue);
		r_c_blue_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.blue_row);
		r_c_blue.setLayoutParams(r_c_blue_param);
		int w_blue = tmpwith*156/1080;
		int h_blue = Height*89/1920;
		ImageButton r_blue = (ImageButton) findViewById(R.id.blue);
		LayoutParams r_blue_param = new LayoutParams(w_blue, h_blue);
		r_blue_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.blue_row);
		r_blue_param.addRule(RelativeLayout.BELOW, R.id.blue_charactor);
		r_blue.setLayoutParams(r_blue_param);
		
		int w_zoom_row = tmpwith*190/1080;
		int h_zoom_row = Height*220/1920;
		RelativeLayout r_zoom_row = (RelativeLayout) findViewById(R.id.zoom_row);
		LayoutParams r_zoom_row_param = new LayoutParams(w_zoom_row, h_zoom_row);
		r_zoom_row_param.addRule(RelativeLayout.RIGHT_OF,  R.id.subtitle_row);
		r_zoom_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audio_row);
		r_zoom_row.setLayoutParams(r_zoom_row_param);
		int w_c_zoom = tmpwith*120/1080;
		int h_c_zoom = Height*50/1920;
		TextView r_c_zoom = (TextView) findViewById(R.id.zoom_charactor);
		r_c_zoom.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_zoom_param = new LayoutParams(w_c_zoom, h_c_zoom);
		r_c_zoom_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.zoom_row);
		r_c_zoom.setLayoutParams(r_c_zoom_param);
		int w_zoom = tmpwith*122/1080;
		int h_zoom = Height*122/1920;
		ImageButton r_zoom = (ImageButton) findViewById(R.id.zoom);
		LayoutParams r_zoom_param = new LayoutParams(w_zoom, h_zoom);
		r_zoom_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.zoom_row);
		r_zoom_param.addRule(RelativeLayout.BELOW, R.id.zoom_charactor);
		r_zoom.setLayoutParams(r_zoom_param);
		
		int w_repeat_row = tmpwith*190/1080;
		int h_repeat_row = Height*250/1920;
		RelativeLayout r_repeatrow = (RelativeLayout) findViewById(R.id.repeat_row);
		LayoutParams r_repeat_row_param = new LayoutParams(w_repeat_row, h_repeat_row);
		r_repeat_row_param.addRule(RelativeLayout.RIGHT_OF,  R.id.abreplay_row);
		r_repeat_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.setup_row);
		r_repeatrow.setLayoutParams(r_repeat_row_param);
		int w_c_repeat = tmpwith*140/1080;
		int h_c_repeat = Height*50/1920;
		TextView r_c_repeat = (TextView) findViewById(R.id.repeat_charactor);
		r_c_repeat.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_repeat_param = new LayoutParams(w_c_repeat, h_c_repeat);
		r_c_repeat_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.repeat_row);
		r_c_repeat.setLayoutParams(r_c_repeat_param);
		int w_repeat = tmpwith*122/1080;
		int h_repeat = Height*122/1920;
		ImageButton r_repeat = (ImageButton) findViewById(R.id.repeat);
		LayoutParams r_repeat_param = new LayoutParams(w_repeat, h_repeat);
		r_repeat_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.repeat_row);
		r_repeat_param.addRule(RelativeLayout.BELOW, R.id.repeat_charactor);
		r_repeat.setLayoutParams(r_repeat_param);
		
		int w_yellow_row = tmpwith*240/1080;
		int h_yellow_row = Height*240/1920;
		RelativeLayout r_yellow_row = (RelativeLayout) findViewById(R.id.yellow_row);
		LayoutParams r_yellow_row_param = new LayoutParams(w_yellow_row, h_yellow_row);
		r_yellow_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.red_row);
		// The right column is pinned to the parent's right edge instead of chained RIGHT_OF the
		// blue column. Its x position therefore does not depend on the widths of the columns to
		// its left.
		r_yellow_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_yellow_row.setLayoutParams(r_yellow_row_param);
		int w_c_yellow = tmpwith*160/1080;
		int h_c_yellow = Height*50/1920;
		TextView r_c_yellow = (TextView) findViewById(R.id.yellow_charactor);
		r_c_yellow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_yellow_param = new LayoutParams(w_c_yellow, h_c_yellow);
		r_c_yellow_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.yellow_row);
		r_c_yellow.setLayoutParams(r_c_yellow_param);
		int w_yellow = tmpwith*156/1080;
		int h_yellow = Height*89/1920;
		ImageButton r_yellow = (ImageButton) findViewById(R.id.yellow);
		LayoutParams r_yellow_param = new LayoutParams(w_yellow, h_yellow);
		r_yellow_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.yellow_row);
		r_yellow_param.addRule(RelativeLayout.BELOW, R.id.yellow_charactor);
		r_yellow.setLayoutParams(r_yellow_param);
		
		int w_threed_row = tmpwith*240/1080;
		int h_threed_row = Height*220/1920;
		RelativeLayout r_threed_row = (RelativeLayout) findViewById(R.id.threed_row);
		LayoutParams r_threed_row_param = new LayoutParams(w_threed_row, h_threed_row);
		r_threed_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_threed_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audio_row);
		r_threed_row.setLayoutParams(r_threed_row_param);
		// This label gets only 60 width units against 100 to 240 for the others, so longer text
		// here is clipped first.
		int w_c_threed = tmpwith*60/1080;
		int h_c_threed = Height*50/1920;
		TextView r_c_threed = (TextView) findViewById(R.id.threeddcharactor);
		r_c_threed.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_threed_param = new LayoutParams(w_c_threed, h_c_threed);
		r_c_threed_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.threed_row);
		r_c_threed.setLayoutParams(r_c_threed_param);
		int w_threed = tmpwith*122/1080;
		int h_threed = Height*122/1920;
		ImageButton r_threed = (ImageButton) findViewById(R.id.threed);
		LayoutParams r_threed_param = new LayoutParams(w_threed, h_threed);
		r_threed_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.threed_row);
		r_threed_param.addRule(RelativeLayout.BELOW, R.id.threeddcharactor);
		r_threed.setLayoutParams(r_threed_param);
		
		int w_dimmer_row = tmpwith*240/1080;
		int h_dimmer_row = Height*250/1920;
		RelativeLayout r_dimmer_row = (RelativeLayout) findViewById(R.id.dimmer_row);
		LayoutParams r_dimmer_row_param = new LayoutParams(w_dimmer_row, h_dimmer_row);
		r_dimmer_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_dimmer_row_param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.setup_row);
		r_dimmer_row.setLayoutParams(r_dimmer_row_param);
		int w_c_dimmer = tmpwith*160/1080;
		int h_c_dimmer = Height*50/1920;
		TextView r_c_dimmer = (TextView) findViewById(R.id.dimmer_charactor);
		r_c_dimmer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_dimmer_param = new LayoutParams(w_c_dimmer, h_c_dimmer);
		r_c_dimmer_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.dimmer_row);
		r_c_dimmer.setLayoutParams(r_c_dimmer_param);
		int w_dimmer = tmpwith*122/1080;
		int h_dimmer = Height*122/1920;
		ImageButton r_dimmer = (ImageButton) findViewById(R.id.dimmer);
		LayoutParams r_dimmer_param = new LayoutParams(w_dimmer, h_dimmer);
		r_dimmer_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.dimmer_row);
		r_dimmer_param.addRule(RelativeLayout.BELOW, R.id.dimmer_charactor);
		r_dimmer.setLayoutParams(r_dimmer_param);
		
		int w_light_row = tmpwith*240/1080;
		// This row mirrors the resolution row at the bottom-right corner with the same 240x210
		// size. Its 162-unit button matches the resolution button.
		int h_light_row = Height*210/1920;
		RelativeLayout r_light_row = (RelativeLayout) findViewById(R.id.light_row);
		LayoutParams r_light_row_param = new LayoutParams(w_light_row, h_light_row);
		r_light_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.r_button_Layout);
		r_light_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.r_button_Layout);
		r_light_row.setLayoutParams(r_light_row_param);
		int w_c_light = tmpwith*120/1080;
		int h_c_light = Height*50/1920;
		TextView r_c_light = (TextView) findViewById(R.id.light_charactor);
		r_c_light.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		LayoutParams r_c_light_param = new LayoutParams(w_c_light, h_c_light);
		r_c_light_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.light_row);
		r_c_light.setLayoutParams(r_c_light_param);
		int w_light = tmpwith*162/1080;
		int h_light = Height*162/1920;
		ImageButton r_light = (ImageButton) findViewById(R.id.light);
		LayoutParams r_light_param = new LayoutParams(w_light, h_light);
		r_light_param.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.light_row);
		r_light_param.addRule(RelativeLayout.BELOW, R.id.light_charactor);
		r_light.setLayoutParams(r_light_param);
	}
}
