/*
 * Draws a tab strip for a ViewPager and keeps it in step with paging. setViewPager must come
 * first: it needs an adapter, makes the indicator the pager's single page-change listener (any
 * listener set on the pager before is replaced), and calls buildTabs to fill mTabsContainer with
 * one TextView per page. onPageScrolled stores the page and fraction in mCurrentPosition and
 * mCurrentOffset, which onDraw reads to place the line. onPageSelected restyles the tabs, and the
 * idle scroll state snaps both fields back to the pager's current item.
 */
package com.oppo.mediacontrol.tidal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle, with a line
 * under the current tab that follows the pager as it scrolls. Tapping a tab shows its page. The
 * indicator is the pager's page-change listener and passes every event on to the listener given
 * to setOnPageChangeListener.
 */
public class LineTabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sizes in dp, turned into pixels once in the constructor.
     */
    private static final int LINE_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 16;
    /** Text alpha of the tabs that are not selected. */
    private static final float UNSELECTED_ALPHA = 0.6f;

    /**
     * Holds the tab TextViews in page order, so child i is page i; onDraw, scrollToChild and
     * updateTabStyles all rely on that.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /** When true the tabs share the whole width; when false each is as wide as its title. */
    private boolean mEnableExpand = true;
    /**
     * The page the line starts from and the fraction (0 to 1) it has moved toward the next page;
     * written by onPageScrolled and reset by setViewPager and the idle state.
     */
    private int mCurrentPosition = 0;
    private float mCurrentOffset = 0f;

    public LineTabIndicator(Context context) {
        this(context, null);
    }

    public LineTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width when the tabs are narrower, which the
        // weighted tabs of expand mode need in order to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw unless this is cleared, and the line is drawn there.
        setWillNotDraw(false);

        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5 this is 3 * 1.5 + 0.5 = 5.0, so 5 px.
        mLineHeight = (int) (LINE_HEIGHT_DP * density + 0.5f);
        mTabPadding = (int) (TAB_PADDING_DP * density + 0.5f);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Tabs are built from the adapter straight away, so a pager without one is refused.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = pager;
        pager.setOnPageChangeListener(this);
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0f;
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setEnableExpand(boolean enableExpand) {
        mEnableExpand = enableExpand;
        if (mViewPager != null) {
            buildTabs();
        }
    }

    private void buildTabs() {
        // Clearing first lets setEnableExpand rebuild the tabs without doubling them.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setFocusable(true);
            // Each listener captures its own final position, so a tap selects that page; the
            // pager's callbacks then move the line and restyle the tabs.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Expand mode gives each tab zero width and weight 1, so three tabs on a 900 px strip
            // get 300 px each; otherwise each tab wraps its title and the strip can scroll.
            LinearLayout.LayoutParams lp = mEnableExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        updateTabStyles();
        requestLayout();
        invalidate();
    }

    private void updateTabStyles() {
        // Reads the pager rather than mCurrentPosition, which during a scroll holds the left page
        // and not the selected one.
        int selected = mViewPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setAlpha(i == selected ? 1.0f : UNSELECTED_ALPHA);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // Keeps the current tab in the middle of the strip as far as the strip allows.
        int x = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // Tabs near the start give a negative x, hence the floor of 0; HorizontalScrollView's
        // scrollTo also clamps the right end to the content width.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Nothing is drawn before tabs exist or when the stored position lies past the last tab.
        if (isInEditMode() || count == 0 || mCurrentPosition >= count) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Moves both edges toward the next tab: current spanning 0 to 200, next 200 to 500, offset
        // 0.25 gives a line from 50 to 275.
        if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = left + (next.getLeft() - left) * mCurrentOffset;
            right = right + (next.getRight() - right) * mCurrentOffset;
        }
        if (current instanceof TextView) {
            // The line takes the current tab's text color, so it matches whatever color that
            // TextView shows in its present state.
            mLinePaint.setColor(((TextView) current).getCurrentTextColor());
        }
        int height = getHeight();
        canvas.drawRect(left, height - mLineHeight, right, height, mLinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        if (position < mTabsContainer.getChildCount()) {
            // The scroll follows the fraction too: offset 0.5 of a 200 px tab adds 100 px to the
            // target.
            scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
        }
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyles();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Resyncs with the pager once motion stops, so the line and the scroll settle exactly
            // on the selected tab even if the last scroll event left a fraction.
            mCurrentPosition = mViewPager.getCurrentItem();
            mCurrentOffset = 0f;
            scrollToChild(mCurrentPosition, 0);
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
