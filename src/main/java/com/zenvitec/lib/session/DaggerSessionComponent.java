/*
 * Assembles the session object graph by hand. The builder collects a SharedPreferences instance,
 * an ApiClientComponent and an optional SessionModule, and build() hands them to an implementation
 * whose sessionUseCase() builds a SessionUseCase over a repository that joins a preferences-backed
 * cache source with a remote source. Nothing is kept between calls: each sessionUseCase() call
 * creates a fresh repository, both data sources, the cache, and the module-provided mappers and
 * params builder. Only the three builder inputs are shared by every graph built this way.
 */
package com.zenvitec.lib.session;

import android.content.SharedPreferences;

import com.zenvitec.lib.apiclient.ApiClientComponent;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource;
import com.zenvitec.lib.session.domain.SessionUseCase;

import dagger.internal.Preconditions;

public final class DaggerSessionComponent {
  private DaggerSessionComponent() {
  }

  public static SessionComponent.Builder builder() {
    return new SessionComponentBuilder();
  }

  private static final class SessionComponentBuilder implements SessionComponent.Builder {
    private SessionModule sessionModule;

    private ApiClientComponent apiClientComponent;

    private SharedPreferences sharedPreferences;

    @Override
    public SessionComponentBuilder sessionModule(SessionModule module) {
      // Dagger's checkNotNull throws a NullPointerException here, so a null argument fails at the
      // setter rather than later in build().
      this.sessionModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public SessionComponentBuilder apiClientComponent(ApiClientComponent component) {
      this.apiClientComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public SessionComponentBuilder sharedPreference(SharedPreferences sharedPreference) {
      this.sharedPreferences = Preconditions.checkNotNull(sharedPreference);
      return this;
    }

    @Override
    public SessionComponent build() {
      // Preferences and the API client component are required, and checkBuilderRequirement throws
      // an IllegalStateException naming the missing type if either setter was never called. The
      // module is exempt from this check.
      Preconditions.checkBuilderRequirement(sharedPreferences, SharedPreferences.class);
      Preconditions.checkBuilderRequirement(apiClientComponent, ApiClientComponent.class);
      // The module is optional: a default one is made when none was supplied, so callers only set
      // it to replace the providers it declares.
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      return new SessionComponentImpl(sessionModule, apiClientComponent, sharedPreferences);
    }
  }

  private static final class SessionComponentImpl implements SessionComponent {
    private final SharedPreferences sharedPreferences;

    private final SessionModule sessionModule;

    private final ApiClientComponent apiClientComponent;

    private final SessionComponentImpl self = this;

    private SessionComponentImpl(SessionModule sessionModuleParam,
        ApiClientComponent apiClientComponentParam,
        SharedPreferences sharedPreferencesParam) {
      this.sharedPreferences = sharedPreferencesParam;
      this.apiClientComponent = apiClientComponentParam;
      this.sessionModule = sessionModuleParam;

    }

    private SessionCacheDataSource sessionCacheDataSource() {
      return new SessionCacheDataSource(sessionSharedPreferenceCache());
    }

    private SessionRemoteDataSource sessionRemoteDataSource() {
      // The service API comes from the shared ApiClientComponent, and checkNotNullFromComponent
      // turns a null from it into an immediate NullPointerException. The two mappers and the
      // params builder are newly produced by the module on each call.
      return new SessionRemoteDataSource(Preconditions.checkNotNullFromComponent(apiClientComponent.sessionServiceApi()), SessionModule_ProvideSessionMapperFactory.provideSessionMapper(sessionModule), SessionModule_ProvideSessionRequestMapperFactory.provideSessionRequestMapper(sessionModule), SessionModule_ProvideParamsBuilderFactory.provideParamsBuilder(sessionModule));
    }

    private SessionRepositoryImpl sessionRepositoryImpl() {
      return new SessionRepositoryImpl(sessionCacheDataSource(), sessionRemoteDataSource());
    }

    private SessionSharedPreferenceCache sessionSharedPreferenceCache() {
      return new SessionSharedPreferenceCache(sharedPreferences);
    }

    @Override
    public SessionUseCase sessionUseCase() {
      return new SessionUseCase(sessionRepositoryImpl());
    }
  }
}
