// Stand-in for MPAndroidChart's BarLineChartBase: the left/right axes and view settings of bar and line charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * This and every other setter in this class, plus fitScreen, zoom and the move calls, have
     * empty bodies here, unlike MPAndroidChart, where they change touch handling, borders, offsets
     * or the visible range.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setBorderWidth(float width) {
    }

    public void setBorderColor(int color) {
    }

    public void setExtraTopOffset(float offset) {
    }

    /** The stand-in shows every entry, so there is no zoom or scroll to reset. */
    public void fitScreen() {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void moveViewToX(float xValue) {
    }

    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
    }
}
