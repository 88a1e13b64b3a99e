/*
 * Builds an AdRequest from AdRequestParams and the session's current user profile, then asks the
 * AdRepository for ads or ad meta. The families-policy check comes first in both calls and fails
 * the Single with GOOGLE_AGE_POLICY without touching the repository. For ads, the supplement
 * service is initialized first, and then every returned creative is run through it.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestParams
import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdMetaResult
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.service.CreativeSupplementService
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Requests ads with the current user profile. Under the families policy nothing is requested.
 */
class FetchAdUseCase @Inject constructor(
    private val adRepository: AdRepository,
    private val sessionRepository: BuzzAdSessionRepository,
    private val creativeSupplementService: CreativeSupplementService,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
) {
    /**
     * Each creative goes through the supplement service; an ad whose creative is missing or
     * rejected is left out, and the paging key is kept.
     */
    fun fetchAds(adRequestParams: AdRequestParams, requestTarget: RequestTarget): Single<AdResult> {
        // The check runs when fetchAds is called, not when the Single is subscribed, so a later
        // policy change does not affect a Single already returned.
        if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            return Single.error(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
        }
        // Runs eagerly on each fetchAds call, even if the returned Single is never subscribed.
        creativeSupplementService.init()
        return adRepository.fetchAds(buildAdRequest(adRequestParams), requestTarget)
            .flatMap { result -> supplement(result) }
    }

    fun fetchAdMeta(adRequestParams: AdRequestParams): Single<AdMetaResult> {
        if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            return Single.error(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
        }
        return adRepository.fetchAdsMeta(buildAdRequest(adRequestParams))
    }

    private fun supplement(result: AdResult): Single<AdResult> {
        // A null ads list passes through unchanged, while an empty list comes back as an empty
        // list.
        val ads = result.ads ?: return Single.just(result)
        // concatMapMaybe updates one ad at a time and keeps server order: for A, B, C with B
        // rejected, the result is A, C.
        return Observable.fromIterable(ads)
            .concatMapMaybe { ad -> supplement(ad) }
            .toList()
            .map { supplemented -> AdResult(supplemented, result.pagingKey) }
    }

    private fun supplement(ad: Ad): Maybe<Ad> {
        // An ad without a creative is dropped rather than failing the fetch.
        val creative = ad.creative ?: return Maybe.empty()
        return creativeSupplementService.update(creative)
            .map { ad }
            .toMaybe()
            .onErrorComplete()
    }

    /**
     * The user profile is read from the session at call time, so a profile set after this call is
     * not sent.
     */
    private fun buildAdRequest(params: AdRequestParams): AdRequest =
        AdRequest.Builder(params.unitId, params.supportedTypes, sessionRepository.userProfile)
            .isAnonymous(params.isAnonymous)
            .size(params.size)
            .pagingKey(params.pagingKey)
            .revenueTypes(params.revenueTypes)
            .categories(params.categories)
            .cpsCategories(params.cpsCategories)
            .build()
}
