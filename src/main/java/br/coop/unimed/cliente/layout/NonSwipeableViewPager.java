/*
 * ViewPager whose two touch hooks both return false. It neither takes touches from its pages nor
 * handles a drag itself, so swiping never changes the page while touches still reach the page
 * content.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that ignores swipes, so pages change only through setCurrentItem.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
