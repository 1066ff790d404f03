/*
 * Supplies OtpInputViewModel instances to Dagger from four Providers: context, user auth, remote
 * user endpoint and login repository. get resolves each provider in that order and hands the
 * values to newInstance, which invokes the view model constructor directly. create wraps the
 * public constructor, and newInstance can also be called on its own when the dependencies are
 * already at hand.
 */
package com.obvero.rpm.ui.authenticate.viewModel;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtpInputViewModel_Factory implements Factory<OtpInputViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserEndpoint> userEndpointProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public OtpInputViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userAuthProvider = userAuthProvider;
    this.userEndpointProvider = userEndpointProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public OtpInputViewModel get() {
    // Each call resolves every provider anew and constructs a separate OtpInputViewModel. This
    // factory does no caching, so any reuse of dependencies comes from the providers.
    return newInstance(contextProvider.get(), userAuthProvider.get(), userEndpointProvider.get(), loginRepositoryProvider.get());
  }

  public static OtpInputViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider, Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new OtpInputViewModel_Factory(contextProvider, userAuthProvider, userEndpointProvider, loginRepositoryProvider);
  }

  public static OtpInputViewModel newInstance(Context context, UserAuth userAuth,
      RemoteUserEndpoint userEndpoint, LoginRepository loginRepository) {
    return new OtpInputViewModel(context, userAuth, userEndpoint, loginRepository);
  }
}
