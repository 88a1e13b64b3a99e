/*
 * Puts a FeedItemRepository in page terms: load refreshes from the first page, loadNext asks for
 * the following page, and loadCache returns what the repository already holds without loading.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import io.reactivex.Single

class FeedListItemLoader(private val feedItemRepository: FeedItemRepository) {
    fun load(): Single<List<FeedListItem>> = feedItemRepository.load(true)

    fun loadNext(): Single<List<FeedListItem>> = feedItemRepository.load(false)

    fun loadCache(): List<FeedListItem> = feedItemRepository.loadCache()
}
