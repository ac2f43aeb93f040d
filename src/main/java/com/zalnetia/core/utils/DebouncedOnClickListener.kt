package com.zalnetia.core.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * OnClickListener that ignores clicks following the previous one too quickly.
 *
 * You can just extend DebouncedOnClickListener and override abstract method onDebouncedClick
 *
 * @param minimumIntervalMillis is interval in milliseconds that must pass in order to consider next click event as a valid one.
 */
abstract class DebouncedOnClickListener(private val minimumIntervalMillis: Long = 300L) : View.OnClickListener {

    /**
     * Weak keys let views be garbage collected without the listener keeping them alive.
     */
    private val lastClickMap = WeakHashMap<View, Long>()

    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        // Uptime is used rather than wall-clock time, so changing the device clock does not affect
        // the interval.
        val currentTimestamp = SystemClock.uptimeMillis()

        // The timestamp is stored even for ignored clicks, so a steady stream of fast taps keeps
        // being ignored.
        lastClickMap[clickedView] = currentTimestamp
        if (previousClickTimestamp == null || abs(currentTimestamp - previousClickTimestamp) > minimumIntervalMillis) {
            onDebouncedClick(clickedView)
        }
    }

    abstract fun onDebouncedClick(view: View)
}
