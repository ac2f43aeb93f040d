/*
 * Keeps the user's local records in step with the remote service. Most methods read the stored
 * current user, build a request from its fields, call the service, and write the returned user,
 * groups and consents back through the DAOs in a success step, returning an RxJava Single. Cached
 * data is read straight from DAO streams without a network call. The stored user row is the shared
 * state: initializeApp and loadUserConsents(userId) create it, and later calls read it, so a
 * missing row or a null userId fails the Single through the !! checks. Only
 * getPaymentConfiguration subscribes by itself, handing its result back through LiveData.
 */
package com.zalnetia.core.repository

import androidx.lifecycle.MutableLiveData
import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.UserModel
import com.zalnetia.api.models.request.RegisterDeviceRequest
import com.zalnetia.api.models.request.RegisterUserWithPinRequest
import com.zalnetia.api.models.request.UpdateUserPageRequest
import com.zalnetia.api.models.request.UpdateUserProfileRequest
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.api.models.response.RegisterDeviceResponse
import com.zalnetia.api.models.response.SendPinResponse
import com.zalnetia.core.BuildConfig
import com.zalnetia.core.db.AuthDao
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.db.model.Consent
import com.zalnetia.core.db.model.Group
import com.zalnetia.core.db.model.User
import com.zalnetia.core.db.model.toConsent
import com.zalnetia.core.db.model.toConsentList
import com.zalnetia.core.db.model.toUser
import com.zalnetia.core.utils.CoreDates
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Both constructor properties are mutable, but authDao is read from database once at construction,
 * so assigning a new database later does not change authDao.
 */
class AuthRepository(
    var service: ZalneTiaService,
    var database: LiquidDatabase
) {

    /**
     * Some methods use this cached DAO and others call database.authDao() again; both are taken
     * from the same database object.
     */
    val authDao: AuthDao = database.authDao()

    fun checkCurrentUser(): Maybe<User> {
        return authDao.checkCurrentUser()
    }

    fun getCurrentUser(): Single<User> {
        return authDao.getCurrentUser()
    }

    /**
     * Subscribes at once on the io scheduler rather than returning a stream, and chains the
     * service call off the stored user.
     */
    fun getPaymentConfiguration(): MutableLiveData<GetPaymentConfigurationResponse> {
        val responseLiveData = MutableLiveData<GetPaymentConfigurationResponse>()

        // Both error handlers are empty, so a failed read or request, or a user whose userId is
        // null, leaves the LiveData without any value.
        database.authDao().getCurrentUser()
                .subscribeOn(Schedulers.io())
                .doOnSuccess { user ->
                    user.userId?.let { userId ->
                        service.getPaymentConfiguration(userId)
                                .subscribeOn(Schedulers.io())
                                .doOnSuccess {
                                    // postValue is used because this callback runs on a background
                                    // thread, not the main thread.
                                    responseLiveData.postValue(it)
                                }.subscribe(
                                        { },
                                        { }
                                )
                    }
                }.subscribe(
                        { },
                        { }
                )

        // Returned before either request has finished, so callers must observe it for the value.
        return responseLiveData
    }

    /**
     * A DAO stream that callers can keep observing; getUserConsentsOnce gives a single snapshot
     * instead.
     */
    fun getUserConsents(): Observable<List<Consent>> {
        return database.consentDao().loadAll()
    }

    fun getUserConsentsOnce(): Single<List<Consent>> {
        return database.consentDao().getAll()
    }

    fun getUserGroups(): Observable<List<Group>> {
        return database.groupDao().getAll()
    }

    fun getUserProfile(): Observable<User> {
        return authDao.currentUser()
    }

    /**
     * On success the stored users are cleared and replaced by a row holding only the returned
     * userId, which later calls then look up. No subscribeOn is set, so the caller picks the
     * thread.
     */
    fun initializeApp(deviceId: String, lang: String): Single<InitializeAppResponse> {
        return service.initializeApp(deviceId, lang)
                .doOnSuccess { userResponse ->
                    authDao.deleteAll()
                    authDao.saveUser(User(userId = userResponse.userId))
                }
    }

    /**
     * Makes the same service call as initializeApp, but the empty success step leaves local data
     * untouched.
     */
    fun initializeConsents(deviceId: String, lang: String): Single<InitializeAppResponse> {
        return service.initializeApp(deviceId, lang)
                .doOnSuccess { }
    }

    /**
     * Chains the stored user to a profile request; the !! on userId turns a missing id into an
     * error of the Single.
     */
    fun loadUserConsents(): Single<List<Consent>> {
        return database.authDao().getCurrentUser()
                .flatMap { user ->
                    service.getUserProfile(user.userId!!)
                }.map { response ->
                    val user = response.toUser(database.authDao().getByUserId(response.userId)!!)
                    // The response is merged into the stored row through toUser, which requires
                    // that row to exist for response.userId.
                    database.authDao().updateUser(user)
                    // Groups are wiped before being re-saved, so any group missing from the
                    // response disappears locally.
                    database.groupDao().deleteAll()
                    response.userGroups.forEach {
                        database.groupDao().saveGroup(it.toGroup())
                    }
                    // Consents are replaced through one DAO call, unlike the groups above, which
                    // use separate delete and save calls.
                    database.consentDao().deleteAndInsertInTransaction(response.toConsentList())
                    // The returned list is built from the response again rather than read back
                    // from the database.
                    response.consents.map {
                        it.toConsent()
                    }
                }.subscribeOn(Schedulers.io())
    }

    /**
     * Follows the same steps as loadUserConsents but leaves stored consents alone and emits the
     * merged user.
     */
    fun loadUserProfile(): Single<User> {
        return database.authDao().getCurrentUser()
                .flatMap { user ->
                    service.getUserProfile(user.userId!!)
                }.map { response ->
                    val user = response.toUser(database.authDao().getByUserId(response.userId)!!)
                    database.authDao().updateUser(user)
                    database.groupDao().deleteAll()
                    response.userGroups.forEach {
                        database.groupDao().saveGroup(it.toGroup())
                    }
                    user
                }.subscribeOn(Schedulers.io())
    }

    /**
     * fromCallable defers clearing all local data until subscription, then emits Unit on the io
     * scheduler.
     */
    fun logout(): Single<Unit> {
        return Single.fromCallable {
                    database.clearData()
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The request mixes stored user fields with the arguments; language falls back to the stored
     * culture when culture is null.
     */
    fun registerDevice(deviceToken: String, appVersion: String, culture: String? = null): Single<RegisterDeviceResponse> {
        return database.authDao().getCurrentUser()
                .flatMap { user ->
                    service.registerDevice(RegisterDeviceRequest(
                            deviceId = user.deviceId,
                            userId = user.userId!!,
                            deviceToken = deviceToken,
                            msn = user.phoneNumber,
                            language = culture ?: user.culture,
                            deviceType = "Android",
                            appVersion = appVersion,
                            notes = ""
                    ))
                }
                .map {
                    // Passes the response through unchanged.
                    it
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Reads the stored row for userId, filled in by sendPinToUser, for the phone number and
     * birthday. approvedConsents always holds exactly the one age-consent id.
     */
    fun registerUserWithPin(userId: String, pin: String, lang: String, purchaseAgeConsent: Long,
                            marketingSubscriptionConsent: Long? = null): Single<UserModel> {
        return authDao.getSingleByUserId(userId)
                .flatMap { user ->
                    service.registerUserWithPin(
                            RegisterUserWithPinRequest(
                                    userId = userId,
                                    pin = pin,
                                    msn = user.phoneNumber,
                                    dateOfBirth = CoreDates.formatBirthday(user.birthday),
                                    culture = lang,
                                    approvedConsents = listOf(purchaseAgeConsent),
                                    // For these flavors an id of 0 sends no store list at all
                                    selectedPreferredStores = if (BuildConfig.FLAVOR == "puma" || BuildConfig.FLAVOR == "pumaPuertoRico" || BuildConfig.FLAVOR == "pumaAngola" ||
                                            BuildConfig.FLAVOR == "jordbarpikene" || BuildConfig.FLAVOR == "maxol" || BuildConfig.FLAVOR == "narvesenLatvia") {
                                        // An id of 0 drops the store list entirely (null) for
                                        // these flavors, while other flavors send [0] and a null
                                        // id gives an empty list.
                                        if (marketingSubscriptionConsent == 0L) null else listOfNotNull(marketingSubscriptionConsent)
                                    } else listOfNotNull(marketingSubscriptionConsent)
                            )
                    )
                }
                .doOnSuccess {
                    // Consents and groups are saved on top of what is stored without deleting
                    // first, so entries absent from this response stay in the database.
                    val updatedUser = it.toUser(authDao.getByUserId(userId)!!)
                    authDao.updateUser(updatedUser)
                    it.consents.forEach {
                        database.consentDao().saveConsent(it.toConsent())
                    }
                    it.userGroups.forEach {
                        database.groupDao().saveGroup(it.toGroup())
                    }
                }.subscribeOn(Schedulers.io())
    }

    /**
     * Like registerUserWithPin, but birthday and age consent are optional: a null birthday sends a
     * null dateOfBirth, and a null purchaseAgeConsent sends null approvedConsents rather than an
     * empty list.
     */
    fun registerUserWithoutConsents(userId: String, pin: String, lang: String, birthday: Long? = null,
                                    purchaseAgeConsent: Long? = null, marketingSubscriptionConsent: Long? = null):
            Single<UserModel> {
        return authDao.getSingleByUserId(userId)
                .flatMap { user ->
                    service.registerUserWithPin(
                            RegisterUserWithPinRequest(
                                    userId = userId,
                                    pin = pin,
                                    msn = user.phoneNumber,
                                    dateOfBirth = if (birthday != null) CoreDates.formatBirthday(birthday) else null,
                                    culture = lang,
                                    approvedConsents = if (purchaseAgeConsent != null) listOf(purchaseAgeConsent) else null,
                                    // For these flavors an id of 0 sends no store list at all
                                    selectedPreferredStores = if (BuildConfig.FLAVOR == "puma" || BuildConfig.FLAVOR == "pumaPuertoRico" || BuildConfig.FLAVOR == "pumaAngola" ||
                                            BuildConfig.FLAVOR == "jordbarpikene" || BuildConfig.FLAVOR == "maxol" || BuildConfig.FLAVOR == "narvesenLatvia") {
                                        // Example: with a marketing id of 5, every flavor sends
                                        // the list [5].
                                        if (marketingSubscriptionConsent == 0L) null else listOfNotNull(marketingSubscriptionConsent)
                                    } else listOfNotNull(marketingSubscriptionConsent)
                            )
                    )
                }
                .doOnSuccess {
                    // As in registerUserWithPin, the stored row is merged and updated, and
                    // consents and groups are added without clearing old ones.
                    val updatedUser = it.toUser(authDao.getByUserId(userId)!!)
                    authDao.updateUser(updatedUser)
                    it.consents.forEach {
                        database.consentDao().saveConsent(it.toConsent())
                    }
                    it.userGroups.forEach {
                        database.groupDao().saveGroup(it.toGroup())
                    }
                }.subscribeOn(Schedulers.io())
    }

    /**
     * On success, marks the stored user as not authorized and records the phone number and
     * birthday that the register methods read later. The row for userId must already exist, or the
     * !! fails the Single.
     */
    fun sendPinToUser(userId: String, phoneNumber: String, birthday: Long): Single<SendPinResponse> {
        return service.sendPinToUser(userId, phoneNumber)
                .doOnSuccess {
                    authDao.getByUserId(userId)!!.apply {
                        this.authorized = false
                        this.phoneNumber = phoneNumber
                        this.birthday = birthday
                    }.also { updatedUser -> authDao.updateUser(updatedUser) }
                }
    }

    /**
     * Sends the stored profile with only the consent id lists changed; an empty userGroups list is
     * sent.
     */
    fun updateUserConsents(approvedConsentIds: List<Long>, revokedConsentIds: List<Long>): Single<Boolean> {
        return getCurrentUser().map {
            UpdateUserProfileRequest(
                    userId = it.userId!!,
                    msn = it.phoneNumber,
                    birthday = CoreDates.formatBirthday(it.birthday),
                    culture = it.culture,
                    approvedConsentIds = approvedConsentIds,
                    rejectedConsentIds = revokedConsentIds,
                    userGroups = emptyList()
            )
        }.flatMap {
            service.updateUserProfile(it)
        }.doOnSuccess {
            val consentList: List<Consent> = it.consents.map {
                it.toConsent()
            }
            // The server's consent list replaces the local one, so consents it no longer reports
            // are dropped.
            database.consentDao().deleteAndInsertInTransaction(consentList)
        }.map {
            // Emits true on every success; a failed request or database write reaches the
            // subscriber as an error instead.
            true
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends the stored profile with only the culture changed, then stores what the server returns.
     */
    fun updateUserCulture(culture: String): Single<Boolean> {
        return getCurrentUser().map {
            UpdateUserProfileRequest(
                    userId = it.userId!!,
                    msn = it.phoneNumber,
                    birthday = CoreDates.formatBirthday(it.birthday),
                    culture = culture,
                    approvedConsentIds = emptyList(),
                    rejectedConsentIds = emptyList(),
                    userGroups = emptyList()
            )
        }.flatMap {
            service.updateUserProfile(it)
        }.doOnSuccess {
            authDao.getByUserId(it.userId)!!.apply {
                // A null culture in the response is stored as an empty string.
                this.culture = it.culture ?: ""
            }.also { updatedUser -> authDao.updateUser(updatedUser) }
            // Groups are saved without first deleting, while consents below are fully replaced.
            it.userGroups.forEach {
                database.groupDao().saveGroup(it.toGroup())
            }
            val consentList: List<Consent> = it.consents.map {
                it.toConsent()
            }
            database.consentDao().deleteAndInsertInTransaction(consentList)

        }.map {
            true
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends a single group change; isUserMember goes out as the text "true" or "false" and otpCode
     * as userCode.
     */
    fun updateUserGroup(groupId: String, isAccepted: Boolean, otpCode: String): Single<Boolean> {
        return getCurrentUser().map {
            UpdateUserProfileRequest(
                    userId = it.userId!!,
                    msn = it.phoneNumber,
                    birthday = CoreDates.formatBirthday(it.birthday),
                    culture = it.culture,
                    approvedConsentIds = emptyList(),
                    rejectedConsentIds = emptyList(),
                    userGroups = listOf(
                            UpdateUserProfileRequest.UpdateUserGroupModel(
                                    groupId = groupId,
                                    isUserMember = isAccepted.toString(),
                                    userCode = otpCode
                            )
                    )
            )
        }.flatMap {
            service.updateUserProfile(it)
        }.doOnSuccess {
            // Only the group whose id matches groupId is saved; if the response omits it, nothing
            // is written.
            it.userGroups.find { it.groupId == groupId }?.let {
                database.groupDao().saveGroup(it.toGroup())
            }
        }.map {
            true
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Name, gender, birthday and email come from the arguments, not the stored user; a null email
     * sends an empty list, and culture is kept from the stored row.
     */
    fun updateUserProfile(name: String?, gender: String?, birthday: Long?, email: String?): Single<Boolean> {
        return getCurrentUser().map {
            UpdateUserPageRequest(
                    userId = it.userId!!,
                    name = name,
                    gender = gender,
                    dateOfBirth = CoreDates.formatBirthday(birthday),
                    culture = it.culture,
                    emails = listOfNotNull(email),
                    approvedConsents = emptyList(),
                    revokedConsents = emptyList(),
                    store = null
            )
        }.flatMap {
            service.updateUserPage(it)
        }.doOnSuccess {
            // The page response is merged into the stored row and saved, then consents are
            // replaced and groups wiped and re-saved.
            it.toUser(database.authDao().getByUserId(it.userId)!!).also {
                authDao.updateUser(it)
            }
            database.consentDao().deleteAndInsertInTransaction(it.toConsentList())
            database.groupDao().deleteAll()
            it.userGroups.forEach {
                database.groupDao().saveGroup(it.toGroup())
            }
        }.map {
            true
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Maps a service group to the local entity; a null description becomes an empty string.
     */
    private fun UserModel.UserGroupModel.toGroup() =
            Group(
                    id = this.groupId,
                    description = this.groupDescription ?: "",
                    configurable = this.userConfigurable,
                    isUserMember = this.isUserMember
            )

    /**
     * Works without a stored current user: it loads the profile for the given id and writes a row
     * holding userId and phone number first, so the getByUserId lookup below can find it.
     */
    fun loadUserConsents(userId: String): Single<List<Consent>> {
        return service.getUserProfile(userId)
                .map { response ->

                    database.authDao().saveUser(User(
                            userId = response.userId,
                            phoneNumber = response.msn
                    ))

                    // Follows the same merge, group reset and consent replacement as the
                    // no-argument loadUserConsents, and emits consents built from the response.
                    val updatedUser = response.toUser(database.authDao().getByUserId(response.userId)!!)
                    database.authDao().updateUser(updatedUser)
                    database.groupDao().deleteAll()
                    response.userGroups.forEach {
                        database.groupDao().saveGroup(it.toGroup())
                    }
                    database.consentDao().deleteAndInsertInTransaction(response.toConsentList())
                    response.consents.map {
                        it.toConsent()
                    }
                }.subscribeOn(Schedulers.io())
    }
}
