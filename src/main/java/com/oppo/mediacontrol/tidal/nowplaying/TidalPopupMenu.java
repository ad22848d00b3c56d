/*
 * A popup that lists strings in a ListView. It is built from a layout at a fixed width and
 * anchored at the top-right of the window. The adapter reads the menuListData field on every call
 * instead of copying it. After setMenuListData, callers must call notifyDataChanged for the list
 * to redraw. getMenuList exposes the ListView so that callers can attach their own item-click
 * handling.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.mediacontrol.R;

import java.util.List;

public class TidalPopupMenu extends PopupWindow {
    private static final String TAG = "tidalPopupMenu";
    private ListView menuList;

    private List<String> menuListData;
    private PopupListAdapter mAdapter;
    private View mView;

    private Context mContext;
    private LayoutInflater inflater;

    public TidalPopupMenu(Context context, List<String> menuListData) {
        super(context);
        mContext = context;
        this.menuListData = menuListData;
        
        inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        mView = (LinearLayout) inflater.inflate(R.layout.tidal_popup_menu, null);
        menuList = (ListView)mView.findViewById(R.id.tidal_popup_listview);

        setContentView(mView);
        // The width is a raw pixel count, not dp, so its physical size varies with screen density.
        setWidth(630);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        initListView();
    }

    public ListView getMenuList() {
        return menuList;
    }

    public void setMenuListData(List<String> list) {
        // This only swaps the reference; the visible rows change after notifyDataChanged.
        menuListData = list;
    }

    public void notifyDataChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        mAdapter = new PopupListAdapter();
        menuList.setAdapter(mAdapter);
    }

    public void show(View view) {
        // With RIGHT|TOP gravity, the x offset of 30 is measured in from the right edge and the y
        // offset of 100 down from the top, both in pixels.
        showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 30, 100);
    }

    public class PopupListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuListData.size();
        }

        @Override
        public Object getItem(int position) {
            return menuListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows: a row layout is inflated, and its TextView cached in a Holder tag,
            // only when there is no view to reuse; reused rows just get new text.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.tidal_popup_menu_item, null);
                holder.menuItem = (TextView)convertView.findViewById(R.id.tidal_popup_menu_text);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.menuItem.setText(menuListData.get(position));

            return convertView;
        }

        public class Holder {
            TextView menuItem = null;
        }
    }

}
