package com.oppo.mediacontrol.home;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import com.oppo.mediacontrol.util.MyVerticalScroll;

public class HomeActivity extends Activity
implements
GestureDetector.OnGestureListener,
MyVerticalScroll.OnViewChangeListener,
View.OnTouchListener
		{
	private static final String ImageButton = null;

	/*
	 * Sizes and places the remote-control views. Every size is scaled from a
	 * 1080x1920 design onto a 9:16 area derived from the display height.
	 */
	@SuppressWarnings("deprecation")
	public void remoteMiddleDynamicLayout(){
		// Must run after setContentView with a layout holding every id used below. Otherwise
		// findViewById returns null and the first call on that view throws. A view of another type
		// makes its cast throw ClassCastException. The deprecated getters report the size in the
		// current orientation, so in landscape the short side drives every size.
		Display mDisplay = getWindowManager().getDefaultDisplay(); 
		int mWith = mDisplay.getWidth(); 
		int Height = mDisplay.getHeight();
		
		// All widths come from this 9:16 width, not from the display width, so two screens of
		// equal height get the same sizes. Integer division truncates: a height of 1920 gives
		// 1080, and 1280 gives 720.
		int tmpwith = Height*9/16;
		// The code multiplies before dividing so the fraction survives integer math. A 1280 tall
		// display gives 720*974/1080 = 649 (649.3 truncated), and a 1920 tall one gives 974. The
		// products stay far inside int range for any real display height.
		mWith = tmpwith*974/1080;
		// Heights scale from the real height over 1920: 1280 gives 951 and 1920 gives 1427.
		int mHeight = Height*1427/1920;
		
		
		Log.i("HomeActivity","mWith and mHeight:"+mWith+":"+mHeight);
		
		RelativeLayout r_middle_Layout_groud = (RelativeLayout)findViewById(R.id.r_middle_Layout_groud);
		RelativeLayout.LayoutParams r_middle_Layout_groud_param = new RelativeLayout.LayoutParams(mWith, mHeight);
		// Parent alignment and centering rules always act on the view's own parent. RelativeLayout
		// only checks that the second argument is nonzero, so the id passed here does not choose
		// what the view is centered in.
		r_middle_Layout_groud_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.remote_layout_middle);	
		r_middle_Layout_groud.setBackgroundResource(R.drawable.remotebutton_middlebackground);	

		r_middle_Layout_groud.setLayoutParams(r_middle_Layout_groud_param);  

		// The inner panel is 810 wide, centered in the 974 wide background, which leaves 82 design
		// pixels on each side.
		int mWith1 = tmpwith*810/1080;
		int mHeight1 = Height*1333/1920;

		RelativeLayout r_middle_Layout= (RelativeLayout)findViewById(R.id.r_middle_Layout);
		RelativeLayout.LayoutParams r_middle_Layout_param = new RelativeLayout.LayoutParams(mWith1, mHeight1);
		r_middle_Layout_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_middle_Layout_groud);	
		r_middle_Layout.setLayoutParams(r_middle_Layout_param);  
		
		int w_direction = tmpwith*810/1080;
		// The direction block spans the panel's width and takes the top 940 of its 1333 height.
		// The stop line and transport rows sit below it.
		int h_direction = Height*940/1920;
		RelativeLayout r_middle_Layout_direction = (RelativeLayout)findViewById(R.id.r_middle_Layout_direction);
		RelativeLayout.LayoutParams r_middle_Layout_direction_param = new RelativeLayout.LayoutParams(w_direction, h_direction);
		r_middle_Layout_direction_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_Layout);	
		r_middle_Layout_direction.setLayoutParams(r_middle_Layout_direction_param);  
		
		int w_direction_cycle = tmpwith*640/1080;
		// 1080/1920 is exactly 9/16, so tmpwith/1080 and Height/1920 are the same scale up to
		// truncation. Equal design numbers therefore give equal pixels, which keeps this ring, the
		// enter button and the 136 icons square. Changing the 9/16 factor would stretch them.
		int h_direction_cycle = Height*640/1920;
		RelativeLayout r_middle_Layout_direction_cycle = (RelativeLayout)findViewById(R.id.r_middle_cycle);
		RelativeLayout.LayoutParams r_middle_Layout_direction_cycle_param = new RelativeLayout.LayoutParams(w_direction_cycle, h_direction_cycle);
		r_middle_Layout_direction_cycle_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_middle_Layout_direction);	
		r_middle_Layout_direction_cycle.setLayoutParams(r_middle_Layout_direction_cycle_param);
		
		int w_enter = tmpwith*250/1080;
		int h_enter = Height*250/1920;
		RelativeLayout.LayoutParams r_enter_param = new RelativeLayout.LayoutParams(w_enter, h_enter);
		r_enter_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.enter)).setLayoutParams(r_enter_param); ;
		
		int w_up = tmpwith*400/1080;
		// Up and down are 400 wide by 168 tall. Left and right use the same pair swapped (167 by
		// 399), so the four arrow bands match when rotated.
		int h_up = Height*168/1920;
		RelativeLayout.LayoutParams r_up_param = new RelativeLayout.LayoutParams(w_up, h_up);
		r_up_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_cycle);	
		r_up_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.up)).setLayoutParams(r_up_param); ;
		
		int w_down = tmpwith*400/1080;
		int h_down = Height*168/1920;
		RelativeLayout.LayoutParams r_down_param = new RelativeLayout.LayoutParams(w_down, h_down);
		r_down_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_cycle);	
		r_down_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.down)).setLayoutParams(r_down_param);
		
		int w_left = tmpwith*167/1080;
		int h_left = Height*399/1920;
		RelativeLayout.LayoutParams r_left_param = new RelativeLayout.LayoutParams(w_left, h_left);
		r_left_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_cycle);	
		r_left_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.left)).setLayoutParams(r_left_param);
		
		int w_right = tmpwith*167/1080;
		int h_right = Height*399/1920;
		RelativeLayout.LayoutParams r_right_param = new RelativeLayout.LayoutParams(w_right, h_right);
		r_right_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_cycle);	
		r_right_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.r_middle_cycle);	
		((ImageButton)findViewById(R.id.right)).setLayoutParams(r_right_param);
		
		
		
		int w_top_row = tmpwith*160/1080;
		int h_top_row = Height*280/1920;
		RelativeLayout r_top_row = (RelativeLayout)findViewById(R.id.top_row);
		RelativeLayout.LayoutParams r_top_row_param = new RelativeLayout.LayoutParams(w_top_row, h_top_row);
		// top_row and pop_row take the top corners of the direction block. option_row and
		// return_row take its bottom corners.
		r_top_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_Layout_direction);	
		r_top_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_Layout_direction);
		
		r_top_row.setLayoutParams(r_top_row_param);
		
		int w_top = tmpwith*136/1080;
		int h_top = Height*136/1920;
		ImageButton r_top = (ImageButton)findViewById(R.id.top); 
		RelativeLayout.LayoutParams r_top_param = new RelativeLayout.LayoutParams(w_top, h_top);
		r_top_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.top_row);	
		r_top.setLayoutParams(r_top_param);
		
		int w_c_top = tmpwith*136/1080;
		int h_c_top = Height*100/1920;
		TextView r_c_top = (TextView)findViewById(R.id.top_charactor); 
		// Every caption box has a fixed size that does not follow the text length, so the text is
		// centered inside it.
		r_c_top.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_top_param = new RelativeLayout.LayoutParams(w_c_top, h_c_top);
		r_c_top_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.top_row);	
		// BELOW only works when top is a sibling in the same RelativeLayout. In the top rows the
		// icon comes first with the caption under it: 136 + 100 = 236 fits in the 280 high row.
		r_c_top_param.addRule(RelativeLayout.BELOW,R.id.top);
		r_c_top.setLayoutParams(r_c_top_param);
		
		
		
		int w_pop_row = tmpwith*160/1080;
		int h_pop_row = Height*280/1920;
		RelativeLayout r_pop_row = (RelativeLayout)findViewById(R.id.pop_row);
		RelativeLayout.LayoutParams r_pop_row_param = new RelativeLayout.LayoutParams(w_pop_row, h_pop_row);
		r_pop_row_param.addRule(RelativeLayout.ALIGN_PARENT_TOP,R.id.r_middle_Layout_direction);	
		r_pop_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_Layout_direction);	
		r_pop_row.setLayoutParams(r_pop_row_param);
		
		int w_pop = tmpwith*136/1080;
		int h_pop = Height*136/1920;
		ImageButton r_pop = (ImageButton)findViewById(R.id.pop); 
		RelativeLayout.LayoutParams r_pop_param = new RelativeLayout.LayoutParams(w_pop, h_pop);
		r_pop_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pop_row);	
		r_pop.setLayoutParams(r_pop_param);
		
		int w_c_pop = tmpwith*156/1080;
		int h_c_pop = Height*100/1920;
		TextView r_c_pop = (TextView)findViewById(R.id.pop_charactor); 
		r_c_pop.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_pop_param = new RelativeLayout.LayoutParams(w_c_pop, h_c_pop);
		r_c_pop_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.pop_row);	
		r_c_pop_param.addRule(RelativeLayout.BELOW,R.id.pop);
		r_c_pop.setLayoutParams(r_c_pop_param);
		
		
		int w_option_row = tmpwith*160/1080;
		int h_option_row = Height*220/1920;
		RelativeLayout r_option_row = (RelativeLayout)findViewById(R.id.option_row);
		RelativeLayout.LayoutParams r_option_row_param = new RelativeLayout.LayoutParams(w_option_row, h_option_row);
		r_option_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout_direction);	
		r_option_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_Layout_direction);	
		r_option_row.setLayoutParams(r_option_row_param);
		
		int w_c_option = tmpwith*150/1080;
		int h_c_option = Height*50/1920;
		TextView r_c_option = (TextView)findViewById(R.id.option_charactor); 
		r_c_option.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_option_param = new RelativeLayout.LayoutParams(w_c_option, h_c_option);
		r_c_option_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.option_row);	
		r_c_option.setLayoutParams(r_c_option_param);
		
		int w_option = tmpwith*136/1080;
		int h_option = Height*136/1920;
		ImageButton r_option = (ImageButton)findViewById(R.id.option); 
		RelativeLayout.LayoutParams r_option_param = new RelativeLayout.LayoutParams(w_option, h_option);
		// In the lower rows the order flips, with the caption at the top of the row and the icon
		// below it. 50 + 136 = 186 fits in the 220 high row.
		r_option_param.addRule(RelativeLayout.BELOW,R.id.option_charactor);	
		r_option_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.option_row);	
		r_option.setLayoutParams(r_option_param);
		
		int w_return_row = tmpwith*160/1080;
		int h_return_row = Height*220/1920;
		RelativeLayout r_return_row = (RelativeLayout)findViewById(R.id.return_row);
		RelativeLayout.LayoutParams r_return_row_param = new RelativeLayout.LayoutParams(w_return_row, h_return_row);
		r_return_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout_direction);	
		r_return_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_Layout_direction);	
		r_return_row.setLayoutParams(r_return_row_param);
		
		int w_c_return = tmpwith*160/1080;
		int h_c_return = Height*50/1920;
		TextView r_c_return = (TextView)findViewById(R.id.return_charactor); 
		r_c_return.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_return_param = new RelativeLayout.LayoutParams(w_c_return, h_c_return);
		r_c_return_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.return_row);	
		r_c_return.setLayoutParams(r_c_return_param);
		
		int w_return = tmpwith*136/1080;
		int h_return = Height*136/1920;
		ImageButton r_return = (ImageButton)findViewById(R.id.returnbutton); 
		RelativeLayout.LayoutParams r_return_param = new RelativeLayout.LayoutParams(w_return, h_return);
		r_return_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.return_row);	
		r_return_param.addRule(RelativeLayout.BELOW,R.id.return_charactor);	
		r_return.setLayoutParams(r_return_param);
		
		
		
		
		
		
		int w_stop_line = tmpwith*809/1080;
		int h_stop_line = Height*220/1920;
		RelativeLayout r_stop_line = (RelativeLayout)findViewById(R.id.stop_line);
		RelativeLayout.LayoutParams r_stop_line_param = new RelativeLayout.LayoutParams(w_stop_line, h_stop_line);
		// The stop line starts right under the direction block, so 940 + 220 = 1160 of the panel's
		// 1333 height is used.
		r_stop_line_param.addRule(RelativeLayout.BELOW,R.id.r_middle_Layout_direction);	
		r_stop_line.setLayoutParams(r_stop_line_param);
		
		int w_stop = tmpwith*218/1080;
		int h_stop = Height*154/1920;
		ImageButton r_stop = (ImageButton)findViewById(R.id.stop); 
		RelativeLayout.LayoutParams r_stop_param = new RelativeLayout.LayoutParams(w_stop, h_stop);
		// Stop sits at the left, play in the center and pause at the right. Three buttons of 218
		// in 809 leave about 77 design pixels between neighbours.
		r_stop_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.stop_line);	
		r_stop_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.stop_line);	
		r_stop.setLayoutParams(r_stop_param);
		
		int w_play = tmpwith*218/1080;
		int h_play = Height*154/1920;
		ImageButton r_play = (ImageButton)findViewById(R.id.play); 
		RelativeLayout.LayoutParams r_play_param = new RelativeLayout.LayoutParams(w_play, h_play);
		r_play_param.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.stop_line);	
		r_play.setLayoutParams(r_play_param);
		
		int w_pause = tmpwith*218/1080;
		int h_pause = Height*154/1920;
		ImageButton r_pause = (ImageButton)findViewById(R.id.pause); 
		RelativeLayout.LayoutParams r_pause_param = new RelativeLayout.LayoutParams(w_pause, h_pause);
		r_pause_param.addRule(RelativeLayout.CENTER_VERTICAL,R.id.stop_line);	
		r_pause_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.stop_line);	
		r_pause.setLayoutParams(r_pause_param);
		
		
		
		
		
		
		
		int w_prev_row = tmpwith*160/1080;
		int h_prev_row = Height*160/1920;
		RelativeLayout r_prev_row = (RelativeLayout)findViewById(R.id.prev_row);
		RelativeLayout.LayoutParams r_prev_row_param = new RelativeLayout.LayoutParams(w_prev_row, h_prev_row);
		// prev_row and next_row take the bottom corners of the inner panel. rev_row and fwd_row
		// are placed beside them with RIGHT_OF and LEFT_OF, so all four ids must stay siblings in
		// the same RelativeLayout.
		r_prev_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		r_prev_row_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.r_middle_Layout);	
		r_prev_row.setLayoutParams(r_prev_row_param);
		
		int w_c_prev = tmpwith*100/1080;
		int h_c_prev = Height*50/1920;
		TextView r_c_prev = (TextView)findViewById(R.id.prev_charactor); 
		r_c_prev.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_prev_param = new RelativeLayout.LayoutParams(w_c_prev, h_c_prev);
		r_c_prev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_c_prev.setLayoutParams(r_c_prev_param);
		
		int w_prev = tmpwith*157/1080;
		int h_prev = Height*112/1920;
		ImageButton r_prev = (ImageButton)findViewById(R.id.prev); 
		RelativeLayout.LayoutParams r_prev_param = new RelativeLayout.LayoutParams(w_prev, h_prev);
		r_prev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_prev_param.addRule(RelativeLayout.BELOW,R.id.prev_charactor);	
		r_prev.setLayoutParams(r_prev_param);
		
		int w_rev_row = tmpwith*260/1080;
		int h_rev_row = Height*160/1920;
		RelativeLayout r_rev_row = (RelativeLayout)findViewById(R.id.rev_row);
		RelativeLayout.LayoutParams r_rev_row_param = new RelativeLayout.LayoutParams(w_rev_row, h_rev_row);
		r_rev_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		// This anchor is resolved when RelativeLayout measures its children, not in statement
		// order, so prev_row's params being set earlier does not matter.
		r_rev_row_param.addRule(RelativeLayout.RIGHT_OF,R.id.prev_row);	
		r_rev_row.setLayoutParams(r_rev_row_param);
		
		int w_c_rev = tmpwith*80/1080;
		int h_c_rev = Height*50/1920;
		TextView r_c_rev = (TextView)findViewById(R.id.rev_charactor); 
		r_c_rev.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_rev_param = new RelativeLayout.LayoutParams(w_c_rev, h_c_rev);
		r_c_rev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_c_rev.setLayoutParams(r_c_rev_param);
		
		int w_rev = tmpwith*157/1080;
		int h_rev = Height*112/1920;
		ImageButton r_rev = (ImageButton)findViewById(R.id.rev); 
		RelativeLayout.LayoutParams r_rev_param = new RelativeLayout.LayoutParams(w_rev, h_rev);
		r_rev_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.prev_row);	
		r_rev_param.addRule(RelativeLayout.BELOW,R.id.rev_charactor);	
		r_rev.setLayoutParams(r_rev_param);
		
		
		
		
		int w_next_row = tmpwith*160/1080;
		int h_next_row = Height*160/1920;
		RelativeLayout r_next_row = (RelativeLayout)findViewById(R.id.next_row);
		RelativeLayout.LayoutParams r_next_row_param = new RelativeLayout.LayoutParams(w_next_row, h_next_row);
		r_next_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		r_next_row_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.r_middle_Layout);	
		r_next_row.setLayoutParams(r_next_row_param);
		
		int w_c_next = tmpwith*100/1080;
		int h_c_next = Height*50/1920;
		TextView r_c_next = (TextView)findViewById(R.id.next_charactor); 
		r_c_next.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_next_param = new RelativeLayout.LayoutParams(w_c_next, h_c_next);
		r_c_next_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.next_row);	
		r_c_next.setLayoutParams(r_c_next_param);
		
		int w_next = tmpwith*157/1080;
		int h_next = Height*112/1920;
		ImageButton r_next = (ImageButton)findViewById(R.id.next); 
		RelativeLayout.LayoutParams r_next_param = new RelativeLayout.LayoutParams(w_next, h_next);
		r_next_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.next_row);	
		r_next_param.addRule(RelativeLayout.BELOW,R.id.next_charactor);	
		r_next.setLayoutParams(r_next_param);
		
		int w_fwd_row = tmpwith*260/1080;
		int h_fwd_row = Height*160/1920;
		RelativeLayout r_fwd_row = (RelativeLayout)findViewById(R.id.fwd_row);
		RelativeLayout.LayoutParams r_fwd_row_param = new RelativeLayout.LayoutParams(w_fwd_row, h_fwd_row);
		r_fwd_row_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.r_middle_Layout);	
		r_fwd_row_param.addRule(RelativeLayout.LEFT_OF,R.id.next_row);	
		r_fwd_row.setLayoutParams(r_fwd_row_param);
		
		int w_c_fwd = tmpwith*86/1080;
		int h_c_fwd = Height*50/1920;
		TextView r_c_fwd = (TextView)findViewById(R.id.fwd_charactor); 
		r_c_fwd.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams r_c_fwd_param = new RelativeLayout.LayoutParams(w_c_fwd, h_c_fwd);
		r_c_fwd_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.fwd_row);	
		r_c_fwd.setLayoutParams(r_c_fwd_param);
		
		int w_fwd = tmpwith*157/1080;
		int h_fwd = Height*112/1920;
		ImageButton r_fwd = (ImageButton)findViewById(R.id.fwd); 
		RelativeLayout.LayoutParams r_fwd_param = new RelativeLayout.LayoutParams(w_fwd, h_fwd);
		r_fwd_param.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.fwd_row);	
		r_fwd_param.addRule(RelativeLayout.BELOW,R.id.fwd_charactor);	
		r_fwd.setLayoutParams(r_fwd_param);
	}
	
}
