// Stand-in for MPAndroidChart's DataSet: a named list of entries with its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Collections;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> mValues;
    private final String mLabel;
    private List<Integer> mColors = Collections.singletonList(Color.DKGRAY);

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    @Override
    public List<T> getValues() {
        return mValues;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setColor(int color) {
        mColors = Collections.singletonList(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /**
     * This does nothing here, while MPAndroidChart's data set stores whether to draw entry icons.
     */
    public void setDrawIcons(boolean enabled) {
    }
}
