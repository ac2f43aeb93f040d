/*
 * Serves the app's sections and coupons. Reads come from the local database as LiveData, and
 * network loads replace the stored sections and coupons, so those LiveData observers see the new
 * rows. Calls that need the user's id first read the current user from authDao and then call the
 * service. The returned Singles run on the IO scheduler. Every refresh writes sections before
 * coupons, each list in its own delete-and-insert transaction.
 */
package com.zalnetia.core.repository

import android.content.ContentValues.TAG
import android.util.Log

import androidx.lifecycle.LiveData

import com.zalnetia.api.interfaces.ZalneTiaService
import com.zalnetia.api.models.request.ShareContentRequest
import com.zalnetia.api.models.request.UpsellingOptionsModel
import com.zalnetia.api.models.request.UsageCodeRequest
import com.zalnetia.api.models.response.GetContentResponse
import com.zalnetia.api.models.response.ShareContentResponse
import com.zalnetia.api.models.response.UpsellingOptionsResponse
import com.zalnetia.api.models.response.UsageCodeResponse
import com.zalnetia.core.db.LiquidDatabase
import com.zalnetia.core.db.model.Coupon
import com.zalnetia.core.db.model.Section
import com.zalnetia.core.db.model.User
import com.zalnetia.core.db.model.toCoupon
import com.zalnetia.core.db.model.toCouponsList
import com.zalnetia.core.db.model.toSection
import com.zalnetia.core.db.model.toSectionsList
import com.zalnetia.core.model.Sections

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class ContentRepository(var service: ZalneTiaService, var database: LiquidDatabase) {

    fun getFirstOfSection(sectionId: Long) = database.couponDao().getFirstOfSection(sectionId)
    fun getFirstOfSectionWithThumb(sectionId: Long) = database.couponDao().getFirstOfSectionWithThumb(sectionId)
    fun getFirstOfActionSection(sectionId: Long) = database.couponDao().getFirstOfActionSection(sectionId)
    fun getSectionName(sectionId: Long) = database.sectionDao().loadBySection(sectionId)

    fun getSections(): LiveData<List<Section>> {
        return database.sectionDao().getAll()
    }

    /**
     * The Offers section reads through loadActions and every other id reads through loadBySection,
     * so passing Sections.Offers.number returns action coupons rather than that section's plain
     * coupon list.
     */
    fun getSection(sectionId: Long): LiveData<List<Coupon>> {
        return if (sectionId == Sections.Offers.number) {
            database.couponDao().loadActions(sectionId)
        } else {
            database.couponDao().loadBySection(sectionId)
        }
    }

    /**
     * Nothing is returned to the caller. Every user that currentUser() emits starts a new
     * authorized content fetch that rewrites the local tables, and fetch errors are only logged.
     */
    fun loadContent() {
        database.authDao().currentUser()
                .doOnNext {
                    service.getContent(it.userId!!)
                            .doOnSuccess { r ->
                                val coupons = mutableListOf<Coupon>()
                                val sections = mutableListOf<Section>()
                                // Flattens the response into rows. Each section becomes one
                                // Section, and each of its content items becomes a Coupon tagged
                                // with that section's id and name. For example, two sections
                                // holding 3 and 1 items give 2 sections and 4 coupons.
                                r.sections.forEach { section ->
                                    sections.add(section.toSection(section.id, section.name))
                                    section.content.forEach { coupon ->
                                        coupons.add(coupon.toCoupon(section.id, section.name))
                                    }
                                }

                                // Each call replaces the whole stored list rather than merging
                                // with it. Sections go in before coupons.
                                database.sectionDao().deleteAndInsertInTransaction(sections)
                                database.couponDao().deleteAndInsertInTransaction(coupons)                            }

                            .subscribe({}, { e -> Log.e(TAG, "error: $e", e) })
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * The machineId argument defaults to null. The other arguments are sent together with the
     * current user's id in one request.
     */
    fun upsellingOption(contentId: Long, scheduleId: Int, storeId: Long, machineId: Long? = null):
            Single<List<UpsellingOptionsResponse>> {

        return database.authDao().getCurrentUser()
                .flatMap {
                    service.upsellingOption(UpsellingOptionsModel(it.userId!!,
                            contentId, scheduleId, storeId, machineId))
                }
                .map { it }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Needs no user, only the culture string. Nothing runs until the result is subscribed. The
     * tables are rewritten in doOnSuccess, so they are replaced before the subscriber receives the
     * response.
     */
    fun loadPublicContent(culture: String): Single<GetContentResponse> {
        return service.getPublicContent(culture)
                .doOnSuccess {
                    database.sectionDao().deleteAndInsertInTransaction(it.toSectionsList())
                    database.couponDao().deleteAndInsertInTransaction(it.toCouponsList())
                }
                .subscribeOn(Schedulers.io())
    }

    fun usageCode(code: String?, storeId: Long?, upsellingOptionId: Int?, machineProgramId: Int?, parameters: String?):
            Single<UsageCodeResponse> {

        return database.authDao().getCurrentUser()
                .flatMap {
                    // A new random GUID is created inside flatMap, so each subscription sends a
                    // different one.
                    val guid = UUID.randomUUID().toString()
                    service.usageCode(UsageCodeRequest(it.userId!!, guid, code, storeId, null,
                            parameters, null, upsellingOptionId, machineProgramId))
                }
                .map { it }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The coupon's scheduleId and contentId identify what is shared, and phoneNumber is the
     * recipient.
     */
    fun shareCoupon(coupon: Coupon, phoneNumber: String): Single<ShareContentResponse> {
        return database.authDao().getCurrentUser()
                .flatMap {
                    service.shareContent(ShareContentRequest(it.userId!!, coupon.scheduleId,
                            coupon.contentId, phoneNumber))
                }
                .map { it }
                .subscribeOn(Schedulers.io())
    }


    /**
     * Authorized users get getContent by userId, and others get getPublicContent by their stored
     * culture. Storing in map means the caller receives the response only after both tables have
     * been replaced.
     */
    fun loadSingleContent(): Single<GetContentResponse> {
        return database.authDao().getUser()
                .flatMap {
                    if (it.authorized) {
                        service.getContent(it.userId!!)
                    } else {
                        service.getPublicContent(it.culture)
                    }
                }
                .map {
                    database.sectionDao().deleteAndInsertInTransaction(it.toSectionsList())
                    database.couponDao().deleteAndInsertInTransaction(it.toCouponsList())
                    it
                }
                .subscribeOn(Schedulers.io())
    }
}
