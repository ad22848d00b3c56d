package com.oppo.mediacontrol.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a SpinnerPopupWindow, one checkable row per string.
 */
public class SpinnerPopupAdapter extends BaseAdapter {

	/**
	 * Told the position of the option the user picked.
	 */
	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	private Context mContext;
	private List<String> mList = new ArrayList<String>();
	private int mSelectIndex = 0;

	public SpinnerPopupAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Shows list, with the option at selectIndex marked as the current one.
	 */
	public void refreshData(List<String> list, int selectIndex) {
		mList = (list != null) ? list : new ArrayList<String>();
		mSelectIndex = selectIndex;
		notifyDataSetChanged();
	}

	int getSelectIndex() {
		return mSelectIndex;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		((TextView) convertView).setText(mList.get(position));
		return convertView;
	}
}
