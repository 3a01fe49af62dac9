// Stand-in for MPAndroidChart's YAxis: a value axis (held, not drawn by the stand-in charts).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
