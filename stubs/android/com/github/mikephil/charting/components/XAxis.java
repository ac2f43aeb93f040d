// Stand-in for MPAndroidChart's XAxis (the chart library is not served in a version that fits): the
// horizontal axis, labelled at the top or bottom of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Two of the library's five positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
