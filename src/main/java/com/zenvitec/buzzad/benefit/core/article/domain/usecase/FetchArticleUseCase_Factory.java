/*
 * Supplies FetchArticleUseCase objects for dependency injection. Each get call pulls an
 * ArticleRepository from the stored provider and passes it to newInstance, which calls the use
 * case constructor. create wraps the provider without querying it.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.usecase;

import com.zenvitec.buzzad.benefit.core.article.domain.repository.ArticleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchArticleUseCase_Factory implements Factory<FetchArticleUseCase> {
  private final Provider<ArticleRepository> repositoryProvider;

  public FetchArticleUseCase_Factory(Provider<ArticleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FetchArticleUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static FetchArticleUseCase_Factory create(Provider<ArticleRepository> repositoryProvider) {
    return new FetchArticleUseCase_Factory(repositoryProvider);
  }

  public static FetchArticleUseCase newInstance(ArticleRepository repository) {
    return new FetchArticleUseCase(repository);
  }
}
