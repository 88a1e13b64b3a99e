/*
 * Builds the AuthComponent. A Builder must receive an AuthModule before build(). The resulting
 * component answers authUseCase() by asking that module, through the factory's static helper, on
 * every call.
 */
package com.zenvitec.lib.auth;

import dagger.internal.Preconditions;

public final class DaggerAuthComponent {
  private DaggerAuthComponent() {
  }

  public static AuthComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AuthComponent.Builder {
    private AuthModule authModule;

    @Override
    public Builder authModule(AuthModule module) {
      this.authModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public AuthComponent build() {
      // The module is required: build() throws if authModule() was never called, and the setter
      // has already rejected null.
      Preconditions.checkBuilderRequirement(authModule, AuthModule.class);
      return new AuthComponentImpl(authModule);
    }
  }

  private static final class AuthComponentImpl implements AuthComponent {
    private final AuthComponentImpl authComponentImpl = this;

    private final AuthModule authModule;

    private AuthComponentImpl(AuthModule authModuleParam) {
      this.authModule = authModuleParam;
    }

    @Override
    public AuthUseCase authUseCase() {
      // No caching happens here, so each call may return a different use case, depending on the
      // module.
      return AuthModule_ProvidesAuthUseCaseFactory.providesAuthUseCase(authModule);
    }
  }
}
