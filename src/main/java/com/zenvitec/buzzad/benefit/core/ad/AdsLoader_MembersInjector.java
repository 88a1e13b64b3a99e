/*
 * Fills the injectable fields of an existing AdsLoader through Dagger's MembersInjector contract,
 * rather than constructing one. create() wraps four providers, and injectMembers() then pulls one
 * value from each and writes it straight into the matching AdsLoader field through the static
 * inject methods. Those methods can also be called one at a time with ready values.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsLoader_MembersInjector implements MembersInjector<AdsLoader> {
    public AdsLoader_MembersInjector(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<BuzzAdSessionRepository> buzzAdSessionRepositoryProvider, Provider<FetchAdUseCase> fetchAdUseCaseProvider) {
        this.contextProvider = contextProvider;
        this.appIdProvider = appIdProvider;
        this.buzzAdSessionRepositoryProvider = buzzAdSessionRepositoryProvider;
        this.fetchAdUseCaseProvider = fetchAdUseCaseProvider;
    }

    private final Provider<Context> contextProvider;

    private final Provider<String> appIdProvider;

    private final Provider<BuzzAdSessionRepository> buzzAdSessionRepositoryProvider;

    private final Provider<FetchAdUseCase> fetchAdUseCaseProvider;

    public static MembersInjector<AdsLoader> create(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<BuzzAdSessionRepository> buzzAdSessionRepositoryProvider, Provider<FetchAdUseCase> fetchAdUseCaseProvider) {
        return new AdsLoader_MembersInjector(contextProvider, appIdProvider, buzzAdSessionRepositoryProvider, fetchAdUseCaseProvider);
    }

    @Override
    public void injectMembers(AdsLoader instance) {
        // Calls get() on every provider on each injection, in this order: context, app id, session
        // repository, fetch use case. Whether the same objects come back each time depends on how
        // each provider is bound.
        injectContext(instance, contextProvider.get());
        injectAppId(instance, appIdProvider.get());
        injectBuzzAdSessionRepository(instance, buzzAdSessionRepositoryProvider.get());
        injectFetchAdUseCase(instance, fetchAdUseCaseProvider.get());
    }

    public static void injectContext(AdsLoader instance, Context context) {
        // Assigns the field directly, so AdsLoader's fields must stay accessible from this
        // package.
        instance.context = context;
    }

    /**
     * The AppId qualifier marks which String binding supplies this value, since the type String
     * alone would not pick one.
     */
    @AppId
    public static void injectAppId(AdsLoader instance, String appId) {
        instance.appId = appId;
    }

    public static void injectBuzzAdSessionRepository(AdsLoader instance, BuzzAdSessionRepository buzzAdSessionRepository) {
        instance.buzzAdSessionRepository = buzzAdSessionRepository;
    }

    public static void injectFetchAdUseCase(AdsLoader instance, FetchAdUseCase fetchAdUseCase) {
        instance.fetchAdUseCase = fetchAdUseCase;
    }
}
