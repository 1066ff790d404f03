/*
 * Builds LoginViewModel instances for Dagger. create only stores the three providers. Each get
 * resolves all three and passes them to the constructor through newInstance, so every call returns
 * a new view model and nothing is cached here.
 */
package com.obvero.rpm.ui.user_login;

import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginViewModel_Factory(Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are resolved in the order userAuth, remoteUserRepository, loginRepository, which
    // matches newInstance's parameter list; if any provider throws, no view model is built.
    return newInstance(userAuthProvider.get(), remoteUserRepositoryProvider.get(), loginRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginViewModel_Factory(userAuthProvider, remoteUserRepositoryProvider, loginRepositoryProvider);
  }

  // Static path for callers that already hold resolved dependencies and need no providers.
  public static LoginViewModel newInstance(UserAuth userAuth,
      RemoteUserRepository remoteUserRepository, LoginRepository loginRepository) {
    return new LoginViewModel(userAuth, remoteUserRepository, loginRepository);
  }
}
