/*
 * Builds a DataStore from an Android Context and a String name, each drawn from its own provider
 * when get runs. Both are forwarded to the base module's provideDataStore, and a null result is
 * rejected.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideDataStoreFactory implements Factory<DataStore> {
  private final Provider<Context> contextProvider;

  /**
   * The name arrives as a plain String binding, so it is read from the provider on every get
   * rather than fixed at construction.
   */
  private final Provider<String> nameProvider;

  public BuzzAdBenefitBaseModule_ProvideDataStoreFactory(Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideDataStoreFactory create(
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new BuzzAdBenefitBaseModule_ProvideDataStoreFactory(contextProvider, nameProvider);
  }

  public static DataStore provideDataStore(Context context, String name) {
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideDataStore(context, name));
  }

  @Override
  public DataStore get() {
    // The context is fetched before the name, matching provideDataStore's parameter order. Both
    // providers are asked again on every call.
    return provideDataStore(contextProvider.get(), nameProvider.get());
  }
}
