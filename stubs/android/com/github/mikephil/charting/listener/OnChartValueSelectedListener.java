// Stand-in for MPAndroidChart's OnChartValueSelectedListener (the chart library is not served in a
// version that fits): told when a tap selects a chart point, or selects none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
