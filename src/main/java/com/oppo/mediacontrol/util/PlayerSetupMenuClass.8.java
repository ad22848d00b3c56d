package com.oppo.mediacontrol.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {

	private int mLineHeight;
	private ArrayList<Integer> mCurMenuLayerIndex;
	private Context mTheContext;
	private int mItemWidth;
	protected class MenuItemContainer extends RelativeLayout {

		public MenuItemContainer(Context context) {
			super(context);
			// Side padding is one mItemWidth, the unit that also sets arrow, value and edit
			// widths.
			setPadding(mItemWidth, 0, mItemWidth, 0);
		}

	}

	/**
	 * Single-line label that ends with an ellipsis. Availability only changes its colour.
	 */
	public class MenuItemNameView extends TextView {

		private boolean mIsAvailable = true;

		public MenuItemNameView(Context context) {
			super(context);
			setTextColor(mTheContext.getResources().getColor(R.color.white));

			setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			setMaxLines(1);
			setEllipsize(TruncateAt.END);
		}

		public void setAvailable(boolean available) {
			mIsAvailable = available;
			if (available) {
				setTextColor(mTheContext.getResources().getColor(R.color.white));
			} else {
				setTextColor(mTheContext.getResources().getColor(
						R.color.darkgray));
			}
		}
	}

	/**
	 * Row layout: container { tvMenuName; editItem; tvErrorInfo; }
	 */
	protected void createMenuItemPlayerNameJson(final ViewGroup menuBody,
			final JSONObject leftMenu, final int index) throws JSONException {
		final String leftName = leftMenu.getString("name");
		// The title is the part before the first "#" and is used only when the tip has at least
		// two parts. For example, "Name#Hint" gives "Name", while "Name" alone gives an empty
		// title.
		String[] tips = leftMenu.optString("tip").split("#");
		String tipTitle = "";
		if(tips.length >= 2) {
			tipTitle = tips[0];
		}

		RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
		menuRowContainer.setId(makeMenuItemId(index, 0));
		menuRowContainer.setBackgroundColor(mTheContext.getResources()
				.getColor(R.color.list_item_bg));
		// Uses wrap-content height because this row stacks title, edit box and error line, unlike
		// the fixed-height rows.
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each row after the first is placed below the previous row's container, so rows must be
		// built in index order starting at 0.
		if (index != 0) {
			relLayoutParams.addRule(RelativeLayout.BELOW,
					makeMenuItemId(index - 1, 0));
		}
		menuBody.addView(menuRowContainer, relLayoutParams);

		MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(tipTitle);
		tvMenuName.setId(makeMenuItemId(index, 1));
		tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuRowContainer.addView(tvMenuName, relLayoutParams);

		EditText editItem = new EditText(mTheContext);
		editItem.setId(makeMenuItemId(index, 2));
		editItem.setText(leftName);
		// Keeps the original name so the editor action can tell whether it was edited.
		editItem.setTag(R.id.psm_menu_index_tag, leftName);
		editItem.setBackgroundResource(R.drawable.login_edit_blank);
		editItem.setGravity(Gravity.CENTER_VERTICAL);
		editItem.setInputType(InputType.TYPE_CLASS_TEXT);
		// Names are limited to 12 characters.
		editItem.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		editItem.setSingleLine();
		// 6 is the value of EditorInfo.IME_ACTION_DONE.
		editItem.setImeActionLabel("imeOptions", 6);
		editItem.requestFocus();
		editItem.selectAll();
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 20, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relLayoutParams.addRule(RelativeLayout.BELOW, tvMenuName.getId());
		menuRowContainer.addView(editItem, relLayoutParams);
		openInputMethodWindow(editItem);

		MenuItemNameView tvErrorInfo = new MenuItemNameView(mTheContext);
		tvErrorInfo.setText("");
		// INVISIBLE rather than GONE keeps space for the error line, so the row height does not
		// change when an error is shown.
		tvErrorInfo.setVisibility(RelativeLayout.INVISIBLE);
		tvErrorInfo.setId(makeMenuItemId(index, 3));
		tvErrorInfo.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, editItem.getId());
		relLayoutParams.addRule(RelativeLayout.BELOW, editItem.getId());
		menuRowContainer.addView(tvErrorInfo, relLayoutParams);

		editItem.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				Log.d("PlayerSetupMenuClass", "actionId=" + actionId);
				String name = (String) v
						.getTag(R.id.psm_menu_index_tag);
				// Accepts Send, Done, or IME_NULL from the Enter key. Other actions return false
				// and are left to the default handling.
				if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
						String inputValue = v.getText().toString();
						// An unchanged name closes the keyboard and goes up one layer without
						// reporting anything.
						if (!name.equals(inputValue)) {
							ArrayList<Integer> layerIndex = new ArrayList<Integer>(
									mCurMenuLayerIndex);
							layerIndex.add(0);
							onMenuItemStateChanged(leftMenu, layerIndex,
									"name", inputValue, 2);
							closeInputMethodWindow(v);
						} else {
							closeInputMethodWindow(v);
							gotoUpperMenuLayer(true);
						}
					ret = true;
				}
				return ret;
			}

		});
	}

	protected void createMenuItemPlainStringJson(final ViewGroup menuBody,
			final JSONObject leftMenu, final JSONObject rightMenuItem,
			final int index, final String cldDisplayMode)
			throws JSONException {
		final String leftName = leftMenu.getString("name");
		final boolean itemEnable = leftMenu.optBoolean("enable", true);

		RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
		menuRowContainer.setId(makeMenuItemId(index, 0));
		menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				mLineHeight);
		if (index != 0) {
			relLayoutParams.addRule(RelativeLayout.BELOW,
					makeMenuItemId(index - 1, 0));
		}
		menuBody.addView(menuRowContainer, relLayoutParams);

		MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(leftName);
		tvMenuName.setAvailable(itemEnable);
		tvMenuName.setId(makeMenuItemId(index, 1));
		tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		menuRowContainer.addView(tvMenuName, relLayoutParams);

		// Runs before "name" is read from rightMenuItem, so any change it makes to that object
		// appears in this row.
		dealSpecialInternetConnectionOsd(leftMenu, rightMenuItem);
		
		String subMenuName = rightMenuItem.optString("name");

		MenuItemNameView tvSubMenuName = new MenuItemNameView(mTheContext);
		tvSubMenuName.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		tvSubMenuName.setText(subMenuName);
		tvSubMenuName.setAvailable(itemEnable);
		tvSubMenuName.setId(makeMenuItemId(index, 2));
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, tvMenuName.getId());
		menuRowContainer.addView(tvSubMenuName, relLayoutParams);
	}

	protected void createMenuItemLeftRightSeekBarJson(final ViewGroup menuBody,
			final JSONObject leftMenu, final int index)
			throws JSONException {
		final boolean itemEnable = leftMenu.optBoolean("enable", true);
		final String subMenuValCur = leftMenu.optString("value_cur", "0");
		final float subMenuValPrc = (float) leftMenu.optDouble(
				"value_precision", 0);

		// "value_unit" is required here, but the handler reads it with a default of "". A
		// "value_cur" that is not numeric throws NumberFormatException.
		final String subMenuName = float2String(
				Float.valueOf(subMenuValCur), subMenuValPrc)
				+ leftMenu.getString("value_unit");
		View.OnTouchListener LeftRightTouchLinstener = new View.OnTouchListener() {
			public boolean mIsUp = true;
			private View mClickedView;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("PlayerSetupMenuClass", "LR-SB onTouch event=" + event.getAction());
				// One listener serves both arrows, so the last touched view tells the handler
				// which way to step.
				mClickedView = v;
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch DOWN");
					mIsUp = false;
					mTouchHandler.sendEmptyMessage(TOUCH_DOWN);
					// Each press starts its own thread. It only posts messages, and mTouchHandler
					// applies them on the thread that built this listener.
					LeftRightLongClickThread	mLrlcThread = new LeftRightLongClickThread();
					mLrlcThread.start();
					break;
				case MotionEvent.ACTION_UP:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch UP");
					mIsUp = true;
					mTouchHandler.sendEmptyMessage(TOUCH_LEAVE);
					// Every release posts one step, so a tap moves the value once and a long press
					// gets one more step on release after the repeats. ACTION_CANCEL posts no
					// step.
					mTouchHandler.sendEmptyMessage(ONE_CLICK);
					break;
				case MotionEvent.ACTION_CANCEL:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch CANCEL");
					mIsUp = true;
					mTouchHandler.sendEmptyMessage(TOUCH_LEAVE);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.d("PlayerSetupMenuClass", "LR-SB onTouch MOVE");
					break;
				default:
					mIsUp = true;
					break;
				}
				// Returning true consumes ACTION_DOWN, which is needed to receive the matching
				// ACTION_UP and ACTION_CANCEL.
				return true;
			}

			private final int ONE_CLICK = 1;
			private final int TOUCH_DOWN = 2;
			private final int TOUCH_LEAVE = 3;
			Handler mTouchHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					Log.d("PlayerSetupMenuClass", "LR-SB mTouchHandler what=" + msg.what);
					// Ids 3, 4 and 2 must match the value text, left arrow and right arrow built
					// below, or these lookups return null.
					MenuItemNameView tvSubMenuName = (MenuItemNameView) menuBody
							.findViewById(makeMenuItemId(index, 3));
					ImageView ivLeft = (ImageView) menuBody.findViewById(makeMenuItemId(
							index, 4));
					ImageView ivRight = (ImageView) menuBody.findViewById(makeMenuItemId(
							index, 2));
					String subMenuValUnt = leftMenu.optString("value_unit", "");
					String subMenuValMax = leftMenu.optString("value_max", "0");
					String subMenuValMin = leftMenu.optString("value_min", "0");
					String subMenuValStp = leftMenu.optString("value_step", "0");
					float subMenuValPrc = (float) leftMenu.optDouble(
							"value_precision", 0);
					// The current value is read from the value text's tag, not from leftMenu. If
					// the tag does not parse as a float, it counts as 0.
					Object curValue = tvSubMenuName
							.getTag(R.id.psm_menu_index_tag);
					float curValueF = 0;
					try {
						curValueF = Float.valueOf(curValue.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.d("PlayerSetupMenuClass", "curVlaue=" + curValueF);

					switch (msg.what) {
					case ONE_CLICK:
						if (mClickedView.getId() == ivLeft.getId()) {

							// At or below the minimum, a left step does nothing. After a step that
							// reaches the bound, the arrow switches to its unavailable image.
							if (curValueF <= Float.valueOf(subMenuValMin)) {
								Log.d("PlayerSetupMenuClass", "curVlaue is overflow, return");
								break;
							}
							ivRight.isClickable();
							ivRight.setImageResource(R.drawable.player_setup_right);

							curValueF -= Float.valueOf(subMenuValStp);
							if (curValueF <= Float.valueOf(subMenuValMin)) {
								Log.d("PlayerSetupMenuClass", "disable left");
								ivLeft.setImageResource(R.drawable.player_setup_left_na);
							}
						} else {
							if (curValueF >= Float.valueOf(subMenuValMax)) {
								Log.d("PlayerSetupMenuClass", "curVlaue is overflow, return");
								break;
							}
							ivLeft.isClickable();
							ivLeft.setImageResource(R.drawable.player_setup_left);

							curValueF += Float.valueOf(subMenuValStp);
							if (curValueF >= Float.valueOf(subMenuValMax)) {
								Log.d("PlayerSetupMenuClass", "disable right");
								ivRight.setImageResource(R.drawable.player_setup_right_na);
							}
						}
						// set curVlaue changed 
						Log.d("PlayerSetupMenuClass", "curValue changed ="+curValueF);
						tvSubMenuName.setTag(R.id.psm_menu_index_tag,
								String.valueOf(curValueF));
						tvSubMenuName.setText(float2String(Float.valueOf(curValueF), subMenuValPrc)
								+ subMenuValUnt);
						ArrayList<Integer> layerIndex = new ArrayList<Integer>(
								mCurMenuLayerIndex);
						layerIndex.add(index);
						onMenuItemStateChanged(leftMenu, layerIndex,
								"value_cur", curValueF, 0);

						break;
					case TOUCH_DOWN:

						if (mClickedView.getId() == ivLeft.getId()) {

							if (curValueF > Float.valueOf(subMenuValMin)) {
								ivLeft.setImageResource(R.drawable.player_setup_left_pressed);
							}
						} else {
							if (curValueF < Float.valueOf(subMenuValMax)) {
								ivRight.setImageResource(R.drawable.player_setup_right_pressed);
							}
						}
						break;
					// The normal image comes back only when the value is inside the bounds, so an
					// arrow at its bound keeps its unavailable image after release.
					case TOUCH_LEAVE:

						if (mClickedView.getId() == ivLeft.getId()) {

							if (curValueF > Float.valueOf(subMenuValMin)) {
								ivLeft.setImageResource(R.drawable.player_setup_left);
							}
						} else {
							if (curValueF < Float.valueOf(subMenuValMax)) {
								ivRight.setImageResource(R.drawable.player_setup_right);
							}
						}
						break;
					}
				}

			};
			// Repeats single steps while the button stays pressed after a first delay
			class LeftRightLongClickThread extends Thread {

				@Override
				public void run() {

					try {
						// Waits one second before repeating, so a short tap gives only the single
						// step posted on ACTION_UP.
						sleep(1000);
						while (!mIsUp) {
							Log.d("PlayerSetupMenuClass", "LR-SB onLongClick ing...");
							mTouchHandler.sendEmptyMessage(ONE_CLICK);
							int count = 4*10;
							// Polls mIsUp every 10 ms for up to 40 rounds, so a held arrow steps
							// about every 400 ms and a release stops the repeat within about 10
							// ms.
							while (!mIsUp && count-- > 0) {
								sleep(10);
							}
						}
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		};

		RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
		menuRowContainer.setId(makeMenuItemId(index, 0));
		menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				mLineHeight);
		if (index != 0) {
			relLayoutParams.addRule(RelativeLayout.BELOW,
					makeMenuItemId(index - 1, 0));
		}
		menuBody.addView(menuRowContainer, relLayoutParams);

		final String leftName = leftMenu.optString("name");
		MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(leftName);
		tvMenuName.setId(makeMenuItemId(index, 1));
		tvMenuName.setAvailable(itemEnable);
		tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
		relLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		menuRowContainer.addView(tvMenuName, relLayoutParams);

		ImageView ivRight = new ImageView(mTheContext);

		ivRight.setId(makeMenuItemId(index, 2));
		ivRight.setTag(R.id.psm_menu_index_tag, "right");
		// Starts with the unavailable image. It is replaced by the normal image and gets a touch
		// listener only when the item is enabled.
		ivRight.setImageResource(R.drawable.player_setup_right_na);
		ivRight.setBackgroundResource(0);
		ivRight.setScaleType(ScaleType.CENTER);
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 4,
				mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuRowContainer.addView(ivRight, relLayoutParams);
		if (itemEnable) {

			ivRight.setImageResource(R.drawable.player_setup_right);
			ivRight.setClickable(true);

			ivRight.setOnTouchListener(LeftRightTouchLinstener);// press status switch
		}

		MenuItemNameView tvSubMenuName = new MenuItemNameView(mTheContext);
		tvSubMenuName.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL);
		tvSubMenuName.setText(subMenuName);
		tvSubMenuName.setAvailable(itemEnable);
		tvSubMenuName.setId(makeMenuItemId(index, 3));
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 10, mLineHeight);
		// The value sits left of the right arrow, and the left arrow sits left of the value, so
		// the three are laid out from the right edge.
		relLayoutParams.addRule(RelativeLayout.LEFT_OF, ivRight.getId());
		relLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, tvMenuName.getId());
		menuRowContainer.addView(tvSubMenuName, relLayoutParams);
		// getString throws if "value_cur" is absent, and the handler needs this tag to step from.
		tvSubMenuName.setTag(R.id.psm_menu_index_tag,
				leftMenu.getString("value_cur"));

		ImageView ivLeft = new ImageView(mTheContext);
		ivLeft.setId(makeMenuItemId(index, 4));
		ivLeft.setTag(R.id.psm_menu_index_tag, "left");
		ivLeft.setImageResource(R.drawable.player_setup_left_na);
		ivLeft.setBackgroundResource(0);
		ivLeft.setScaleType(ScaleType.CENTER);
		relLayoutParams = new RelativeLayout.LayoutParams(
				mItemWidth * 4, mLineHeight);
		relLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relLayoutParams.addRule(RelativeLayout.LEFT_OF, tvSubMenuName.getId());

		menuRowContainer.addView(ivLeft, relLayoutParams);
		if (itemEnable) {

			ivLeft.setImageResource(R.drawable.player_setup_left);
			ivLeft.setClickable(true);

			ivLeft.setOnTouchListener(LeftRightTouchLinstener);
		}

	}

}
