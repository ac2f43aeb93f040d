/*
 * Connects EnterPinFragment to Moxy through one presenter field named "presenter" with a null tag.
 * Moxy gets the instance from the fragment's providePresenter, and bind casts it to
 * EnterPinPresenter and stores it in the fragment's lateinit field.
 */
package com.ralvelio.auth.pin

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `EnterPinFragment$$PresentersBinder`: moxy.PresenterBinder<EnterPinFragment>() {
  inner class PresenterBinder : PresenterField<EnterPinFragment>(
          "presenter",
          null,
          com.zalnetia.core.screens.pin.EnterPinPresenter::class.java
  ) {
    override fun bind(target: EnterPinFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as com.zalnetia.core.screens.pin.EnterPinPresenter
    }

    override fun providePresenter(target: EnterPinFragment): MvpPresenter<*> {
      return target.providePresenter()
    }
  }

  override fun getPresenterFields(): MutableList<out PresenterField<in EnterPinFragment>> {
    return mutableListOf(PresenterBinder())
  }
}
