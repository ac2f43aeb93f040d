package com.zalnetia.core.db.model

import com.google.gson.Gson
import com.zalnetia.api.models.UserModel
import com.zalnetia.core.utils.CoreDates

/**
 * Merges the server's answer into the stored row and returns it: the row keeps its local id, and
 * becomes the authorized current user, since the server answered for this user. Values the server
 * leaves out keep what the row had.
 */
fun UserModel.toUser(user: User): User {
    user.userId = userId
    user.authorized = true
    user.phoneNumber = msn
    user.deviceId = deviceId
    user.name = name ?: user.name
    user.surname = surname ?: user.surname
    user.address = address ?: user.address
    user.city = city ?: user.city
    user.gender = gender ?: user.gender
    user.culture = culture ?: user.culture
    user.birthday = if (dateOfBirth.isNullOrEmpty()) user.birthday else CoreDates.formatBirthdayToDate(dateOfBirth)
    user.emails = Gson().toJson(emails)
    user.firstEmail = emails.firstOrNull() ?: ""
    user.userMyPage = userMyPage
    user.selectedPreferredStores = ArrayList(selectedPreferredStores)
    user.paymentMethods = paymentMethods?.mapTo(ArrayList()) { PaymentMethod(it.id, it.title) }
    user.plateNumber = plateNumber?.let { PlateNumber(it.id, it.plateNumber, it.title) }
    user.externalIdentifiers = externalIdentifiers.mapTo(ArrayList()) { ExternalIdentifier(it.identifier, it.name, it.type) }
    return user
}

/**
 * The consents of the answer as rows of the consent table.
 */
fun UserModel.toConsentList(): List<Consent> = consents.map { it.toConsent() }
