/*
 * Gives the navigation action from the shop screen to the offer screen, with no arguments.
 */
package com.ralvelio.shop.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvelio.R

class ShopFragmentDirections private constructor() {
    companion object {
        fun actionShopToShopOffer(): NavDirections = ActionOnlyNavDirections(R.id.action_shop_to_shopOffer)
    }
}
