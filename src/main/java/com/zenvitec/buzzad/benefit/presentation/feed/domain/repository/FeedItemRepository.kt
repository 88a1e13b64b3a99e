package com.zenvitec.buzzad.benefit.presentation.feed.domain.repository

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Single

interface FeedItemRepository {
    /**
     * Loads the next page and emits every item loaded so far. refresh starts again from the first
     * page and drops the items loaded before.
     */
    fun load(refresh: Boolean): Single<List<FeedListItem>>

    fun loadCache(): List<FeedListItem>
}
