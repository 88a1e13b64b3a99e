/*
 * Supplies the feed graph's loader manager and three use cases, each derived from that manager and
 * the FeedConfig bound in the graph. Because the two reward use cases are fetched from the manager
 * for that config, the graph must have a FeedConfig bound. None of the providers is scoped, so
 * each injection calls its provider again.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import com.zenvitec.buzzad.benefit.presentation.feed.domain.LocalComputeTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.PreloaderUseCase
import dagger.Module
import dagger.Provides

/**
 * The loader manager is process-wide; the use cases are the ones it keeps for the config's unit.
 */
@Module
internal object FeedModule {
    /**
     * Because this provider is unscoped, getInstance runs on every injection; any sharing of the
     * manager comes from that call.
     */
    @Provides
    fun provideFeedItemLoaderManager(unitManager: UnitManager): FeedItemLoaderManager =
        FeedItemLoaderManager.getInstance(unitManager)

    @Provides
    fun provideLocalComputeTotalRewardUseCase(
        feedItemLoaderManager: FeedItemLoaderManager,
        feedConfig: FeedConfig,
    ): LocalComputeTotalRewardUseCase = feedItemLoaderManager.getLocalComputeTotalRewardUseCase(feedConfig)

    @Provides
    fun provideRemoteRetrieveTotalRewardUseCase(
        feedItemLoaderManager: FeedItemLoaderManager,
        feedConfig: FeedConfig,
    ): RemoteRetrieveTotalRewardUseCase = feedItemLoaderManager.getRemoteRetrieveTotalRewardUseCase(feedConfig)

    /**
     * Unlike the two reward use cases, a new PreloaderUseCase is built on each provision. It keeps
     * the manager and config rather than a fixed loader.
     */
    @Provides
    fun providePreloaderUseCase(
        feedItemLoaderManager: FeedItemLoaderManager,
        feedConfig: FeedConfig,
    ): PreloaderUseCase = PreloaderUseCase(feedItemLoaderManager, feedConfig)
}
