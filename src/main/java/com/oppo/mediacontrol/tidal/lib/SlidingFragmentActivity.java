package com.oppo.mediacontrol.tidal.lib;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * A FragmentActivity with a SlidingMenu: the view given to setBehindContentView lies behind the
 * activity's content, which slides aside to show it. The content (or, with
 * setSlidingActionBarEnabled(true), the whole window including its title) is moved into the
 * SlidingMenu in onPostCreate; until then findViewById also looks in the menu, so fragments can be
 * added to it from onCreate. Back closes an open menu first.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingMenu mSlidingMenu;
    private boolean mSlidingActionBar = false;
    private boolean mAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        attachSlidingMenu();
    }

    private void attachSlidingMenu() {
        if (mAttached) {
            return;
        }
        mAttached = true;
        ViewGroup parent;
        if (mSlidingActionBar) {
            parent = (ViewGroup) getWindow().getDecorView();
        } else {
            parent = (ViewGroup) findViewById(android.R.id.content);
        }
        View above = parent.getChildAt(0);
        if (above != null) {
            parent.removeView(above);
            // The content must hide the menu behind it.
            if (above.getBackground() == null) {
                TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
                int background = a.getResourceId(0, 0);
                a.recycle();
                if (background != 0) {
                    above.setBackgroundResource(background);
                }
            }
            mSlidingMenu.setContent(above);
        }
        parent.addView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && mSlidingMenu != null) {
            view = mSlidingMenu.findViewById(id);
        }
        return view;
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setBehindContentView(View v) {
        setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(View v, LayoutParams params) {
        mSlidingMenu.setMenu(v, params);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * There is no menu on the right, so this shows the content.
     */
    @Override
    public void showSecondaryMenu() {
        mSlidingMenu.showContent();
    }

    /**
     * Whether the title bar slides with the content; only takes effect when called in onCreate.
     */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        if (mAttached) {
            throw new IllegalStateException("setSlidingActionBarEnabled must be called in onCreate.");
        }
        mSlidingActionBar = b;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
