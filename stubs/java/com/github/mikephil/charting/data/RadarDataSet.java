// Stand-in for MPAndroidChart's RadarDataSet: one series on the radar web.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {
    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
    }
}
