/*
 * Declares this screen's display commands: show the parsed terms title and body, then open PIN
 * entry with user, birthday and consent id.
 */
package com.zalnetia.core.screens.terms

import android.text.Spanned
import com.zalnetia.core.screens.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface TermsFragmentView : BaseView {

    fun showContent(title: Spanned, content: Spanned)

    fun showEnterPinScreen(userId: String, birthday: Long, consent: Long)

}
