package com.obvero.rpm.ui.user_login.advanced;

import android.content.Context;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoginAdvancedViewModel from five providers, fetching each on every get() call.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginAdvancedViewModel_Factory implements Factory<LoginAdvancedViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  private final Provider<RemoteUserEndpoint> userEndpointProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginAdvancedViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userAuthProvider = userAuthProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
    this.userEndpointProvider = userEndpointProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public LoginAdvancedViewModel get() {
    // Argument order must match the constructor; the two repository-related types are distinct, so
    // a swap fails to compile, but any new parameter has to be added here, in create and in
    // newInstance.
    return newInstance(contextProvider.get(), userAuthProvider.get(), remoteUserRepositoryProvider.get(), userEndpointProvider.get(), loginRepositoryProvider.get());
  }

  public static LoginAdvancedViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<RemoteUserEndpoint> userEndpointProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginAdvancedViewModel_Factory(contextProvider, userAuthProvider, remoteUserRepositoryProvider, userEndpointProvider, loginRepositoryProvider);
  }

  // Direct construction for callers that already hold the Context and other dependencies.
  public static LoginAdvancedViewModel newInstance(Context context, UserAuth userAuth,
      RemoteUserRepository remoteUserRepository, RemoteUserEndpoint userEndpoint,
      LoginRepository loginRepository) {
    return new LoginAdvancedViewModel(context, userAuth, remoteUserRepository, userEndpoint, loginRepository);
  }
}
