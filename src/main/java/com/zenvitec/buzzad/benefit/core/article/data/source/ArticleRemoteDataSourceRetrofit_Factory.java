/*
 * Builds the Retrofit-backed article data source from three injected values: an Android Context,
 * an app id string and a Retrofit instance. The constructor and create only store the providers.
 * get reads all three providers on each call and passes the values to newInstance in the
 * constructor's order: context, string, Retrofit.
 */
package com.zenvitec.buzzad.benefit.core.article.data.source;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ArticleRemoteDataSourceRetrofit_Factory implements Factory<ArticleRemoteDataSourceRetrofit> {
  private final Provider<Context> contextProvider;

  private final Provider<String> stringProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ArticleRemoteDataSourceRetrofit_Factory(Provider<Context> contextProvider,
      Provider<String> stringProvider, Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ArticleRemoteDataSourceRetrofit get() {
    // The unqualified String provider feeds the appId parameter. Each call yields a new data
    // source from the providers' current values.
    return newInstance(contextProvider.get(), stringProvider.get(), retrofitProvider.get());
  }

  public static ArticleRemoteDataSourceRetrofit_Factory create(
      Provider<Context> contextProvider, Provider<String> stringProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ArticleRemoteDataSourceRetrofit_Factory(contextProvider, stringProvider, retrofitProvider);
  }

  /**
   * Proxies {@link ArticleRemoteDataSourceRetrofit#ArticleRemoteDataSourceRetrofit(Context, String, Retrofit)}.
   */
  public static ArticleRemoteDataSourceRetrofit newInstance(Context context,
      String appId, Retrofit retrofit) {
    return new ArticleRemoteDataSourceRetrofit(context, appId, retrofit);
  }
}
