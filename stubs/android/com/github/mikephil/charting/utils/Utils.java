// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (the chart library is not
// served in a version that fits): the dp conversion the chart stand-in uses.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
