/*
 * Supplies AuthenticateViewModel instances to Dagger by holding one Provider per constructor
 * dependency. get pulls a value from each provider in the order context, user auth, user endpoint,
 * login repository, and passes them to newInstance, which calls the view model constructor. create
 * is a static alternative to the public constructor. newInstance lets callers that already hold
 * the dependencies skip the providers.
 */
package com.obvero.rpm.ui.authenticate.viewModel;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticateViewModel_Factory implements Factory<AuthenticateViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserEndpoint> userEndpointProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public AuthenticateViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userAuthProvider = userAuthProvider;
    this.userEndpointProvider = userEndpointProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public AuthenticateViewModel get() {
    // Providers are read on every call rather than at construction, so each get builds a new view
    // model. Whether its dependencies are shared depends on how each provider is scoped.
    return newInstance(contextProvider.get(), userAuthProvider.get(), userEndpointProvider.get(), loginRepositoryProvider.get());
  }

  public static AuthenticateViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new AuthenticateViewModel_Factory(contextProvider, userAuthProvider, userEndpointProvider, loginRepositoryProvider);
  }

  public static AuthenticateViewModel newInstance(Context context, UserAuth userAuth,
      RemoteUserEndpoint userEndpoint, LoginRepository loginRepository) {
    return new AuthenticateViewModel(context, userAuth, userEndpoint, loginRepository);
  }
}
