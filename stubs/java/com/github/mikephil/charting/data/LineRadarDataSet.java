// Stand-in for MPAndroidChart's LineRadarDataSet: the drawing settings shared by line and radar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    public void setFillColor(int color) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setLineWidth(float width) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }
}
