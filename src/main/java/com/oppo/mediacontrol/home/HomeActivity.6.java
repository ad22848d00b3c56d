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

public class HomeActivity extends Activity implements GestureDetector.OnGestureListener,MyVerticalScroll.OnViewChangeListener,View.OnTouchListener{
	private static final String ImageButton = null;

	/**
	 * Sizes and anchors every panel, row, caption and icon of the top remote area from the screen
	 * height alone. It must run after the content view holding all these ids is set. findViewById
	 * returns null for a missing id, so the next call on it throws, and a view of another type
	 * fails its cast.
	 */
	public void remoteTopDynamicLayout(){
		int mWith = 0;
		int mHeight = 0;
		int w = 0;
		int h = 0;
		int tmpwith = 0;

		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		int height = mDisplay.getHeight();
		// 9:16 reference width derived from the screen height
		tmpwith = height*9/16;
		// Integer math multiplies before dividing, so only the final value is truncated. Height
		// 1280 gives tmpwith 720, mWith 720*974/1080 = 649 and mHeight 1280*1427/1920 = 951.
		// Height 1920 gives exactly 974 and 1427.
		mWith = tmpwith*974/1080;
		mHeight = height*1427/1920;
		Log.i("HomeActivity","mWith and mHeight:"+mWith+":"+mHeight);
		RelativeLayout r_top_Layout_groud = (RelativeLayout)this.findViewById(R.id.r_top_Layout_groud);
		// A fresh LayoutParams has no margins or rules, and setLayoutParams replaces whatever the
		// XML declared. Every rule the view needs must therefore be added here. These are
		// RelativeLayout params, so they only apply when the view's parent is a RelativeLayout.
		LayoutParams r_top_Layout_groud_param = new LayoutParams(mWith,mHeight);
		// For parent rules such as CENTER_IN_PARENT, ALIGN_PARENT_* and CENTER_HORIZONTAL, the id
		// only acts as a nonzero "on" flag. The view is always placed against its own parent,
		// never against the view the id names.
		r_top_Layout_groud_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.remote_layout_top);
		r_top_Layout_groud.setBackgroundResource(R.drawable.remotebutton_topgroud);
		r_top_Layout_groud.setLayoutParams(r_top_Layout_groud_param);
		mWith = tmpwith*809/1080;
		mHeight = height*1333/1920;
		RelativeLayout r_top_Layout = (RelativeLayout)this.findViewById(R.id.r_top_Layout);
		LayoutParams r_top_Layout_param = new LayoutParams(mWith,mHeight);
		r_top_Layout_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_top_Layout_groud);
		r_top_Layout.setLayoutParams(r_top_Layout_param);
		/*1--open*/
		w = tmpwith*165/1080;
		h = height*250/1920;
		RelativeLayout r_open_row = (RelativeLayout)this.findViewById(R.id.open_button);
		LayoutParams r_open_row_param = new LayoutParams(w,h);
		// r_top_Layout is only the "on" flag here too, so this row sits in the top right corner of
		// its own parent.
		r_open_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_open_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_top_Layout);
		r_open_row.setLayoutParams(r_open_row_param);
		w = tmpwith*140/1080;
		h = height*50/1920;
		TextView r_c_open = (TextView)this.findViewById(R.id.open_charactor);
		// The caption box has a fixed height of 50 or 70 units. Centering the text inside it keeps
		// captions level across rows with different text lengths.
		r_c_open.setGravity(Gravity.CENTER);
		LayoutParams r_c_open_param = new LayoutParams(w,h);
		r_c_open_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.open_button);
		r_c_open.setLayoutParams(r_c_open_param);
		w = tmpwith*165/1080;
		h = height*164/1920;
		// Caption 50 plus icon 164 is 214, which fits the 250-high open row. The icon hangs below
		// the caption box, so the caption height sets where the icon starts.
		ImageButton r_open = (ImageButton)this.findViewById(R.id.open);
		LayoutParams r_open_param = new LayoutParams(w,h);
		r_open_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.open_button);
		r_open_param.addRule(RelativeLayout.BELOW,R.id.open_charactor);
		r_open.setLayoutParams(r_open_param);
		//2--input
		w = tmpwith*250/1080;
		h = height*250/1920;
		RelativeLayout r_input_row = (RelativeLayout)this.findViewById(R.id.input_button);
		LayoutParams r_input_row_param = new LayoutParams(w,h);
		r_input_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_top_Layout);
		// Input is placed against open's left edge rather than the parent's, so changing open's
		// width shifts input with it.
		r_input_row_param.addRule(RelativeLayout.LEFT_OF,R.id.open_button);
		r_input_row.setLayoutParams(r_input_row_param);
		w = tmpwith*120/1080;
		h = height*70/1920;
		TextView r_c_input = (TextView)this.findViewById(R.id.input_charactor);
		r_c_input.setGravity(Gravity.CENTER);
		LayoutParams r_c_input_param = new LayoutParams(w,h);
		r_c_input_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.input_button);
		r_c_input.setLayoutParams(r_c_input_param);
		w = tmpwith*115/1080;
		h = height*115/1920;
		ImageButton r_input = (ImageButton)this.findViewById(R.id.input);
		LayoutParams r_input_param = new LayoutParams(w,h);
		r_input_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.input_button);
		r_input_param.addRule(RelativeLayout.BELOW,R.id.input_charactor);
		r_input.setLayoutParams(r_input_param);
		//3--vudu
		w = tmpwith*350/1080;
		h = height*109/1920;
		RelativeLayout r_vudu_row = (RelativeLayout)this.findViewById(R.id.vudu_button);
		LayoutParams r_vudu_row_param = new LayoutParams(w,h);
		r_vudu_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_vudu_row_param.addRule(RelativeLayout.BELOW,R.id.open_button);
		r_vudu_row.setLayoutParams(r_vudu_row_param);
		w = tmpwith*350/1080;
		// The vudu icon has no vertical rule, so it sits at the top of its 109-high row and leaves
		// 19 units below it.
		h = height*90/1920;		
		ImageButton r_vudu = (ImageButton)this.findViewById(R.id.vudu);
		LayoutParams r_vudu_param = new LayoutParams(w,h);
		r_vudu_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vudu_button);
		r_vudu.setLayoutParams(r_vudu_param);
		//4--mute
		w = tmpwith*165/1080;
		h = height*155/1920;
		RelativeLayout r_mute_row = (RelativeLayout)this.findViewById(R.id.mute_button);
		LayoutParams r_mute_row_param = new LayoutParams(w,h);
		r_mute_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_mute_row_param.addRule(RelativeLayout.BELOW,R.id.vudu_button);
		r_mute_row.setLayoutParams(r_mute_row_param);
		w = tmpwith*120/1080;
		h = height*50/1920;		
		TextView r_c_mute = (TextView)this.findViewById(R.id.mute_charactor);
		r_c_mute.setGravity(Gravity.CENTER);
		LayoutParams r_c_mute_param = new LayoutParams(w,h);
		r_c_mute_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.mute_button);
		r_c_mute.setLayoutParams(r_c_mute_param);
		w = tmpwith*158/1080;
		// Caption 50 plus icon 90 is 140, which fits the 155-high mute row. Vol1, vol2 and
		// pureaudio use 50 plus 89 in the same 155-high row.
		h = height*90/1920;
		ImageButton r_mute = (ImageButton)this.findViewById(R.id.mute);
		LayoutParams r_mute_param = new LayoutParams(w,h);
		r_mute_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.mute_button);
		r_mute_param.addRule(RelativeLayout.BELOW,R.id.mute_charactor);
		r_mute.setLayoutParams(r_mute_param);
		//5--home
		w = tmpwith*165/1080;
		h = height*250/1920;
		RelativeLayout r_home_row = (RelativeLayout)this.findViewById(R.id.home_button);
		LayoutParams r_home_row_param = new LayoutParams(w,h);
		r_home_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_home_row_param.addRule(RelativeLayout.BELOW,R.id.mute_button);
		r_home_row.setLayoutParams(r_home_row_param);
		w = tmpwith*120/1080;
		h = height*50/1920;		
		TextView r_c_home = (TextView)this.findViewById(R.id.home_charactor);
		r_c_home.setGravity(Gravity.CENTER);
		LayoutParams r_c_home_param = new LayoutParams(w,h);
		r_c_home_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.home_button);
		r_c_home.setLayoutParams(r_c_home_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		ImageButton r_home = (ImageButton)this.findViewById(R.id.home);
		LayoutParams r_home_param = new LayoutParams(w,h);
		r_home_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.home_button);
		r_home_param.addRule(RelativeLayout.BELOW,R.id.home_charactor);
		r_home.setLayoutParams(r_home_param);
		//6--page
		w = tmpwith*148/1080;
		// Page is narrower (148) than the 165 column above it but stays flush with the right edge,
		// so its left edge sits further right than home's.
		h = height*350/1920;
		LayoutParams r_page_param = new LayoutParams(w,h);
		r_page_param.addRule(RelativeLayout.BELOW,R.id.home_button);
		r_page_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		RelativeLayout r_pagebutton = (RelativeLayout)this.findViewById(R.id.pagebutton);
		r_pagebutton.setLayoutParams(r_page_param);
		//7--info
		w = tmpwith*165/1080;
		h = height*210/1920;
		RelativeLayout r_info_row = (RelativeLayout)this.findViewById(R.id.info_button);
		LayoutParams r_info_row_param = new LayoutParams(w,h);
		r_info_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_top_Layout);
		r_info_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_top_Layout);
		r_info_row.setLayoutParams(r_info_row_param);
		w = tmpwith*90/1080;
		h = height*50/1920;
		TextView r_c_info = (TextView)this.findViewById(R.id.info_charactor);
		r_c_info.setGravity(Gravity.CENTER);
		LayoutParams r_c_info_param = new LayoutParams(w,h);
		r_c_info_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.info_button);
		r_c_info.setLayoutParams(r_c_info_param);
		w = tmpwith*150/1080;
		// Caption 50 plus icon 150 is 200, which fits the 210-high info row. The clear, num0 and
		// goto rows use the same split.
		h = height*150/1920;		
		ImageButton r_info = (ImageButton)this.findViewById(R.id.info);
		LayoutParams r_info_param = new LayoutParams(w,h);
		r_info_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.info_button);
		r_info_param.addRule(RelativeLayout.BELOW,R.id.info_charactor);
		r_info.setLayoutParams(r_info_param);
		//8--power
		w = tmpwith*165/1080;
		h = height*250/1920;
		RelativeLayout r_power_row = (RelativeLayout)this.findViewById(R.id.power_button);
		LayoutParams r_power_row_param = new LayoutParams(w,h);
		r_power_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		r_power_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_top_Layout);
		r_power_row.setLayoutParams(r_power_row_param);
		w = tmpwith*148/1080;
		h = height*50/1920;
		TextView r_c_power = (TextView)this.findViewById(R.id.power_charactor);
		r_c_power.setGravity(Gravity.CENTER);
		LayoutParams r_c_power_param = new LayoutParams(w,h);
		r_c_power_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.power_button);
		r_c_power.setLayoutParams(r_c_power_param);
		w = tmpwith*148/1080;
		h = height*148/1920;
		ImageButton r_power = (ImageButton)this.findViewById(R.id.power);
		LayoutParams r_power_param = new LayoutParams(w,h);
		r_power_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.power_button);
		r_power_param.addRule(RelativeLayout.BELOW,R.id.power_charactor);
		r_power.setLayoutParams(r_power_param);
		//9--netflix
		w = tmpwith*350/1080;
		h = height*109/1920;
		RelativeLayout r_netflix_row = (RelativeLayout)this.findViewById(R.id.netflix_button);
		LayoutParams r_netflix_row_param = new LayoutParams(w,h);
		r_netflix_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		// Netflix takes vudu's bottom edge. Both rows are 109 high, so their tops match too. A
		// change to one height must be made to the other or the pair goes out of line.
		r_netflix_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.vudu_button);
		r_netflix_row.setLayoutParams(r_netflix_row_param);
		w = tmpwith*350/1080;
		h = height*89/1920;		
		ImageButton r_netflix = (ImageButton)this.findViewById(R.id.netflix);
		LayoutParams r_netflix_param = new LayoutParams(w,h);
		r_netflix_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.netflix_button);
		r_netflix.setLayoutParams(r_netflix_param);
		//10--pureaudio
		w = tmpwith*165/1080;
		h = height*155/1920;
		LayoutParams r_pure_row_param = new LayoutParams(w,h);
		// Pureaudio mirrors mute's row the same way. Both are 155 high and bottom-aligned.
		r_pure_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.mute_button);
		r_pure_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_pure_row = (RelativeLayout)this.findViewById(R.id.pureaudio_button);
		r_pure_row.setLayoutParams(r_pure_row_param);
		w = tmpwith*100/1080;
		h = height*50/1920;	
		LayoutParams r_c_pure_param = new LayoutParams(w,h);
		r_c_pure_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pureaudio_button);
		TextView r_c_pure = (TextView)this.findViewById(R.id.pureaudio_charactor);
		r_c_pure.setGravity(Gravity.CENTER);
		r_c_pure.setLayoutParams(r_c_pure_param);
		w = tmpwith*158/1080;
		h = height*89/1920;
		LayoutParams r_pure_param = new LayoutParams(w,h);
		r_pure_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pureaudio_button);
		r_pure_param.addRule(RelativeLayout.BELOW,R.id.pureaudio_charactor);
		ImageButton r_pureaudio = (ImageButton)this.findViewById(R.id.pureaudio);
		r_pureaudio.setLayoutParams(r_pure_param);
		//11--num1
		w = tmpwith*165/1080;
		h = height*250/1920;
		LayoutParams r_num1_row_param = new LayoutParams(w,h);
		// num1 mirrors home: both are 250 high and bottom-aligned. The num2, num3 rows repeat
		// this, so all four stay in one line.
		r_num1_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.home_button);
		r_num1_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_num1_row = (RelativeLayout)this.findViewById(R.id.num1_button);
		r_num1_row.setLayoutParams(r_num1_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num1_param = new LayoutParams(w,h);
		r_num1_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num1_button);
		ImageButton r_num1 = (ImageButton)this.findViewById(R.id.num1);
		r_num1.setLayoutParams(r_num1_param);
		//12--num4
		w = tmpwith*165/1080;
		h = height*150/1920;
		LayoutParams r_num4_row_param = new LayoutParams(w,h);
		// num4 takes page's top edge and num7 (below) takes its bottom edge. Within the 350-high
		// page strip the two 150-high rows leave a 50-unit gap.
		r_num4_row_param.addRule(RelativeLayout.ALIGN_TOP,R.id.pagebutton);
		r_num4_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_num4_row = (RelativeLayout)this.findViewById(R.id.num4_button);
		r_num4_row.setLayoutParams(r_num4_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num4_param = new LayoutParams(w,h);
		r_num4_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num4_button);
		ImageButton r_num4 = (ImageButton)this.findViewById(R.id.num4);
		r_num4.setLayoutParams(r_num4_param);
		//13--num7
		w = tmpwith*165/1080;
		h = height*150/1920;
		LayoutParams r_num7_row_param = new LayoutParams(w,h);
		r_num7_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.pagebutton);
		r_num7_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_num7_row = (RelativeLayout)this.findViewById(R.id.num7_button);
		r_num7_row.setLayoutParams(r_num7_row_param);
		w  = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num7_param = new LayoutParams(w,h);
		r_num7_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num7_button);
		ImageButton r_num7 = (ImageButton)this.findViewById(R.id.num7);
		r_num7.setLayoutParams(r_num7_param);
		//14--clear
		w = tmpwith*165/1080;
		h = height*210/1920;
		LayoutParams r_clear_row_param = new LayoutParams(w,h);
		// Clear mirrors info: both are 210 high and bottom-aligned, so this bottom row stays
		// pinned to the panel bottom through info.
		r_clear_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.info_button);
		r_clear_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_top_Layout);
		RelativeLayout r_clear_row = (RelativeLayout)this.findViewById(R.id.clear_row);
		r_clear_row.setLayoutParams(r_clear_row_param);
		// The caption size is passed inline, so w and h still hold the row size until they are
		// reassigned just below.
		LayoutParams r_c_clear_param = new LayoutParams(tmpwith*120/1080,height*50/1920);
		r_c_clear_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.clear_row);
		TextView r_c_clear = (TextView)this.findViewById(R.id.clear_charactor);
		r_c_clear.setGravity(Gravity.CENTER);
		r_c_clear.setLayoutParams(r_c_clear_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_clear_param = new LayoutParams(w,h);
		r_clear_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.clear_row);
		r_clear_param.addRule(RelativeLayout.BELOW,R.id.clear_charactor);
		ImageButton r_clear = (ImageButton)this.findViewById(R.id.clear);
		r_clear.setLayoutParams(r_clear_param);
		//15--vol1
		w = tmpwith*270/1080;
		h = height*155/1920;
		LayoutParams r_vol1_row_param = new LayoutParams(w,h);
		r_vol1_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.mute_button);
		r_vol1_row_param.addRule(RelativeLayout.RIGHT_OF,R.id.pureaudio_button);
		RelativeLayout r_vol1_row = (RelativeLayout)this.findViewById(R.id.vol1_button);
		r_vol1_row.setLayoutParams(r_vol1_row_param);
		w = tmpwith*110/1080;
		h = height*50/1920;	
		LayoutParams r_c_vol1_param = new LayoutParams(w,h);
		r_c_vol1_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol1_button);
		TextView r_c_vol1 = (TextView)this.findViewById(R.id.vol1_charactor);
		r_c_vol1.setGravity(Gravity.CENTER);
		r_c_vol1.setLayoutParams(r_c_vol1_param);
		w = tmpwith*158/1080;
		h = height*89/1920;
		LayoutParams r_vol1_param = new LayoutParams(w,h);
		r_vol1_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol1_button);
		r_vol1_param.addRule(RelativeLayout.BELOW,R.id.vol1_charactor);
		ImageButton r_vol1 = (ImageButton)this.findViewById(R.id.vol1);
		r_vol1.setLayoutParams(r_vol1_param);
		//16--num2
		w = tmpwith*180/1080;
		h = height*250/1920;
		LayoutParams r_num2_row_param = new LayoutParams(w,h);
		r_num2_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.home_button);
		// num3_button's params are only set further down. This still works because RelativeLayout
		// resolves sibling rules at the next layout pass, not when addRule is called.
		r_num2_row_param.addRule(RelativeLayout.LEFT_OF,R.id.num3_button);
		RelativeLayout r_num2_row = (RelativeLayout)this.findViewById(R.id.num2_button);
		r_num2_row.setLayoutParams(r_num2_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num2_param = new LayoutParams(w,h);
		r_num2_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num2_button);
		ImageButton r_num2 = (ImageButton)this.findViewById(R.id.num2);
		r_num2.setLayoutParams(r_num2_param);
		//17--num5
		w = tmpwith*180/1080;
		h = height*150/1920;
		LayoutParams r_num5_row_param = new LayoutParams(w,h);
		r_num5_row_param.addRule(RelativeLayout.ALIGN_TOP,R.id.pagebutton);
		// num5 and num8 share num2's left edge instead of chaining off num3. Moving num2 therefore
		// moves that whole column.
		r_num5_row_param.addRule(RelativeLayout.ALIGN_LEFT,R.id.num2_button);
		RelativeLayout r_num5_row = (RelativeLayout)this.findViewById(R.id.num5_button);
		r_num5_row.setLayoutParams(r_num5_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num5_param = new LayoutParams(w,h);
		r_num5_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num5_button);
		ImageButton r_num5 = (ImageButton)this.findViewById(R.id.num5);
		r_num5.setLayoutParams(r_num5_param);
		//18--num8
		w = tmpwith*165/1080;
		h = height*150/1920;
		LayoutParams r_num8_row_param = new LayoutParams(w,h);
		r_num8_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.pagebutton);
		r_num8_row_param.addRule(RelativeLayout.ALIGN_LEFT,R.id.num2_button);
		RelativeLayout r_num8_row = (RelativeLayout)this.findViewById(R.id.num8_button);
		r_num8_row.setLayoutParams(r_num8_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num8_param = new LayoutParams(w,h);
		r_num8_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num8_button);
		ImageButton r_num8 = (ImageButton)this.findViewById(R.id.num8);
		r_num8.setLayoutParams(r_num8_param);
		//19--num0
		w = tmpwith*165/1080;
		h = height*210/1920;
		LayoutParams r_num0_row_param = new LayoutParams(w,h);
		r_num0_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.info_button);
		r_num0_row_param.addRule(RelativeLayout.ALIGN_LEFT,R.id.num2_button);
		RelativeLayout r_num0_row = (RelativeLayout)this.findViewById(R.id.num0_button);
		r_num0_row.setLayoutParams(r_num0_row_param);
		LayoutParams r_c_num0_param = new LayoutParams(tmpwith*120/1080,height*50/1920);
		r_c_num0_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.num0_button);
		TextView r_c_num0 = (TextView)this.findViewById(R.id.num0_charactor);
		r_c_num0.setGravity(Gravity.CENTER);
		r_c_num0.setLayoutParams(r_c_num0_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num0_param = new LayoutParams(w,h);
		r_num0_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.num0_button);
		r_num0_param.addRule(RelativeLayout.BELOW,R.id.num0_charactor);
		ImageButton r_num0 = (ImageButton)this.findViewById(R.id.num0);
		r_num0.setLayoutParams(r_num0_param);
		//20--vol2
		w = tmpwith*250/1080;
		h = height*155/1920;
		LayoutParams r_vol2_row_param = new LayoutParams(w,h);
		r_vol2_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.mute_button);
		r_vol2_row_param.addRule(RelativeLayout.LEFT_OF,R.id.mute_button);
		RelativeLayout r_vol2_row = (RelativeLayout)this.findViewById(R.id.vol2_button);
		r_vol2_row.setLayoutParams(r_vol2_row_param);
		w = tmpwith*120/1080;
		h = height*50/1920;	
		LayoutParams r_c_vol2_param = new LayoutParams(w,h);
		r_c_vol2_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol2_button);
		TextView r_c_vol2 = (TextView)this.findViewById(R.id.vol2_charactor);
		r_c_vol2.setGravity(Gravity.CENTER);
		r_c_vol2.setLayoutParams(r_c_vol2_param);
		w = tmpwith*158/1080;
		h = height*89/1920;
		LayoutParams r_vol2_param = new LayoutParams(w,h);
		r_vol2_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.vol2_button);
		r_vol2_param.addRule(RelativeLayout.BELOW,R.id.vol2_charactor);
		ImageButton r_vol2 = (ImageButton)this.findViewById(R.id.vol2);
		r_vol2.setLayoutParams(r_vol2_param);
		//21--num3
		w = tmpwith*250/1080;
		h = height*250/1920;
		LayoutParams r_num3_row_param = new LayoutParams(w,h);
		r_num3_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.home_button);
		// The row chain runs home, then num3 left of it, then num2 left of num3. With num1 on the
		// left edge this spans 165+250+180+165 = 760 of the 809-wide inner panel, leaving about 49
		// units between num1 and num2 at the reference.
		r_num3_row_param.addRule(RelativeLayout.LEFT_OF,R.id.home_button);
		RelativeLayout r_num3_row = (RelativeLayout)this.findViewById(R.id.num3_button);
		r_num3_row.setLayoutParams(r_num3_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num3_param = new LayoutParams(w,h);
		r_num3_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num3_button);
		ImageButton r_num3 = (ImageButton)this.findViewById(R.id.num3);
		r_num3.setLayoutParams(r_num3_param);
		//22--num6
		w = tmpwith*250/1080;
		h = height*150/1920;
		LayoutParams r_num6_row_param = new LayoutParams(w,h);
		r_num6_row_param.addRule(RelativeLayout.ALIGN_TOP,R.id.pagebutton);
		r_num6_row_param.addRule(RelativeLayout.ALIGN_RIGHT,R.id.num3_button);
		r_num6_row_param.addRule(RelativeLayout.LEFT_OF,R.id.pagebutton);
		RelativeLayout r_num6_row = (RelativeLayout)this.findViewById(R.id.num6_button);
		r_num6_row.setLayoutParams(r_num6_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num6_param = new LayoutParams(w,h);
		r_num6_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num6_button);
		ImageButton r_num6 = (ImageButton)this.findViewById(R.id.num6);
		r_num6.setLayoutParams(r_num6_param);
		//23--num9
		w = tmpwith*250/1080;
		h = height*150/1920;
		LayoutParams r_num9_row_param = new LayoutParams(w,h);
		r_num9_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.pagebutton);
		r_num9_row_param.addRule(RelativeLayout.ALIGN_RIGHT,R.id.num3_button);
		r_num9_row_param.addRule(RelativeLayout.LEFT_OF,R.id.pagebutton);
		RelativeLayout r_num9_row = (RelativeLayout)this.findViewById(R.id.num9_button);
		r_num9_row.setLayoutParams(r_num9_row_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_num9_param = new LayoutParams(w,h);
		r_num9_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.num9_button);
		ImageButton r_num9 = (ImageButton)this.findViewById(R.id.num9);
		r_num9.setLayoutParams(r_num9_param);
		//24--goto
		w = tmpwith*250/1080;
		h = height*210/1920;
		LayoutParams r_goto_row_param = new LayoutParams(w,h);
		r_goto_row_param.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.info_button);
		r_goto_row_param.addRule(RelativeLayout.ALIGN_RIGHT,R.id.num3_button);
		r_goto_row_param.addRule(RelativeLayout.LEFT_OF,R.id.info_button);
		RelativeLayout r_goto_row = (RelativeLayout)this.findViewById(R.id.goto_button);
		r_goto_row.setLayoutParams(r_goto_row_param);
		LayoutParams r_c_goto_param = new LayoutParams(tmpwith*120/1080,height*50/1920);
		r_c_goto_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.goto_button);
		TextView r_c_goto = (TextView)this.findViewById(R.id.goto_charactor);
		r_c_goto.setGravity(Gravity.CENTER);
		r_c_goto.setLayoutParams(r_c_goto_param);
		w = tmpwith*150/1080;
		h = height*150/1920;
		LayoutParams r_goto_param = new LayoutParams(w,h);
		r_goto_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.goto_button);
		r_goto_param.addRule(RelativeLayout.BELOW,R.id.goto_charactor);
		ImageButton r_goto = (ImageButton)this.findViewById(R.id.gotobutton);
		r_goto.setLayoutParams(r_goto_param);
	}
}
