/*
 * Requests priority content for a feed unit by turning the domain enums into the payload strings
 * the repository expects, then returns the repository's Single unchanged.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentEntryType
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.PriorityContentRepository

import io.reactivex.Single

import javax.inject.Inject

class RequestPriorityContentUseCase @Inject constructor(private val priorityContentRepository: PriorityContentRepository) {
    fun requestPriorityContent(
        feedUnitId: String,
        cursor: String?,
        entryType: PriorityContentEntryType,
        clickEvent: PriorityContentClickEvent?
    ): Single<PriorityContentResponse> {
        // The entry type is required, so its payload is always sent. A missing click event becomes
        // a null payload rather than a default, and the cursor may also be null.
        return priorityContentRepository.requestPriorityContent(
            feedUnitId,
            cursor,
            entryType.payload,
            clickEvent?.payload
        )
    }
}
