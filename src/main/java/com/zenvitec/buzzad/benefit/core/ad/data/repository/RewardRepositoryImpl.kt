/*
 * Implements the reward repository as a pass-through to the injected RewardDataSource: conversion
 * checks, reward requests, reward events and status checks each return the data source's Single
 * unchanged.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.ConversionCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

class RewardRepositoryImpl
    @Inject
    constructor(
        private val rewardDataSource: RewardDataSource,
    ) : RewardRepository {
        override fun requestConversionCheck(conversionCheckUrl: String): Single<ConversionCheckResponse> {
            return rewardDataSource.requestConversionCheck(conversionCheckUrl)
        }

        // The Retrofit Response<Void> carries no body, so callers judge the outcome from the HTTP
        // status it holds.
        override fun requestReward(request: RewardRequest): Single<Response<Void>> {
            return rewardDataSource.requestReward(request)
        }

        // Same Response<Void> shape as requestReward, but it takes a ready-made event URL instead
        // of a RewardRequest.
        override fun requestRewardEvent(eventUrl: String): Single<Response<Void>> {
            return rewardDataSource.requestRewardEvent(eventUrl)
        }

        override fun requestStatusCheck(statusCheckUrl: String): Single<RewardStatusCheckResponse> {
            return rewardDataSource.requestStatusCheck(statusCheckUrl)
        }
    }
