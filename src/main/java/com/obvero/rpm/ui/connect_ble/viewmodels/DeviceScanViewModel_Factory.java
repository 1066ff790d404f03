/*
 * Supplies DeviceScanViewModel instances through Dagger's Factory interface. Five providers are
 * stored at construction and not used until get(). get() resolves them in this order: context, BLE
 * client, device repository, user auth, app repository, and passes the results to newInstance.
 * newInstance calls the view model constructor directly, so it also works when the dependencies
 * are already in hand.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels;

import android.content.Context;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.repository.AppRepository;
import com.obvero.rpm.helper.UserAuth;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceScanViewModel_Factory implements Factory<DeviceScanViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  /**
   * Only stores the providers and resolves none of them, so no dependency is obtained until get()
   * runs.
   */
  public DeviceScanViewModel_Factory(Provider<Context> contextProvider,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<HealthDeviceRepository> repositoryProvider, Provider<UserAuth> userAuthProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.rxBleClientProvider = rxBleClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.userAuthProvider = userAuthProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public DeviceScanViewModel get() {
    // The argument order must match newInstance and the view model constructor. All five types
    // differ, so a swap fails to compile. Adding a dependency means changing the fields, both
    // constructors, create, this call and newInstance together.
    return newInstance(contextProvider.get(), rxBleClientProvider.get(), repositoryProvider.get(), userAuthProvider.get(), appRepositoryProvider.get());
  }

  public static DeviceScanViewModel_Factory create(Provider<Context> contextProvider,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<HealthDeviceRepository> repositoryProvider, Provider<UserAuth> userAuthProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new DeviceScanViewModel_Factory(contextProvider, rxBleClientProvider, repositoryProvider, userAuthProvider, appRepositoryProvider);
  }

  public static DeviceScanViewModel newInstance(Context context, RxBleClient rxBleClient,
      HealthDeviceRepository repository, UserAuth userAuth, AppRepository appRepository) {
    return new DeviceScanViewModel(context, rxBleClient, repository, userAuth, appRepository);
  }
}
