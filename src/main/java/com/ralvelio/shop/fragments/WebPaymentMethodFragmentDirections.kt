/*
 * Gives the navigation action from the web payment screen back to the shop offer screen.
 */
package com.ralvelio.shop.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class WebPaymentMethodFragmentDirections private constructor() {
    companion object {
        /**
         * Uses the same action id that WebPaymentMethodFragment passes to navigate directly.
         */
        fun actionWebPaymentMethodFragmentToShopOfferFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_webPaymentMethodFragment_to_shopOfferFragment)
    }
}
