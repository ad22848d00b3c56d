package com.oppo.mediacontrol.util;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.mediacontrol.R;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSetupMenuClass {

	private Context mTheContext;
	private ArrayList<Integer> mCurMenuLayerIndex;
	private JSONObject mCurTitleMenu;

	private int mItemWidth;
	private int mLineHeight;
	private RelativeLayout mHolder;

	protected class MenuItemContainer extends RelativeLayout {
		public MenuItemContainer(Context context) {
			super(context);
			setPadding(mItemWidth, 0, mItemWidth, 0);
		}
	}

	public class MenuItemNameView extends TextView {

		private boolean mIsAvailable = true;

		public MenuItemNameView(Context context) {
			super(context);
			setTextColor(mTheContext.getResources().getColor(R.color.white));
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			setMaxLines(1);
			setEllipsize(TextUtils.TruncateAt.END);
		}

		public void setAvailable(boolean available) {
			mIsAvailable = available;
			if (available) {
				setTextColor(mTheContext.getResources().getColor(R.color.white));
			} else {
				setTextColor(mTheContext.getResources().getColor(R.color.darkgray));
			}
		}
	}

	/**
	 * Builds one row of a radio-style list. Only the row whose "index" equals the title menu's
	 * "child_display_index" shows the full seek bar and selection mark. Every other row is a
	 * single tappable name line that expands into a seek bar row when clicked.
	 */
	protected void createMenuItemRadioSeekBarJson(final ViewGroup menuBody, final JSONObject seekBarItem,
			final int index) throws JSONException {

		final int itemIndex = index;
		String menuName = seekBarItem.optString("name");
		String menuIndex = seekBarItem.optString("index");
		 // A missing "child_display_index" becomes "-1", so no row is selected.
		 String selected_idx = mCurTitleMenu.optString("child_display_index","-1");
		if (selected_idx.equals(menuIndex)) {
			ImageView ivSelectedItem = new ImageView(mTheContext);
			ivSelectedItem.setImageResource(R.drawable.list_item_select);
			ivSelectedItem.setScaleType(ImageView.ScaleType.CENTER);
			createMenuItemSeekBarJson(menuBody, seekBarItem, itemIndex, ivSelectedItem);
		}else {

            RelativeLayout menuRowContainer = new MenuItemContainer(mTheContext);
            menuRowContainer.setId(makeMenuItemId(itemIndex, 0));
            // The row's own "index" is stored under psm_menu_index_tag so the click handler can
            // read it back from the view.
            menuRowContainer.setTag(R.id.psm_menu_index_tag,menuIndex);
            menuRowContainer.setBackgroundResource(R.drawable.list_item_bg);
            menuRowContainer.setClickable(true);
			menuRowContainer.setOnTouchListener(mItemContainerTouchListener);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    mLineHeight);
            // Rows are stacked by pointing at the previous row's slot-0 container id, so the first
            // row has no BELOW rule.
            if (itemIndex != 0)
                relLayoutParams.addRule(RelativeLayout.BELOW, makeMenuItemId(itemIndex - 1, 0));
            menuBody.addView(menuRowContainer, relLayoutParams);

            MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
			tvMenuName.setText(menuName);
			tvMenuName.setId(makeMenuItemId(itemIndex, 1));
            tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					mLineHeight);
            relLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            menuRowContainer.addView(tvMenuName, relLayoutParams1);

			menuRowContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String idx = String.valueOf(v.getTag(R.id.psm_menu_index_tag));

					try {
						// Unlike the build step, getString throws here if the key is missing. That
						// exception, and a NumberFormatException from a non-numeric tag, are
						// caught below, so the click then does nothing.
						String selected_idx = mCurTitleMenu.getString("child_display_index");
						if (!selected_idx.equals(idx)) {

							ImageView ivSelectedItem = new ImageView(mTheContext);
							ivSelectedItem.setImageResource(R.drawable.list_item_select);
							ivSelectedItem.setScaleType(ImageView.ScaleType.CENTER);

							// The expanded row reuses this row's slot-0 id, so rows placed BELOW
							// this id still line up.
							createMenuItemSeekBarJson(menuBody, seekBarItem, itemIndex, ivSelectedItem);

							onMenuItemStateChanged(mCurTitleMenu,mCurMenuLayerIndex, "child_display_index", Integer.valueOf(idx), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Builds a two-line row: name and current value on top, then min button, seek bar and max
	 * button. The child ids come from makeMenuItemId(itemIndex, slot): 0 container, 1 name, 2
	 * current value, 3 min, 4 max, 5 seek bar, 6 selection mark. The handlers look views up by
	 * these slots. The value fields must parse as floats, otherwise Float.valueOf throws.
	 */
	protected void createMenuItemSeekBarJson(final ViewGroup menuBody, final JSONObject seekBarItem,
			final int index, View selected) throws JSONException {

		final int itemIndex = index;
		boolean itemEnable = seekBarItem.optBoolean("enable", true);
		String subMenuName = seekBarItem.optString("name", "");

		// This runs before the value fields are read, so any change it makes to seekBarItem is
		// picked up below.
		dealSpecialPowerOnVolumeControl(seekBarItem);

		final String subMenuValUnit = seekBarItem.optString("value_unit");
		seekBarItem.optString("value_display_mode");
		final String subMenuValCur = seekBarItem.optString("value_cur", "0");
		final String subMenuValMax = seekBarItem.optString("value_max", "0");
		final String subMenuValMin = seekBarItem.optString("value_min", "0");
		seekBarItem.optString("value_default", "0");
		final String subMenuValStp = seekBarItem.optString("value_step", "0");
		// The "+" prefix is added only to values above zero. Zero gets no prefix, and negative
		// values keep only their own minus sign.
		String subMenuValPfx = seekBarItem.optInt("value_prefix", 0) == 0 ? "": "+";
		final float subMenuValPrc = (float) seekBarItem.optDouble("value_precision", 0);
		// The negative top margin pulls the second line up toward the first. The container height,
		// mLineHeight * 2 + SEEK_BAR_MARGIN_TOP, allows for that overlap. For example, mLineHeight
		// 48 and mItemWidth 8 give a margin of -16 and a height of 80.
		int SEEK_BAR_MARGIN_TOP = -2 * mItemWidth;
		int SEEK_BAR_MARGIN_LR = 0;
		final String subMenuValPfxFinal = subMenuValPfx;
		// The min and max buttons step the progress by one unit, clamped to 0..max. Each click is
		// reported at once, without waiting for a drag to end.
		View.OnClickListener onLeftRightClickLster = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuItemNameView tvValCur = (MenuItemNameView) menuBody.findViewById(makeMenuItemId(itemIndex, 2));
				MenuItemNameButton tvValMin = (MenuItemNameButton) menuBody
						.findViewById(makeMenuItemId(itemIndex, 3));
				SeekBar seekBar = (SeekBar) menuBody.findViewById(makeMenuItemId(itemIndex, 5));
				int curValue = seekBar.getProgress();
				// Any view other than the min button counts as the max button and increments.
				if (v.getId() == tvValMin.getId()) {
					if (curValue <= 0) {
						return;
					}
					seekBar.setProgress(curValue - 1);
				} else {
					if (curValue >= seekBar.getMax()) {
						return;
					}
					seekBar.setProgress(curValue + 1);
				}
				// value = progress * step + min. For example, with min -10 and step 0.5, progress
				// 25 gives 2.5.
				float curValueF = seekBar.getProgress() * Float.valueOf(subMenuValStp)
						+ Float.valueOf(subMenuValMin);
					String curValueStr = float2String(curValueF, subMenuValPrc) + subMenuValUnit;
					if (curValueF > 0) {
						curValueStr = subMenuValPfxFinal + curValueStr;
					}
				curValueStr = " : " + curValueStr;
				tvValCur.setText(curValueStr);

				// The list is copied so that appending this item's index leaves mCurMenuLayerIndex
				// itself unchanged.
				ArrayList<Integer> idxArray = new ArrayList<Integer>(mCurMenuLayerIndex);
				idxArray.add(itemIndex);
				// A precision below 0.9 reports the value truncated to an int, so 2.5 is sent as
				// 2. Otherwise the value is sent as a float.
				if (subMenuValPrc < 0.9) {
					onMenuItemStateChanged(seekBarItem,idxArray, "value_cur", Integer.valueOf((int) curValueF), 0);
				} else {
					onMenuItemStateChanged(seekBarItem,idxArray, "value_cur", Float.valueOf(curValueF), 0);
				}

				dealSpecialMaxVolumeControl(seekBarItem, curValueF);
			}
		};

        RelativeLayout sbContainer = new MenuItemContainer(mTheContext);
        sbContainer.setId(makeMenuItemId(itemIndex, 0));
        sbContainer.setBackgroundResource(R.drawable.player_setup_seekbar_row_bg);

        MenuItemNameView tvMenuName = new MenuItemNameView(mTheContext);
		tvMenuName.setText(subMenuName);
		tvMenuName.setId(makeMenuItemId(itemIndex, 1));
        tvMenuName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				mLineHeight);
        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        sbContainer.addView(tvMenuName, relLayoutParams);

            String curValueStr = float2String(Float.valueOf(subMenuValCur), subMenuValPrc) + subMenuValUnit;
            final MenuItemNameView tvValCur = new MenuItemNameView(mTheContext);
            tvValCur.setId(makeMenuItemId(itemIndex, 2));
            if(Float.valueOf(subMenuValCur) > 0){
                curValueStr = subMenuValPfx + curValueStr;
            }
            curValueStr = " : " + curValueStr;
            tvValCur.setText(curValueStr);
            tvValCur.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams relLayoutParams1 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, mLineHeight);
            relLayoutParams1.addRule(RelativeLayout.RIGHT_OF, tvMenuName.getId());
            sbContainer.addView(tvValCur, relLayoutParams1);

        MenuItemNameButton tvValMin = new MenuItemNameButton(mTheContext);
		tvValMin.setId(makeMenuItemId(itemIndex, 3));
		tvValMin.setText(float2String(Float.valueOf(subMenuValMin), subMenuValPrc));
        tvValMin.setGravity(Gravity.CENTER);
        tvValMin.setPadding(0, 0, 0, 0);
        // Both end buttons are 7 * mItemWidth wide. The seek bar fills the space between them.
        RelativeLayout.LayoutParams relLayoutParams2 = new RelativeLayout.LayoutParams(7 * mItemWidth,
				mLineHeight);
        relLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayoutParams2.addRule(RelativeLayout.BELOW, tvMenuName.getId());
		relLayoutParams2.setMargins(0, SEEK_BAR_MARGIN_TOP, 0, 0);
		sbContainer.addView(tvValMin, relLayoutParams2);
		tvValMin.setOnClickListener(onLeftRightClickLster);

        MenuItemNameButton tvValMax = new MenuItemNameButton(mTheContext);
		tvValMax.setId(makeMenuItemId(itemIndex, 4));
		tvValMax.setText(subMenuValPfx
				+ float2String(Float.valueOf(subMenuValMax), subMenuValPrc));
        tvValMax.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams relLayoutParams3 = new RelativeLayout.LayoutParams(7 * mItemWidth,
				mLineHeight);
        relLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relLayoutParams3.addRule(RelativeLayout.BELOW, tvMenuName.getId());
		relLayoutParams3.setMargins(0, SEEK_BAR_MARGIN_TOP, 0, 0);
		sbContainer.addView(tvValMax, relLayoutParams3);
		tvValMax.setOnClickListener(onLeftRightClickLster);


		LayoutInflater inflater = LayoutInflater.from(mTheContext);
		View view = inflater.inflate(R.layout.player_setup_menu_seek_bar, null);
		final SeekBar sbSubMenu = (SeekBar) view.findViewById(R.id.psm_seek_bar);
		// If the layout has no seek bar, the container is never added to menuBody.
		if (sbSubMenu == null) {
			Log.e("PlayerSetupMenuClass", "inflate seek bar failed! return");
		} else {
			 if(!itemEnable){
		    	 Drawable thumbNa = mTheContext.getResources().getDrawable(R.drawable.player_setup_seekbar_thumb_na);
				 Drawable progressNa = mTheContext.getResources().getDrawable(R.drawable.seekbar_img_na);
		    	 sbSubMenu.setThumb(thumbNa);
		    	 // The offset is given in dp and converted to pixels for the disabled thumb
		    	 // drawable.
		    	 sbSubMenu.setThumbOffset(dip2px(mTheContext,11));
		    	 sbSubMenu.setProgressDrawable(progressNa);
			 }
			sbSubMenu.setId(makeMenuItemId(itemIndex, 5));
			// The cast truncates. With min -10, max 10 and step 0.5, the max is 40. A range that
			// is not a whole number of steps loses its last partial step.
			sbSubMenu.setMax((int) ((Float.valueOf(subMenuValMax) - Float.valueOf(subMenuValMin)) / Float
					.valueOf(subMenuValStp)));
			sbSubMenu.setProgress((int) ((Float.valueOf(subMenuValCur) - Float.valueOf(subMenuValMin)) / Float
					.valueOf(subMenuValStp)));
            RelativeLayout.LayoutParams relLayoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLineHeight);
            relLayoutParams4.addRule(RelativeLayout.RIGHT_OF, tvValMin.getId());
            relLayoutParams4.addRule(RelativeLayout.LEFT_OF, tvValMax.getId());
            relLayoutParams4.addRule(RelativeLayout.BELOW, tvMenuName.getId());
            relLayoutParams4.setMargins(SEEK_BAR_MARGIN_LR, SEEK_BAR_MARGIN_TOP, SEEK_BAR_MARGIN_LR, 0);
            sbContainer.addView(view, relLayoutParams4);
            // The selection mark is passed in only for the selected row of a radio list. Other
            // callers pass null.
            if (selected != null) {
                selected.setId(makeMenuItemId(itemIndex, 6));
                RelativeLayout.LayoutParams relLayoutParams5 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, mLineHeight);
                relLayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relLayoutParams5.addRule(RelativeLayout.ALIGN_BOTTOM, tvMenuName.getId());
                sbContainer.addView(selected, relLayoutParams5);
            }

            RelativeLayout.LayoutParams relLayoutParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					mLineHeight * 2 + SEEK_BAR_MARGIN_TOP);
            relLayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (itemIndex != 0)
                relLayoutParams5.addRule(RelativeLayout.BELOW, makeMenuItemId(itemIndex - 1, 0));
            menuBody.addView(sbContainer, relLayoutParams5);

            // Disabled rows are greyed and lose their click handlers, and the seek bar is
            // disabled. No change listener is attached, so nothing is reported.
            if (!itemEnable) {
                tvMenuName.setAvailable(false);
                tvValCur.setAvailable(false);
                tvValMin.setAvailable(false);
                tvValMin.setOnClickListener(null);
                tvValMax.setAvailable(false);
                tvValMax.setOnClickListener(null);
                sbSubMenu.setEnabled(false);
            } else {
                sbSubMenu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Log.d("PlayerSetupMenuClass", "onStopTrackingTouch");

                        float curValue = seekBar.getProgress() * Float.valueOf(subMenuValStp)
                                + Float.valueOf(subMenuValMin);

                        ArrayList<Integer> idxArray = new ArrayList<Integer>(mCurMenuLayerIndex);
                        idxArray.add(itemIndex);

                        // The tag tells the polling thread started in onStartTrackingTouch to
                        // exit. On this seek bar the tag key holds "start" or "stop" rather than a
                        // menu index.
                        seekBar.setTag(R.id.psm_menu_index_tag, "stop");

                        if (subMenuValPrc < 0.9) {
                            onMenuItemStateChanged(seekBarItem, idxArray, "value_cur", Integer.valueOf((int) curValue), 0);
                        } else {
                            onMenuItemStateChanged(seekBarItem, idxArray, "value_cur", Float.valueOf(curValue), 0);
                        }

                        dealSpecialMaxVolumeControl(seekBarItem, curValue);

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        float curValue = progress * Float.valueOf(subMenuValStp)
                                + Float.valueOf(subMenuValMin);
                        String curValueStr = float2String(curValue, subMenuValPrc) + subMenuValUnit;
                        if (curValue > 0) {
                            curValueStr = subMenuValPfxFinal + curValueStr;
                        }

                        curValueStr = " : " + curValueStr;

                        RelativeLayout sbContainer = (RelativeLayout) menuBody.findViewById(makeMenuItemId(itemIndex, 0));
                        if (sbContainer != null) {
                            MenuItemNameView tvValCur = (MenuItemNameView) sbContainer.findViewById(makeMenuItemId(itemIndex, 2));
                            if (tvValCur != null) {
                                tvValCur.setText(curValueStr);
                            }
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                        // Reports the value every 500 ms while the thumb is being dragged
                        new Thread(new Runnable() {
                            @Override
							public void run() {

                                // mCurMenuLayerIndex must not be empty here, or get throws.
                                int startTrackLayer = mCurMenuLayerIndex.get(mCurMenuLayerIndex.size() - 1);
                                final SeekBar seekBar = (SeekBar) menuBody.findViewById(makeMenuItemId(itemIndex, 5));
                                if (seekBar != null) {
                                    seekBar.setTag(R.id.psm_menu_index_tag, "start");
                                    Log.d("PlayerSetupMenuClass", "onStartTrackingTouch start");
                                    while (mHolder.isShown()) {

                                        int curLayer = mCurMenuLayerIndex.get(mCurMenuLayerIndex.size() - 1);
                                        if (curLayer != startTrackLayer) {
                                            Log.d("PlayerSetupMenuClass", "onStartTrackingTouch leave seekbar layer, return");
                                            return;
                                        }
                                        Object stop = seekBar.getTag(R.id.psm_menu_index_tag);
                                        if (stop != null && stop.toString().contentEquals("stop")) {
                                            Log.d("PlayerSetupMenuClass", "onStartTrackingTouch stop");
                                            return;
                                        }
                                        Log.d("PlayerSetupMenuClass", "onStartTrackingTouch ing...");

                                        try {
                                            int lastValue = seekBar.getProgress();
                                            Thread.sleep(500);
                                            int curValue = seekBar.getProgress();

                                            // A value is sent only if progress moved during the
                                            // 500 ms sleep, so a held but motionless thumb sends
                                            // nothing.
                                            if (lastValue != curValue) {
                                                ArrayList<Integer> idxArray = new ArrayList<Integer>(mCurMenuLayerIndex);
                                                idxArray.add(itemIndex);

                                                float curValueF = seekBar.getProgress()
                                                        * Float.valueOf(subMenuValStp)
                                                        + Float.valueOf(subMenuValMin);

                                                if (subMenuValPrc < 0.9) {
                                                    onMenuItemStateChanged(seekBarItem, idxArray, "value_cur",
                                                            Integer.valueOf((int) curValueF), 0);
                                                } else {
                                                    onMenuItemStateChanged(seekBarItem, idxArray, "value_cur",
                                                            Float.valueOf(curValueF), 0);
                                                }

                                                dealSpecialMaxVolumeControl(seekBarItem, curValueF);
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Log.d("PlayerSetupMenuClass", "onStartTrackingTouch leave setup menu, return");
                                }
                            }
                        }).start();

                    }
                });
            }
        }
	}
}
