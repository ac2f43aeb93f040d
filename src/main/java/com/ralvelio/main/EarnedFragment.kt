/*
 * Rewards screen that reuses CouponsFragment with only its section id changed.
 */
package com.ralvelio.main

import com.zalnetia.core.model.Sections

class EarnedFragment : CouponsFragment() {
    override val sectionId: Long = Sections.Rewards.number
}
