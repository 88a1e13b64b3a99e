/*
 * Hands out BuzzPermission objects from the base module. With no inputs, one shared factory serves
 * all callers through create.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.permission.BuzzPermission;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory implements Factory<BuzzPermission> {
  @Override
  public BuzzPermission get() {
    return provideBuzzPermission();
  }

  public static BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuzzPermission provideBuzzPermission() {
    // Each call goes back to the module, which may or may not return a new BuzzPermission; a null
    // fails the check.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideBuzzPermission());
  }

  /**
   * The JVM initialises this nested class only when create first touches it, giving a single
   * lazily built factory without explicit locking.
   */
  private static final class InstanceHolder {
    private static final BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory INSTANCE = new BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory();
  }
}
