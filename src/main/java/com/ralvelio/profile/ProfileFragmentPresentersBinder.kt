/*
 * Links Moxy to ProfileFragment's presenter field. getPresenterFields returns one PresenterField
 * for "presenter". Moxy gets an instance through providePresenter, which uses the fragment's Koin
 * lookup, and then bind assigns it to the lateinit field.
 */
package com.ralvelio.profile

import com.zalnetia.core.screens.profile.ProfilePresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ProfileFragment$$PresentersBinder` : moxy.PresenterBinder<ProfileFragment>() {

    inner class PresenterBinder : PresenterField<ProfileFragment> {
        constructor() : super("presenter", null, ProfilePresenter::class.java) {}

        override fun bind(target: ProfileFragment, presenter: MvpPresenter<*>?) {
            // The cast assumes Moxy passes the ProfilePresenter declared in the constructor.
            target.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(target: ProfileFragment): MvpPresenter<*> = target.providePresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ProfileFragment>> {
        return arrayListOf(PresenterBinder())
    }
}
