/*
 * Supplies CreativeSupplementServiceImpl objects through Dagger's Factory interface from two
 * providers, one for the BuzzCoviAgent and one for the BuzzAdSessionRepository. get resolves both
 * on each call and passes them to newInstance, so each call builds a new service. The factory
 * holds only the providers and caches no resolved values.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.service;

import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class CreativeSupplementServiceImpl_Factory implements Factory<CreativeSupplementServiceImpl> {
  private final Provider<BuzzCoviAgent> agentProvider;

  private final Provider<BuzzAdSessionRepository> repositoryProvider;

  public CreativeSupplementServiceImpl_Factory(Provider<BuzzCoviAgent> agentProvider,
      Provider<BuzzAdSessionRepository> repositoryProvider) {
    this.agentProvider = agentProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Resolves the agent first and then the session repository, on every call. The arguments follow
   * the constructor's parameter order.
   */
  @Override
  public CreativeSupplementServiceImpl get() {
    return newInstance(agentProvider.get(), repositoryProvider.get());
  }

  public static CreativeSupplementServiceImpl_Factory create(
      Provider<BuzzCoviAgent> agentProvider,
      Provider<BuzzAdSessionRepository> repositoryProvider) {
    return new CreativeSupplementServiceImpl_Factory(agentProvider, repositoryProvider);
  }

  /**
   * Builds the service directly from values already resolved. The agent and repository must be
   * passed in this order to match the constructor.
   */
  public static CreativeSupplementServiceImpl newInstance(BuzzCoviAgent agent,
      BuzzAdSessionRepository repository) {
    return new CreativeSupplementServiceImpl(agent, repository);
  }
}
