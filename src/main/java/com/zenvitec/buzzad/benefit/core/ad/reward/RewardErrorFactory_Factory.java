/*
 * Supplies RewardErrorFactory objects with no dependencies; create hands out one shared factory,
 * while every get still builds a new RewardErrorFactory.
 */
package com.zenvitec.buzzad.benefit.core.ad.reward;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class RewardErrorFactory_Factory implements Factory<RewardErrorFactory> {
  @Override
  public RewardErrorFactory get() {
    return newInstance();
  }

  public static RewardErrorFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RewardErrorFactory newInstance() {
    return new RewardErrorFactory();
  }

  /**
   * The nested holder class delays creating the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final RewardErrorFactory_Factory INSTANCE = new RewardErrorFactory_Factory();
  }
}
