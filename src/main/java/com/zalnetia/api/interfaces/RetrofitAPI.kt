/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, from whose annotations Retrofit
 * generates the client that builds each request. Every method except the two translation-file ones
 * takes a header map that the caller fills in. Paths without a leading slash are resolved against
 * the base URL of the Retrofit instance. Most methods return an RxJava 2 Single, which sends the
 * request when subscribed and emits either the parsed body or an error. Three return a plain Call,
 * which the caller must execute or enqueue itself.
 */
package com.zalnetia.api.interfaces

import com.google.gson.JsonObject
import com.zalnetia.api.models.PointsTierStatusModel
import com.zalnetia.api.models.RatingsStatisticsModel
import com.zalnetia.api.models.RatingsStoreStatisticsModel
import com.zalnetia.api.models.UserModel
import com.zalnetia.api.models.request.InitializeAppRequest
import com.zalnetia.api.models.request.ProcessShopBasketReq
import com.zalnetia.api.models.request.PromoCodeVerifyReq
import com.zalnetia.api.models.request.ReceiptForwardRequest
import com.zalnetia.api.models.request.RegisterDeviceRequest
import com.zalnetia.api.models.request.RegisterUserWithPinRequest
import com.zalnetia.api.models.request.SendPinRequest
import com.zalnetia.api.models.request.ShareContentRequest
import com.zalnetia.api.models.request.SubmitRatingRequest
import com.zalnetia.api.models.request.UpdateUserPageRequest
import com.zalnetia.api.models.request.UpdateUserProfileRequest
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitAPI {
    /**
     * POST, PUT and GET on the same user path are told apart only by HTTP method, and each one
     * answers with a UserModel.
     */
    @POST("user")
    fun registerUserWithPin(
        @Body request: RegisterUserWithPinRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<UserModel>

    @POST("device")
    fun registerDevice(
        @Body request: RegisterDeviceRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<RegisterDeviceResponse>

    @POST("initialize")
    fun initializeApp(
        @Body request: InitializeAppRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<InitializeAppResponse>

    @PUT("user")
    fun updateUserProfile(
        @Body request: UpdateUserProfileRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<UserModel>

    /**
     * Sends the same PUT to user as updateUserProfile and differs only in body type, so the server
     * can tell the two updates apart only by the fields in the serialized body.
     */
    @PUT("user")
    fun updateUserPage(
        @Body request: UpdateUserPageRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<UserModel>

    /**
     * The user id is sent as the query key userId. Query names go out exactly as spelled, so
     * several other endpoints here send UserId with a capital U instead.
     */
    @GET("user")
    fun getUserProfile(
        @Query("userId") userId: String,
        @HeaderMap headers: Map<String, String>
    ): Single<UserModel>

    @GET("stores")
    fun getStores(@HeaderMap headers: Map<String, String>): Single<GetStoresResponse>

    /**
     * Makes the same GET as getStores but returns a Call. execute() runs it synchronously and
     * blocks the calling thread, while enqueue() runs it asynchronously. A Call instance can run
     * only once, so a retry needs clone().
     */
    @GET("stores")
    fun getStoresSync(@HeaderMap headers: Map<String, String>): Call<GetStoresResponse>

    /**
     * dateFrom is sent as a raw string, so the server receives whatever format the caller passes;
     * Retrofit does no date conversion here.
     */
    @GET("receipts")
    fun getReceipts(
        @Query("UserId") userId: String,
        @Query("DateFrom") dateFrom: String,
        @HeaderMap headers: Map<String, String>
    ): Single<GetReceiptsResponse>

    @GET("shopoffers")
    fun getShopOffers(
        @Query("UserId") userId: String,
        @HeaderMap headers: Map<String, String>,
    ): Single<GetShopCategoriesResponse>

    @GET("shopcategories")
    fun getJustShopCategories(
        @HeaderMap headers: Map<String, String>,
    ): Single<GetJustShopCategoriesResp>

    @GET("content")
    fun getContent(
        @Query("UserId") userId: String,
        @HeaderMap headers: Map<String, String>,
    ): Single<GetContentResponse>

    @POST("code/usage")
    fun usageCode(
        @Body request: UsageCodeRequest,
        @HeaderMap headers: Map<String, String>,
    ): Single<UsageCodeResponse>

    /**
     * Builds a GET with five query values. When machineId is null, Retrofit leaves MachineId out
     * of the URL entirely rather than sending an empty value. The response body is a JSON array,
     * parsed into a list.
     */
    @GET("upselling-options")
    fun upsellingOptions(
        @Query("UserId") userId: String,
        @Query("ContentId") contentId: Long,
        @Query("ScheduleId") scheduleId: Int,
        @Query("StoreId") storeId: Long,
        @Query("MachineId") machineId: Long?,
        @HeaderMap headers: Map<String, String>
    ): Single<List<UpsellingOptionsResponse>>

    @POST("processshopbasket")
    fun postProcessShopBasket(
        @Body request: ProcessShopBasketReq,
        @HeaderMap headers: Map<String, String>
    ): Single<GetProcessShopBasketResponse>

    @POST("receipts/forward")
    fun forwardReceipts(
        @Body request: ReceiptForwardRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<ReceiptForwardResponse>

    @GET("validReferral")
    fun checkIsValidReferral(
        @Query("userId") userId: String,
        @Query("msn") msn: String,
        @HeaderMap headers: Map<String, String>
    ): Single<CheckIsValidReferralResponse>

    /**
     * offerPromoCode replaces the path placeholder and is URL-encoded by Retrofit, so a code
     * containing a slash or a space stays inside one path segment.
     */
    @POST("promo-codes/{offerPromoCode}/verify")
    fun verifyPromoCode(
        @Path("offerPromoCode") offerPromoCode: String,
        @Body request: PromoCodeVerifyReq,
        @HeaderMap headers: Map<String, String>,
    ): Single<GetPromoCodeVerifyResponse>

    /**
     * Takes a culture instead of a user id, yet returns the same GetContentResponse type as
     * getContent.
     */
    @GET("preview")
    fun getPublicContent(
        @Query("Culture") culture: String,
        @HeaderMap headers: Map<String, String>,
    ): Single<GetContentResponse>

    @POST("pin")
    fun sendPinToUser(
        @Body request: SendPinRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<SendPinResponse>

    @GET("payment/configuration")
    fun getPaymentConfiguration(
        @Query("UserId") userId: String,
        @HeaderMap headers: Map<String, String>,
    ): Single<GetPaymentConfigurationResponse>

    /**
     * Sends the same userId and msn query values as checkIsValidReferral, but as a POST to
     * referral with no request body.
     */
    @POST("referral")
    fun referUser(
        @Query("userId") userId: String,
        @Query("msn") msn: String,
        @HeaderMap headers: Map<String, String>
    ): Single<ReferUserResponse>

    @POST("share")
    fun shareContent(
        @Body request: ShareContentRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<ShareContentResponse>

    /**
     * UserId fills the path, while the period type and count go in the query. periodsNumber is a
     * String, so how the count is formatted is left to the caller.
     */
    @GET("points-program/{UserId}/history/points")
    fun getPointsProgram(
        @Path("UserId") userId: String,
        @Query("PeriodType") periodType: String,
        @Query("PeriodsNumber") periodsNumber: String,
        @HeaderMap headers: Map<String, String>
    ): Single<GetPointsProgramResponse>

    @GET("points-program/{UserId}/tier-status")
    fun getPointsTierStatus(
        @Path("UserId") userId: String,
        @HeaderMap headers: Map<String, String>
    ): Single<PointsTierStatusModel>

    @GET("languages")
    fun getAvailableLanguages(
        @HeaderMap headers: Map<String, String>
    ): Single<GetLanguagesResponse>

    @GET
    fun getTranslationFile(
        @Url url: String
    ): Call<JsonObject>

    /**
     * A HEAD request fetches only the status and headers for such a url, so the Call<Void> carries
     * no body and the caller judges the result from the response code or headers.
     */
    @HEAD
    fun checkTranslationFile(
        @Url url: String
    ): Call<Void>

    @POST("rating")
    fun submitRating(
        @Body request: SubmitRatingRequest,
        @HeaderMap headers: Map<String, String>
    ): Single<SubmitRatingResponse>

    @GET("ratings/categories")
    fun getRatingsCategories(
        @Query("userId") userId: String,
        @HeaderMap headers: Map<String, String>
    ): Single<GetRatingsCategoriesResponse>

    /**
     * Decodes a top-level JSON array straight into a list, with no wrapper object around it.
     */
    @GET("ratings/statistics")
    fun getRatingsStatistics(
        @HeaderMap headers: Map<String, String>
    ): Single<List<RatingsStatisticsModel>>

    @GET("ratings/statistics/store")
    fun getRatingsStoreStatistics(
        @Query("storeId") storeId: Long,
        @HeaderMap headers: Map<String, String>
    ): Single<RatingsStoreStatisticsModel>
}
