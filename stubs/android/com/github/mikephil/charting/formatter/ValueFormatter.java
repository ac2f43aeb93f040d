// Stand-in for MPAndroidChart's ValueFormatter (the chart library is not served in a version that
// fits): turns an axis value into its label; by default the value without trailing zeros.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // Whole values lose the ".0"; the library's gives String.valueOf as it is.
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
