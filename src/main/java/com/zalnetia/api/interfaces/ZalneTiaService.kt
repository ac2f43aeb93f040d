/*
 * Declares the app-facing API of the backend, with one method per RetrofitAPI endpoint and no
 * header map in any signature, so callers of this interface never pass headers. Several methods
 * take plain values or a different model where RetrofitAPI wants a request body or separate query
 * values, so an implementation has to translate between the two shapes. Return types match
 * RetrofitAPI: Single for most calls, and Call for the synchronous store list and the two
 * translation-file methods.
 */
package com.zalnetia.api.interfaces

import com.google.gson.JsonObject
import com.zalnetia.api.models.PointsTierStatusModel
import com.zalnetia.api.models.RatingsStatisticsModel
import com.zalnetia.api.models.RatingsStoreStatisticsModel
import com.zalnetia.api.models.UserModel
import com.zalnetia.api.models.request.PointsProgramRequest
import com.zalnetia.api.models.request.ProcessShopBasketReq
import com.zalnetia.api.models.request.ReceiptForwardRequest
import com.zalnetia.api.models.request.RegisterDeviceRequest
import com.zalnetia.api.models.request.RegisterUserWithPinRequest
import com.zalnetia.api.models.request.ShareContentRequest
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
import io.reactivex.Single
import retrofit2.Call

interface ZalneTiaService {
    fun registerUserWithPin(request: RegisterUserWithPinRequest): Single<UserModel>
    fun registerDevice(request: RegisterDeviceRequest): Single<RegisterDeviceResponse>
    /**
     * Takes the device id and culture as plain strings, whereas RetrofitAPI.initializeApp needs an
     * InitializeAppRequest body plus headers.
     */
    fun initializeApp(deviceId: String, culture: String): Single<InitializeAppResponse>
    fun updateUserProfile(request: UpdateUserProfileRequest): Single<UserModel>
    fun updateUserPage(request: UpdateUserPageRequest): Single<UserModel>
    fun getUserProfile(userId: String): Single<UserModel>
    fun getStores(): Single<GetStoresResponse>
    /**
     * Returns a Call that has not run yet, so the caller decides whether to block with execute()
     * or to use enqueue().
     */
    fun getStoresSync(): Call<GetStoresResponse>
    fun getReceipts(userId: String, dateFrom: String): Single<GetReceiptsResponse>
    fun getShopOffers(userId: String): Single<GetShopCategoriesResponse>
    fun getJustShopCategories(): Single<GetJustShopCategoriesResp>
    fun getContent(userId: String): Single<GetContentResponse>
    fun usageCode(request: UsageCodeRequest): Single<UsageCodeResponse>
    /**
     * Takes one UpsellingOptionsModel, where RetrofitAPI.upsellingOptions takes the user, content,
     * schedule, store and machine ids as separate query values, with only the machine id nullable.
     */
    fun upsellingOption(options: UpsellingOptionsModel): Single<List<UpsellingOptionsResponse>>
    fun postProcessShopBasket(request: ProcessShopBasketReq): Single<GetProcessShopBasketResponse>
    fun forwardReceipts(request: ReceiptForwardRequest): Single<ReceiptForwardResponse>
    /**
     * Takes the same two strings as referUser but maps to a GET on validReferral rather than a
     * POST on referral.
     */
    fun checkIsValidReferral(userId: String, msn: String): Single<CheckIsValidReferralResponse>
    /**
     * RetrofitAPI puts offerPromoCode in the URL path and expects shopOfferId and userId inside a
     * PromoCodeVerifyReq body.
     */
    fun verifyPromoCode(userId: String, shopOfferId: Int, offerPromoCode: String): Single<GetPromoCodeVerifyResponse>
    fun getPublicContent(culture: String): Single<GetContentResponse>
    /**
     * Takes userId and msn as strings, while RetrofitAPI.sendPinToUser expects a SendPinRequest
     * body instead.
     */
    fun sendPinToUser(userId: String, msn: String): Single<SendPinResponse>
    fun getPaymentConfiguration(userId: String): Single<GetPaymentConfigurationResponse>
    fun referUser(userId: String, msn: String): Single<ReferUserResponse>
    fun shareContent(request: ShareContentRequest): Single<ShareContentResponse>
    /**
     * RetrofitAPI sends the request's user id in the path and its period in the query of the GET.
     */
    fun getPointsProgram(
        request: PointsProgramRequest
    ): Single<GetPointsProgramResponse>
    fun getPointsTierStatus(userId: String): Single<PointsTierStatusModel>
    fun getAvailableLanguages(): Single<GetLanguagesResponse>
    /**
     * Takes a full or relative url rather than a key, and the matching RetrofitAPI method has no
     * header parameter at all.
     */
    fun getTranslationFile(url: String): Call<JsonObject>
    fun checkTranslationFile(url: String): Call<Void>
    /**
     * ratingId and rating are loose values here, whereas RetrofitAPI.submitRating posts a
     * SubmitRatingRequest body. Neither signature puts a range on the Int rating.
     */
    fun submitRating(userId: String, ratingId: Long, rating: Int): Single<SubmitRatingResponse>
    fun getRatingsCategories(userId: String): Single<GetRatingsCategoriesResponse>
    fun getRatingsStatistics(): Single<List<RatingsStatisticsModel>>
    /**
     * storeId ends up in the storeId query parameter of ratings/statistics/store.
     */
    fun getRatingsStoreStatistics(storeId: Long): Single<RatingsStoreStatisticsModel>
}
