/*
 * Gives the app one named entry point per display string: each property passes a fixed key to
 * Translations.getString. Every member is a getter or function with no backing field, so the
 * lookup runs again on each access instead of being fixed when the object loads. Two functions
 * build their keys from caller input, and one reads through Translations.getLink instead. Several
 * properties read the same key, so they always return the same text.
 */
package com.zalnetia.translation

import com.zalnetia.translation.Translations.getString

/**
 * Holds no state of its own; everything it returns comes from Translations at the moment of the
 * call.
 */
object AppStrings {
    /**
     * The key is built with a string template: "34" gives LB_app_api_error_34, and a null code
     * gives LB_app_api_error_null, because Kotlin renders null as the text null.
     */
    fun apiErrorMessage(errorCode: String?) = getString("LB_app_api_error_$errorCode")

    /**
     * The consent-related properties below (labelAgreement, labelConsentsPrompt,
     * titleConsentsPermissions, consentsRemoveDescription) each read a different granular_consents
     * key, so changing one does not affect the others.
     */
    val labelAgreement get() = getString("my_page_button_label_granular_consents")
    val consentLink get() = getString("consent_link")
    val phoneNumberError get() = getString("phone_number_error")
    val labelPhoneNumber get() = getString("phone_number_label")
    val pinError get() = getString("pin_error")
    val paymentSuccessMessage get() = getString("payment_success_message")
    val coffeeReviewsTitle get() = getString("coffee_review_page")

    /**
     * Only this member uses Translations.getLink instead of getString, and it passes type through
     * unchanged as the lookup key, with no prefix added.
     */
    fun getSocialLink(type: String) = Translations.getLink(type)
    /**
     * Reads a different key from errorNoNetworkConnection further down, so the two offline
     * messages can differ in wording.
     */
    val noInternetError get() = getString("no_internet_error")
    val noContentError get() = getString("no_content_error")
    val labelBirthday get() = getString("birthday_label")
    val enterEmailLabel get() = getString("generic_label_enter_mail")
    val enterPromoCode get() = getString("promo_code_header")
    val promoCode get() = getString("promo_code_label")
    val buyButton get() = getString("generic_button_buy")
    val paymentSuccessTitle get() = getString("payment_success_title")
    val registrationDescription get() = getString("registration_description")
    val messageDialogLogout get() = getString("log_out_dialogue_message")
    val buttonLogIn get() = getString("generic_button_log_in")
    val buttonRegistration get() = getString("generic_button_register")
    /**
     * Reads the same key as send further down, so both always return the same text, and changing
     * the key in one place leaves the other as it is.
     */
    val buttonSend get() = getString("generic_button_send")
    val buttonSkipRegistration get() = getString("generic_button_skip_registration")
    val pinOnItsWay get() = getString("pin_on_its_way")
    /**
     * These scan-named properties read wash keys, as scanButton does below, so search by the key
     * text, not the property name, when tracing where a string comes from.
     */
    val scanThankYouContent get() = getString("thank_you_wash_content")
    val scanThankYouHeader get() = getString("thank_you_wash_header")
    val thankYouShopHeader get() = getString("thank_you_shop_header")
    val thankYouShopMessage get() = getString("thank_you_shop_message")
    val receiptSend get() = getString("generic_button_send_receipt")
    val currencyLabel get() = getString("receipts_currency_label")
    val shopConfirmationHeader get() = getString("shop_confirmation_header")
    /**
     * somethingWentWrong and generalError read the same general API error key and always return
     * identical text.
     */
    val somethingWentWrong get() = getString("LB_app_api_general_error")
    val generalError get() = getString("LB_app_api_general_error")

    val scanButton get() = getString("generic_button_wash")
    val buttonConfirm get() = getString("generic_button_confirm")
    val buttonGoScan get() = getString("generic_button_go_scan")
    val cancel get() = getString("generic_button_cancel")
    /**
     * Reads the same key as buttonConfirm above; the generic button group is shared across
     * screens, so editing one of these keys changes every screen that uses it.
     */
    val confirm get() = getString("generic_button_confirm")
    val done get() = getString("generic_button_done")
    val refresh get() = getString("generic_button_refresh")
    val send get() = getString("generic_button_send")
    val skip get() = getString("generic_button_skip")
    val settings get() = getString("generic_button_settings")
    val ok get() = getString("generic_button_ok")
    val continueButton get() = getString("generic_button_continue")
    val back get() = getString("generic_button_back")

    val scanErrorHeader get() = getString("qr_error_header")
    val scanErrorContent get() = getString("qr_error_message")

    val eshopLabel get() = getString("eshop_label")

    val titleHomeSection get() = getString("generic_title_section_home")
    val titleShopSection get() = getString("generic_title_section_shop")
    val titleStoreSection get() = getString("generic_title_section_store_finder")
    val titleScanSection get() = getString("generic_title_section_scan")
    val titleNewSection get() = getString("generic_section_news")
    /**
     * headerMyInformation further down reads this same key, so that header always shows the My
     * Page section title.
     */
    val titleMyPage get() = getString("generic_title_section_my_page")
    val titleMyPageSubText get() = getString("generic_title_section_my_page_subtext")
    val receiptTotal get() = getString("receipt_total")
    val receiptTaxes get() = getString("receipt_taxes")
    val receiptsTotal get() = getString("receipts_total")
    val receiptsTaxes get() = getString("receipts_taxes")
    val receiptRebates get() = getString("receipts_rebates")
    val remainingValidations get() = getString("remaining_validations")
    val washCodeHeader get() = getString("wash_code_header")
    /**
     * The key names an offline message bar, which is separate from the no_internet_error key used
     * by noInternetError.
     */
    val errorNoNetworkConnection get() = getString("offline_mode_info_message_bar")
    val genericButtonUpdate get() = getString("generic_button_update")
    val signPoints get() = getString("sign_points")
    val signCurrency get() = getString("sign_currency")

    val rateCoffeeTitle get() = getString("ratings_give_points_page")
    val ratingHomeTitle get() = getString("home_page_rating_coffee_generic_title")
    val ratingHomeDescription get() = getString("home_page_rating_coffee_generic_description")
    val titleCoffeeReviewSection get() = getString("generic_title_section_rating_coffee")
    val ratingNearYou get() = getString("ratings_near_you_header")
    val ratingTopList get() = getString("ratings_top_list_header")
    val ratingSearch get() = getString("ratings_search_header")
    val ratingLast8Week get() = getString("ratings_last8_weeks_header")
    val ratingButtonLabel get() = getString("ratings_button_label")
    val ratingHomeText get() = getString("rating_pending_home_page_prompt")
    val ratingHomeMore get() = getString("home_rating_view_more")
    val ratingHomeNow get() = getString("home_rating_rate_now")
    val ratingStatusUpdated get() = getString("rating_status_updated")
    val ratingStatusTitle get() = getString("ratings_status_header_text")
    val waitingText get() = getString("rating_coffee_no_rating_pending_description")
    val waitingTitle get() = getString("rating_coffee_no_rating_pending_title")
    /**
     * The level is appended to the key prefix as given: "3" gives rating_label_level_3. Only
     * levels that have a matching key in the translation data have text of their own.
     */
    fun getRatingLabelLevel(level: String) = getString("rating_label_level_$level")
    /**
     * The open, closed, permanently closed and maintenance states each have their own
     * LB_app_api_store_state_ key. The plain opening-hours closed label comes from a separate
     * generic key.
     */
    val storeClosed get() = getString("LB_app_api_store_state_closed")
    val storeOpen get() = getString("LB_app_api_store_state_open")
    val shopTermsConditions get() = getString("shop_terms_conditions")
    val forcedUpdate get() = getString("forced_update")

    val noContent get() = getString("content_section_no_content_available_info_text")

    val storeNoAdditionalInfoAvailable get() = getString("store_no_additional_info_available")

    val storePermanentlyClosed get() = getString("LB_app_api_store_state_closed_permanently")
    val storeTemporarilyClosed get() = getString("LB_app_api_store_state_closed_maintenance")

    /**
     * Separate from storeClosed above: this key belongs to the opening-hours group, not to the
     * store state group.
     */
    val storeClosedLabel get() = getString("generic_openinghours_closed_label")

    //share localization

    val shareCouponTitle get() = getString("share_coupon_title")
    /**
     * The share coupon strings cover the share prompt and the success, fail and user-not-found
     * dialogues. Each property maps to exactly one key.
     */
    val shareCouponDescription get() = getString("share_coupon_description")
    /**
     * The by-URL title and message read the user-not-found dialogue keys, so they appear when that
     * dialogue is shown, whatever the property name says.
     */
    val shareByUrlTitle get() = getString("share_coupon_user_not_found_dialogue_title")
    val shareByUrlMessage get() = getString("share_coupon_user_not_found_dialogue_description")
    val sharedByAppMessage get() = getString("share_coupon_success_dialogue_message")
    val shareFailMessage get() = getString("share_coupon_fail_dialogue_message")

    val referAFriend get() = getString("generic_button_refer_a_friend")

    val myPageButtonLabelCard get() = getString("my_page_button_label_card")
    val titleFriendReferralSection get() = getString("generic_title_section_friend_referral")
    val titleContactUsSection get() = getString("generic_button_contact_us")
    val headerPrivacyPolicy get() = getString("my_page_privacy_policy_header")
    val myPageNoPayment get() = getString("no_payment")
    val receiptPaymentEnding get() = getString("receipt_payment_ending")
    val receiptQuantity get() = getString("receipt_quantity")
    val receiptForwardMessage get() = getString("receipt_forward_message")
    val receiptForwardMessageNoMailTitle get() = getString("receipt_forward_message_no_mail_title")
    val receiptForwardMessageNoMailContent get() = getString("receipt_forward_message_no_mail_content")


    val receiptForwardMessageNoMail get() = getString("receipt_forward_message_no_mail")
    val receiptForwardMessageContent get() = getString("receipt_forward_message_content")
    /**
     * A fixed form of apiErrorMessage("34"): both build LB_app_api_error_34 and return the same
     * text.
     */
    val friendReferralCannotInvite get() = getString("LB_app_api_error_34")
    /**
     * The key ends in a double underscore followed by 1, so it is a separate entry from
     * receiptForwardMessageNoMail's key and can hold different text.
     */
    val receiptForwardMessageNoMail1 get() = getString("receipt_forward_message_no_mail__1")
    val scanDailyLimitHeader get() = getString("LB_app_api_reject_daily_validations_exceeded_header")
    val myPageReceipts get() = getString("my_page_button_label_receipts")

    val kilometers get() = getString("generic_distance_kilometers_label")
    val meters get() = getString("generic_distance_meters_label")
    val shopClickHere get() = getString("shop_click_here")
    val labelAdditionalSettings get() = getString("my_page_button_label_advanced_settings")
    /**
     * Declared with an explicit String type, like several properties near the end; the others take
     * whatever type getString returns.
     */
    val scanMessageAllowCamera: String get() = getString("generic_message_allow_camera")
    val labelPrivacyPolicy get() = getString("my_page_button_label_privacy_policy_terms_and_conditions")

    val filterHeader get() = getString("filter_header")
    val filterShowAll get() = getString("filter_show_all")
    /**
     * Reads the same key as titleMyPage, so it returns the section title rather than text of its
     * own.
     */
    val headerMyInformation get() = getString("generic_title_section_my_page")

    val labelConsentsPrompt get() = getString("granular_consents_prompt")
    val titleConsentsPermissions get() = getString("generic_title_granular_consents")
    val consentsRemoveDescription get() = getString("granular_consents_remove_description")
    val ageConsentError get() = getString("age_consent_error")
    /**
     * The validation keys here and in ageConsentError are separate entries, so the age check can
     * show either message depending on which property a screen reads.
     */
    val birthdayTooYoung get() = getString("LB_app_api_validation_birthday_too_young")

    val labelGroupActivation get() = getString("user_group_opt_in_with_code_prompt")
    val buttonGroupActivation get() = getString("user_group_opt_in_button_label")
    val messageGroupActivated get() = getString("user_group_opt_in_dialogue_text")
    val messageGroupDeactivated get() = getString("user_group_opt_out_text")

    val activeSubscriptionError get() = getString("LB_app_api_activesubscription_error")

    val allReviewsTitle get() = getString("ratings_overview_page")
    val ratingCompletedTitle get() = getString("rating_thank_you_for_rating")
    val ratingCompletedPrompt get() = getString("rating_coffee_rating_completed_prompt")
    val ratingCompletedPromptSubtext get() = getString("rating_coffee_rating_completed_prompt_subtext")
    val ratingCompletedWithoutBonus get() = getString("rating_coffee_rating_completed_prompt_withbonus_subtext")
    val ratingPendingPrompt get() = getString("rating_pending_rating_page_prompt")
    val ratingPendingStore get() = getString("rating_coffee_pending_rating_store")
    /**
     * The more-than-one and one-rating prompts read separate keys; choosing between them by the
     * number of ratings left is up to the caller.
     */
    val ratingMoreCoffee get() = getString("rating_coffee_more_than_one_rating_to_get_reward")
    val ratingOneCoffee get() = getString("rating_coffee_one_rating_to_get_reward")
    val startWashButton get() = getString("start_wash_button")
    val registrationHeader: String get() = getString("registration_header")
    val registrationScreenHeader: String get() = getString("registration_screen_header")
    val scanUseCurrentPlanLabel: String get() = getString("use_current_plan_label")
    val scanNoUpsellingError: String get() = getString("no_upselling_error")

    /**
     * These keys also end in __1, which makes them distinct from any key with the same stem but no
     * suffix.
     */
    val sectionSecondTitle: String get() = getString("generic_title_section_second__1")
    val sectionThirdTitle: String get() = getString("generic_title_section_third__1")
}
