// Stand-in for PagerTabsIndicator: a row of tabs with the pager's page titles that follows and drives the pager.
package com.hold1.pagertabsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Lists the pager's page titles as plain tabs and marks the selected one by dimming the others to
 * 0.6 alpha. In this stub no indicator is drawn under the selected tab and the styling attributes
 * in attrs are never read, unlike the library's view, which draws an indicator and styles its tabs
 * from XML attributes.
 */
public class PagerTabsIndicator extends HorizontalScrollView {
    // child 0: the row of tabs; each tab is a FrameLayout holding its title
    private final LinearLayout mTabs;
    private ViewPager mPager;

    public PagerTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    addTabs();
                }
            });
        }
        addTabs();
    }

    private void addTabs() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            FrameLayout tab = new FrameLayout(getContext());
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(v -> mPager.setCurrentItem(page));
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        select(mPager.getCurrentItem());
    }

    /** Marks the current page's tab and scrolls it into view. */
    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
            mTabs.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
        if (position < mTabs.getChildCount()) smoothScrollTo(mTabs.getChildAt(position).getLeft(), 0);
    }
}
