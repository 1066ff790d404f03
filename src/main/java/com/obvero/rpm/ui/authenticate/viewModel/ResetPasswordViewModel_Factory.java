/*
 * Supplies ResetPasswordViewModel instances to Dagger through four stored Providers covering
 * context, user auth, remote user endpoint and login repository. get obtains one value from each
 * provider in that order and forwards them to newInstance, which runs the view model constructor.
 * create is a static wrapper for the constructor, and newInstance serves callers that already have
 * the four dependencies and need no providers.
 */
package com.obvero.rpm.ui.authenticate.viewModel;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserEndpoint> userEndpointProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public ResetPasswordViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userAuthProvider = userAuthProvider;
    this.userEndpointProvider = userEndpointProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    // The providers are consulted on every call, not when the factory is built, so each get
    // returns a freshly constructed ResetPasswordViewModel.
    return newInstance(contextProvider.get(), userAuthProvider.get(), userEndpointProvider.get(), loginRepositoryProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new ResetPasswordViewModel_Factory(contextProvider, userAuthProvider, userEndpointProvider, loginRepositoryProvider);
  }

  public static ResetPasswordViewModel newInstance(Context context, UserAuth userAuth,
      RemoteUserEndpoint userEndpoint, LoginRepository loginRepository) {
    return new ResetPasswordViewModel(context, userAuth, userEndpoint, loginRepository);
  }
}
