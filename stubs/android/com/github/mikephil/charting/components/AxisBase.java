// Stand-in for MPAndroidChart's AxisBase (the chart library is not served in a version that fits):
// range, label step, lines and label formatter of a chart axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean mCustomAxisMin, mCustomAxisMax;
    protected float mAxisMinimum, mAxisMaximum;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected int mLabelCount = 6;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected DashPathEffect mGridDashPathEffect;
    protected ValueFormatter mAxisValueFormatter;

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Takes the data range for each end that was not set by hand. */
    public void calculate(float dataMin, float dataMax) {
        // Equal ends keep a zero range; MPAndroidChart widens such a range by 1 each way.
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * Not clamped, unlike MPAndroidChart, which keeps the count between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /** Values at which labels and grid lines stand: about labelCount steps, no finer than the granularity. */
    public float[] getEntries() {
        float range = mAxisMaximum - mAxisMinimum;
        // The step is not rounded as in MPAndroidChart: 0 to 7 with 6 labels steps by 1.4.
        float step = mLabelCount > 1 ? range / (mLabelCount - 1) : range;
        if (mGranularityEnabled && step < mGranularity) step = mGranularity;
        if (step <= 0f) return new float[]{mAxisMinimum};
        float first = mGranularityEnabled ? (float) Math.ceil(mAxisMinimum / step) * step : mAxisMinimum;
        int n = (int) Math.floor((mAxisMaximum - first) / step + 0.001f) + 1;
        float[] entries = new float[Math.max(n, 0)];
        for (int i = 0; i < entries.length; i++) entries[i] = first + i * step;
        return entries;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        mGridDashPathEffect = effect;
    }

    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) mAxisValueFormatter = new ValueFormatter() {
        };
        return mAxisValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }
}
