// Stand-in for MPAndroidChart's IDataSet: what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getValues();

    String getLabel();

    int getColor(int index);
}
