/*
 * Caches the first total reward loaded for the feed's unit and serves later calls from memory
 * until reset clears the cache.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.usecase

import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import io.reactivex.Single

/**
 * The total reward of the unit as the ad server counts it (ads meta). The first answer is kept
 * until reset.
 */
class RemoteRetrieveTotalRewardUseCase(private val feedConfig: FeedConfig) {
    private val adsLoader by lazy { AdsLoader(feedConfig.unitId) }

    @Volatile
    private var totalReward: Int? = null

    operator fun invoke(): Single<Int> {
        // A cached value returns at once. Otherwise the load runs and its value is stored only on
        // success, so failures are not cached.
        totalReward?.let { return Single.just(it) }
        return adsLoader.loadTotalReward(buildRequestConfig())
            .doOnSuccess { totalReward = it }
    }

    fun reset() {
        totalReward = null
    }

    private fun buildRequestConfig(): AdRequestConfig {
        // NATIVE is always requested; IMAGE is added only when the feed enables it.
        val supportedTypes = mutableListOf(AdType.NATIVE)
        if (feedConfig.isImageTypeEnabled) {
            supportedTypes.add(AdType.IMAGE)
        }
        return AdRequestConfig.Builder()
            .supportedTypes(supportedTypes)
            .refresh(true)
            .build()
    }
}
