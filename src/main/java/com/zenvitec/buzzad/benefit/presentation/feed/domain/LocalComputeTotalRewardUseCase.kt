package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository

/**
 * Sums the rewards still to be had from the ads loaded so far. Articles carry no reward.
 */
class LocalComputeTotalRewardUseCase(
    private val feedItemRepositoryLoader: FeedItemRepositoryLoader,
) {
    operator fun invoke(): Int {
        return feedItemRepositoryLoader.loadRepository().loadCache().sumOf { item ->
            when (item) {
                is FeedListItem.NativeAdHolder -> item.nativeAd.availableReward
                is FeedListItem.AdHolder -> item.ad.reward
                is FeedListItem.Article -> 0
            }
        }
    }

    interface FeedItemRepositoryLoader {
        fun loadRepository(): FeedItemRepository
    }
}
