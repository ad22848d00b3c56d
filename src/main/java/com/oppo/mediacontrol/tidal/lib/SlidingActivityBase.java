/*
 * Contract for an activity hosting a sliding menu: set the view behind the content, reach the
 * menu, and switch between content, menu and secondary menu.
 */
package com.oppo.mediacontrol.tidal.lib;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    void setBehindContentView(int id);

    void setBehindContentView(View v);

    void setBehindContentView(View v, ViewGroup.LayoutParams params);

    SlidingMenu getSlidingMenu();

    void toggle();

    void showContent();

    void showMenu();

    void showSecondaryMenu();

    void setSlidingActionBarEnabled(boolean b);

}
