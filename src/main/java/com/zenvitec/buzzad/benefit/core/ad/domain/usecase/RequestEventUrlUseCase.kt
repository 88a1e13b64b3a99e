/*
 * Passes an event URL straight to EventUrlRepository.request and returns nothing, so callers
 * receive no result or error here.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository

import javax.inject.Inject

class RequestEventUrlUseCase @Inject constructor(private val eventUrlRepository: EventUrlRepository) {
    fun execute(url: String) {
        eventUrlRepository.request(url)
    }
}
