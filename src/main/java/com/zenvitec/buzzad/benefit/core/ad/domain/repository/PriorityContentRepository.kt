/*
 * Defines how priority content is fetched for a feed unit as one RxJava Single. cursor and
 * clickEvent may be null, while feedUnitId and entryType are required.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse

import io.reactivex.Single

interface PriorityContentRepository {
    fun requestPriorityContent(
        feedUnitId: String,
        cursor: String?,
        entryType: String,
        clickEvent: String?,
    ): Single<PriorityContentResponse>
}
