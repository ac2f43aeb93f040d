// Stand-in for MPAndroidChart's YAxisRenderer (the chart library is not served in a version that
// fits): draws the labels of a YAxis beside the view port; subclasses may draw their own labels by
// overriding drawYLabels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
    }

    /** Places one label per axis entry, outside the view port on the axis' side. */
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        float[] entries = mYAxis.getEntries();
        float[] positions = new float[entries.length * 2];
        for (int i = 0; i < entries.length; i++) positions[i * 2 + 1] = entries[i];
        mTrans.pointValuesToPixel(positions);
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        float fixedPosition;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            fixedPosition = mViewPortHandler.contentLeft() - mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            fixedPosition = mViewPortHandler.contentRight() + mYAxis.getXOffset();
        }
        // Centres the text vertically on its grid line.
        float offset = mAxisLabelPaint.getTextSize() / 2.5f + mYAxis.getYOffset();
        // The library divides the measured height of "A", not the text size, by 2.5.
        drawYLabels(c, fixedPosition, positions, offset);
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        float[] entries = mYAxis.getEntries();
        for (int i = 0; i < entries.length; i++) {
            String text = mYAxis.getValueFormatter().getAxisLabel(entries[i], mYAxis);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }
}
