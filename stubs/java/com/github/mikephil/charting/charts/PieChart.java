// Stand-in for MPAndroidChart's PieChart: a pie chart, drawn by the stand-in as its centre text and a list of named slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    @Override
    protected String header() {
        // The centre text is written as lines above the slices, not in the middle of a drawn pie
        // as in MPAndroidChart.
        return mDrawCenterText && mCenterText.length() > 0 ? mCenterText.toString() : null;
    }

    @Override
    protected String label(int index, Entry e) {
        return mDrawEntryLabels ? ((PieEntry) e).getLabel() : "";
    }

    /** With percent values a slice is written as its share of the whole. */
    @Override
    protected float value(IDataSet<? extends Entry> set, Entry e) {
        if (!mUsePercentValues) return e.getY();
        float total = 0;
        for (Entry each : set.getValues()) total += each.getY();
        return total == 0 ? 0 : e.getY() / total * 100f;
    }

    /** The legend names the slices. */
    @Override
    protected void legendItems(List<String> labels, List<Integer> colors) {
        List<PieEntry> values = mData.getDataSets().get(0).getValues();
        for (int i = 0; i < values.size(); i++) {
            labels.add(values.get(i).getLabel());
            colors.add(mData.getDataSets().get(0).getColor(i));
        }
    }

    /**
     * These hole, circle, rotation, tap-highlight and entry-label style setters have empty bodies
     * in this stub; in MPAndroidChart's PieChart each changes the drawing or touch handling.
     */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }
}
