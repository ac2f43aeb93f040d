// Stand-in for MPAndroidChart's Transformer (the chart library is not served in a version that
// fits): maps chart values (x, y) of one axis to pixels inside the view port.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    /** Converts the x,y pairs in place to pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler v = viewPortHandler;
        // No view-port zoom or pan applies here, unlike MPAndroidChart.
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = v.contentLeft() + (pts[i] - xMin) / xRange * (v.contentRight() - v.contentLeft());
            pts[i + 1] = v.contentBottom() - (pts[i + 1] - yMin) / yRange * (v.contentBottom() - v.contentTop());
        }
    }
}
