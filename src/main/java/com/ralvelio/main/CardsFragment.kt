package com.ralvelio.main

import com.zalnetia.core.model.Sections

/**
 * Reuses CouponsFragment unchanged except for choosing the Loyalty section number.
 */
class CardsFragment : CouponsFragment() {

    override val sectionId: Long = Sections.Loyalty.number

}
