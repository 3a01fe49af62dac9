// Stand-in for ViewPagerIndicator's CirclePageIndicator (the served build targets the old support ViewPager).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** One circle per page of the pager, the current one filled; it follows the pager. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mAtual;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The library throws IllegalStateException for a pager without an adapter; this stub
        // accepts it and draws no circles.
        mViewPager.addOnPageChangeListener(this);
        mAtual = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int altura = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(altura, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paginas = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        float raio = getHeight() / 4f;
        float inicio = (getWidth() - (paginas * 4 - 2) * raio) / 2 + raio;
        for (int i = 0; i < paginas; i++) {
            mPaint.setStyle(i == mAtual ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i == mAtual ? Color.parseColor("#00995D") : Color.GRAY);
            canvas.drawCircle(inicio + i * 4 * raio, getHeight() / 2f, raio, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The library also redraws mid-scroll; this stub only forwards offsets, moving the filled
        // circle on selection alone.
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mAtual = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
