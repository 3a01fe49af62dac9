// Stand-in for MPAndroidChart's ChartData: a chart's data sets and how their values are written.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> mDataSets;
    private ValueFormatter mValueFormatter = new ValueFormatter();
    private float mValueTextSize = 10f;
    private Typeface mValueTypeface;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTypeface(Typeface tf) {
        mValueTypeface = tf;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    /**
     * This is ignored in this stub, while MPAndroidChart passes it to every data set, as it does
     * the flag below.
     */
    public void setValueTextColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
