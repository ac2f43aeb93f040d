/*
 * Builds property animators that move, fade, rotate or scale a view through keyframe values, and
 * returns them unstarted. ObjectAnimator.ofFloat spreads several values evenly over the duration.
 * Where a method returns an AnimatorSet, the duration set on the set applies to every child.
 */
package com.ralvelio.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object Animations {

    fun rotation(view: View?): AnimatorSet {

        val animatorSet = AnimatorSet()
        val bounceAnim = ObjectAnimator.ofFloat(
            view,
            "rotation",
            *floatArrayOf(0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f)
        )

        // A repeat count of 3 plays the wobble four times in all, so about four seconds at 1000 ms
        // each.
        bounceAnim.repeatCount = 3
        bounceAnim.repeatMode = ObjectAnimator.RESTART
        bounceAnim.duration = 1000
        animatorSet.playTogether(bounceAnim)

        return animatorSet
    }

    fun alpha(view: View?): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f, 1f))
    }

    fun alphaShake(view: View?): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f, 1f, 1f, 1f))
    }

    fun fadeInDown(view: View?): AnimatorSet {

        return AnimatorSet().apply {
            this.duration = 300
            // The slide starts four view heights below, e.g. 200 px for a 50 px view. The height
            // is read now, so a view not yet laid out (height 0) only fades, and a null view
            // throws.
            this.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f, 1f)),
                ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(view!!.height.toFloat() * 4, 0f))
            )
        }

    }

    fun scaleX(view: View?): ObjectAnimator {
        // Grows from 30% of its width, overshoots to 105%, dips to 90% and then settles at full
        // size.
        return ObjectAnimator.ofFloat(view, "scaleX", *floatArrayOf(0.3f, 1.05f, 0.9f, 1f))
    }

    fun scaleY(view: View?): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "scaleY", *floatArrayOf(0.3f, 1.05f, 0.9f, 1f))
    }

    fun shake(view: View?): AnimatorSet {

        val animSetXY = AnimatorSet()

        animSetXY.duration = 1000

        val a1 = ObjectAnimator.ofFloat(view, "translationX", *floatArrayOf(0.0f, 35.0f, -35.0f, 35.0f, -35.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f))

        animSetXY.playTogether(a1)

        return animSetXY
    }

    fun bounceDown(view: View?): AnimatorSet {
        return AnimatorSet().apply {
            this.duration = 1000
            // Drops in from a quarter of its height above, overshoots 30 px down, rebounds to -10
            // and settles at 0.
            this.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f, 1f, 1f, 1f)),
                ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(-view!!.height.toFloat() / 4, 30f, -10f, 0f))
            )
        }
    }

    fun translationX(view: View?, value: Int): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationX", *floatArrayOf(value.toFloat(), 0f))
    }

    fun translationY(view: View?, value: Int): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(value.toFloat(), 0f))
    }

}
