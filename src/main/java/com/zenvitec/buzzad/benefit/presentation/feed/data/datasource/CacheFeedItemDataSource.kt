package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

/**
 * The items loaded so far, in list order. Written on the loading thread, read on the main thread.
 */
class CacheFeedItemDataSource {
    private val items = mutableListOf<FeedListItem>()

    @Synchronized
    fun getItems(): List<FeedListItem> = items.toList()

    @Synchronized
    fun addItems(newItems: List<FeedListItem>) {
        items.addAll(newItems)
    }

    @Synchronized
    fun clear() {
        items.clear()
    }
}
