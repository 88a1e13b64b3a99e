/*
 * Builds and caches feed objects per unit id, in one shared instance reached through getInstance.
 * Each getter returns the object stored for feedConfig.unitId, or creates and stores one. The list
 * item loader and the local reward use case both get their repository through
 * getFeedItemRepository, so for a given unit they work on the same repository. reset drops a
 * unit's loader and repository, but the reward use cases stay cached.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedItemRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.LocalComputeTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository

internal class FeedItemLoaderManager private constructor(
    private val unitManager: UnitManager,
) {
    /**
     * All four maps are keyed by unit id, and an entry is added on the first request for that
     * unit; only reset removes entries, and only from the loader and repository maps.
     */
    private val loaderMap = mutableMapOf<String, FeedListItemLoader>()
    private val repositoryMap = mutableMapOf<String, FeedItemRepository>()
    private val localRewardUseCaseMap = mutableMapOf<String, LocalComputeTotalRewardUseCase>()
    private val remoteRewardUseCaseMap =
        mutableMapOf<String, RemoteRetrieveTotalRewardUseCase>()

    fun getFeedItemRepository(feedConfig: FeedConfig): FeedItemRepository {
        // Lookup uses only the unitId, so a later call with a different FeedConfig for the same
        // unit returns the repository built from the first config.
        return repositoryMap[feedConfig.unitId] ?: kotlin.run {
            FeedItemRepositoryImpl(
                CacheFeedItemDataSource(),
                RemoteFeedItemDataSource(
                    feedConfig,
                    unitManager
                ),
                unitManager.getBenefitSettings(feedConfig.unitId)
            ).also {
                repositoryMap[feedConfig.unitId] = it
            }
        }
    }

    fun getFeedListItemLoader(feedConfig: FeedConfig): FeedListItemLoader {
        return loaderMap[feedConfig.unitId] ?: kotlin.run {
            FeedListItemLoader(getFeedItemRepository(feedConfig)).also {
                loaderMap[feedConfig.unitId] = it
            }
        }
    }

    fun getLocalComputeTotalRewardUseCase(feedConfig: FeedConfig): LocalComputeTotalRewardUseCase {
        return localRewardUseCaseMap[feedConfig.unitId] ?: kotlin.run {
            // The callback calls getFeedItemRepository each time it is invoked, so after a reset
            // it returns the newly built repository rather than the removed one.
            LocalComputeTotalRewardUseCase(object : LocalComputeTotalRewardUseCase.FeedItemRepositoryLoader {
                override fun loadRepository(): FeedItemRepository {
                    return getFeedItemRepository(feedConfig)
                }

            }).also {
                localRewardUseCaseMap[feedConfig.unitId] = it
            }
        }
    }

    fun getRemoteRetrieveTotalRewardUseCase(feedConfig: FeedConfig): RemoteRetrieveTotalRewardUseCase {
        return remoteRewardUseCaseMap[feedConfig.unitId] ?: kotlin.run {
            RemoteRetrieveTotalRewardUseCase(feedConfig).also {
                remoteRewardUseCaseMap[feedConfig.unitId] = it
            }
        }
    }

    fun reset(feedUnitId: String) {
        loaderMap.remove(feedUnitId)
        repositoryMap.remove(feedUnitId)
    }

    companion object {
        private var instance: FeedItemLoaderManager? = null

        /**
         * unitManager is used only on the first call; later calls return the existing instance and
         * ignore the argument.
         */
        fun getInstance(unitManager: UnitManager): FeedItemLoaderManager {
            return if (instance == null) {
                FeedItemLoaderManager(unitManager).also {
                    instance = it
                }
            } else {
                instance!!
            }
        }

        fun reset(feedUnitId: String) {
            // Does nothing if no instance has been created yet.
            instance?.reset(feedUnitId)
        }
    }
}
