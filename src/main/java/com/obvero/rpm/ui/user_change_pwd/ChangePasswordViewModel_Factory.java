/*
 * Supplies ChangePasswordViewModel instances from two providers, one for the remote user endpoint
 * and one for the phone-line service. create() wraps the providers. get() resolves both and passes
 * them to newInstance(), which calls the constructor directly. Callers that already hold both
 * dependencies can use newInstance() without providers.
 */
package com.obvero.rpm.ui.user_change_pwd;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.network.PhoneLineService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  private final Provider<RemoteUserEndpoint> serviceProvider;

  private final Provider<PhoneLineService> potsServiceProvider;

  public ChangePasswordViewModel_Factory(Provider<RemoteUserEndpoint> serviceProvider,
      Provider<PhoneLineService> potsServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.potsServiceProvider = potsServiceProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    // Both providers are queried again on every call, and a new view model is returned each time;
    // nothing is cached here.
    return newInstance(serviceProvider.get(), potsServiceProvider.get());
  }

  public static ChangePasswordViewModel_Factory create(
      Provider<RemoteUserEndpoint> serviceProvider,
      Provider<PhoneLineService> potsServiceProvider) {
    return new ChangePasswordViewModel_Factory(serviceProvider, potsServiceProvider);
  }

  public static ChangePasswordViewModel newInstance(RemoteUserEndpoint service,
      PhoneLineService potsService) {
    return new ChangePasswordViewModel(service, potsService);
  }
}
