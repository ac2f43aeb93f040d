/*
 * Tells Moxy that GroupActivationFragment has one presenter field. The single PresenterField it
 * returns gets a presenter from the fragment's providePresenter and writes it into the fragment's
 * presenter property.
 */
package com.ralvelio.profile

import com.zalnetia.core.screens.profile.GroupActivationPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `GroupActivationFragment$$PresentersBinder` : moxy.PresenterBinder<GroupActivationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in GroupActivationFragment>> {
        return ArrayList<PresenterField<in GroupActivationFragment>>(1).also {
            // The list is sized for exactly one field, matching the one @InjectPresenter property
            // in the fragment.
            it.add(PresenterBinder())
        }
    }

    inner class PresenterBinder : PresenterField<GroupActivationFragment>(
        "presenter",
        null,
        GroupActivationPresenter::class.java
    ) {
        override fun bind(fragment: GroupActivationFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other type.
            fragment.presenter = presenter as GroupActivationPresenter
        }

        override fun providePresenter(fragment: GroupActivationFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
