/*
 * Builds a SessionRemoteDataSource from four dependencies: the session service API, the response
 * and request mappers, and a ParamsBuilder for SessionRequest. create() or the constructor binds
 * one provider per dependency. Callers that already hold the four values can use newInstance
 * directly.
 */
package com.zenvitec.lib.session.data.source;

import com.zenvitec.lib.apiclient.feature.session.SessionRequest;
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import com.zenvitec.lib.paramsbuilder.ParamsBuilder;
import com.zenvitec.lib.session.data.mapper.SessionMapper;
import com.zenvitec.lib.session.data.mapper.SessionRequestMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionRemoteDataSource_Factory implements Factory<SessionRemoteDataSource> {
  private final Provider<SessionServiceApi> sessionServiceApiProvider;

  private final Provider<SessionMapper> sessionMapperProvider;

  private final Provider<SessionRequestMapper> sessionRequestMapperProvider;

  /**
   * Typed to SessionRequest, so it must be the same request type the service API expects.
   */
  private final Provider<ParamsBuilder<SessionRequest>> paramsBuilderProvider;

  public SessionRemoteDataSource_Factory(Provider<SessionServiceApi> sessionServiceApiProvider,
      Provider<SessionMapper> sessionMapperProvider,
      Provider<SessionRequestMapper> sessionRequestMapperProvider,
      Provider<ParamsBuilder<SessionRequest>> paramsBuilderProvider) {
    this.sessionServiceApiProvider = sessionServiceApiProvider;
    this.sessionMapperProvider = sessionMapperProvider;
    this.sessionRequestMapperProvider = sessionRequestMapperProvider;
    this.paramsBuilderProvider = paramsBuilderProvider;
  }

  @Override
  public SessionRemoteDataSource get() {
    // Each get() pulls a value from all four providers in declaration order and returns a new data
    // source. Whether the pieces are shared between data sources depends only on what the
    // providers return.
    return newInstance(sessionServiceApiProvider.get(), sessionMapperProvider.get(), sessionRequestMapperProvider.get(), paramsBuilderProvider.get());
  }

  public static SessionRemoteDataSource_Factory create(
      Provider<SessionServiceApi> sessionServiceApiProvider,
      Provider<SessionMapper> sessionMapperProvider,
      Provider<SessionRequestMapper> sessionRequestMapperProvider,
      Provider<ParamsBuilder<SessionRequest>> paramsBuilderProvider) {
    return new SessionRemoteDataSource_Factory(sessionServiceApiProvider, sessionMapperProvider, sessionRequestMapperProvider, paramsBuilderProvider);
  }

  public static SessionRemoteDataSource newInstance(SessionServiceApi sessionServiceApi,
      SessionMapper sessionMapper, SessionRequestMapper sessionRequestMapper,
      ParamsBuilder<SessionRequest> paramsBuilder) {
    // The argument order must match the SessionRemoteDataSource constructor. The two mapper types
    // differ, so a swap there would not compile.
    return new SessionRemoteDataSource(sessionServiceApi, sessionMapper, sessionRequestMapper, paramsBuilder);
  }
}
