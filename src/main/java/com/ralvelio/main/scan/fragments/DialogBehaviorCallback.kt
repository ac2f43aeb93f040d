/*
 * Keeps a bottom sheet dialog from being dragged closed: whenever a drag starts, the state is set
 * back to expanded. Every state change, including that snap-back, also hides the fragment's
 * progress indicator.
 */
package com.ralvelio.main.scan.fragments

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogBehaviorCallback(
    private val dialog: BottomSheetDialog,
    private val fragment: CouponsScanFragment
) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        fragment.showProgress(false)
    }
}
