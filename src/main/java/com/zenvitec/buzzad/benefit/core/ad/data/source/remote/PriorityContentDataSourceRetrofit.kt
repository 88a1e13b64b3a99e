/*
 * Fetches priority content for a feed unit. It builds the query from the SDK's global singleton
 * state plus the caller's arguments. The map goes to PriorityContentApi as is, and no schedulers
 * are applied here.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.data.source.PriorityContentDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import com.zenvitec.buzzad.benefit.core.network.PriorityContentApi
import io.reactivex.Single
import javax.inject.Inject

class PriorityContentDataSourceRetrofit @Inject constructor(
    private val priorityContentApi: PriorityContentApi
) : PriorityContentDataSource {

    override fun requestPriorityContent(feedUnitId: String, cursor: String?, entryType: String, clickEvent: String?): Single<PriorityContentResponse> {
        // The app id and the user profile are read from BuzzAdBenefitBase on every call, so each
        // request reflects the current profile.
        val appId = BuzzAdBenefitBase.getInstance().core.appId
        val userDeviceId = BuzzAdBenefitBase.getInstance().core.userProfile.userDeviceId
        val ifa = BuzzAdBenefitBase.getInstance().core.userProfile.adId
        // A missing publisher user id is sent as an empty string rather than left out.
        val publisherUserId = BuzzAdBenefitBase.getInstance().core.userProfile.userId ?: ""

        // appId and feedUnitId must be numeric strings, because toLong throws
        // NumberFormatException before any request is made.
        var queryParamMap: MutableMap<String, Any> = mutableMapOf("app_id" to appId.toLong(),
            "feed_unit_id" to feedUnitId.toLong(),
            "device_id" to userDeviceId,
            "ifa" to ifa.toString(),
            "publisher_user_id" to publisherUserId,
            "entry_type" to entryType)
        // cursor and click_event are sent only when they are non-null. The first page typically
        // has no cursor.
        if (cursor != null) {
            queryParamMap["cursor"] = cursor
        }
        if (clickEvent != null) {
            queryParamMap["click_event"] = clickEvent
        }

        return priorityContentApi.requestPriorityContent(queryParamMap)
    }
}
