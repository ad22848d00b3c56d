/*
 * Wraps a single-choice ListView in a focusable popup sized to its content. setAdapter binds a
 * SpinnerPopupAdapter and checks its stored select index, but only when that index lies in
 * 0..count-1. For example, index 5 on a three-row list leaves no row checked.
 */
package com.oppo.mediacontrol.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list of options shown under a settings row, like a Spinner's. Picking an option
 * marks it, closes the popup and tells the listener its position.
 */
public class SpinnerPopupWindow extends PopupWindow {

	private ListView mListView;
	private SpinnerPopupAdapter mAdapter;
	private SpinnerPopupAdapter.IOnItemClickListener mOnItemClickListener;

	public SpinnerPopupWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListView.setItemChecked(position, true);
				dismiss();
				// The listener is optional and is called after dismiss, so by the time it runs the
				// popup is already closed.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position);
				}
			}
		});
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setAdapter(SpinnerPopupAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
		// getSelectIndex is read through the adapter because refreshData can have set any int,
		// including a negative one.
		if (adapter.getSelectIndex() >= 0 && adapter.getSelectIndex() < adapter.getCount()) {
			mListView.setItemChecked(adapter.getSelectIndex(), true);
		}
	}

	public void setOnItemClickListener(SpinnerPopupAdapter.IOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
