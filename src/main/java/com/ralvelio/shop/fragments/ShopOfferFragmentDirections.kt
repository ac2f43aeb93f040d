/*
 * Builds the navigation actions that leave the offer screen: one to the scan screen, which carries
 * a schedule id and a coupon id, and one to the web screen, which carries nothing.
 */
package com.ralvelio.shop.fragments

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class ShopOfferFragmentDirections private constructor() {
    /**
     * When no value is given, -1 is passed for both ids.
     */
    data class ActionShopOfferToScan(
            val scheduleId: Int = -1,
            val couponId: Long = -1L
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_shopOffer_to_scan

        /**
         * The Bundle is built anew on each access, and its keys "scheduleId" and "couponId" must
         * match the argument names the destination reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("scheduleId", this.scheduleId)
                result.putLong("couponId", this.couponId)
                return result
            }
    }

    companion object {
        fun actionShopOfferToScan(scheduleId: Int = -1, couponId: Long = -1):
                NavDirections = ActionShopOfferToScan(scheduleId, couponId)

        fun actionShopOfferToWeb(): NavDirections = ActionOnlyNavDirections(R.id.action_shopOffer_to_Web)

    }
}
