/*
 * Connects ReceiptFragment to Moxy through a single presenter field named "presenter". Moxy asks
 * this binder for its fields. providePresenter delegates to the fragment's own providePresenter,
 * and bind casts the resulting presenter and assigns it to the fragment's lateinit field.
 */
package com.ralvelio.main.receipts

import com.zalnetia.core.screens.receipt.ReceiptPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ReceiptFragment$$PresentersBinder` : moxy.PresenterBinder<ReceiptFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ReceiptFragment>> {
        val presenters = ArrayList<PresenterField<in ReceiptFragment>>(1)
        presenters.add(PresenterBinder())

        return presenters
    }

    inner class PresenterBinder :
        PresenterField<ReceiptFragment>("presenter", null, ReceiptPresenter::class.java) {

        override fun bind(target: ReceiptFragment, presenter: MvpPresenter<*>) {
            // If the supplied presenter is not a ReceiptPresenter, this cast throws
            // ClassCastException.
            target.presenter = presenter as ReceiptPresenter
        }

        override fun providePresenter(delegateTarget: ReceiptFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
