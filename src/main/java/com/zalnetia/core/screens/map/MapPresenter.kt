/*
 * Starts a store load once, on the first view attach, and on every attach passes the repository's
 * stores LiveData to the view.
 */
package com.zalnetia.core.screens.map

import com.zalnetia.core.repository.StoreRepository
import com.zalnetia.core.screens.BasePresenter
import moxy.InjectViewState

@InjectViewState
class MapPresenter(
    val storeRepository: StoreRepository
) : BasePresenter<MapView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        storeRepository.loadStores()
    }

    override fun attachView(view: MapView?) {
        super.attachView(view)
        viewState.showStores(storeRepository.stores)
    }
}
