/*
 * Produces SelectDeviceTypeViewModel objects for Dagger from six providers: the device, vital-sign
 * measure and DmpUserRepository repositories, the remote user repository, the app repository and
 * user auth. create and the public constructor only store the providers. get() resolves all six on
 * each call and passes them to newInstance, which invokes the view model constructor. The only
 * state is the final provider fields, so one factory can serve repeated requests.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels;

import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.data.repository.AppRepository;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectDeviceTypeViewModel_Factory implements Factory<SelectDeviceTypeViewModel> {
  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<VitalSignMeasureRepository> vitalSignRepositoryProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  public SelectDeviceTypeViewModel_Factory(Provider<HealthDeviceRepository> repositoryProvider,
      Provider<VitalSignMeasureRepository> vitalSignRepositoryProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<UserAuth> userAuthProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.vitalSignRepositoryProvider = vitalSignRepositoryProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.userAuthProvider = userAuthProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
  }

  @Override
  public SelectDeviceTypeViewModel get() {
    // Each call resolves every provider again and builds a new view model. The bindings that
    // supplied the providers decide whether the underlying repositories are shared.
    return newInstance(repositoryProvider.get(), vitalSignRepositoryProvider.get(), remoteUserRepositoryProvider.get(), appRepositoryProvider.get(), userAuthProvider.get(), dmpUserRepositoryProvider.get());
  }

  public static SelectDeviceTypeViewModel_Factory create(
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<VitalSignMeasureRepository> vitalSignRepositoryProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<UserAuth> userAuthProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider) {
    return new SelectDeviceTypeViewModel_Factory(repositoryProvider, vitalSignRepositoryProvider, remoteUserRepositoryProvider, appRepositoryProvider, userAuthProvider, dmpUserRepositoryProvider);
  }

  /**
   * Skips the providers, so a caller can pass dependencies it already has. The parameter order is
   * device repository, vital-sign repository, remote user repository, app repository, user auth,
   * DmpUserRepository, which is the order get() uses.
   */
  public static SelectDeviceTypeViewModel newInstance(HealthDeviceRepository repository,
      VitalSignMeasureRepository vitalSignRepository,
      RemoteUserRepository remoteUserRepository, AppRepository appRepository,
      UserAuth userAuth, DmpUserRepository dmpUserRepository) {
    return new SelectDeviceTypeViewModel(repository, vitalSignRepository, remoteUserRepository, appRepository, userAuth, dmpUserRepository);
  }
}
