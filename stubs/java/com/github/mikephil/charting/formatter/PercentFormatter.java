// Stand-in for MPAndroidChart's PercentFormatter: writes a value as a percentage.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    public PercentFormatter() {
    }

    /**
     * The chart is ignored here, while MPAndroidChart keeps it for pie labels.
     */
    public PercentFormatter(PieChart chart) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.format(Locale.getDefault(), "%.1f %%", value);
    }
}
