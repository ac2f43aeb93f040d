/*
 * Extends BaseView with calls that show categories, show an offer list and react to a chosen
 * offer, each delivered once.
 */
package com.ralvelio.shop.presenter

import com.zalnetia.core.db.ShopCategoryModel
import com.zalnetia.core.db.model.ShopOfferModel
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ShopView : BaseView {
    fun initCategories( categories:List<ShopCategoryModel>)

    fun initOffersRx(offers:List<ShopOfferModel>)

    fun onClickSelectedOffer(offer: ShopOfferModel)
}
