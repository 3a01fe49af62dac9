// Stand-in for MPAndroidChart's LineDataSet: one line of points.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {
    public enum Mode {
        CUBIC_BEZIER
    }

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * These setters ignore their arguments here, while MPAndroidChart's LineDataSet stores each
     * one.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setHighLightColor(int color) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setMode(Mode mode) {
    }
}
