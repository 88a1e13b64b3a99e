/*
 * Assembles VideoEventDispatcher objects for Dagger from five collaborators: use cases that fetch
 * video data, fetch play time, send postbacks and request event URLs, plus a RewardErrorFactory.
 * Construction only records the providers, and resolution happens in get(). get() calls each
 * provider once, left to right in constructor order, and hands the results to newInstance. Because
 * no result is kept, every get() returns a distinct dispatcher. The collaborators may still be
 * shared if their providers return the same object.
 */
package com.zenvitec.buzzad.benefit.core.video;

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VideoEventDispatcher_Factory implements Factory<VideoEventDispatcher> {
  // Each field is fixed at construction and the factory has no mutable state, so concurrent get()
  // calls touch only the providers.
  private final Provider<FetchVideoUseCase> fetchVideoUseCaseProvider;

  private final Provider<FetchVideoPlayTimeUseCase> fetchVideoPlayTimeUseCaseProvider;

  private final Provider<SendPostbackUseCase> sendPostbackUseCaseProvider;

  private final Provider<RequestEventUrlUseCase> requestEventUrlUseCaseProvider;

  private final Provider<RewardErrorFactory> rewardErrorFactoryProvider;

  public VideoEventDispatcher_Factory(Provider<FetchVideoUseCase> fetchVideoUseCaseProvider,
      Provider<FetchVideoPlayTimeUseCase> fetchVideoPlayTimeUseCaseProvider,
      Provider<SendPostbackUseCase> sendPostbackUseCaseProvider,
      Provider<RequestEventUrlUseCase> requestEventUrlUseCaseProvider,
      Provider<RewardErrorFactory> rewardErrorFactoryProvider) {
    this.fetchVideoUseCaseProvider = fetchVideoUseCaseProvider;
    this.fetchVideoPlayTimeUseCaseProvider = fetchVideoPlayTimeUseCaseProvider;
    this.sendPostbackUseCaseProvider = sendPostbackUseCaseProvider;
    this.requestEventUrlUseCaseProvider = requestEventUrlUseCaseProvider;
    this.rewardErrorFactoryProvider = rewardErrorFactoryProvider;
  }

  @Override
  public VideoEventDispatcher get() {
    // If any provider throws, the later ones are not called and no dispatcher is built. For
    // example, a failure in the postback provider leaves the event-URL and error-factory providers
    // uncalled.
    return newInstance(fetchVideoUseCaseProvider.get(), fetchVideoPlayTimeUseCaseProvider.get(), sendPostbackUseCaseProvider.get(), requestEventUrlUseCaseProvider.get(), rewardErrorFactoryProvider.get());
  }

  public static VideoEventDispatcher_Factory create(
      Provider<FetchVideoUseCase> fetchVideoUseCaseProvider,
      Provider<FetchVideoPlayTimeUseCase> fetchVideoPlayTimeUseCaseProvider,
      Provider<SendPostbackUseCase> sendPostbackUseCaseProvider,
      Provider<RequestEventUrlUseCase> requestEventUrlUseCaseProvider,
      Provider<RewardErrorFactory> rewardErrorFactoryProvider) {
    return new VideoEventDispatcher_Factory(fetchVideoUseCaseProvider, fetchVideoPlayTimeUseCaseProvider, sendPostbackUseCaseProvider, requestEventUrlUseCaseProvider, rewardErrorFactoryProvider);
  }

  // Takes ready objects instead of providers and passes them to the dispatcher constructor in the
  // same order.
  public static VideoEventDispatcher newInstance(FetchVideoUseCase fetchVideoUseCase,
      FetchVideoPlayTimeUseCase fetchVideoPlayTimeUseCase, SendPostbackUseCase sendPostbackUseCase,
      RequestEventUrlUseCase requestEventUrlUseCase, RewardErrorFactory rewardErrorFactory) {
    return new VideoEventDispatcher(fetchVideoUseCase, fetchVideoPlayTimeUseCase, sendPostbackUseCase, requestEventUrlUseCase, rewardErrorFactory);
  }
}
