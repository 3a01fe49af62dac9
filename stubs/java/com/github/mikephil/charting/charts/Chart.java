// Stand-in for MPAndroidChart's Chart: holds the data and settings and draws them plainly as lines of text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private String mNoDataText = "";
    private int mNoDataTextColor = Color.BLACK;
    private final ComponentBase mDescription = new ComponentBase();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private IMarker mMarker;
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the entry lines of the last drawing: their entry, data set and text baseline
    private final List<Entry> mLines = new ArrayList<>();
    private final List<Integer> mLineSets = new ArrayList<>();
    private final List<Float> mLineBases = new ArrayList<>();
    private float mLinesTop;
    private int mSelected = -1;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mSelected = -1;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Empty here, unlike MPAndroidChart, where extra offsets pad the drawing and the friction
     * coefficient slows scrolling after a drag.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Only clearing (null) is asked for by the app. */
    public void highlightValues(Highlight[] highs) {
        // Any argument, not just null, clears the selection in this stub, whereas MPAndroidChart
        // highlights the given values.
        mSelected = -1;
        invalidate();
    }

    /**
     * No animation in this stub: each animate call only redraws at once, where MPAndroidChart
     * animates over the given duration.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing easing) {
        invalidate();
    }

    /** The name written before an entry's value: the x axis label. */
    protected String label(int index, Entry e) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled() || mXAxis.getValueFormatter() == null) return "";
        return mXAxis.getValueFormatter().getAxisLabel(e.getX(), mXAxis);
    }

    protected float value(IDataSet<? extends Entry> set, Entry e) {
        return e.getY();
    }

    /** Text written above the entries. */
    protected String header() {
        return null;
    }

    /** The legend's items: each data set's name and colour. */
    protected void legendItems(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLines.clear();
        mLineSets.clear();
        mLineBases.clear();
        float x = getPaddingLeft();
        float y = getPaddingTop();
        if (mData == null) {
            line(canvas, mNoDataText, mNoDataTextColor, 12f, null, x, y);
            return;
        }
        if (header() != null) {
            for (String text : header().split("\n")) y = line(canvas, text, Color.BLACK, 12f, null, x, y);
        }
        mLinesTop = y;
        // Unlike MPAndroidChart, which draws bars, lines or slices, this stub writes one text line
        // per entry: the x-axis label, then the value formatted by the data's formatter. It then
        // writes the legend names and the marker over the selected line.
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            List<? extends Entry> values = sets.get(s).getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                String label = label(i, e);
                String value = mData.getValueFormatter().getFormattedValue(value(sets.get(s), e), null);
                y = line(canvas, label.isEmpty() ? value : label + ": " + value, sets.get(s).getColor(i),
                        mData.getValueTextSize(), mData.getValueTypeface(), x, y);
                mLines.add(e);
                mLineSets.add(s);
                mLineBases.add(y);
            }
        }
        if (mLegend.isEnabled() && mLegend.getForm() != Legend.LegendForm.NONE) {
            List<String> labels = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            legendItems(labels, colors);
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i) == null || labels.get(i).isEmpty()) continue;
                y = line(canvas, "\u25A0 " + labels.get(i), colors.get(i), mLegend.getTextSize(), mLegend.getTypeface(), x, y);
            }
        }
        if (mSelected >= 0 && mSelected < mLines.size() && mMarker != null) {
            mMarker.draw(canvas, getWidth() / 2f, mLineBases.get(mSelected) - mPaint.getFontSpacing());
        }
    }

    /** Writes one line of text below y and returns its baseline. */
    private float line(Canvas canvas, String text, int color, float textSize, Typeface tf, float x, float y) {
        mPaint.setColor(color);
        mPaint.setTextSize(textSize * getResources().getDisplayMetrics().density);
        mPaint.setTypeface(tf);
        y += mPaint.getFontSpacing();
        canvas.drawText(text, x, y, mPaint);
        return y;
    }

    /** A tap on an entry's line selects it; a tap elsewhere clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mSelected = -1;
            float top = mLinesTop;
            for (int i = 0; i < mLineBases.size() && mSelected < 0; i++) {
                // A tap selects the entry whose band of text holds the point where the finger
                // lifts, not a drawn shape as in MPAndroidChart.
                if (event.getY() > top && event.getY() <= mLineBases.get(i)) mSelected = i;
                top = mLineBases.get(i);
            }
            if (mSelected >= 0) {
                Entry e = mLines.get(mSelected);
                Highlight h = new Highlight(e.getX(), e.getY(), mLineSets.get(mSelected));
                if (mMarker != null) mMarker.refreshContent(e, h);
                if (mListener != null) mListener.onValueSelected(e, h);
            } else if (mListener != null) {
                mListener.onNothingSelected();
            }
            invalidate();
        }
        return true;
    }
}
