package com.zalnetia.core.model

/**
 * The content sections of the app; number is the server's section id (Section.sectionId,
 * Coupon.sectionId).
 */
enum class Sections(val number: Long) {
    /**
     * The numbers are fixed server ids, not ordinals, so entries may be reordered but not
     * renumbered.
     */
    Loyalty(1),
    Offers(2),
    Coupons(3),
    Rewards(4),
    News(5),
    ContactUs(6),
    CoffeeReview(7),
    ReferAFriend(8),
    Scan(9)
}
