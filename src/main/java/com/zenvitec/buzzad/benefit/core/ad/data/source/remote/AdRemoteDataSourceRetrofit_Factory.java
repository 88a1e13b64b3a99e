/*
 * Supplies AdRemoteDataSourceRetrofit objects through Dagger's Factory interface from three
 * providers: an Android Context, a base URL String and a Retrofit instance. get resolves all three
 * on each call, in that order, and passes them to newInstance. Each call therefore builds a new
 * data source, and the factory caches nothing itself.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("nullness")
public final class AdRemoteDataSourceRetrofit_Factory implements Factory<AdRemoteDataSourceRetrofit> {
  private final Provider<Context> contextProvider;

  /**
   * The base URL arrives as a plain String from its provider. This factory neither checks nor
   * changes the value.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<Retrofit> retrofitProvider;

  public AdRemoteDataSourceRetrofit_Factory(Provider<Context> contextProvider,
      Provider<String> baseUrlProvider, Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Resolves context, base URL and Retrofit in constructor order every time it is called.
   */
  @Override
  public AdRemoteDataSourceRetrofit get() {
    return newInstance(contextProvider.get(), baseUrlProvider.get(), retrofitProvider.get());
  }

  public static AdRemoteDataSourceRetrofit_Factory create(Provider<Context> contextProvider,
      Provider<String> baseUrlProvider, Provider<Retrofit> retrofitProvider) {
    return new AdRemoteDataSourceRetrofit_Factory(contextProvider, baseUrlProvider, retrofitProvider);
  }

  /**
   * The parameter order must stay context, base URL, Retrofit to match the data source's
   * constructor.
   */
  public static AdRemoteDataSourceRetrofit newInstance(Context context, String baseUrl,
      Retrofit retrofit) {
    return new AdRemoteDataSourceRetrofit(context, baseUrl, retrofit);
  }
}
