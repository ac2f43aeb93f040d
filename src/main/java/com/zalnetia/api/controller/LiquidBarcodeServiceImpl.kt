/*
 * Wraps a Retrofit API so that every service call carries a signed authentication header set. Each
 * method picks identifying fields from its arguments, joins them into one signature source with no
 * separators, and passes that to getHeaders, which mixes in a fresh UTC timestamp and the salt and
 * hashes the result with SHA-256. The server has to rebuild the same string, so the field order
 * inside each concatenation is part of the request contract. The only state is the api and salt
 * given at construction. The two translation-file methods are the only calls sent without these
 * headers.
 */
package com.zalnetia.api.controller

import android.text.TextUtils

import com.google.gson.JsonObject
import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.interfaces.RetrofitAPI
import com.zalnetia.api.models.PointsTierStatusModel
import com.zalnetia.api.models.RatingsStatisticsModel
import com.zalnetia.api.models.RatingsStoreStatisticsModel
import com.zalnetia.api.models.UserModel
import com.zalnetia.api.models.request.InitializeAppRequest
import com.zalnetia.api.models.request.PointsProgramRequest
import com.zalnetia.api.models.request.ProcessShopBasketReq
import com.zalnetia.api.models.request.getSignatureSource
import com.zalnetia.api.models.request.PromoCodeVerifyReq
import com.zalnetia.api.models.request.ReceiptForwardRequest
import com.zalnetia.api.models.request.RegisterDeviceRequest
import com.zalnetia.api.models.request.RegisterUserWithPinRequest
import com.zalnetia.api.models.request.SendPinRequest
import com.zalnetia.api.models.request.ShareContentRequest
import com.zalnetia.api.models.request.SubmitRatingRequest
import com.zalnetia.api.models.request.UpdateUserPageRequest
import com.zalnetia.api.models.request.UpdateUserProfileRequest
import com.zalnetia.api.models.request.UpsellingOptionsModel
import com.zalnetia.api.models.request.UsageCodeRequest
import com.zalnetia.api.models.response.CheckIsValidReferralResponse
import com.zalnetia.api.models.response.GetContentResponse
import com.zalnetia.api.models.response.GetJustShopCategoriesResp
import com.zalnetia.api.models.response.GetLanguagesResponse
import com.zalnetia.api.models.response.GetPaymentConfigurationResponse
import com.zalnetia.api.models.response.GetPointsProgramResponse
import com.zalnetia.api.models.response.GetProcessShopBasketResponse
import com.zalnetia.api.models.response.GetPromoCodeVerifyResponse
import com.zalnetia.api.models.response.GetRatingsCategoriesResponse
import com.zalnetia.api.models.response.GetReceiptsResponse
import com.zalnetia.api.models.response.GetShopCategoriesResponse
import com.zalnetia.api.models.response.GetStoresResponse
import com.zalnetia.api.models.response.InitializeAppResponse
import com.zalnetia.api.models.response.ReceiptForwardResponse
import com.zalnetia.api.models.response.ReferUserResponse
import com.zalnetia.api.models.response.RegisterDeviceResponse
import com.zalnetia.api.models.response.SendPinResponse
import com.zalnetia.api.models.response.ShareContentResponse
import com.zalnetia.api.models.response.SubmitRatingResponse
import com.zalnetia.api.models.response.UpsellingOptionsResponse
import com.zalnetia.api.models.response.UsageCodeResponse
import com.zalnetia.api.utils.getSHA256Digest

import io.reactivex.Single

import java.util.HashMap

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import retrofit2.Call

/**
 * The salt is appended to every digest input but is never placed in a header. The api only
 * receives the arguments and the ready-made header map.
 */
class LiquidBarcodeServiceImpl(
        private val api: RetrofitAPI,
        private val salt: String
) : ZalneTiaService {
    // Signs each request with SHA-256 of the UTC timestamp, the request-specific source and the salt
    private fun getHeaders(signatureSource: String): Map<String, String> {
        // getHeaders runs when a service method is called, not when the returned Single is
        // subscribed or the Call executed. A request that is delayed or retried therefore carries
        // the timestamp from that first method call.
        val timestamp = DateTime(DateTimeZone.UTC).toDateTimeISO().toString()
        // The digest input is timestamp, then source, then salt. For example, getContent("u1")
        // hashes the timestamp followed by "u1" followed by the salt. The same timestamp string is
        // also sent as a header so the server can recompute the digest.
        val signatureString = (timestamp + signatureSource + salt).getSHA256Digest()

        // A new map is built on each call, so callers never share or mutate each other's headers.
        val headers = HashMap<String, String>()
        headers[TIMESTAMP_HEADER] = timestamp
        headers[SIGNATURE_HEADER] = signatureString
        headers[CONTENT_TYPE_HEADER] = "application/json"
        return headers
    }

    override fun checkIsValidReferral(userId: String, friendMsn: String): Single<CheckIsValidReferralResponse> {
        // The source is userId directly followed by friendMsn, so "u1" and "555" sign as "u1555".
        // referUser uses the same order.
        return api.checkIsValidReferral(userId, friendMsn, getHeaders(userId + friendMsn))
    }

    /**
     * The URL is passed through unchanged and no timestamp or signature headers are attached.
     */
    override fun checkTranslationFile(url: String): Call<Void> {
        return api.checkTranslationFile(url)
    }

    override fun forwardReceipts(request: ReceiptForwardRequest): Single<ReceiptForwardResponse> {
        // Receipt ids are joined with an empty delimiter, so ["a","b"] contributes "ab". An empty
        // list contributes nothing, which leaves the source as userId followed by mediaType.
        return api.forwardReceipts(request, getHeaders(request.userId + TextUtils.join("", request.receiptIds) + request.mediaType))
    }

    override fun getAvailableLanguages(): Single<GetLanguagesResponse> {
        // An empty source means the signature covers only the timestamp and the salt.
        return api.getAvailableLanguages(getHeaders(""))
    }

    override fun getContent(userId: String): Single<GetContentResponse> {
        return api.getContent(userId, getHeaders(userId))
    }

    override fun getJustShopCategories(): Single<GetJustShopCategoriesResp> {
        return api.getJustShopCategories(getHeaders(""))
    }

    override fun getPaymentConfiguration(userId: String): Single<GetPaymentConfigurationResponse> {
        return api.getPaymentConfiguration(userId, getHeaders(userId))
    }

    override fun getPointsProgram(request: PointsProgramRequest): Single<GetPointsProgramResponse> {
        // A GET carries no body: userId goes in the path and the period in the query; only userId
        // is signed.
        return api.getPointsProgram(request.userId, request.periodType, request.periodsNumber, getHeaders(request.userId))
    }

    override fun getPointsTierStatus(userId: String): Single<PointsTierStatusModel> {
        return api.getPointsTierStatus(userId, getHeaders(userId))
    }

    override fun getPublicContent(culture: String): Single<GetContentResponse> {
        // The culture value is sent to the API but is not part of the signed source.
        return api.getPublicContent(culture, getHeaders(""))
    }

    override fun getRatingsCategories(userId: String): Single<GetRatingsCategoriesResponse> {
        return api.getRatingsCategories(userId, getHeaders(userId))
    }

    override fun getRatingsStatistics(): Single<List<RatingsStatisticsModel>> {
        return api.getRatingsStatistics(getHeaders(""))
    }

    override fun getRatingsStoreStatistics(storeId: Long): Single<RatingsStoreStatisticsModel> {
        // The Long is rendered in decimal, so storeId 42 signs as "42".
        return api.getRatingsStoreStatistics(storeId, getHeaders("$storeId"))
    }

    override fun getReceipts(userId: String, dateFrom: String): Single<GetReceiptsResponse> {
        // The dateFrom filter is sent but is not part of the signature.
        return api.getReceipts(userId, dateFrom, getHeaders(userId))
    }

    override fun getShopOffers(userId: String): Single<GetShopCategoriesResponse> {
        return api.getShopOffers(userId, getHeaders(userId))
    }

    override fun getStores(): Single<GetStoresResponse> {
        return api.getStores(getHeaders(""))
    }

    /**
     * This is the blocking Call counterpart of getStores. Its headers are fixed at this point,
     * however late the Call is executed.
     */
    override fun getStoresSync(): Call<GetStoresResponse> {
        return api.getStoresSync(getHeaders(""))
    }

    override fun getTranslationFile(url: String): Call<JsonObject> {
        return api.getTranslationFile(url)
    }

    override fun getUserProfile(userId: String): Single<UserModel> {
        return api.getUserProfile(userId, getHeaders(userId))
    }

    override fun initializeApp(deviceId: String, culture: String): Single<InitializeAppResponse> {
        // The request body is built here from both arguments, but only deviceId is signed.
        return api.initializeApp(InitializeAppRequest(deviceId, culture), getHeaders(deviceId))
    }

    override fun postProcessShopBasket(request: ProcessShopBasketReq): Single<GetProcessShopBasketResponse> {
        return api.postProcessShopBasket(request, getHeaders(request.getSignatureSource()))
    }

    override fun referUser(userId: String, friendMsn: String): Single<ReferUserResponse> {
        return api.referUser(userId, friendMsn, getHeaders(userId + friendMsn))
    }

    override fun registerDevice(request: RegisterDeviceRequest): Single<RegisterDeviceResponse> {
        // The source joins seven fields in this fixed order. Reordering them changes the digest
        // even when the values stay the same.
        return api.registerDevice(request, getHeaders(request.deviceId + request.userId + request.deviceToken + request.msn + request.language + request.deviceType + request.appVersion))
    }

    override fun registerUserWithPin(request: RegisterUserWithPinRequest): Single<UserModel> {
        // A userId of "u1" and a pin of "1234" sign as "u11234".
        return api.registerUserWithPin(request, getHeaders("${request.userId}${request.pin}"))
    }

    override fun sendPinToUser(userId: String, msn: String): Single<SendPinResponse> {
        // The body is created from the two arguments, and the source uses them in the same order.
        return api.sendPinToUser(SendPinRequest(userId, msn), getHeaders(userId + msn))
    }

    override fun shareContent(request: ShareContentRequest): Single<ShareContentResponse> {
        return api.shareContent(request, getHeaders(request.userId + request.contentId))
    }

    override fun submitRating(userId: String, ratingId: Long, rating: Int): Single<SubmitRatingResponse> {
        // Numbers are rendered in decimal with no separators, so "u1", 7, 5 sign as "u175".
        return api.submitRating(SubmitRatingRequest(userId, ratingId, rating), getHeaders("$userId$ratingId$rating"))
    }

    override fun updateUserPage(request: UpdateUserPageRequest): Single<UserModel> {
        // The whole request is sent as the body, but only its userId is signed. updateUserProfile
        // works the same way.
        return api.updateUserPage(request, getHeaders(request.userId))
    }

    override fun updateUserProfile(request: UpdateUserProfileRequest): Single<UserModel> {
        return api.updateUserProfile(request, getHeaders(request.userId))
    }

    override fun upsellingOption(request: UpsellingOptionsModel): Single<List<UpsellingOptionsResponse>> {
        // Five request fields travel as separate API parameters, but only userId followed by
        // contentId is signed.
        return api.upsellingOptions(request.userId, request.contentId, request.scheduleId, request.storeId, request.machineId, getHeaders(request.userId + request.contentId))
    }

    override fun usageCode(request: UsageCodeRequest): Single<UsageCodeResponse> {
        // The source order is userId, then transRef, then code.
        return api.usageCode(request, getHeaders(request.userId + request.transRef + request.code))
    }

    override fun verifyPromoCode(userId: String, shopOfferId: Int, offerPromoCode: String): Single<GetPromoCodeVerifyResponse> {
        // The signed order is userId, code, shopOfferId, which differs from the parameter order.
        // offerPromoCode is passed to the API separately from the body.
        return api.verifyPromoCode(offerPromoCode, PromoCodeVerifyReq(userId, shopOfferId), getHeaders("$userId$offerPromoCode$shopOfferId"))
    }

    companion object {
        /**
         * These are the header names under which getHeaders stores the timestamp, the digest and
         * the JSON content type.
         */
        const val TIMESTAMP_HEADER = "X-Liquid-Timestamp"
        const val SIGNATURE_HEADER = "X-Liquid-Signature"
        const val CONTENT_TYPE_HEADER = "Content-Type"
    }
}
