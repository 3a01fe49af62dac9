// Stand-in for MPAndroidChart's RadarChart: a radar chart, drawn by the stand-in as a list of labelled values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends Chart<RadarData> {
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    /** A spoke is named by its position. */
    @Override
    protected String label(int index, Entry e) {
        return super.label(index, new Entry(index, e.getY()));
    }

    public void setWebLineWidth(float width) {
    }

    public void setWebLineWidthInner(float width) {
    }

    public void setWebColor(int color) {
    }

    public void setWebColorInner(int color) {
    }

    public void setWebAlpha(int alpha) {
    }
}
