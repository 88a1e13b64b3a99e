/*
 * Dagger factory for BuzzAdBenefitRemoteConfigService, which needs no dependencies. create()
 * always returns one shared factory, while get() and newInstance() build a fresh service on every
 * call.
 */
package com.zenvitec.buzzad.benefit.remoteconfig;

import dagger.internal.Factory;

public final class BuzzAdBenefitRemoteConfigService_Factory implements Factory<BuzzAdBenefitRemoteConfigService> {
  @Override
  public BuzzAdBenefitRemoteConfigService get() {
    return newInstance();
  }

  public static BuzzAdBenefitRemoteConfigService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuzzAdBenefitRemoteConfigService newInstance() {
    return new BuzzAdBenefitRemoteConfigService();
  }

  /**
   * The holder defers creating the shared factory until create() first reads INSTANCE; JVM class
   * initialization makes that one-time setup happen once even across threads.
   */
  private static final class InstanceHolder {
    private static final BuzzAdBenefitRemoteConfigService_Factory INSTANCE = new BuzzAdBenefitRemoteConfigService_Factory();
  }
}
