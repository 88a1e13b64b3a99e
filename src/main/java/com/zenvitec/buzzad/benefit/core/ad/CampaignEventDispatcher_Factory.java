/*
 * Supplies CampaignEventDispatcher objects for Dagger by pairing six providers, one per
 * constructor dependency, with the dispatcher's constructor. create() stores the providers in a
 * new factory. Each get() asks every provider for a value and passes the six results to
 * newInstance(), which calls the constructor directly. newInstance() can also be used on its own
 * when the dependencies are already at hand.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignEventDispatcher_Factory implements Factory<CampaignEventDispatcher> {
    public CampaignEventDispatcher_Factory(Provider<RequestEventUrlUseCase> requestEventUrlUseCaseProvider, Provider<RequestRewardUseCase> requestRewardUseCaseProvider, Provider<RequestRewardEventUseCase> requestRewardEventUseCaseProvider, Provider<RequestConversionCheckUseCase> requestConversionCheckUseCaseProvider, Provider<RequestRewardCheckStatusUseCase> requestRewardCheckStatusUseCaseProvider, Provider<RewardErrorFactory> rewardErrorFactoryProvider) {
        this.requestEventUrlUseCaseProvider = requestEventUrlUseCaseProvider;
        this.requestRewardUseCaseProvider = requestRewardUseCaseProvider;
        this.requestRewardEventUseCaseProvider = requestRewardEventUseCaseProvider;
        this.requestConversionCheckUseCaseProvider = requestConversionCheckUseCaseProvider;
        this.requestRewardCheckStatusUseCaseProvider = requestRewardCheckStatusUseCaseProvider;
        this.rewardErrorFactoryProvider = rewardErrorFactoryProvider;
    }

    /**
     * Kept as providers rather than values, so no dependency is resolved until get() runs.
     */
    private final Provider<RequestEventUrlUseCase> requestEventUrlUseCaseProvider;

    private final Provider<RequestRewardUseCase> requestRewardUseCaseProvider;

    private final Provider<RequestRewardEventUseCase> requestRewardEventUseCaseProvider;

    private final Provider<RequestConversionCheckUseCase> requestConversionCheckUseCaseProvider;

    private final Provider<RequestRewardCheckStatusUseCase> requestRewardCheckStatusUseCaseProvider;

    private final Provider<RewardErrorFactory> rewardErrorFactoryProvider;

    @Override
    public CampaignEventDispatcher get() {
        // Builds a new dispatcher on every call and reads the providers in constructor parameter
        // order. If any provider's get() throws, construction stops before a dispatcher exists.
        return newInstance(requestEventUrlUseCaseProvider.get(), requestRewardUseCaseProvider.get(), requestRewardEventUseCaseProvider.get(), requestConversionCheckUseCaseProvider.get(), requestRewardCheckStatusUseCaseProvider.get(), rewardErrorFactoryProvider.get());
    }

    /**
     * Does no caching: each call returns a separate factory that holds the given providers.
     */
    public static CampaignEventDispatcher_Factory create(Provider<RequestEventUrlUseCase> requestEventUrlUseCaseProvider, Provider<RequestRewardUseCase> requestRewardUseCaseProvider, Provider<RequestRewardEventUseCase> requestRewardEventUseCaseProvider, Provider<RequestConversionCheckUseCase> requestConversionCheckUseCaseProvider, Provider<RequestRewardCheckStatusUseCase> requestRewardCheckStatusUseCaseProvider, Provider<RewardErrorFactory> rewardErrorFactoryProvider) {
        return new CampaignEventDispatcher_Factory(requestEventUrlUseCaseProvider, requestRewardUseCaseProvider, requestRewardEventUseCaseProvider, requestConversionCheckUseCaseProvider, requestRewardCheckStatusUseCaseProvider, rewardErrorFactoryProvider);
    }

    /**
     * Arguments go to the constructor in their declared order. Adding or reordering a dependency
     * therefore needs matching changes here, in get(), in create() and in the factory constructor.
     */
    public static CampaignEventDispatcher newInstance(RequestEventUrlUseCase requestEventUrlUseCase, RequestRewardUseCase requestRewardUseCase, RequestRewardEventUseCase requestRewardEventUseCase, RequestConversionCheckUseCase requestConversionCheckUseCase, RequestRewardCheckStatusUseCase requestRewardCheckStatusUseCase, RewardErrorFactory rewardErrorFactory) {
        return new CampaignEventDispatcher(requestEventUrlUseCase, requestRewardUseCase, requestRewardEventUseCase, requestConversionCheckUseCase, requestRewardCheckStatusUseCase, rewardErrorFactory);
    }
}
