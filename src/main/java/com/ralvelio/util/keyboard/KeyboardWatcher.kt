/*
 * Infers soft keyboard visibility from changes in the height of the activity's content view,
 * checked on every global layout pass. The constructor attaches the layout listener only when the
 * window's soft input mode has the adjust-resize flag set, and subscribe and unsubscribe add or
 * remove it later. Each new height is compared with lastHeight: a shrink reports show and a growth
 * reports hide. The first measurement and changes equal to the status bar height only update the
 * baseline. The content view is held weakly, so the watcher does not keep it alive.
 */
package com.ralvelio.util.keyboard

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.math.abs

class KeyboardWatcher(activity: FragmentActivity, val onKeyboardListener: OnKeyboardListener?) {

    private val containerWeak = WeakReference<ViewGroup>(activity.findViewById(android.R.id.content))
    private var lastHeight = 0
    private var keyboardListenersAttached = false
    private var statusBarHeight: Int = getHeightStatusBar(activity)

    private val keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        containerWeak.get()?.let { container ->

            // A height change equal to the status bar height is not treated as a keyboard toggle
            if (lastHeight != 0 && abs(lastHeight - container.height) != statusBarHeight) {

                // Example: lastHeight 1800 and a new height 1000 differ by 800, which is not the
                // status bar height, so this reports show. An unchanged height reports nothing.
                if (lastHeight > container.height) {
                    onKeyboardListener?.onKeyboardShow()
                } else if (lastHeight < container.height) {
                    onKeyboardListener?.onKeyboardHide()
                }
            }

            lastHeight = container.height
        }
    }

    /**
     * Returns 0 when the platform dimension is missing or the lookup throws.
     */
    private fun getHeightStatusBar(context: Context): Int {
        var status = 0
        try {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                status = context.resources.getDimensionPixelSize(resourceId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return status
    }

    private fun hasAdjustResizeInputMode(activity: Activity?): Boolean {
        return activity != null
                && activity.window != null
                && activity.window.attributes != null
                && activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE != 0
    }

    init {

        if (!keyboardListenersAttached && hasAdjustResizeInputMode(activity)) {
            subscribe()
        }
    }

    fun subscribe() {
        containerWeak.get()?.let { container ->
            container.viewTreeObserver?.let {
                // Removing first keeps repeated subscribe calls from registering the listener
                // twice.
                it.removeOnGlobalLayoutListener(keyboardLayoutListener)
                it.addOnGlobalLayoutListener(keyboardLayoutListener)
                keyboardListenersAttached = true
            }
        }
    }

    fun unsubscribe() {
        containerWeak.get()?.let { container ->
            container.viewTreeObserver?.let {
                it.removeOnGlobalLayoutListener(keyboardLayoutListener)
                keyboardListenersAttached = false
            }
        }

        // With lastHeight at zero, the next layout pass after resubscribing only records a
        // baseline.
        lastHeight = 0
    }
}
