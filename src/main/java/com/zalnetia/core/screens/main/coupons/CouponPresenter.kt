/*
 * Presenter for the coupon screen that holds a ContentRepository and adds no logic to
 * BasePresenter.
 */
package com.zalnetia.core.screens.main.coupons

import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.BasePresenter
import moxy.InjectViewState

@InjectViewState
class CouponPresenter(val contentRepository: ContentRepository) : BasePresenter<CouponView>()
