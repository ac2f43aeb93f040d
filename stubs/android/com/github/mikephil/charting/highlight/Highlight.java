// Stand-in for MPAndroidChart's Highlight (the chart library is not served in a version that fits):
// the selected point of a chart, as reported to OnChartValueSelectedListener.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX, mY;

    /**
     * No data-set index, unlike the library's.
     */
    public Highlight(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
