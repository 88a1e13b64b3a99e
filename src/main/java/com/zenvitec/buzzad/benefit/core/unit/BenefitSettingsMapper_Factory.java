/*
 * create() returns one shared factory from the holder, while get() and newInstance() build a new
 * BenefitSettingsMapper on every call.
 */
package com.zenvitec.buzzad.benefit.core.unit;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BenefitSettingsMapper_Factory implements Factory<BenefitSettingsMapper> {
  @Override
  public BenefitSettingsMapper get() {
    return newInstance();
  }

  public static BenefitSettingsMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BenefitSettingsMapper newInstance() {
    return new BenefitSettingsMapper();
  }

  // The JVM initializes this class once, on first access, so the shared factory is created lazily
  // and only once, without locks.
  private static final class InstanceHolder {
    private static final BenefitSettingsMapper_Factory INSTANCE = new BenefitSettingsMapper_Factory();
  }
}
