/*
 * Exposes SessionModule's ParamsBuilder<SessionRequest> provider in two ways: get() on an instance
 * bound to one module, and the static provideParamsBuilder that the session component calls with
 * its own module.
 */
package com.zenvitec.lib.session;

import com.zenvitec.lib.apiclient.feature.session.SessionRequest;
import com.zenvitec.lib.paramsbuilder.ParamsBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideParamsBuilderFactory implements Factory<ParamsBuilder<SessionRequest>> {
  private final SessionModule module;

  public SessionModule_ProvideParamsBuilderFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public ParamsBuilder<SessionRequest> get() {
    return provideParamsBuilder(module);
  }

  public static SessionModule_ProvideParamsBuilderFactory create(SessionModule module) {
    return new SessionModule_ProvideParamsBuilderFactory(module);
  }

  public static ParamsBuilder<SessionRequest> provideParamsBuilder(SessionModule instance) {
    // If the module method returns null, this throws a NullPointerException instead of handing
    // null to the remote data source.
    return Preconditions.checkNotNullFromProvides(instance.provideParamsBuilder());
  }
}
