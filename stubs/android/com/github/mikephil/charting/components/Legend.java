// Stand-in for MPAndroidChart's Legend (the chart library is not served in a version that fits):
// the chart's legend; the app only switches it off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
