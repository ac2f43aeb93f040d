package com.zalnetia.core.screens.main

import androidx.lifecycle.LiveData
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.model.Sections
import com.zalnetia.core.repository.ContentRepository
import com.zalnetia.core.screens.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

/**
 * Presenter of the home screen: the coupons of the given sections and the first action of the
 * Offers section, read from the database, which refresh loads from the server.
 */
@InjectViewState
class HomePresenter(
    private val sectionIds: List<Long>,
    private val contentRepository: ContentRepository
) : BasePresenter<HomeView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Content is loaded once per presenter, on the first attach; later attaches only show the
        // stored data.
        refresh()
    }

    /**
     * showSectionData is not replayed to a view that attaches again, so every attach hands the
     * view the section data.
     */
    override fun attachView(view: HomeView?) {
        super.attachView(view)
        showData()
    }

    fun refresh() {
        viewState.showProgress(true)
        // The stored sections change with the loaded content, and the LiveData passed by showData
        // bring the change to the view.
        contentRepository.loadSingleContent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.showProgress(false) }, defaultErrorHandler)
            .disposeOnStop()
    }

    /**
     * Hands the view LiveData, not values, so the view updates by itself when refresh writes new
     * content.
     */
    fun showData() {
        // One LiveData per section id, in the given order; the id goes along so the view knows
        // which section the data is for.
        sectionIds.forEach { viewState.showSectionData(contentRepository.getSection(it), it) }
        // The LiveData emits null while the section has no action; the view handles null.
        @Suppress("UNCHECKED_CAST")
        viewState.showActionSection(contentRepository.getFirstOfActionSection(Sections.Offers.number) as LiveData<Coupon>)
    }

    fun onActionClicked() {
        viewState.openAction()
    }
}
