/*
 * A full-width popup that holds a grid menu inflated from a layout. It has a transparent
 * background, takes focus and closes on an outside touch. Callers reach the inflated view through
 * getView to wire up its items, then call showAtBottom to dock it at the bottom of the parent
 * passed to the constructor.
 */
package com.oppo.mediacontrol.tidal.nowplaying;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oppo.mediacontrol.R;

public class TidalNowplayingPopupMenu extends PopupWindow {
    public static final String TAG = "TidalNowplayingPopupMenu";
    private Context mContext;
    private LayoutInflater inflater;

    private View mParent;
    private View mView;

    public TidalNowplayingPopupMenu(Context context, View parent) {
        super(context);
        mContext = context;
        mParent = parent;

        inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        mView = (LinearLayout) inflater.inflate(R.layout.tidal_nowplaying_pop_gridlayout, null);

        setContentView(mView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside-touchable, which PopupWindow needs in
        // order to dismiss on touches outside the menu.
        setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.color.trans));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.tidal_nowplaying_popmenu_anim_style);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
    }

    public View getView() {
        return mView;
    }

    public void showAtBottom() {
        // The zero offsets place the menu flush against the bottom edge of the parent's window.
        showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

}
