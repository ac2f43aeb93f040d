/*
 * Tells Moxy how to bind ReceiptsListFragment's presenter through a single field entry named
 * presenter, with no tag. The entry creates the presenter with the fragment's providePresenter and
 * assigns it by casting to ReceiptPresenter.
 */
package com.ralvelio.main.receipts

import com.zalnetia.core.screens.receipt.ReceiptPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ReceiptsListFragment$$PresentersBinder` : moxy.PresenterBinder<ReceiptsListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ReceiptsListFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<ReceiptsListFragment>("presenter",
        null, ReceiptPresenter::class.java) {
        override fun bind(target: ReceiptsListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ReceiptPresenter
        }

        override fun providePresenter(delegateTag: ReceiptsListFragment): MvpPresenter<*>  {
            return delegateTag.providePresenter()
        }
    }
}
