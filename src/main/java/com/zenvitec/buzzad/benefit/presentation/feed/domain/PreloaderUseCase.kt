package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import io.reactivex.Completable

/**
 * Loads the first page into the unit's cache ahead of showing the feed. The loader is looked up on
 * each call, so a reset in between is followed.
 */
class PreloaderUseCase internal constructor(
    private val feedItemLoaderManager: FeedItemLoaderManager,
    private val feedConfig: FeedConfig,
) {
    fun preload(): Completable {
        return feedItemLoaderManager.getFeedListItemLoader(feedConfig).load().ignoreElement()
    }
}
