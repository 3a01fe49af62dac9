// Stand-in for MPAndroidChart's Legend: the data set names shown under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        LINE, NONE
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    private LegendForm mForm = LegendForm.LINE;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    /**
     * These layout setters ignore their arguments here, while MPAndroidChart's Legend stores each
     * one.
     */
    public void setOrientation(LegendOrientation orientation) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setDrawInside(boolean enabled) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setFormSize(float size) {
    }

    public void setFormLineWidth(float size) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }
}
