/*
 * Shows the fragment_loyalty_section layout, with behaviour coming only from BaseFragment.
 */
package com.ralvelio.main

import com.ralvelio.R
import com.ralvelio.base.BaseFragment

class LoyaltyFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_loyalty_section
}
