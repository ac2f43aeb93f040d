/*
 * Builds the calling-code list for a phone-number form and holds the chosen code and the typed
 * number. onViewCreated fills items from libphonenumber's supported calling codes, keeping those
 * the CountryProvider resolves and sorting them by English name, then lifts the configured first
 * codes to the top. Every selection method indexes into items, so onViewCreated must run first.
 * Selections reach the view as list positions through setCountryCode.
 */
package com.zalnetia.core.screens.invite

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hbb20.CCPCountry
import com.zalnetia.core.di.coreConf
import com.zalnetia.core.screens.BasePresenter
import com.zalnetia.core.utils.CountryProvider
import moxy.InjectViewState

@InjectViewState
class CountryPresenter(
        private val countryProvider: CountryProvider
) : BasePresenter<CountryView>() {
    /**
     * Compared by phoneCode, not by identity, when a selection is restored onto a rebuilt list.
     */
    private lateinit var selectedCode: CCPCountry
    private lateinit var selectedPhone: String
    private lateinit var items: List<CCPCountry>

    // Moves the configured first codes to the top of the list, keeping their configured order
    private fun buildCodes(source: List<CCPCountry>): List<CCPCountry> {
        // Configured codes are removed first so they do not appear twice. For example, firstCodes
        // ["1", "44"] reversed gives 44 then 1, and inserting each at index 0 yields [1, 44, ...].
        val items = source
                .filter { coreConf.firstCodes.contains(it.phoneCode) == false }
                .toMutableList()
        coreConf.firstCodes.reversed().forEach {
            // Throws if the provider cannot resolve a configured code; a configured code is still
            // added even when the source list lacked it.
            val c = countryProvider.getCountryByCode(it)!!
            items.add(0, c)
        }

        return items
    }

    /**
     * Throws UninitializedPropertyAccessException unless a code and a phone have both been
     * selected.
     */
    fun getPhone(): String = "${selectedCode.phoneCode}$selectedPhone"

    fun onCodeSelected(position: Int) {
        selectedCode = items[position]

        items.forEachIndexed { index, country ->
            if (this::selectedCode.isInitialized && country.phoneCode == selectedCode.phoneCode) {
                viewState.setCountryCode(index)
            }
        }

    }

    /**
     * Unlike onCodeSelected, this stores the choice without telling the view.
     */
    fun onCountryCodeSelected(position: Int) {
        selectedCode = items[position]
    }

    fun onPhoneSelected(phone: String) {
        selectedPhone = phone
    }

    fun onViewCreated() {
        // libphonenumber yields integer codes, which are turned into strings for the provider;
        // codes it cannot resolve are dropped.
        val ccpCountrylist = PhoneNumberUtil.getInstance().supportedCallingCodes.toList()
                .filter { countryProvider.getCountryByCode(it.toString()) != null }
                .map { countryProvider.getCountryByCode(it.toString())!! }

        items = buildCodes(ccpCountrylist.sortedBy { it.englishName })

        viewState.showCountryCodes(items)
        // Re-applies an earlier selection, for example when the view is created again, so the
        // widget shows the stored code at its new index.
        items.forEachIndexed { index, country ->
            if (this::selectedCode.isInitialized && country.phoneCode == selectedCode.phoneCode) {
                viewState.setCountryCode(index)
            }
        }


    }


    /**
     * Only moves the view's selection; selectedCode stays unchanged.
     */
    fun onCountryCodeSelected(code: String) {
        items.forEachIndexed { index, country ->
            if (country.phoneCode == code) {
                viewState.setCountryCode(index)
            }
        }
    }

}
